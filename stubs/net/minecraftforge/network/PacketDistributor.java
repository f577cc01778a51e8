// Stand-in for Forge 47's PacketDistributor: TRACKING_ENTITY is every player in the entity's level.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /**
     * A player entity counts itself here, unlike Forge's TRACKING_ENTITY, which leaves the entity
     * out.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> e.m_9236_() instanceof ServerLevel l ? new ArrayList<>(l.m_6907_()) : List.of());
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    });
    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }

    public record PacketTarget(Supplier<List<ServerPlayer>> targets) {
        public List<ServerPlayer> players() { return targets.get(); }
    }
}
