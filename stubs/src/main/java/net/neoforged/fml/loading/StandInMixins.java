// Stand-in for the Mixin transformer, for following @Inject handlers without applying them: each handler of a
// mixin named in the mod's <modid>.mixins.json is copied out as a static method that takes the target as `this`,
// and a caller runs those of an injection point ("HEAD", "TAIL") on a target object, as the woven code would.
// No stand-in class calls it on its own. Instance handlers that use nothing of their mixin class but `this` are
// carried as they are.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.api.distmarker.Dist;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public final class StandInMixins {
    private record Handler(String method, String at, MethodHandle handle) {
    }

    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final Map<String, List<Handler>> WOVEN = new ConcurrentHashMap<>();

    private StandInMixins() {
    }

    /** Runs the handlers injected into target's method at the point, with self as `this` and then the args. */
    public static void inject(Class<?> target, String method, String at, Object self, Object... args) {
        StandInLauncher launcher = StandInLauncher.current();
        if (launcher == null) {
            return;
        }
        // Woven once per target and side, since a config's client and server lists differ.
        for (Handler h : WOVEN.computeIfAbsent(target.getName() + "/" + launcher.dist(), k -> weave(target, launcher))) {
            // Matches the method and point strings exactly as written in @Inject, not resolved
            // descriptors as Mixin does, and runs matches in woven order.
            if (h.method().equals(method) && h.at().equals(at)) {
                Object[] all = new Object[args.length + 1];
                all[0] = self;
                System.arraycopy(args, 0, all, 1, args.length);
                try {
                    // No CallbackInfo is made here, while Mixin makes one; a handler that takes
                    // one must get it from the caller in args.
                    h.handle().invokeWithArguments(all);
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new IllegalStateException(t);
                }
            }
        }
    }

    private static List<Handler> weave(Class<?> target, StandInLauncher launcher) {
        List<Handler> out = new ArrayList<>();
        ClassLoader loader = target.getClassLoader();
        // Only a config named modid.mixins.json is read, while NeoForge takes the configs the
        // mod's metadata lists.
        try (InputStream in = loader.getResourceAsStream(launcher.container().getModId() + ".mixins.json")) {
            if (in == null) {
                return out;
            }
            JsonObject config = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            String side = launcher.dist() == Dist.CLIENT ? "client" : "server";
            for (String list : new String[] {"mixins", side}) {
                if (config.has(list)) {
                    for (JsonElement name : config.getAsJsonArray(list)) {
                        weave(target, config.get("package").getAsString() + "." + name.getAsString(), out);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot weave mixins into " + target.getName(), e);
        }
        return out;
    }

    private static void weave(Class<?> target, String mixin, List<Handler> out) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = target.getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_FRAMES);
        }
        String self = Type.getInternalName(target);
        AnnotationNode m = find(node.invisibleAnnotations, MIXIN);
        if (m == null || !(contains(value(m, "value"), Type.getObjectType(self))
                || contains(value(m, "targets"), target.getName()))) {
            return;
        }
        ClassNode copy = new ClassNode();
        copy.visit(node.version, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL | Opcodes.ACC_SUPER, self + "$Mixin", null,
                "java/lang/Object", null);
        List<String[]> points = new ArrayList<>();
        for (MethodNode h : node.methods) {
            AnnotationNode inject = find(h.visibleAnnotations, INJECT);
            // Static handlers are skipped, though Mixin injects them too.
            if (inject == null || (h.access & Opcodes.ACC_STATIC) != 0) {
                continue;
            }
            // Only the first @At and first target method are used, while Mixin applies every one
            // listed.
            AnnotationNode at = (AnnotationNode) ((List<?>) value(inject, "at")).get(0);
            points.add(new String[] {(String) ((List<?>) value(inject, "method")).get(0), (String) value(at, "value"),
                    h.name, "(L" + self + ";" + h.desc.substring(1)});
            // Static, with the target in local 0 where `this` was: the body stays as written.
            h.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
            h.desc = points.get(points.size() - 1)[3];
            h.localVariables = null;
            h.parameters = null;
            h.visibleAnnotations = null;
            h.visibleParameterAnnotations = null;
            h.invisibleParameterAnnotations = null;
            copy.methods.add(h);
        }
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected ClassLoader getClassLoader() {
                return target.getClassLoader();
            }
        };
        copy.accept(cw);
        MethodHandles.Lookup woven = MethodHandles.privateLookupIn(target, MethodHandles.lookup())
                .defineHiddenClass(cw.toByteArray(), true);
        for (String[] p : points) {
            MethodType type = MethodType.fromMethodDescriptorString(p[3], target.getClassLoader());
            out.add(new Handler(p[0], p[1], woven.findStatic(woven.lookupClass(), p[2], type)));
        }
    }

    private static AnnotationNode find(List<AnnotationNode> list, String desc) {
        if (list != null) {
            for (AnnotationNode a : list) {
                if (a.desc.equals(desc)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static boolean contains(Object list, Object v) {
        return list instanceof List<?> l && l.contains(v);
    }

    private static Object value(AnnotationNode a, String name) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(name)) {
                return a.values.get(i + 1);
            }
        }
        return null;
    }
}
