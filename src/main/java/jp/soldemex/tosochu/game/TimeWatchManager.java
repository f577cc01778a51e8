/*
 * Gives each player carrying the time watch a server-side session with a charge that drains one
 * unit per tick while a mode runs. While idle, the session regains charge, casts rays to collect
 * visible blocks and living entities, and every fifth tick records them into a bounded frame
 * history. Rewind pops frames and moves blocks and entities back toward older states. Forward
 * speeds nearby creatures and advances certain blocks. Shared static maps hold sessions, short
 * freezes ("holds") that the event handlers enforce by cancelling ticks, attacks and interactions,
 * and revivals so that a dead mob is respawned only once.
 */
package jp.soldemex.tosochu.game;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Server-side recording, rewinding and fast-forwarding of nearby blocks and entities for the time watch. */
@Mod.EventBusSubscriber(modid = "tosochu")
public final class TimeWatchManager {
    /**
     * CAPACITY is 400 charge units, and the meter shows charge/20.0, so a full watch reads 20.0.
     * SESSIONS is keyed by player id and is limited to eight entries by the checks in toggle,
     * tickPlayer and freeze.
     */
    public static final int CAPACITY = 20 * 20; private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * HOLDS maps a frozen entity's id to where it is pinned and until which game time. REVIVALS
     * maps a recorded id to the mob spawned in its place, so other sessions reuse that mob. SOURCE
     * tags a restored mob with the recorded id. CHARGE is the persisted charge key.
     */
    private static final Map<UUID, Hold> HOLDS = new ConcurrentHashMap<>(); private record Revival(ServerLevel world, UUID entity, long until){} private static final Map<UUID, Revival> REVIVALS = new HashMap<>(); private static final String SOURCE = "tosochu_time_source"; private static final String CHARGE = "tosochu_time_charge";
    /**
     * Expiry uses a strict until<now test, so a hold made with now+2 still applies on tick now+2.
     * In a Moment, food is 0 for any entity that is not a player.
     */
    private record Hold(ServerLevel world, Vec3 position, long until, UUID owner) {} private record Moment(Vec3 position, float yaw, float pitch, float health, float absorption, int air, int fire, int food, boolean alive) {}
    /**
     * Both maps are immutable copies taken in capture. The entity map is keyed by recorded id,
     * which can differ from the live entity's id after a revival.
     */
    private record Frame(Map<BlockPos, BlockState> blocks, Map<UUID, Moment> entities) {}
    /**
     * Follows one recorded creature across replacements. current is the id of the live entity and
     * changes when rewind spawns a substitute. identity is the entity's saved data with its id,
     * riders, leash, inventories and equipment keys removed, and it serves as the spawn template.
     * dead is set by died.
     */
    private static final class Memory { final EntityType<?> type; final CompoundTag identity; UUID current; Moment last; boolean dead; int reversePose; Memory(LivingEntity entity){type=entity.m_6095_(); current=entity.m_20148_(); identity=new CompoundTag(); entity.m_20240_(identity); for(String key:new String[] {"UUID","Passengers","Leash","Inventory","Items","Offers","ArmorItems","HandItems","SaddleItem","DecorItem"}) identity.m_128473_(key); last=moment(entity);}}
    /**
     * Charge starts from the persisted value clamped to 0..CAPACITY, or full if none is stored.
     * mode 0 records, 1 forwards and -1 rewinds. watched keeps insertion order so the oldest
     * positions are evicted first. The boss bar is added only for real players, not FakePlayer.
     */
    private static final class Session { final ServerLevel world; final Deque<Frame> frames=new ArrayDeque<>(); final LinkedHashMap<BlockPos, Boolean> watched=new LinkedHashMap<>(); final Set<BlockPos> invalidated=new HashSet<>(); final LinkedHashMap<UUID, Memory> entities=new LinkedHashMap<>(); final ServerBossEvent meter=new ServerBossEvent(Component.m_237119_(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS); int charge; int mode; int rays; int replayTick; Frame from; Frame to; Session(ServerPlayer player){world=player.m_284548_(); charge=player.getPersistentData().m_128441_(CHARGE)?Mth.m_14045_(player.getPersistentData().m_128451_(CHARGE),0,CAPACITY):CAPACITY; if(!(player instanceof FakePlayer)) meter.m_6543_(player);}}
    private TimeWatchManager(){}
    /**
     * Reads charge without creating a session, using the same clamp-or-full rule as the Session
     * constructor.
     */
    public static int charge(ServerPlayer player){ Session session=SESSIONS.get(player.m_20148_()); return session==null?(player.getPersistentData().m_128441_(CHARGE)?Mth.m_14045_(player.getPersistentData().m_128451_(CHARGE),0,CAPACITY):CAPACITY):session.charge; }
    /**
     * The same call both starts and stops a mode, because any running mode is stopped first.
     * Rewind needs at least two frames, since each step pops one frame and moves toward the next.
     * Clearing from, to and replayTick makes the first tick load a fresh pair.
     */
    public static void toggle(ServerPlayer player, boolean forward){ if(!SESSIONS.containsKey(player.m_20148_()) && SESSIONS.size()>=8){playerMessage(player,"message.tosochu.time_watch.busy");return;} Session s=session(player); if(s.mode!=0){stop(player,s);return;} if(s.charge==0 || (!forward && s.frames.size()<2)){player.m_5661_(Component.m_237115_("message.tosochu.time_watch.wait"),true);return;} s.mode=forward?1:-1; s.replayTick=0; s.to=null; s.from=null; player.m_5661_(Component.m_237115_(forward?"message.tosochu.time_watch.forward":"message.tosochu.time_watch.rewind"),true); }
    /**
     * A session from another world is dropped and its bar hidden, because its positions refer to
     * that level. The replacement reloads charge from the value tickPlayer stores every tick.
     */
    private static Session session(ServerPlayer p){ Session old=SESSIONS.get(p.m_20148_()); if(old!=null && old.world!=p.m_284548_()){old.meter.m_7706_(); SESSIONS.remove(p.m_20148_());} return SESSIONS.computeIfAbsent(p.m_20148_(), id->new Session(p)); }
    /**
     * Checks the inventory's main item list and the offhand.
     */
    private static boolean carries(ServerPlayer p){return p.m_150109_().f_35974_.stream().anyMatch(s->s.m_150930_(ModItems.TIME_WATCH.get()))||p.m_21206_().m_150930_(ModItems.TIME_WATCH.get());}
    /**
     * A point counts as in view within 24 blocks of the eyes and either closer than 1 block or
     * with a cosine above 0.5 against the look vector (under 60 degrees). For example, a point
     * straight ahead gives 1 and passes, while a point directly to the side gives 0 and fails.
     */
    private static boolean inView(ServerPlayer p, Vec3 position){Vec3 delta=position.m_82546_(p.m_146892_()); return delta.m_82556_()<24.0*24.0 && (delta.m_82556_()<1 || delta.m_82541_().m_82526_(p.m_20252_(1.0F))>.5);}
    /**
     * Captures position, facing, health, absorption, air, fire and whether the entity is alive.
     */
    private static Moment moment(LivingEntity e){return new Moment(e.m_20182_(),e.m_146908_(),e.m_146909_(),e.m_21223_(),e.m_6103_(),e.m_20146_(),e.m_20094_(),e instanceof ServerPlayer p?p.m_36324_().m_38702_():0,e.m_6084_());}

