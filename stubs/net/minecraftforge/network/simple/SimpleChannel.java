// Stand-in for Forge 47's SimpleChannel: each message goes through encode and decode; the local client's packets reach their handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private static final Map<UUID, Map<String, Integer>> RECEIVED = new HashMap<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        messages.put(messageType, new Message<>(encoder, decoder, messageConsumer));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        lookup(message);
        String type = message.getClass().getSimpleName();
        for (ServerPlayer player : target.players()) {
            MSG copy = transfer(message);
            synchronized (RECEIVED) { RECEIVED.computeIfAbsent(player.m_20148_(), k -> new TreeMap<>()).merge(type, 1, Integer::sum); }
            if (Minecraft.isLocalServerPlayer(player)) {
                Main.print("[client] " + copy);
                handle(copy, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }

    public <MSG> void sendToServer(MSG message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_())
            if (Minecraft.isLocalServerPlayer(player)) {
                handle(transfer(message), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
                return;
            }
    }

    public static Map<String, Integer> received(UUID player) {
        synchronized (RECEIVED) { return new TreeMap<>(RECEIVED.getOrDefault(player, Map.of())); }
    }

    @SuppressWarnings("unchecked")
    private <MSG> Message<MSG> lookup(MSG message) {
        Message<MSG> m = (Message<MSG>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        return m;
    }

    private <MSG> MSG transfer(MSG message) {
        Message<MSG> m = lookup(message);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        return m.decoder.apply(buf);
    }

    private <MSG> void handle(MSG message, NetworkEvent.Context context) { lookup(message).handler.accept(message, () -> context); }
}
