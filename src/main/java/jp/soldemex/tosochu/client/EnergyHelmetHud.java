/*
 * Draws a client-side helmet HUD from state that update pushes in: a startup overlay, stacked
 * energy, scan, diagnostic and tactical panels, a threat radar, and see-through boxes in the world
 * around hostiles, tactical points and a predicted projectile path. update replaces all of the
 * static state on every sync and stamps lastUpdate. Both render handlers check isActive first, so
 * drawing stops 1.5 seconds after the last sync even if no disable ever arrives. The GUI handler
 * reads HOSTILE_IDS and TACTICAL_POINTS for counts and the radar, while the level handler turns
 * the same lists into translucent boxes sent in one buffer upload.
 */
package jp.soldemex.tosochu.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.item.EnergyDisplayHelmetItem;
import jp.soldemex.tosochu.network.EnergyHelmetSyncPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tosochu", value = Dist.CLIENT)
public final class EnergyHelmetHud {

    private static final int BLUE = 0xFF26B8FF;
    private static final int PALE_BLUE = 0xFFBDEEFF;
    private static final int PANEL = 0xB20A2034;
    /**
     * Entity ids from the latest sync, read each frame by the radar, the world boxes and the
     * contact count; ids are looked up again every frame, so entities that are missing or fail
     * m_6084_ are skipped rather than removed.
     */
    private static final Set<Integer> HOSTILE_IDS = new HashSet<>();
    /**
     * Points from the latest sync plus the type 4 corruption point that update appends; the byte
     * type picks colour and size in onRenderLevel, and only type 4 appears on the radar.
     */
    private static final List<EnergyHelmetSyncPacket.TacticalPoint> TACTICAL_POINTS =
            new ArrayList<>();
    private static boolean active;
    private static int energy;
    private static int role;
    private static boolean corruptionActive;
    private static int corruptionLevel;
    private static int corruptionEta;
    /**
     * Set only when the HUD turns on from an inactive state, so the boot overlay replays whenever
     * the sync stream has lapsed for 1.5 seconds and then resumes.
     */
    private static long startupTime;
    private static long lastUpdate;

    private EnergyHelmetHud() {}

    public static void update(boolean enabled, int currentEnergy, List<Integer> hostileIds,
            int currentRole, boolean hasCorruption, double corruptionX, double corruptionY,
            double corruptionZ, int currentCorruptionLevel, int eta,
            List<EnergyHelmetSyncPacket.TacticalPoint> points) {
        // isActive is checked before active is overwritten, so it still reflects the previous sync
        // and the timeout.
        if (enabled && !isActive()) startupTime = System.currentTimeMillis();
        active = enabled;
        energy = Mth.m_14045_(currentEnergy, 0, EnergyDisplayHelmetItem.MAX_ENERGY);
        // Clearing before adding means each sync is a full snapshot: ids or points left out of a
        // packet disappear at once.
        HOSTILE_IDS.clear();
        HOSTILE_IDS.addAll(hostileIds);
        role = currentRole;
        corruptionActive = hasCorruption;
        corruptionLevel = currentCorruptionLevel;
        corruptionEta = eta;
        TACTICAL_POINTS.clear();
        TACTICAL_POINTS.addAll(points);
        // The corruption point is appended after the packet's own points, so it also counts in the
        // node total shown in the tactical panel.
        if (hasCorruption) {
            // Type 4 marks the predicted corruption center.
            TACTICAL_POINTS.add(new EnergyHelmetSyncPacket.TacticalPoint(
                    (byte) 4, corruptionX, corruptionY, corruptionZ));
        }
        // Stamped last; isActive measures its 1.5 second timeout from this value.
        lastUpdate = System.currentTimeMillis();
    }

    // The HUD switches off when no sync packet has arrived for 1.5 seconds.
    private static boolean isActive() {
        return active && System.currentTimeMillis() - lastUpdate < 1500L;
    }

