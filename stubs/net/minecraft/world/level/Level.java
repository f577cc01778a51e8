// Stand-in for Minecraft 1.20.1's Level: superflat blocks plus overrides, ray casts, entity queries, explosions.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), f_46428_ = OVERWORLD;
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final boolean isClientSide, f_46443_;
    public final RandomSource random = RandomSource.m_216327_(), f_46441_ = random;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<Long, Integer> columnTop;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private DamageSources damageSources;

    // A client level shares the block map (and column tops) of the server level it mirrors.
    private Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> blocks, Map<Long, Integer> columnTop) {
        this.dimension = dimension;
        this.isClientSide = f_46443_ = clientSide;
        this.blocks = blocks;
        this.columnTop = columnTop;
        // Every dimension spans y -64 to 319 here; in the game the Nether and the End run from y 0
        // to 255.
        this.dimensionType = new DimensionType(dimension == NETHER, -64, 384);
    }
    protected Level(ResourceKey<Level> dimension) { this(dimension, false, new HashMap<>(), new HashMap<>()); }
    protected Level(Level mirrored, boolean clientSide) { this(mirrored.dimension, clientSide, mirrored.blocks, mirrored.columnTop); }

    private static ResourceKey<Level> key(String id) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", id)); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public MinecraftServer m_7654_() { return null; }
    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }
    public RecipeManager m_7465_() { MinecraftServer s = m_7654_(); return s == null ? null : s.getRecipeManager(); }
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }
    /**
     * Game time stays at 0 here; in the game it counts up each tick.
     */
    public long m_46467_() { return 0; }

    // ---- height
    public int m_141937_() { return dimensionType.minY(); }
    public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    // ---- blocks: superflat (bedrock -64, dirt -63..-62, grass -61) under a map of changes
    protected BlockState generated(int y) {
        Block b = y == -64 ? Blocks.BEDROCK : y == -63 || y == -62 ? Blocks.DIRT : y == -61 ? Blocks.GRASS_BLOCK : Blocks.AIR;
        return b.m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        // Gives plain air outside the build height, where the game gives void air.
        if (m_151570_(pos)) return Blocks.AIR.m_49966_();
        BlockState s = blocks.get(pos);
        return s != null ? s : generated(pos.m_123342_());
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /**
     * The flags are ignored: no neighbour updates, client sync, placement hooks or light changes
     * follow, as they would in the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos) || m_8055_(pos) == state) return false;
        BlockPos p = pos.m_7949_();
        if (state == generated(p.m_123342_())) blocks.remove(p); else blocks.put(p, state);
        columnTop.merge(ChunkPos.asLong(p.m_123341_(), p.m_123343_()), p.m_123342_(), Math::max);
        blockEntities.remove(p);
        return true;
    }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.m_49950_(state, this, pos, m_7702_(pos), breaker, ItemStack.f_41583_);
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (!state.m_155947_()) return null;
        BlockEntity be = blockEntities.get(pos);
        // A bare anonymous block entity is made on demand and remade whenever the state differs;
        // the game builds the block's own kind and keeps it while the block stays the same.
        if (be == null || be.m_58900_() != state) blockEntities.put(pos.m_7949_(), be = new BlockEntity(pos.m_7949_(), state) {});
        return be;
    }

    public Stream<BlockState> m_45556_(AABB box) {
        List<BlockState> out = new ArrayList<>();
        for (BlockPos p : cells(box, 0)) out.add(m_8055_(p));
        return out.stream();
    }

    private static List<BlockPos> cells(AABB b, double shrink) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = Mth.m_14107_(b.f_82288_ + shrink); x <= Mth.m_14107_(b.f_82291_ - shrink); x++)
            for (int y = Mth.m_14107_(b.f_82289_ + shrink); y <= Mth.m_14107_(b.f_82292_ - shrink); y++)
                for (int z = Mth.m_14107_(b.f_82290_ + shrink); z <= Mth.m_14107_(b.f_82293_ - shrink); z++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }

    /**
     * The heightmap type is ignored; the game keeps a separate heightmap per type, each with its
     * own test.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTop.getOrDefault(ChunkPos.asLong(x, z), -61), -61);
        for (int y = Math.min(top, m_151558_() - 1); y >= m_141937_(); y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            if ((s.blocksMotion() || !s.m_60819_().m_76178_()) && !s.m_204336_(net.minecraft.tags.BlockTags.f_13035_)) return y + 1;
        }
        return m_141937_();
    }
    public int getHeight(Heightmap.Types type, int x, int z) { return m_6924_(type, x, z); }

    // ---- chunks
    public abstract ChunkSource m_7726_();
    public boolean m_7232_(int x, int z) { return m_7726_().hasChunk(x, z); }
    public boolean hasChunk(int x, int z) { return m_7232_(x, z); }
    public boolean m_46805_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public LevelChunk m_6325_(int x, int z) {
        LevelChunk c = m_7726_().getChunkNow(x, z);
        return c != null ? c : new LevelChunk();
    }

    // ---- ray cast: walks the blocks on the segment one voxel at a time (full-cube shapes)
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.m_82546_(from);
        int x = Mth.m_14107_(from.x), y = Mth.m_14107_(from.y), z = Mth.m_14107_(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.x), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.y),
                tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.z);
        double tx = tdx * (sx > 0 ? x + 1 - from.x : from.x - x), ty = tdy * (sy > 0 ? y + 1 - from.y : from.y - y),
                tz = tdz * (sz > 0 ? z + 1 - from.z : from.z - z), t = 0;
        Direction face = null;
        // Stops after 4096 voxels and reports a miss; the game's ray walk has no such cap.
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            // Blocks are hit as full cubes; the game clips against each block's own shape and
            // fluid shape and keeps the nearer hit.
            if (!d.equals(Vec3.ZERO) && (ctx.hitsBlock(s) || ctx.hitsFluid(s.m_60819_()))) {
                if (face == null) return new BlockHitResult(from, Direction.m_122366_(-d.x, -d.y, -d.z), p, true);
                return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, p, false);
            }
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
            if (t >= 1) break;
        }
        return BlockHitResult.m_82426_(to, Direction.m_122366_(-d.x, -d.y, -d.z), BlockPos.m_274446_(to));
    }

    // ---- entities
    public abstract Iterable<Entity> getAllEntities();

    public Entity m_6815_(int id) {
        for (Entity e : getAllEntities()) if (e.m_19879_() == id && !e.m_213877_()) return e;
        return null;
    }
    public Entity getEntity(int id) { return m_6815_(id); }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    public Player m_5788_(double x, double y, double z, double max, Predicate<Entity> filter) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double dist = p.m_20275_(x, y, z);
            if ((filter == null || filter.test(p)) && (max < 0 || dist < max * max) && dist < bestD) { best = p; bestD = dist; }
        }
        return best;
    }
    public Player m_45930_(Entity e, double max) { return m_5788_(e.m_20185_(), e.m_20186_(), e.m_20189_(), max, p -> !p.m_5833_()); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && (filter == null || filter.test(e))) out.add(e);
        return out;
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, null); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && (filter == null || filter.test(type.cast(e)))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) { return m_6443_(type, box, filter); }

    // No block in the box blocks motion, and no collidable entity (a boat) other than e and its rides is in it.
    public boolean m_45756_(Entity e, AABB box) {
        // Blocks count as full cubes and only boats as solid entities; the game tests collision
        // shapes, the world border and every entity that can be collided with.
        for (BlockPos p : cells(box, 1.0E-7)) if (m_8055_(p).blocksMotion()) return false;
        for (Entity o : m_6249_(e, box, o -> o instanceof Boat))
            if (e == null || o != e.m_20202_() && o.m_20202_() != e) return false;
        return true;
    }
    public boolean m_45772_(AABB box) { return m_45756_(null, box); }
    public boolean m_45786_(Entity e) { return m_45756_(e, e.m_20191_()); }

    public boolean m_7967_(Entity e) { return false; }
    /**
     * The player is ignored and only a fixed horizontal limit applies; the game's server level
     * checks spawn protection and the world border instead.
     */
    public boolean m_7966_(Player player, BlockPos pos) { return Math.abs(pos.m_123341_()) < 29999984 && Math.abs(pos.m_123343_()) < 29999984; }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) return explosion;
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    // ---- effects the stand-in does not show
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_46796_(int type, BlockPos pos, int data) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }

    public enum ExplosionInteraction { TNT }
}
