// Stand-in for Forge 47's ServerLifecycleHooks: the host sets the server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer server;

    public static MinecraftServer getCurrentServer() { return server; }
    public static void setServer(MinecraftServer server) { ServerLifecycleHooks.server = server; }
}
