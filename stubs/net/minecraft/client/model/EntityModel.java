// Stand-in for Minecraft 1.20.1's EntityModel: base of entity models (draws nothing itself).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
