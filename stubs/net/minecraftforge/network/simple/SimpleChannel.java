// Stand-in for Forge 47's SimpleChannel: encodes, decodes, handles on the local client.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private static final Map<UUID, Map<String, Integer>> RECEIVED = new HashMap<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }
    /**
     * The index is ignored and messages are keyed by class alone, unlike Forge, which uses it as
     * the packet's discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /**
     * Nothing goes over a network here: each target gets an encoded and decoded copy that is
     * counted, and only the local player's copy is handled, at once, on the calling thread.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        lookup(message);
        String type = message.getClass().getSimpleName();
        for (ServerPlayer p : target.players()) {
            M copy = transfer(message);
            RECEIVED.computeIfAbsent(p.m_20148_(), k -> new TreeMap<>()).merge(type, 1, Integer::sum);
            if (Minecraft.isLocalServerPlayer(p)) {
                Main.print("[client] " + copy);
                handle(copy, null);
            }
        }
    }
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) for (ServerPlayer p : server.m_6846_().m_11314_()) if (Minecraft.isLocalServerPlayer(p)) { handle(transfer(message), p); return; }
    }
    public static Map<String, Integer> received(UUID player) { return RECEIVED.getOrDefault(player, Map.of()); }

    @SuppressWarnings("unchecked")
    private <M> Message<M> lookup(M message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        return m;
    }
    private <M> M transfer(M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message<M> m = lookup(message);
        m.encoder.accept(message, buf);
        return m.decoder.apply(buf);
    }
    private <M> void handle(M message, ServerPlayer sender) { NetworkEvent.Context c = new NetworkEvent.Context(sender); lookup(message).handler.accept(message, () -> c); }
}
