// Stand-in for Minecraft 1.20.1's Abilities: a player's game-mode abilities (creative building, flight, invulnerability).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean f_35937_;
    public boolean mayBuild = true;
}
