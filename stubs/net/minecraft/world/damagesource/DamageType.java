// Stand-in for Minecraft 1.20.1's DamageType: a kind of damage (identified here by its key in DamageTypes).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
