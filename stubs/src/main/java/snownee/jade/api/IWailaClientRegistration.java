// Stand-in for Jade's client registration: callbacks and the accessor builder.
package snownee.jade.api;

import snownee.jade.api.callback.JadeAfterRenderCallback;
import snownee.jade.api.callback.JadeBeforeRenderCallback;
import snownee.jade.api.callback.JadeRayTraceCallback;

public interface IWailaClientRegistration {
    void addRayTraceCallback(JadeRayTraceCallback callback);

    void addBeforeRenderCallback(JadeBeforeRenderCallback callback);

    void addAfterRenderCallback(JadeAfterRenderCallback callback);

    BlockAccessor.Builder blockAccessor();
}