    @SubscribeEvent
    public static void onRenderHud(RenderGuiEvent.Post event) {
        if (!isActive()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Returns early with no player, when the option flag f_92062_ is set, or when m_91288_
        // yields a HunterDroneEntity, so the panels never draw over that view.
        if (player == null || minecraft.f_91066_.f_92062_ || minecraft.m_91288_() instanceof HunterDroneEntity) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = minecraft.f_91062_;
        int width = graphics.m_280182_();
        // Panels run from width - 166 to width - 12, giving 154 pixels of width anchored to the
        // right edge.
        int panelX = width - 166;
        int panelY = 12;
        // Integer division truncates, so for example energy 999 of 1000 shows 99 percent.
        int percent = energy * 100 / EnergyDisplayHelmetItem.MAX_ENERGY;

        // Startup overlay: a black screen fading out while the boot bar fills.
        long bootElapsed = System.currentTimeMillis() - startupTime;
        // The overlay runs 2200 ms. The label changes at 700 and 1500 ms, the bar fills by 2000
        // ms, and the darkening eases out along a smoothstep curve.
        if (bootElapsed < 2200L) {
            // Fading starts 500 ms in and spans 1700 ms; at 1350 ms the raw value is (1350 - 500)
            // / 1700 = 0.5.
            double fade = Mth.m_14008_((bootElapsed - 500L) / 1700.0, 0.0, 1.0);
            // Smoothstep of 0.5 is 0.5, so alpha = 255 * 0.5 = 127 at that moment; at fade 1.0
            // alpha reaches 0, matching the 2200 ms cutoff.
            int alpha = (int) (255 * (1.0 - fade * fade * (3 - 2 * fade)));
            // alpha << 24 with zero colour bits gives translucent black over the whole screen.
            graphics.m_280509_(0, 0, width, graphics.m_280206_(), alpha << 24);
            int bootWidth = Math.min(width - 80, 260);
            int bootX = (width - bootWidth) / 2;
            int bootY = graphics.m_280206_() / 2;
            String loading = bootElapsed < 700L ? "HUD CORE 起動中..."
                    : bootElapsed < 1500L ? "戦術センサー接続中...": "視覚リンク確立";
            graphics.m_280137_(font, loading, width / 2, bootY - 18, BLUE);
            graphics.m_280509_(bootX, bootY, bootX + bootWidth, bootY + 5, 0xFF10293D);
            graphics.m_280509_(bootX, bootY, bootX + (int) (bootWidth * Math.min(1.0, bootElapsed / 2000.0)),
                    bootY + 5, BLUE);
        }

        // The overlay is drawn first, so the panels below paint over it and stay readable during
        // startup.
        graphics.m_280509_(panelX, panelY, width - 12, panelY + 48, PANEL);
        graphics.m_280509_(panelX, panelY, panelX + 3, panelY + 48, BLUE);
        graphics.m_280056_(font, "エネルギー表示 // 稼働中", panelX + 10, panelY + 7, BLUE, false);
        graphics.m_280614_(font, Component.m_237110_("hud.tosochu.energy", percent), panelX + 10,
                panelY + 20, PALE_BLUE, false);
        graphics.m_280509_(panelX + 10, panelY + 34, width - 24, panelY + 39, 0xFF12344D);
        // The bar spans from panelX + 10 to width - 24 and scales by energy / 1000, so it is empty
        // at 0 and full at energy 1000.
        int barWidth = Math.round((width - 34 - panelX) * energy / 1000.0F);
        graphics.m_280509_(panelX + 10, panelY + 34, panelX + 10 + barWidth, panelY + 39, BLUE);

        // The scan panel is optional; its presence moves every panel below it down by 49 pixels.
        LivingEntity scanned = findScannedEntity(player);
        if (scanned != null) {
            int scanY = panelY + 54;
            float health = scanned.m_21223_();
            float maximum = scanned.m_21233_();
            // Distance is rounded by m_14167_ before it is shown in whole blocks.
            int distance = Mth.m_14167_(player.m_20270_(scanned));
            graphics.m_280509_(panelX, scanY, width - 12, scanY + 43, PANEL);
            graphics.m_280509_(panelX, scanY, panelX + 3, scanY + 43, 0xFFFF3D4F);
            graphics.m_280056_(font, "生体スキャン // " + scanned.m_7755_().getString(),
                    panelX + 10, scanY + 7, 0xFFFF7380, false);
            graphics.m_280614_(font, Component.m_237110_("hud.tosochu.vitals", health, maximum),
                    panelX + 10, scanY + 19, 0xFFFFFFFF, false);
            graphics.m_280614_(font, Component.m_237110_("hud.tosochu.distance", distance),
                    panelX + 10, scanY + 31, PALE_BLUE, false);
        }

        // 54 is the energy panel's 48 pixels plus a 6 pixel gap; 103 adds the scan panel's 43
        // pixels and another 6 pixel gap.
        int diagnosticY = panelY + (scanned == null ? 54 : 103);
        // The count uses the player's box grown by 10 in every direction, so contacts near the
        // corners may be farther than 10 blocks away.
        long nearby = player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(10.0), entity -> entity != player && entity.m_6084_()).size();
        graphics.m_280509_(panelX, diagnosticY, width - 12, diagnosticY + 55, PANEL);
        graphics.m_280509_(panelX, diagnosticY, panelX + 3, diagnosticY + 55, BLUE);
        graphics.m_280056_(font, "システム診断 // 正常", panelX + 10, diagnosticY + 7, BLUE, false);
        graphics.m_280614_(font, Component.m_237110_("hud.tosochu.coords",
                        player.m_146903_(), player.m_146904_(), player.m_146907_()),
                panelX + 10, diagnosticY + 19, PALE_BLUE, false);
        graphics.m_280614_(font, Component.m_237110_("hud.tosochu.motion",
                        player.m_20184_().m_165924_() * 20.0), panelX + 10,
                diagnosticY + 31, PALE_BLUE, false);
        graphics.m_280614_(font, Component.m_237110_("hud.tosochu.contacts", nearby, HOSTILE_IDS.size()),
                panelX + 10, diagnosticY + 43, 0xFFFFFFFF, false);

        // 61 is the diagnostic panel's 55 pixels plus a 6 pixel gap.
        int tacticalY = diagnosticY + 61;
        graphics.m_280509_(panelX, tacticalY, width - 12, tacticalY + 43, PANEL);
        graphics.m_280509_(panelX, tacticalY, panelX + 3, tacticalY + 43,
                corruptionActive ? 0xFF22D1A3 : BLUE);
        // Roles 1 and 2 have labels; any other value, including 0, falls back to the general scan
        // label.
        String roleName = role == 1 ? "ハンター追跡"
                : role == 2 ? "逃走支援" : "汎用走査";
        graphics.m_280056_(font, "戦術ナビ // " + roleName, panelX + 10, tacticalY + 7, BLUE, false);
        graphics.m_280056_(font, corruptionActive
                ? "侵食 Lv." + corruptionLevel + "  到達予測 " + corruptionEta + "秒"
                : "侵食信号なし", panelX + 10, tacticalY + 20,
                corruptionActive ? 0xFF6DFFD1 : 0xFF8BA1B4, false);
        graphics.m_280056_(font, "立体経路ノード " + TACTICAL_POINTS.size(), panelX + 10,
                tacticalY + 32, PALE_BLUE, false);

        graphics.m_280056_(font, "[ スキャン ]", width / 2 + 10, graphics.m_280206_() / 2 - 4, BLUE, false);
        drawRadar(graphics, player, font);

        int statusY = graphics.m_280206_() - 60;
        graphics.m_280056_(font,
                "防御 " + player.m_21230_() + " / 体力 " + Mth.m_14167_(player.m_21223_()),
                14, statusY, PALE_BLUE, false);
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        // Pattern matching binds helmet only when the head slot holds an EnergyDisplayHelmetItem;
        // any other head item shows the remaining time instead.
        boolean infinite = head.m_41720_() instanceof EnergyDisplayHelmetItem helmet && helmet.hasInfiniteEnergy();
        // Remaining seconds use integer division by ENERGY_PER_SECOND, and the line turns warning
        // red below 150 energy.
        graphics.m_280056_(font, infinite ? "電源: 無限" : "電源残量: 約" + energy / EnergyDisplayHelmetItem.ENERGY_PER_SECOND + "秒",
                14, statusY + 12, energy < 150 ? 0xFFFF7860 : BLUE, false);
        // The warning shows only while corruption is active and the predicted arrival is 10
        // seconds or less away.
        if (corruptionActive && corruptionEta <= 10) {
            graphics.m_280137_(font, "警告: 侵食接近 / 予告範囲から離脱",
                    width / 2, 42, 0xFFFF7860);
        }
    }

