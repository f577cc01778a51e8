// Stand-in for Minecraft 1.20.1's server Main: the host that loads the mod as Forge does and plays it from console lines.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.*;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

// The mod is loaded once per JVM (load()); each run() starts a fresh server world and stops it at the end of its input.
public class Main {
    private static final String[] FACES = {"down", "up", "north", "south", "west", "east"};
    private static final int[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static PrintStream out = System.out;
    private static final List<String> registered = new ArrayList<>();
    private static final Map<ResourceLocation, JsonObject> recipes = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
    private static final Set<String> modIds = new TreeSet<>();
    private static boolean loaded;
    private static MinecraftServer server;
    private static String local;

    private static final class Bad extends RuntimeException {
        Bad(String message) { super(message, null, false, false); }
    }

    /**
     * Reads console lines from standard input and plays them against a fresh world until input
     * ends, whereas Minecraft's server main parses launch options and boots a dedicated server.
     */
    public static void main(String[] args) throws IOException {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public static void setOut(PrintStream stream) { out = stream; }

    public static synchronized void print(String line) { out.println(line); }

    public static MinecraftServer server() { return server; }

    public static void run(BufferedReader in) throws IOException {
        start();
        try {
            for (String line; (line = in.readLine()) != null; ) line(line);
        } finally {
            stop();
        }
    }

    // Loads the mod (first time only), prints its registrations and starts a fresh server world.
    public static void start() throws IOException {
        load();
        registered.forEach(Main::print);
        newWorld();
    }

    // One console line: '#' starts a comment, blank lines are skipped.
    public static void line(String line) {
        int hash = line.indexOf('#');
        line = (hash < 0 ? line : line.substring(0, hash)).trim();
        if (!line.isEmpty()) exec(line);
    }

    private static void exec(String line) {
        try {
            dispatch(line, line.split("\\s+"));
        } catch (Bad e) {
            print("[error] " + e.getMessage());
        } catch (RuntimeException | LinkageError | AssertionError | StackOverflowError e) {
            StackTraceElement[] st = e.getStackTrace();
            print("[error] " + line + ": " + e + (st.length > 0 ? " at " + st[0] : ""));
        }
    }

    // ---- loading, as Forge does ----

    public static synchronized void load() throws IOException {
        if (loaded) return;
        loaded = true;
        Bootstrap.bootStrap();
        ClassLoader cl = Main.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        // Mod classes are found by scanning every class under the jp folder of each classpath
        // root; Forge instead discovers mods through each jar's mods.toml.
        for (String n : resources(cl, "jp"))
            if (n.endsWith(".class"))
                try {
                    classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
                } catch (ClassNotFoundException | LinkageError ignored) {
                }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            modIds.add(mod.value());
            try {
                var ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("constructing " + c.getName(), e.getCause() != null ? e.getCause() : e);
            }
            registered.add("[load] mod " + mod.value() + " (" + c.getName() + ")");
        }
        if (modIds.isEmpty()) registered.add("[error] no @Mod class found under jp/");
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && Arrays.asList(s.value()).contains(FMLEnvironment.dist) && (s.modid().isEmpty() || modIds.contains(s.modid())))
                s.bus().bus().get().register(c);
        }
        for (Registry<?> r : List.of(BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.FLUID, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.BLOCK,
                BuiltInRegistries.ENCHANTMENT, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.POTION,
                BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.RECIPE_TYPE, BuiltInRegistries.RECIPE_SERIALIZER,
                BuiltInRegistries.ATTRIBUTE, BuiltInRegistries.CREATIVE_MODE_TAB))
            modBus.post(new RegisterEvent(r.key(), r));
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        Map<String, String> lang = new TreeMap<>();
        Pattern langFile = Pattern.compile("assets/[^/]+/lang/en_us\\.json"), recipeFile = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
        // Only en_us files are read and merged into one map, so every lookup is English; the game
        // loads the selected language and falls back to en_us.
        for (String n : resources(cl, "assets"))
            if (langFile.matcher(n).matches())
                for (Map.Entry<String, JsonElement> e : json(cl, n).entrySet()) lang.put(e.getKey(), e.getValue().getAsString());
        Language.inject(lang);
        registered.add("[registry] items: " + ids(BuiltInRegistries.ITEM));
        registered.add("[registry] entities: " + ids(BuiltInRegistries.ENTITY_TYPE));
        registered.add("[registry] recipe serializers: " + ids(BuiltInRegistries.RECIPE_SERIALIZER));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            ResourceLocation id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            if (!modIds.contains(id.getNamespace())) continue;
            List<String> entries = new ArrayList<>();
            for (ItemStack s : tab.buildContents()) entries.add(item(s));
            registered.add("[registry] creative tab " + id + " \"" + tab.getDisplayName().getString() + "\" (" + entries.size() + "): " + String.join(", ", entries));
        }
        for (String n : resources(cl, "data")) {
            Matcher m = recipeFile.matcher(n);
            if (m.matches()) recipes.put(new ResourceLocation(m.group(1), m.group(2)), json(cl, n));
        }
        registered.add("[registry] recipes: " + String.join(", ", recipes.keySet().stream().map(Object::toString).toList()));
        registered.add("[registry] translations: " + lang.size());
    }

    private static String ids(Registry<?> registry) {
        List<String> ids = new ArrayList<>();
        for (ResourceLocation id : registry.keySet()) if (modIds.contains(id.getNamespace())) ids.add(id.toString());
        return "(" + ids.size() + ") " + String.join(", ", ids);
    }

    private static JsonObject json(ClassLoader cl, String name) throws IOException {
        try (InputStream in = cl.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in, name), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // Names of the files under a top folder in every classpath root (directory or jar).
    private static SortedSet<String> resources(ClassLoader cl, String top) throws IOException {
        SortedSet<String> names = new TreeSet<>();
        for (URL u : Collections.list(cl.getResources(top))) {
            if (u.getProtocol().equals("jar")) {
                JarURLConnection c = (JarURLConnection) u.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    jar.stream().map(ZipEntry::getName).filter(n -> n.startsWith(top + "/") && !n.endsWith("/")).forEach(names::add);
                }
            } else if (u.getProtocol().equals("file")) {
                try {
                    Path dir = Paths.get(u.toURI()), root = dir.getParent();
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        return names;
    }

    // ---- the world ----

    public static synchronized void newWorld() {
        stop();
        server = new MinecraftServer();
        ServerLifecycleHooks.setServer(server);
        server.getRecipeManager().load(recipes);
        // No ServerAboutToStartEvent is posted, although Forge posts one before
        // ServerStartingEvent.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        local = null;
    }

    public static synchronized void stop() {
        if (server == null) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setServer(null);
        server = null;
    }

    // ---- console lines ----

    private static void dispatch(String line, String[] a) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        switch (a[0]) {
            case "join" -> {
                need(a, 2, "join NAME [op]");
                if (findPlayer(a[1]) != null) throw new Bad(a[1] + " is already online");
                ServerPlayer p = server.getPlayerList().join(a[1], a.length > 2 && a[2].equals("op"));
                if (local == null || local.equals(a[1])) {
                    local = a[1];
                    mc.attach(p);
                }
            }
            case "leave" -> server.getPlayerList().remove(player(a, 1));
            case "setblock" -> {
                need(a, 5, "setblock X Y Z BLOCK");
                server.m_129783_().m_7731_(pos(a, 1), block(a[4]), 3);
            }
            case "fill" -> {
                need(a, 8, "fill X1 Y1 Z1 X2 Y2 Z2 BLOCK");
                BlockPos p1 = pos(a, 1), p2 = pos(a, 4);
                BlockState state = block(a[7]);
                for (int x = Math.min(p1.m_123341_(), p2.m_123341_()); x <= Math.max(p1.m_123341_(), p2.m_123341_()); x++)
                    for (int y = Math.min(p1.m_123342_(), p2.m_123342_()); y <= Math.max(p1.m_123342_(), p2.m_123342_()); y++)
                        for (int z = Math.min(p1.m_123343_(), p2.m_123343_()); z <= Math.max(p1.m_123343_(), p2.m_123343_()); z++)
                            server.m_129783_().m_7731_(new BlockPos(x, y, z), state, 3);
            }
            case "block" -> {
                need(a, 4, "block X Y Z");
                print("[block] " + a[1] + " " + a[2] + " " + a[3] + " " + BuiltInRegistries.BLOCK.getKey(server.m_129783_().m_8055_(pos(a, 1)).m_60734_()));
            }
            case "summon" -> {
                need(a, 5, "summon TYPE X Y Z");
                EntityType<?> type = EntityType.byString(a[1]).orElseThrow(() -> new Bad("unknown entity type " + a[1]));
                Entity e = type.m_20615_(server.m_129783_());
                if (e == null) throw new Bad("cannot summon " + a[1]);
                e.m_7678_(num(a[2]), num(a[3]), num(a[4]), 0, 0);
                if (!server.m_129783_().m_7967_(e)) throw new Bad("summon of " + a[1] + " refused");
                print("[summon] " + e.m_19879_() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
            }
            case "kill" -> target(a, 1).m_6074_();
            case "tick" -> {
                int n = a.length > 1 ? (int) num(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // Server and client tick in lockstep on this thread, one of each per step,
                    // whereas in the game the integrated server runs on its own thread.
                    server.tickServer();
                    mc.tick();
                }
            }
            case "key" -> {
                need(a, 3, "key KEY on|off");
                boolean on = onOff(a[2]);
                try {
                    mc.setKey(a[1], on);
                } catch (IllegalArgumentException e) {
                    throw new Bad(e.getMessage());
                }
            }
            case "hud" -> mc.drawHud().forEach(s -> print("[hud] " + s));
            case "render" -> mc.renderEntities().forEach(s -> print("[render] " + s));
            case "status" -> {
                for (ServerPlayer p : a.length > 1 ? List.of(player(a, 1)) : server.getPlayerList().getPlayers()) status(p);
            }
            case "entities" -> entities();
            case "restart" -> {
                for (ServerLevel level : server.m_129785_()) level.m_8895_().restart();
                print("[restart] saved data written and read back");
            }
            default -> playerLine(line, a, player(a, 0));
        }
    }

    private static void playerLine(String line, String[] a, ServerPlayer p) {
        need(a, 2, "NAME ACTION ...");
        if (a[1].startsWith("/")) {
            server.getCommands().performPrefixedCommand(p.m_20203_(), line.substring(line.indexOf('/')));
            return;
        }
        boolean sneak = a[a.length - 1].equals("sneak");
        switch (a[1]) {
            case "hold" -> equip(p, EquipmentSlot.MAINHAND, stack(a));
            case "offhand" -> equip(p, EquipmentSlot.OFFHAND, stack(a));
            case "wear" -> {
                ItemStack s = stack(a);
                equip(p, s.m_41720_() instanceof ArmorItem armor ? armor.getEquipmentSlot() : EquipmentSlot.HEAD, s);
            }
            case "give" -> give(p, stack(a));
            case "use" -> sneaking(p, sneak, () -> {
                for (InteractionHand h : InteractionHand.values())
                    if (p.gameMode.useItem(p, p.m_9236_(), p.m_21120_(h), h) != InteractionResult.PASS) break;
            });
            case "useon" -> {
                need(a, 5, "NAME useon X Y Z [FACE] [sneak]");
                BlockPos pos = pos(a, 2);
                int face = a.length > 5 && !a[5].equals("sneak") ? Arrays.asList(FACES).indexOf(a[5]) : 1;
                if (face < 0) throw new Bad("unknown face " + a[5]);
                int[] n = NORMALS[face];
                BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5 + n[0] * 0.5, pos.m_123342_() + 0.5 + n[1] * 0.5,
                        pos.m_123343_() + 0.5 + n[2] * 0.5), Direction.valueOf(FACES[face].toUpperCase(Locale.ROOT)), pos, false);
                sneaking(p, sneak, () -> {
                    for (InteractionHand h : InteractionHand.values()) {
                        if (p.gameMode.useItemOn(p, p.m_9236_(), p.m_21120_(h), h, hit) != InteractionResult.PASS) break;
                        if (!p.m_21120_(h).m_41619_() && p.gameMode.useItem(p, p.m_9236_(), p.m_21120_(h), h) != InteractionResult.PASS) break;
                    }
                });
            }
            case "interact" -> {
                Entity e = target(a, 2);
                for (InteractionHand h : InteractionHand.values()) if (p.interactOn(e, h) != InteractionResult.PASS) break;
            }
            case "attack" -> p.m_5706_(target(a, 2));
            case "break" -> {
                need(a, 5, "NAME break X Y Z");
                p.gameMode.destroyBlock(pos(a, 2));
            }
            case "craft" -> craft(p, a);
            case "tp" -> {
                need(a, 5, "NAME tp X Y Z [YAW PITCH] [DIMENSION]");
                float yaw = p.m_146908_(), pitch = p.m_146909_();
                int k = 5;
                if (a.length > 6 && a[5].matches("[-+0-9.]+")) {
                    yaw = (float) num(a[5]);
                    pitch = (float) num(a[6]);
                    k = 7;
                }
                p.m_8999_(a.length > k ? level(a[k]) : p.m_284548_(), num(a[2]), num(a[3]), num(a[4]), yaw, pitch);
            }
            case "look" -> {
                need(a, 4, "NAME look YAW PITCH");
                p.m_146922_((float) num(a[2]));
                p.m_146926_((float) num(a[3]));
                p.m_5616_((float) num(a[2]));
            }
            case "sneak" -> {
                need(a, 3, "NAME sneak on|off");
                p.m_20260_(onOff(a[2]));
                if (p.m_36316_().getName().equals(local)) Minecraft.getInstance().setKey("shift", onOff(a[2]));
            }
            case "sprint" -> {
                need(a, 3, "NAME sprint on|off");
                p.m_6858_(onOff(a[2]));
            }
            case "ride" -> {
                if (!p.m_20329_(target(a, 2))) throw new Bad(a[0] + " cannot ride " + a[2]);
            }
            case "dismount" -> p.m_8127_();
            case "respawn" -> {
                ServerPlayer n = server.getPlayerList().respawn(p, false);
                if (a[0].equals(local)) Minecraft.getInstance().attach(n);
            }
            default -> throw new Bad("unknown line: " + line);
        }
    }

    private static void equip(ServerPlayer p, EquipmentSlot slot, ItemStack stack) {
        ItemStack old = p.m_6844_(slot);
        p.m_8061_(slot, stack);
        if (!old.m_41619_()) give(p, old);
    }

    private static void sneaking(ServerPlayer p, boolean sneak, Runnable action) {
        boolean was = p.m_6144_();
        if (sneak) p.m_20260_(true);
        try {
            action.run();
        } finally {
            if (sneak) p.m_20260_(was);
        }
    }

    // Takes one of each named item from the inventory or armour, lays them in a 3x3 grid and takes the crafting result.
    private static void craft(ServerPlayer p, String[] a) {
        need(a, 3, "NAME craft ITEM ITEM...");
        if (a.length > 11) throw new Bad("at most 9 items");
        Inventory inv = p.m_150109_();
        ItemStack[] before = new ItemStack[inv.m_6643_()];
        for (int i = 0; i < before.length; i++) before[i] = inv.m_8020_(i).m_41777_();
        TransientCraftingContainer grid = new TransientCraftingContainer(p.f_36096_, 3, 3);
        for (int k = 2; k < a.length; k++) {
            Item item = item(a[k]);
            int slot = -1;
            for (int i = 0; i < before.length && slot < 0; i++) if (inv.m_8020_(i).m_150930_(item)) slot = i;
            if (slot < 0) {
                restore(inv, before);
                throw new Bad(a[0] + " has no " + a[k]);
            }
            ItemStack s = inv.m_8020_(slot);
            grid.m_6836_(k - 2, s.m_255036_(1));
            s.m_41774_(1);
            if (s.m_41619_()) inv.m_6836_(slot, ItemStack.f_41583_);
        }
        Optional<CraftingRecipe> recipe = server.getRecipeManager().m_44015_(RecipeType.f_44107_, grid, p.m_9236_());
        if (recipe.isEmpty()) {
            restore(inv, before);
            throw new Bad("no recipe");
        }
        ItemStack result = recipe.get().m_5874_(grid, p.m_9236_().m_9598_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, result, grid));
        print("[" + p.m_36316_().getName() + " craft] " + item(result));
        give(p, result);
        for (ItemStack rest : recipe.get().m_7457_(grid)) if (!rest.m_41619_()) give(p, rest);
    }

    private static void give(ServerPlayer p, ItemStack s) {
        if (!p.m_150109_().m_36054_(s) && !s.m_41619_()) p.m_36176_(s, false);
    }

    private static void restore(Inventory inv, ItemStack[] before) {
        for (int i = 0; i < before.length; i++) inv.m_6836_(i, before[i]);
    }

    // ---- reports ----

    private static void status(ServerPlayer p) {
        String n = "[status] " + p.m_36316_().getName() + " ";
        print(n + "pos " + xyz(p) + " " + dim(p.m_9236_()) + " look " + f1(p.m_146908_()) + " " + f1(p.m_146909_())
                + " health " + f1(p.m_21223_()) + "/" + f1(p.m_21233_()) + " food " + p.m_36324_().m_38702_()
                + (p.m_20202_() != null ? " riding " + p.m_20202_().m_19879_() : "") + (p.m_6144_() ? " sneaking" : ""));
        print(n + "hands main " + item(p.m_21205_()) + " off " + item(p.m_21206_()));
        List<String> l = new ArrayList<>();
        for (EquipmentSlot s : ARMOR) l.add(s.name().toLowerCase(Locale.ROOT) + " " + item(p.m_6844_(s)));
        print(n + "armor " + String.join(", ", l));
        l.clear();
        NonNullList<ItemStack> items = p.m_150109_().f_35974_;
        for (int i = 0; i < items.size(); i++) if (!items.get(i).m_41619_()) l.add(i + ": " + item(items.get(i)));
        print(n + "inventory " + list(l));
        l.clear();
        for (MobEffectInstance e : p.m_21220_())
            l.add(BuiltInRegistries.MOB_EFFECT.getKey(e.m_19544_()) + " amplifier " + e.m_19564_() + " " + (e.m_19557_() < 0 ? "infinite" : e.m_19557_() / 20 + "s"));
        print(n + "effects " + list(l));
        l.clear();
        String[] names = {"max_health", "movement_speed", "attack_damage", "attack_speed", "armor"};
        Attribute[] attrs = {Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22283_, Attributes.ARMOR};
        for (int i = 0; i < attrs.length; i++) {
            AttributeInstance ai = p.m_21051_(attrs[i]);
            if (ai == null) continue;
            List<String> mods = new ArrayList<>();
            for (AttributeModifier m : ai.getModifiers()) mods.add(m.getName() + " " + m.m_22217_() + " " + f3(m.getAmount()));
            l.add(names[i] + " " + f3(ai.getValue()) + " (base " + f3(ai.m_22115_()) + (mods.isEmpty() ? "" : "; " + String.join("; ", mods)) + ")");
        }
        print(n + "attributes " + String.join(", ", l));
        l.clear();
        p.m_36335_().remaining().forEach((item, t) -> l.add(BuiltInRegistries.ITEM.getKey(item) + " " + (t + 19) / 20 + "s"));
        print(n + "cooldowns " + list(l));
        l.clear();
        for (ServerBossEvent bar : ServerBossEvent.ALL)
            if (bar.m_8323_() && bar.m_8324_().contains(p))
                l.add("\"" + bar.m_18861_().getString() + "\" " + f3(bar.m_142717_()) + " " + bar.m_18862_().name().toLowerCase(Locale.ROOT));
        print(n + "bossbars " + list(l));
        Map<String, Integer> packets = new TreeMap<>();
        for (Object packet : p.f_8906_.sent) packets.merge(packet.getClass().getSimpleName(), 1, Integer::sum);
        SimpleChannel.received(p.m_20148_()).forEach((k, v) -> packets.merge(k, v, Integer::sum));
        l.clear();
        packets.forEach((k, v) -> l.add(k + " x" + v));
        print(n + "packets " + list(l));
        l.clear();
        ForgeChunkManager.getForcedChunks(p.m_284548_()).forEach(c -> l.add("forced " + c));
        print(n + "chunks " + list(l));
    }

    private static void entities() {
        List<Entity> all = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) level.m_8583_().forEach(all::add);
        all.sort(Comparator.comparingInt(Entity::m_19879_));
        for (Entity e : all)
            print("[entity] " + e.m_19879_() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(e.m_6095_()) + " " + e.m_7755_().getString() + " " + xyz(e)
                    + " " + dim(e.m_9236_()) + (e instanceof LivingEntity le ? " health " + f1(le.m_21223_()) + "/" + f1(le.m_21233_()) : "")
                    + (e instanceof LivingEntity h && !(e instanceof Player) && !h.m_21205_().m_41619_() ? " holding " + item(h.m_21205_()) : "")
                    + (e instanceof LivingEntity h && !(e instanceof Player) ? Stream.of(ARMOR).map(h::m_6844_).filter(s -> !s.m_41619_()).map(s -> " wearing " + item(s)).reduce("", String::concat) : "")
                    + (e.m_20202_() != null ? " riding " + e.m_20202_().m_19879_() : "")
                    + (e instanceof Player || e.getPersistentData().m_128456_() ? "" : " data " + e.getPersistentData()));
        if (all.isEmpty()) print("[entity] none");
    }

    private static String item(ItemStack s) {
        if (s.m_41619_()) return "empty";
        StringBuilder b = new StringBuilder(BuiltInRegistries.ITEM.getKey(s.m_41720_()).toString());
        if (s.m_41613_() != 1) b.append(" x").append(s.m_41613_());
        if (s.isDamageableItem()) b.append(" damage ").append(s.m_41773_()).append('/').append(s.getMaxDamage());
        CompoundTag tag = s.m_41782_() ? s.m_41783_().m_6426_() : new CompoundTag();
        tag.m_128473_("Damage");
        if (!tag.m_128456_()) b.append(' ').append(tag);
        return b.toString();
    }

    private static String list(List<String> l) { return l.isEmpty() ? "none" : String.join(", ", l); }
    private static String xyz(Entity e) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", e.m_20185_(), e.m_20186_(), e.m_20189_()); }
    private static String f1(double v) { return String.format(Locale.ROOT, "%.1f", v); }
    private static String f3(double v) { return String.format(Locale.ROOT, "%.3f", v); }
    private static String dim(net.minecraft.world.level.Level level) { return level.m_46472_().m_135782_().getPath(); }

    // ---- arguments ----

    private static void need(String[] a, int n, String usage) {
        if (a.length < n) throw new Bad("usage: " + usage);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Bad("not a number: " + s);
        }
    }

    private static boolean onOff(String s) {
        if (!s.equals("on") && !s.equals("off")) throw new Bad("expected on or off: " + s);
        return s.equals("on");
    }

    private static BlockPos pos(String[] a, int k) {
        return new BlockPos((int) Math.floor(num(a[k])), (int) Math.floor(num(a[k + 1])), (int) Math.floor(num(a[k + 2])));
    }

    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.ITEM.containsKey(rl)) throw new Bad("unknown item " + id);
        return BuiltInRegistries.ITEM.get(rl);
    }

    private static ItemStack stack(String[] a) {
        need(a, 3, "NAME " + a[1] + " ITEM [COUNT]");
        ItemStack s = new ItemStack(item(a[2]));
        if (a.length > 3 && !a[3].equals("sneak")) s.m_41764_((int) num(a[3]));
        return s;
    }

    private static BlockState block(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.BLOCK.containsKey(rl)) throw new Bad("unknown block " + id);
        Block b = BuiltInRegistries.BLOCK.get(rl);
        return b.m_49966_();
    }

    private static ServerLevel level(String name) {
        for (ServerLevel l : server.m_129785_()) if (dim(l).equals(name) || l.m_46472_().m_135782_().toString().equals(name)) return l;
        throw new Bad("unknown dimension " + name);
    }

    private static ServerPlayer findPlayer(String name) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.m_36316_().getName().equals(name)) return p;
        return null;
    }

    private static ServerPlayer player(String[] a, int k) {
        need(a, k + 1, "... NAME");
        ServerPlayer p = findPlayer(a[k]);
        if (p == null) throw new Bad(k == 0 ? "unknown line or player: " + String.join(" ", a) : "no player " + a[k]);
        return p;
    }

    // A player's name or an entity id.
    private static Entity target(String[] a, int k) {
        need(a, k + 1, "... TARGET");
        ServerPlayer p = findPlayer(a[k]);
        if (p != null) return p;
        if (a[k].matches("-?\\d+"))
            for (ServerLevel level : server.m_129785_()) {
                Entity e = level.m_6815_(Integer.parseInt(a[k]));
                if (e != null) return e;
            }
        throw new Bad("no entity " + a[k]);
    }
}
