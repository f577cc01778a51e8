// Stand-in for Minecraft 1.20.1's ModelManager: an empty model store handed to armor layers.
package net.minecraft.client.resources.model;

public class ModelManager {
}
