// Stand-in for Jade's IServerDataProvider (with IJadeProvider's id and priority): writes server data for what a
// player looks at.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IServerDataProvider<T extends Accessor<?>> {
    void appendServerData(CompoundTag data, T accessor);

    ResourceLocation getUid();

    default int getDefaultPriority() {
        return 0;
    }
}
