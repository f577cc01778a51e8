// Stand-in for Minecraft 1.20.1's ShaderInstance: a shader, never compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
