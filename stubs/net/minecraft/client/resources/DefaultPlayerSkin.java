// Stand-in for Minecraft 1.20.1's DefaultPlayerSkin: the 18 built-in skins chosen by UUID.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    public static ResourceLocation m_118627_(UUID uuid) {
        int i = Math.floorMod(uuid.hashCode(), 18);
        return new ResourceLocation("minecraft", "textures/entity/player/" + (i < 9 ? "slim/" : "wide/") + NAMES[i % 9] + ".png");
    }

    public static String model(UUID uuid) { return Math.floorMod(uuid.hashCode(), 18) < 9 ? "slim" : "default"; }
}
