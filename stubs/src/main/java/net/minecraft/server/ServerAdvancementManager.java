// Stand-in for Minecraft's ServerAdvancementManager: the advancements loaded from the
// data/<namespace>/advancement/**.json files on the class path, and their tree.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    private final AdvancementTree tree = new AdvancementTree();

    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = getClass().getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots are read, so data folders inside jars are skipped; the game
                // loads advancements from every data pack.
                if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        load(ns.getName(), ns.toPath().resolve("advancement"));
                    }
                }
            }
        } catch (Exception e) {
            // One bad file stops the whole load; the game logs a broken advancement and skips it.
            throw new IllegalStateException("cannot load advancements", e);
        }
        tree.addAll(advancements.values());
    }

    private void load(String namespace, Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                String rel = dir.relativize(f).toString().replace(File.separatorChar, '/');
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, rel.substring(0, rel.length() - 5));
                try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                    advancements.put(id, new AdvancementHolder(id, parse(JsonParser.parseReader(r).getAsJsonObject())));
                }
            }
        }
    }

    /**
     * Reads only the parent and each criterion's trigger and conditions; display, rewards and
     * requirements are not read, as the game does.
     */
    private static Advancement parse(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent")
            ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        if (json.has("criteria")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
                JsonObject c = e.getValue().getAsJsonObject();
                criteria.put(e.getKey(), new Criterion(ResourceLocation.parse(c.get("trigger").getAsString()),
                    c.has("conditions") ? c.getAsJsonObject("conditions") : new JsonObject()));
            }
        }
        return new Advancement(parent, criteria);
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }

    public AdvancementTree tree() {
        return tree;
    }
}