    /**
     * Runs only in the END phase. Expired holds and revivals are pruned before the pinning loop so
     * only live ones are applied.
     */
    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent event){ if(event.phase!=TickEvent.Phase.END)return; MinecraftServer server=ServerLifecycleHooks.getCurrentServer(); if(server==null)return; long now=server.m_129783_().m_46467_(); HOLDS.entrySet().removeIf(e->e.getValue().until<now); REVIVALS.entrySet().removeIf(e->e.getValue().until<now);
        // Each tick, held living entities get zero motion and fall distance and are put back at
        // their pinned spot. Players are teleported through their connection so the client
        // follows.
        for(var hold:HOLDS.entrySet()){Entity entity=hold.getValue().world.m_8791_(hold.getKey()); if(entity instanceof LivingEntity living && living.m_6084_()){Vec3 pos=hold.getValue().position; living.m_20256_(Vec3.f_82478_); living.f_19789_=0.0F; if(living instanceof ServerPlayer p) p.f_8906_.m_9774_(pos.f_82479_,pos.f_82480_,pos.f_82481_,p.m_146908_(),p.m_146909_()); else living.m_146884_(pos);} }
        for(ServerPlayer p:server.m_6846_().m_11314_()) tickPlayer(p); }
    /**
     * Death, spectator mode or losing the watch ends the session, saving its charge and hiding its
     * bar. If the player is frozen, any mode stops. Idle sessions gain 1 charge on even ticks, so
     * refilling from empty takes 800 ticks. A running mode spends 1 per tick, so a full charge
     * lasts 400 ticks.
     */
    public static void tickPlayer(ServerPlayer p){ long now=p.f_8924_.m_129783_().m_46467_(); if(!p.m_6084_()||p.m_5833_()||!carries(p)){Session removed=SESSIONS.remove(p.m_20148_()); if(removed!=null){p.getPersistentData().m_128405_(CHARGE,removed.charge);removed.meter.m_7706_();} return;} if(SESSIONS.containsKey(p.m_20148_())||SESSIONS.size()<8){Session s=session(p); if(HOLDS.containsKey(p.m_20148_()) && s.mode!=0) stop(p,s); if(s.mode==0){if(now%2==0)s.charge=Math.min(CAPACITY,s.charge+1); observe(p,s); if(now%5==0)capture(p,s);} else if(s.charge<=0)stop(p,s); else{s.charge--; if(s.mode<0)rewind(p,s,now);else advance(p,s,now);}
        // Writing charge every tick keeps it if the session is discarded. The last argument is
        // frames/4 capped at 20: frames are five ticks apart, so four frames make one second, and
        // the maximum of 81 frames shows 20.
        p.getPersistentData().m_128405_(CHARGE,s.charge); boolean held=p.m_21205_().m_150930_(ModItems.TIME_WATCH.get())||p.m_21206_().m_150930_(ModItems.TIME_WATCH.get()); s.meter.m_8321_(held||s.mode!=0); s.meter.m_142711_(s.charge/(float)CAPACITY); s.meter.m_6456_(Component.m_237110_("message.tosochu.time_watch.meter",Component.m_237115_(s.mode<0?"message.tosochu.time_watch.rewind":s.mode>0?"message.tosochu.time_watch.forward":"message.tosochu.time_watch.record"),String.format(Locale.ROOT,"%.1f",s.charge/20.0),Math.min(20,s.frames.size()/4)));} }
    /**
     * Casts 12 rays per tick from a 15-by-11 grid spaced 6 degrees apart, covering yaw offsets
     * -42..+42 and pitch offsets -30..+30. Ray 0 is at (-42, -30), and 165 rays complete a sweep
     * in about 14 ticks. Block entities, unbreakable blocks and invalidated positions are skipped,
     * and watched is capped at 768. Memories whose last position is more than 32 blocks away (1024
     * squared) are forgotten. At most 24 creatures are tracked, and a restored mob is filed under
     * its SOURCE id so it continues the original record.
     */
    private static void observe(ServerPlayer p, Session s){for(int i=0;i<12;i++){int ray=s.rays++%165; float yaw=p.m_146908_()+(ray%15-7)*6; float pitch=Mth.m_14036_(p.m_146909_()+(ray/15-5)*6,-89.0F,89.0F); Vec3 end=p.m_146892_().m_82549_(Vec3.m_82498_(pitch,yaw).m_82490_(24.0)); BlockHitResult hit=s.world.m_45547_(new ClipContext(p.m_146892_(),end,ClipContext.Block.OUTLINE,ClipContext.Fluid.ANY,p)); if(hit.m_6662_()==HitResult.Type.BLOCK&&s.world.m_46805_(hit.m_82425_())){BlockPos pos=hit.m_82425_().m_7949_(); BlockState state=s.world.m_8055_(pos); if(!s.invalidated.contains(pos)&&!state.m_155947_()&&state.m_60800_(s.world,pos)>=0)s.watched.put(pos,Boolean.TRUE);}} while(s.watched.size()>768)s.watched.remove(s.watched.keySet().iterator().next()); s.entities.entrySet().removeIf(entry->entry.getValue().last.position.m_82557_(p.m_20182_())>1024); for(LivingEntity entity:s.world.m_6443_(LivingEntity.class,p.m_20191_().m_82400_(24.0),e->e!=p&&e.m_6084_()&&!e.m_5833_()&&inView(p,e.m_146892_())&&p.m_142582_(e))) if(!(entity instanceof EnderDragon||entity instanceof WitherBoss||entity instanceof PlayerCloneEntity)){boolean known=s.entities.values().stream().anyMatch(m->m.current.equals(entity.m_20148_())); if(!known&&s.entities.size()<24)s.entities.put(entity.getPersistentData().m_128403_(SOURCE)?entity.getPersistentData().m_128342_(SOURCE):entity.m_20148_(),new Memory(entity));}}
    /**
     * Block eligibility is rechecked at capture time. A dead memory is stored with zero health, no
     * fire and alive=false. An entity that has vanished without dying is omitted from the frame.
     * Keeping 81 frames spans 80 intervals of five ticks, which is 400 ticks, matching CAPACITY.
     * An invalidated position is released once no frame still contains it.
     */
    private static void capture(ServerPlayer p, Session s){Map<BlockPos, BlockState> blocks=new HashMap<>(); for(BlockPos pos:s.watched.keySet())if(s.world.m_46805_(pos)){BlockState state=s.world.m_8055_(pos); if(!state.m_155947_()&&state.m_60800_(s.world,pos)>=0)blocks.put(pos,state);} Map<UUID,Moment> entities=new HashMap<>(); s.entities.forEach((id,m)->{Entity entity=s.world.m_8791_(m.current); if(entity instanceof LivingEntity living&&living!=p)m.last=moment(living); if(entity!=null||m.dead)entities.put(id,m.dead?new Moment(m.last.position,m.last.yaw,m.last.pitch,0,0,m.last.air,0,m.last.food,false):m.last);}); s.frames.addLast(new Frame(Map.copyOf(blocks),Map.copyOf(entities))); while(s.frames.size()>81)s.frames.removeFirst(); s.invalidated.removeIf(stale->s.frames.stream().noneMatch(f->f.blocks.containsKey(stale)));}
    /**
     * Returns the session to recording and clears its replay state.
     */
    private static void stop(ServerPlayer p, Session s){s.mode=0;s.to=null;s.from=null;s.replayTick=0;playerMessage(p,"message.tosochu.time_watch.stopped");}
    /**
     * Sends the message to the action bar rather than to chat.
     */
    private static void playerMessage(ServerPlayer p,String key){p.m_5661_(Component.m_237115_(key),true);}
    /**
     * Every five replay ticks, the newest frame becomes from and the next older one becomes to. Up
     * to 96 differing block states are restored per step, only for watched, visible, loaded blocks
     * without block entities. Entities are interpolated with alpha 0.2..1.0; for example,
     * replayTick 7 gives 3/5 = 0.6. A dead non-player memory first reuses another session's
     * revival in the same world; otherwise a fresh mob is spawned from identity with a new id, at
     * least 1 health and zero drop chances, and recorded for 420 ticks. Creatures held by another
     * player are skipped. Health is clamped to at least 1, so rewinding never kills. A hold of
     * now+2 keeps each entity pinned between steps.
     */
    private static void rewind(ServerPlayer p,Session s,long now){ if(s.replayTick%5==0){s.from=s.frames.pollLast(); s.to=s.frames.peekLast(); if(s.from==null||s.to==null){stop(p,s);return;} int budget=96; for(var entry:s.to.blocks.entrySet()){BlockPos pos=entry.getKey();BlockState old=entry.getValue(); if(s.watched.containsKey(pos)&&inView(p,Vec3.m_82512_(pos))&&s.world.m_46805_(pos)){BlockState current=s.world.m_8055_(pos); if(current!=old&&!current.m_155947_()&&!old.m_155947_()&&current.m_60800_(s.world,pos)>=0){s.world.m_7731_(pos,old,3);s.world.m_8767_(ParticleTypes.f_123789_,pos.m_123341_()+.5,pos.m_123342_()+.5,pos.m_123343_()+.5,3,.3,.3,.3,.02); if(--budget==0)break;}}}} float alpha=((s.replayTick%5)+1)/5f; for(var entry:s.to.entities.entrySet()){UUID id=entry.getKey(); Memory memory=s.entities.get(id); Moment target=entry.getValue(); if(memory==null||!target.alive||!inView(p,target.position.m_82520_(0,1,0)))continue; Entity raw=s.world.m_8791_(memory.current); if(memory.dead&&!(raw instanceof ServerPlayer)){Revival revival=REVIVALS.get(id); Entity shared=revival!=null&&revival.world==s.world?s.world.m_8791_(revival.entity):null; if(shared instanceof LivingEntity alive&&alive.m_6084_()){memory.current=alive.m_20148_();memory.dead=false;raw=alive;}else{if(raw!=null)raw.m_146870_(); Entity restored=memory.type.m_20615_(s.world); if(!(restored instanceof Mob mob))continue; mob.m_20258_(memory.identity.m_6426_()); mob.m_20084_(UUID.randomUUID()); mob.m_21153_(Math.max(1f,target.health)); mob.getPersistentData().m_128379_("tosochu_time_restored",true); mob.getPersistentData().m_128362_(SOURCE,id); for(EquipmentSlot slot:EquipmentSlot.values())mob.m_21409_(slot,0.0F); mob.m_146884_(target.position); mob.f_20919_=0; if(!s.world.m_7967_(mob))continue; REVIVALS.put(id,new Revival(s.world,mob.m_20148_(),now+420L)); memory.current=mob.m_20148_(); memory.dead=false; memory.reversePose=18; raw=mob;} } if(!(raw instanceof LivingEntity entity)||!entity.m_6084_()||entity==p)continue; Hold other=HOLDS.get(entity.m_20148_()); if(other!=null&&!other.owner.equals(p.m_20148_()))continue; Moment start=s.from.entities.getOrDefault(id,target); Vec3 pos=start.position.m_165921_(target.position,alpha); entity.m_20256_(Vec3.f_82478_); entity.f_19789_=0.0F; entity.m_146922_(Mth.m_14189_(alpha,start.yaw,target.yaw)); entity.m_146926_(Mth.m_14179_(alpha,start.pitch,target.pitch)); if(entity instanceof ServerPlayer player){if(CloneControlManager.active(player))CloneControlManager.stop(player);player.f_8906_.m_9774_(pos.f_82479_,pos.f_82480_,pos.f_82481_,entity.m_146908_(),entity.m_146909_());player.m_36324_().m_38705_(target.food);}else entity.m_146884_(pos); entity.m_21153_(Mth.m_14036_(Mth.m_14179_(alpha,start.health,target.health),1.0F,entity.m_21233_())); entity.m_7911_(Mth.m_14179_(alpha,start.absorption,target.absorption)); entity.m_20301_(target.air); entity.m_7311_(target.fire); HOLDS.put(entity.m_20148_(),new Hold(s.world,pos,now+2,p.m_20148_())); if(memory.reversePose>0){--memory.reversePose; if(now%2==0||memory.reversePose==0)ModNetwork.timePose(entity,memory.reversePose);}} s.replayTick++; }
    /**
     * On even ticks, visible creatures within 24 blocks are affected: players lose one food point
     * and all saturation, mobs get a 10-tick effect at amplifier 1, and babies age 40 ticks,
     * capped at 0. Every fourth tick, at most six visible watched blocks are replaced along a
     * fixed chain of states, some of which end in air.
     */
    private static void advance(ServerPlayer p,Session s,long now){ if(now%2==0)for(LivingEntity entity:s.world.m_6443_(LivingEntity.class,p.m_20191_().m_82400_(24.0),e->e!=p&&e.m_6084_()&&inView(p,e.m_146892_())&&p.m_142582_(e))){ if(entity instanceof ServerPlayer player){player.m_36324_().m_38705_(Math.max(0,player.m_36324_().m_38702_()-1));player.m_36324_().m_38717_(0.0F);}else if(entity instanceof Mob mob){mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_,10,1,false,false)); if(mob instanceof AgeableMob ageable&&ageable.m_6162_())ageable.m_146762_(Math.min(0,ageable.m_146764_()+40));}} if(now%4!=0)return; int changed=0; for(BlockPos pos:s.watched.keySet())if(inView(p,Vec3.m_82512_(pos))&&s.world.m_46805_(pos)){BlockState state=s.world.m_8055_(pos),next=null; if(state.m_60713_(Blocks.f_50440_)||state.m_60713_(Blocks.f_50195_)||state.m_60713_(Blocks.f_50599_))next=Blocks.f_50493_.m_49966_(); else if(state.m_60713_(Blocks.f_50493_))next=Blocks.f_50546_.m_49966_(); else if(state.m_60713_(Blocks.f_50546_)||state.m_204336_(BlockTags.f_13035_))next=Blocks.f_50016_.m_49966_(); else if(state.m_204336_(BlockTags.f_13106_))next=Blocks.f_50546_.m_49966_(); else if(state.m_60713_(Blocks.f_50069_))next=Blocks.f_50652_.m_49966_(); if(next!=null){s.world.m_7731_(pos,next,3);s.world.m_8767_(ParticleTypes.f_123783_,pos.m_123341_()+.5,pos.m_123342_()+.7,pos.m_123343_()+.5,3,.3,.2,.3,.02); if(++changed==6)break;}} }
    /**
     * Costs 60 charge. The victim is pinned where it stands for 60 ticks and then cannot be frozen
     * again for 300 ticks. Freezing yourself, a creature in another level, a dead creature, an
     * immune creature or one already held is refused, as is any freeze when charge is short or the
     * eight-session limit blocks a new session.
     */
    public static boolean freeze(ServerPlayer attacker, LivingEntity victim){long now=attacker.f_8924_.m_129783_().m_46467_(); if(attacker==victim||victim.m_9236_()!=attacker.m_9236_()||!victim.m_6084_()||victim.getPersistentData().m_128454_("tosochu_time_immunity")>now)return false; if(!SESSIONS.containsKey(attacker.m_20148_())&&SESSIONS.size()>=8)return false; Session s=session(attacker); if(s.charge<60||HOLDS.containsKey(victim.m_20148_()))return false; s.charge-=60; victim.getPersistentData().m_128356_("tosochu_time_immunity",now+300); HOLDS.put(victim.m_20148_(),new Hold(attacker.m_284548_(),victim.m_20182_(),now+60,attacker.m_20148_())); victim.m_20256_(Vec3.f_82478_); victim.f_19864_=true; return true;}
    /**
     * A main-hand watch attack is always cancelled, whether or not the freeze succeeds, so the
     * watch never deals damage. Held entities cannot attack.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void attack(AttackEntityEvent event){if(event.getEntity() instanceof ServerPlayer p&&event.getTarget() instanceof LivingEntity victim&&p.m_21205_().m_150930_(ModItems.TIME_WATCH.get())){freeze(p,victim);event.setCanceled(true);}else if(HOLDS.containsKey(event.getEntity().m_20148_()))event.setCanceled(true);}
    /**
     * Only server-side ticks are suppressed for held entities.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void livingTick(LivingEvent.LivingTickEvent event){if(!event.getEntity().m_9236_().f_46443_&&HOLDS.containsKey(event.getEntity().m_20148_()))event.setCanceled(true);}
    /**
     * Damage is blocked both to a held entity and from any source whose entity is held.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void hurt(LivingAttackEvent event){if(HOLDS.containsKey(event.getEntity().m_20148_())||event.getSource().m_7639_()!=null&&HOLDS.containsKey(event.getSource().m_7639_().m_20148_()))event.setCanceled(true);}
    /**
     * Held players lose every cancelable interaction, and restored mobs cannot be interacted with.
     */
    @SubscribeEvent public static void interact(PlayerInteractEvent event){if(event.isCancelable()&&HOLDS.containsKey(event.getEntity().m_20148_()))event.setCanceled(true);if(event instanceof PlayerInteractEvent.EntityInteract entity&&entity.getTarget().getPersistentData().m_128471_("tosochu_time_restored"))event.setCanceled(true);}
    /**
     * Every session's memory of the dying entity records its final moment. Only non-players are
     * marked dead, which is what triggers a revival during rewind. Any hold on the entity is
     * released.
     */
    @SubscribeEvent public static void died(LivingDeathEvent event){for(Session s:SESSIONS.values())for(Memory memory:s.entities.values())if(memory.current.equals(event.getEntity().m_20148_())){memory.last=moment(event.getEntity());memory.dead=!(event.getEntity() instanceof ServerPlayer);}HOLDS.remove(event.getEntity().m_20148_());}
    /**
     * Restored mobs drop no items, so rewinding cannot duplicate loot.
     */
    @SubscribeEvent public static void drops(LivingDropsEvent event){if(event.getEntity().getPersistentData().m_128471_("tosochu_time_restored"))event.setCanceled(true);}
    /**
     * The same applies to experience from restored mobs.
     */
    @SubscribeEvent public static void experience(LivingExperienceDropEvent event){if(event.getEntity().getPersistentData().m_128471_("tosochu_time_restored"))event.setDroppedExperience(0);}
    /**
     * Only sessions in the same world that watch the position are affected. The position moves to
     * invalidated so observe cannot re-add it while old frames still hold it.
     */
    private static void invalidate(Level world, BlockPos pos){for(Session s:SESSIONS.values())if(s.world==world&&s.watched.containsKey(pos)){s.watched.remove(pos);s.invalidated.add(pos.m_7949_());}}
    /**
     * Lowest priority lets this handler see whether another handler cancelled the break.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST) public static void mined(BlockEvent.BreakEvent event){if(!event.isCanceled())invalidate((Level)event.getLevel(),event.getPos());}
    /**
     * Every block an explosion affects is invalidated in the same way as a mined block.
     */
    @SubscribeEvent public static void explosion(ExplosionEvent.Detonate event){for(BlockPos pos:event.getAffectedBlocks())invalidate(event.getLevel(),pos);}
    /**
     * Saves charge and hides the bar, then releases any hold on the leaving player.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event){Session s=SESSIONS.remove(event.getEntity().m_20148_());if(s!=null){event.getEntity().getPersistentData().m_128405_(CHARGE,s.charge);s.meter.m_7706_();}HOLDS.remove(event.getEntity().m_20148_());}
    /**
     * Static state is cleared so it does not carry over to the next server started in the same
     * process.
     */
    @SubscribeEvent public static void stopped(ServerStoppedEvent event){SESSIONS.values().forEach(s->s.meter.m_7706_());SESSIONS.clear();HOLDS.clear();REVIVALS.clear();}
    /**
     * Copies the saved charge onto the new player entity when the player is cloned, for example on
     * respawn.
     */
    @SubscribeEvent public static void cloned(PlayerEvent.Clone event){if(event.getOriginal().getPersistentData().m_128441_(CHARGE))event.getEntity().getPersistentData().m_128405_(CHARGE,event.getOriginal().getPersistentData().m_128451_(CHARGE));}
}