    /**
     * The radar is fixed to the top-left corner, centred at (54, 68) with a 35 pixel radius.
     */
    private static void drawRadar(GuiGraphics graphics, LocalPlayer player, Font font) {
        int cx = 54;
        int cy = 68;
        int radius = 35;
        graphics.m_280509_(cx - radius - 3, cy - radius - 16, cx + radius + 3, cy + radius + 3, PANEL);
        graphics.m_280056_(font, "脅威レーダー 64m", cx - radius, cy - radius - 12, BLUE, false);
        graphics.m_280509_(cx - radius, cy, cx + radius, cy + 1, 0x884891AD);
        graphics.m_280509_(cx, cy - radius, cx + 1, cy + radius, 0x884891AD);
        // The white centre square marks the player; blips are placed relative to it by radarPoint.
        graphics.m_280509_(cx - 2, cy - 2, cx + 3, cy + 3, 0xFFFFFFFF);
        for (int id : HOSTILE_IDS) {
            Entity entity = player.m_9236_().m_6815_(id);
            if (entity != null && entity.m_6084_()) {
                radarPoint(graphics, player, entity.m_20182_(), cx, cy, radius, 0xFFFF554F);
            }
        }
        for (EnergyHelmetSyncPacket.TacticalPoint point : TACTICAL_POINTS) {
            if (point.type() == 4) {
                radarPoint(graphics, player, new Vec3(point.x(), point.y(), point.z()),
                        cx, cy, radius, 0xFF46FFC3);
            }
        }
    }

