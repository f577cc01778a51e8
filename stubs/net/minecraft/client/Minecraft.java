// Stand-in for Minecraft 1.20.1's Minecraft: the local client (player, level, keys, ticks) and its recorded frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.*;
import com.mojang.math.Axis;
import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final Window window = new Window();
    private final Camera camera = new Camera();
    private Entity cameraEntity;
    private ClientPacketListener connection;
    private int rightClickDelay;
    private boolean usingByKey;

    public static Minecraft m_91087_() { return INSTANCE; }
    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Only stores the entity and prints a line; Minecraft's setter also switches the
     * post-processing effect for the new camera entity.
     */
    public void m_91118_(Entity entity) {
        if (entity != null && entity != cameraEntity) Main.print("[client] camera on " + EntityType.m_20613_(entity.m_6095_()) + " " + entity.m_7755_().getString());
        cameraEntity = entity;
    }
    public Entity m_91288_() { return cameraEntity; }
    public Window m_91268_() { return window; }
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : connection; }

    /**
     * Only stores and prints the screen; Minecraft's setScreen also closes the old screen and
     * initialises the new one, and a null screen can become the title or death screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        Main.print("[client] screen " + screen.m_96636_().getString());
        for (String line : screen.lines()) Main.print("[client] " + line);
    }

    public static boolean isLocalServerPlayer(ServerPlayer player) { return INSTANCE.f_91074_ != null && INSTANCE.f_91074_.serverPlayer == player; }

    // The first joined player (and each respawned copy of it) becomes the client's player, in a client copy of its level.
    public void attach(ServerPlayer player) {
        if (f_91074_ != null) f_91074_.leaveVehicle();
        if (f_91073_ == null || f_91073_.mirrored != player.m_284548_()) f_91073_ = new ClientLevel(player.m_284548_());
        f_91074_ = new LocalPlayer(f_91073_, player);
        cameraEntity = f_91074_;
        f_91080_ = null;
        if (connection == null) connection = new ClientPacketListener(player.f_8924_);
    }

    private void detach() {
        f_91074_.leaveVehicle();
        f_91074_ = null;
        f_91073_ = null;
        cameraEntity = null;
        f_91080_ = null;
    }

    // Host names of keys: w a s d jump shift sprint use attack are bindings; up down left right g x esc are plain keys.
    public void setKey(String name, boolean down) {
        Options o = f_91066_;
        KeyMapping k = switch (name) {
            case "w" -> o.f_92085_; case "a" -> o.f_92086_; case "s" -> o.f_92087_; case "d" -> o.f_92088_;
            case "jump" -> o.f_92089_; case "shift" -> o.f_92090_; case "sprint" -> o.f_92091_;
            case "use" -> o.f_92095_; case "attack" -> o.f_92096_; default -> null;
        };
        int code = k != null ? k.code : switch (name) {
            case "up" -> 265; case "down" -> 264; case "left" -> 263; case "right" -> 262; case "g" -> 71; case "x" -> 88; case "esc" -> 256;
            default -> throw new IllegalArgumentException("unknown key " + name + " (w a s d up down left right g x shift use attack jump sprint esc)");
        };
        boolean mouse = k != null && k.mouse;
        if (down && f_91080_ == null && !InputConstants.held(mouse, code)) for (KeyMapping m : o.all) if (m.mouse == mouse && m.code == code) m.click();
        InputConstants.set(mouse, code, down);
        if (code == 256 && down) m_91152_(null);
    }

    // One client tick: follow the server, ClientTickEvent START, key bindings, the player's tick, END, vehicle back to the server.
    public void tick() {
        LocalPlayer p = f_91074_;
        if (p != null && (p.serverPlayer.m_213877_() || !p.serverPlayer.f_8924_.m_6846_().m_11314_().contains(p.serverPlayer))) { detach(); p = null; }
        if (p != null) {
            if (p.serverPlayer.m_284548_() != f_91073_.mirrored) { f_91073_ = new ClientLevel(p.serverPlayer.m_284548_()); p.m_284535_(f_91073_); }
            p.follow();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (p != null) {
            if (rightClickDelay > 0) rightClickDelay--;
            if (f_91080_ == null) handleKeybinds(p);
            p.f_19797_++;
            p.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (p != null) p.sendVehicle();
    }

    /**
     * Handles only attack and use; Minecraft's key handling also covers hotbar slots, inventory,
     * dropping, hand swap, chat and more.
     */
    private void handleKeybinds(LocalPlayer p) {
        Options o = f_91066_;
        usingByKey &= p.m_6117_();
        if (usingByKey && !o.f_92095_.m_90857_()) {
            usingByKey = false;
            ServerPlayer sp = p.serverPlayer;
            ItemStack used = sp.m_21211_();
            used.releaseUsing(sp.m_9236_(), sp, used.getUseDuration() - sp.m_21252_());
            sp.m_5810_();
        }
        while (o.f_92096_.m_90859_()) startAttack(p);
        while (o.f_92095_.m_90859_()) startUseItem(p);
        if (o.f_92095_.m_90857_() && rightClickDelay == 0 && !p.m_6117_()) startUseItem(p);
    }

    private boolean triggered(InteractionHand hand, ServerPlayer sp) {
        InputEvent.InteractionKeyMappingTriggered e = new InputEvent.InteractionKeyMappingTriggered();
        if (!MinecraftForge.EVENT_BUS.post(e)) return false;
        if (e.shouldSwingHand()) sp.m_6674_(hand);
        return true;
    }

    /**
     * Acts on the server player directly and breaks blocks only in creative; Minecraft starts
     * mining in survival too and applies an attack cooldown after a miss.
     */
    private void startAttack(LocalPlayer p) {
        ServerPlayer sp = p.serverPlayer;
        if (triggered(InteractionHand.MAIN_HAND, sp)) return;
        HitResult hit = pick(p);
        if (hit instanceof TargetHit t) sp.m_5706_(t.entity);
        else if (hit instanceof BlockHitResult b && hit.m_6662_() == HitResult.Type.BLOCK && sp.m_7500_()) sp.gameMode.destroyBlock(b.m_82425_());
        sp.m_6674_(InteractionHand.MAIN_HAND);
    }

    private void startUseItem(LocalPlayer p) {
        ServerPlayer sp = p.serverPlayer;
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            if (triggered(hand, sp)) return;
            HitResult hit = pick(p);
            if (hit instanceof TargetHit t && sp.interactOn(t.entity, hand) != InteractionResult.PASS) return;
            if (hit instanceof BlockHitResult b && hit.m_6662_() == HitResult.Type.BLOCK
                    && sp.gameMode.useItemOn(sp, sp.m_9236_(), sp.m_21120_(hand), hand, b) != InteractionResult.PASS) return;
            if (!sp.m_21120_(hand).m_41619_() && sp.gameMode.useItem(sp, sp.m_9236_(), sp.m_21120_(hand), hand) != InteractionResult.PASS) {
                usingByKey = sp.m_6117_();
                return;
            }
        }
    }

    private static final class TargetHit extends HitResult {
        final Entity entity;

        TargetHit(Entity entity, Vec3 at) { super(at); this.entity = entity; }

        public Type m_6662_() { return Type.ENTITY; }
    }

    // The crosshair target: the nearest pickable entity on the look ray within reach (3, creative 6), else the block hit.
    private HitResult pick(LocalPlayer p) {
        double reach = p.serverPlayer.m_7500_() ? 5.0 : 4.5;
        HitResult block = p.m_19907_(reach, 1.0F, false);
        Vec3 eye = p.m_146892_(), end = eye.m_82549_(p.m_20154_().m_82490_(p.serverPlayer.m_7500_() ? 6.0 : 3.0));
        double best = block.m_6662_() == HitResult.Type.MISS ? Double.MAX_VALUE : eye.m_82557_(block.m_82450_());
        HitResult result = block;
        // Living entities count even when not pickable, whereas Minecraft's crosshair pick takes
        // only pickable, non-spectator entities.
        for (Entity e : f_91073_.m_6249_(p, new AABB(eye, end).m_82400_(1.0), e -> e != p.serverPlayer && (e.m_6087_() || e instanceof LivingEntity) && e.m_6084_() && !e.m_5833_())) {
            if (e == p.m_20202_() || e.m_20201_() == p.serverPlayer.m_20201_()) continue;
            Vec3 at = e.m_20191_().m_82390_(eye) ? eye : e.m_20191_().m_82371_(eye, end).orElse(null);
            if (at != null && eye.m_82557_(at) < best) { best = eye.m_82557_(at); result = new TargetHit(e, at); }
        }
        return result;
    }

    // One frame: the level stage event (boxes drawn counted), then the HUD between RenderGuiEvent.Pre and Post.
    public List<String> drawHud() {
        List<String> out = new ArrayList<>();
        if (f_91074_ == null) return List.of("no local player");
        Entity view = cameraEntity != null ? cameraEntity : f_91074_;
        camera.setup(view);
        BufferUploader.DRAWN.clear();
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252529_.m_252977_(view.m_146909_()));
        pose.m_252781_(Axis.f_252436_.m_252977_(view.m_146908_() + 180.0F));
        // Posts a single stage; Forge's level renderer posts one event per stage in each frame.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, camera));
        long boxes = BufferUploader.DRAWN.stream().filter(s -> s.startsWith("box")).count();
        GuiGraphics graphics = new GuiGraphics(window);
        if (!f_91066_.f_92062_ && !MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics))) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        out.addAll(graphics.texts);
        if (f_91080_ != null) out.add("screen open: " + f_91080_.m_96636_().getString());
        out.add("boxes drawn: " + boxes);
        out.add("rects filled: " + graphics.fills);
        if (RenderSystem.blend || !RenderSystem.depthTest || !RenderSystem.depthMask || !RenderSystem.cull) out.add("render state left changed");
        return out;
    }

    // Each entity within 64 blocks of the local player, through the renderer registered for its type (not the camera entity itself).
    public List<String> renderEntities() {
        List<String> out = new ArrayList<>();
        if (f_91074_ == null) return List.of("no local player");
        Entity view = cameraEntity != null ? cameraEntity : f_91074_;
        camera.setup(view);
        Vec3 c = camera.m_90583_();
        List<Entity> near = f_91073_.m_6249_(null, f_91074_.m_20191_().m_82400_(64.0), e -> e != view);
        near.sort(Comparator.comparingInt(Entity::m_19879_));
        for (Entity e : near) {
            String head = String.format("%s #%d %s at %.2f %.2f %.2f", EntityType.m_20613_(e.m_6095_()), e.m_19879_(), e.m_7755_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_());
            EntityRenderer<Entity> renderer = EntityRenderers.get(e);
            if (renderer == null) { out.add(head + ": no renderer registered"); continue; }
            List<String> drawn = new ArrayList<>();
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - c.f_82479_, e.m_20186_() - c.f_82480_, e.m_20189_() - c.f_82481_);
            renderer.m_7392_(e, e.m_146908_(), 1.0F, pose, type -> s -> drawn.add(s + " [" + type + "]"), 15728880);
            out.add(head + ": " + renderer.getClass().getSimpleName() + " shadow " + renderer.shadowRadius() + (drawn.isEmpty() ? ", drew nothing" : ""));
            drawn.forEach(s -> out.add("  " + s));
        }
        if (near.isEmpty()) out.add("no entities near the local player");
        return out;
    }
}
