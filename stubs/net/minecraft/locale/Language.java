// Stand-in for Minecraft 1.20.1's Language: the host injects en_us.
package net.minecraft.locale;

import java.util.Map;

public class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = Map.copyOf(table); }
    public static Language getInstance() { return instance; }
    public static void inject(Map<String, String> table) { instance = new Language(table); }
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