    // Rotates the offset into the player's view so that "forward" points up on the radar.
    private static void radarPoint(GuiGraphics graphics, LocalPlayer player, Vec3 point,
            int cx, int cy, int radius, int color) {
        Vec3 delta = point.m_82546_(player.m_20182_());
        double yaw = Math.toRadians(player.m_146908_());
        // With yaw 0 a point 10 blocks ahead has delta (0, 0, 10), giving x = 0 and y = -10, so it
        // plots straight up from the centre.
        double x = -delta.f_82479_ * Math.cos(yaw) - delta.f_82481_ * Math.sin(yaw);
        double y = delta.f_82479_ * Math.sin(yaw) - delta.f_82481_ * Math.cos(yaw);
        // Up to 64 blocks the scale is fixed: a point 32 blocks ahead sits 35 * 32 / 64 = 17.5
        // pixels up, truncated to 17. Beyond 64 the divisor grows with the distance, which pulls
        // far points back to the rim.
        double scale = radius / Math.max(64.0, delta.m_165924_());
        int px = cx + (int) (x * scale);
        int py = cy + (int) (y * scale);
        graphics.m_280509_(px - 2, py - 2, px + 3, py + 3, color);
    }

    // Nearest living entity within 10 blocks that lies inside a narrow cone around the view direction.
    private static LivingEntity findScannedEntity(LocalPlayer player) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        return player.m_9236_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(10.0),
                        entity -> entity != player && entity.m_6084_()
                                && player.m_20280_(entity) <= 100.0)
                .stream()
                .filter(entity -> {
                    // Aiming at the bounding box centre instead of the feet lets tall entities be
                    // picked when looking at their body.
                    Vec3 direction = entity.m_20191_().m_82399_()
                            .m_82546_(eye).m_82541_();
                    // A dot product above 0.965 between unit vectors means an angle of about 15
                    // degrees or less from the view line.
                    return look.m_82526_(direction) > 0.965;
                })
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Boxes are drawn once per frame at the AFTER_ENTITIES stage; other stages return here.
        if (!isActive() || event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        LocalPlayer player = minecraft.f_91074_;
        if (level == null || player == null) {
            return;
        }
        // Skips all render state changes when there are no hostiles or points and neither hand
        // holds an item that isPredictedProjectile accepts.
        if (HOSTILE_IDS.isEmpty() && TACTICAL_POINTS.isEmpty()
                && !isPredictedProjectile(player.m_21205_())
                && !isPredictedProjectile(player.m_21206_())) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth testing and depth writes are off so the boxes show through walls and do not hide
        // one another.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        // Every box in this method and in renderProjectilePrediction goes into this one buffer, so
        // the projectile path must be drawn before the upload below.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        poseStack.m_85836_();
        // Shifting by the negative camera position lets the loops pass plain world coordinates.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        for (int id : HOSTILE_IDS) {
            Entity entity = level.m_6815_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                // Growing the box by 0.08 keeps the tint just outside the entity's own surface.
                AABB box = living.m_20191_().m_82400_(0.08);
                LevelRenderer.m_269208_(poseStack, buffer, box.f_82288_, box.f_82289_, box.f_82290_,
                        box.f_82291_, box.f_82292_, box.f_82293_, 1.0F, 0.03F, 0.03F, 0.22F);
            }
        }

        for (EnergyHelmetSyncPacket.TacticalPoint point : TACTICAL_POINTS) {
            // Type 0 is red, 1 orange, 2 light blue, 4 green, and any other value cyan; the size
            // and alpha below follow the same type value.
            float red = point.type() == 0 ? 1.0F
                    : point.type() == 1 ? 1.0F
                    : point.type() == 2 ? 0.1F
                    : point.type() == 4 ? 0.02F : 0.15F;
            float green = point.type() == 0 ? 0.16F
                    : point.type() == 1 ? 0.55F
                    : point.type() == 2 ? 0.75F : 1.0F;
            float blue = point.type() <= 1 ? 0.12F
                    : point.type() == 4 ? 0.35F : 1.0F;
            // The corruption centre is drawn much larger, 1.3 blocks across, than route nodes at
            // 0.44 or 0.26.
            double size = point.type() == 4 ? 0.65
                    : point.type() >= 2 ? 0.22 : 0.13;
            LevelRenderer.m_269208_(poseStack, buffer,
                    point.x() - size, point.y() - size, point.z() - size,
                    point.x() + size, point.y() + size, point.z() + size,
                    red, green, blue,
                    point.type() >= 2 ? 0.65F : 0.38F);
        }

        renderProjectilePrediction(player, level, poseStack, buffer);

        // The pose pop comes before the upload, and the state changes are then undone in the
        // reverse order they were made.
        poseStack.m_85849_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    // Simulates the projectile flight in quarter-tick steps until it hits a block.
    private static void renderProjectilePrediction(LocalPlayer player, ClientLevel level,
            PoseStack poseStack, BufferBuilder buffer) {
        ItemStack held = player.m_21205_();
        // The main hand takes priority; the off hand is used only when the main hand item is not
        // predicted.
        if (!isPredictedProjectile(held)) held = player.m_21206_();
        if (!isPredictedProjectile(held)) return;

        double power = projectilePower(player, held);
        // Both named groups get 0.05; every other predicted item falls through to 0.03.
        double gravity = held.m_150930_(Items.f_42713_) || held.m_150930_(Items.f_42411_)
                || held.m_150930_(Items.f_42717_) ? 0.05
                : held.m_150930_(Items.f_42736_) || held.m_150930_(Items.f_42739_) ? 0.05 : 0.03;
        Vec3 position = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.35));
        // The player's own motion is added to the launch velocity.
        Vec3 velocity = player.m_20154_().m_82541_().m_82490_(power).m_82549_(player.m_20184_());
        // 72 quarter steps cover 18 ticks; every fourth marker is larger, so the larger ones fall
        // on whole ticks.
        for (int i = 0; i < 72; i++) {
            Vec3 next = position.m_82549_(velocity.m_82490_(0.25));
            HitResult hit = level.m_45547_(new ClipContext(position, next,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // On a block hit the marker moves to the hit point and the loop ends after drawing it.
            if (hit.m_6662_() != HitResult.Type.MISS) next = hit.m_82450_();
            double size = i % 4 == 0 ? 0.075 : 0.045;
            LevelRenderer.m_269208_(poseStack, buffer, next.f_82479_ - size, next.f_82480_ - size,
                    next.f_82481_ - size, next.f_82479_ + size, next.f_82480_ + size, next.f_82481_ + size,
                    0.10F, 0.85F, 1.0F, 0.72F);
            if (hit.m_6662_() != HitResult.Type.MISS) break;
            position = next;
            // Drag of 0.997 and a quarter of the gravity are applied at each quarter step.
            velocity = velocity.m_82542_(0.997, 0.997, 0.997).m_82520_(0, -gravity * 0.25, 0);
        }
    }

    private static boolean isPredictedProjectile(ItemStack stack) {
        return stack.m_150930_(Items.f_42411_) || stack.m_150930_(Items.f_42717_) || stack.m_150930_(Items.f_42713_)
                || stack.m_150930_(Items.f_42452_) || stack.m_150930_(Items.f_42521_) || stack.m_150930_(Items.f_42584_)
                || stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_);
    }

    private static double projectilePower(LocalPlayer player, ItemStack stack) {
        if (stack.m_150930_(Items.f_42411_)) {
            // The live charge is used only while this exact stack is being used; otherwise a fixed
            // charge of 12 previews the path.
            int charge = player.m_6117_() && player.m_21211_() == stack ? player.m_21252_() : 12;
            // The floor of 0.15 keeps a short path visible even at a very low charge.
            return 3.0 * Math.max(0.15, BowItem.m_40661_(charge));
        }
        if (stack.m_150930_(Items.f_42717_)) return 3.15;
        if (stack.m_150930_(Items.f_42713_)) return 2.5;
        if (stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_)) return 0.55;
        // Items with no branch above get a speed of 1.5.
        return 1.5;
    }
}
