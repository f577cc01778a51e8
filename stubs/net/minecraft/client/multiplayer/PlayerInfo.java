// Stand-in for Minecraft 1.20.1's PlayerInfo: a tab-list entry with the default skin of its profile.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }

    /**
     * Default skin only; Minecraft prefers a downloaded skin.
     */
    public String m_105336_() { return DefaultPlayerSkin.model(profile.getId()); }

    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(profile.getId()); }
}
