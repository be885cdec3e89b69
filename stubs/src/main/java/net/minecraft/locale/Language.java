// Stand-in for Minecraft's Language: the en_us.json translations of every loaded mod on the class path.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static volatile Map<String, String> table;

    private Language() {
    }

    private static Map<String, String> table() {
        Map<String, String> t = table;
        if (t == null) {
            t = new HashMap<>();
            try {
                Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    // Only unpacked directories are read; lang files inside jars are skipped here,
                    // whereas the game loads them from every resource pack for the selected
                    // language.
                    if (!"file".equals(root.getProtocol())) {
                        continue;
                    }
                    java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                    if (namespaces == null) {
                        continue;
                    }
                    for (java.io.File ns : namespaces) {
                        java.io.File lang = new java.io.File(ns, "lang/en_us.json");
                        if (lang.isFile()) {
                            try (Reader r = new InputStreamReader(new java.io.FileInputStream(lang), StandardCharsets.UTF_8)) {
                                JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                                    t.put(e.getKey(), e.getValue().getAsString());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the lang files", e);
            }
            table = t;
        }
        return t;
    }

    public static boolean has(String key) {
        return table().containsKey(key);
    }

    /** The English text for a key, or the key itself where no lang file has it. */
    public static String getOrDefault(String key) {
        return table().getOrDefault(key, key);
    }
}
