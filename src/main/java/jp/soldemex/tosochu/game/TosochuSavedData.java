/*
 * Persists the game's state as a SavedData object: role, target, name, runner-life and
 * hunter-death maps keyed by player UUID, plus feature toggles, a hunter speed multiplier and
 * tracking timing. get fetches it from the overworld via m_8895_, giving load and the no-argument
 * constructor as factories. load rebuilds it from a CompoundTag and m_7176_ writes it back under
 * the same keys, so a key renamed in one must be renamed in the other. Every mutator calls
 * m_77762_ after changing state, and resetAll returns most of it to defaults.
 */
package jp.soldemex.tosochu.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class TosochuSavedData extends SavedData {
    /**
     * Passed to m_164861_ in get, together with load and the constructor.
     */
    public static final String DATA_NAME = "tosochu_state";
    /**
     * setRole removes a player's entry when the role is NONE, and getRole maps any UUID missing
     * here back to NONE.
     */
    private final Map<UUID, PlayerRole> roles = new HashMap<>();
    /**
     * Maps a hunter UUID to the chosen target UUID; setSelectedTarget removes the entry for a null
     * target instead of storing null.
     */
    private final Map<UUID, UUID> selectedTargets = new HashMap<>();
    /**
     * Names are saved only inside role entries and only when non-empty, so a name for a player
     * with no role does not survive a save and load round trip.
     */
    private final Map<UUID, String> playerNames = new HashMap<>();
    /**
     * setRole seeds this with defaultRunnerLives for new runners and deletes it for other roles;
     * getRunnerLives falls back to the current default for UUIDs missing here.
     */
    private final Map<UUID, Integer> runnerLives = new HashMap<>();
    /**
     * incrementHunterDeaths caps counts at 4, and load raises negative stored counts to 0.
     */
    private final Map<UUID, Integer> hunterDeaths = new HashMap<>();
    /**
     * setHunterSpeedMultiplier stores its argument unchecked; 1.0 is the value after construction,
     * after resetAll, and when load's m_128441_ check fails.
     */
    private double hunterSpeedMultiplier = 1.0D;
    private boolean nightVisionEnabled;
    /**
     * Starts true, unlike the other toggles; load turns it false only when m_128441_ passes and
     * the stored flag is false.
     */
    private boolean hunterDeathPowerEnabled = true;
    private boolean droneKitEnabled;
    private boolean sculkCorruptionEnabled;
    private boolean gameRunning;
    /**
     * setDefaultRunnerLives and load both keep this at 1 or more.
     */
    private int defaultRunnerLives = 3;
    /**
     * Seconds between tracking rounds, kept within 10..3600 by setTracking and load.
     */
    private int trackingIntervalSeconds = 180;
    /**
     * Kept within 1..interval-1, so it is always shorter than the interval; the smallest interval,
     * 10, allows a window of at most 9.
     */
    private int trackingWindowSeconds = 5;
    /**
     * Set by startTracking to a tick value; resetAll leaves it unchanged, along with the interval
     * and window.
     */
    private long trackingEpoch;

    /**
     * Throws IllegalStateException when m_129880_ yields no overworld, so callers never receive
     * null.
     */
    public static TosochuSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) throw new IllegalStateException("Overworld is not loaded");
        return overworld.m_8895_().m_164861_(TosochuSavedData::load, TosochuSavedData::new, DATA_NAME);
    }

    /**
     * Applies the same clamps as the setters, so out-of-range values in a stored tag are corrected
     * when the tag is read.
     */
    public static TosochuSavedData load(CompoundTag tag) {
        TosochuSavedData data = new TosochuSavedData();
        data.hunterSpeedMultiplier = tag.m_128441_("hunterSpeedMultiplier") ? tag.m_128459_("hunterSpeedMultiplier") : 1.0D;
        data.nightVisionEnabled = tag.m_128471_("nightVisionEnabled");
        data.hunterDeathPowerEnabled = !tag.m_128441_("hunterDeathPowerEnabled") || tag.m_128471_("hunterDeathPowerEnabled");
        data.droneKitEnabled = tag.m_128471_("droneKitEnabled");
        data.sculkCorruptionEnabled = tag.m_128471_("sculkCorruptionEnabled");
        data.gameRunning = tag.m_128471_("gameRunning");
        // Example: a stored 5 becomes 10, a stored 5000 becomes 3600, and 180 is used when the
        // m_128441_ check fails.
        data.trackingIntervalSeconds = Math.max(10, Math.min(3600, tag.m_128441_("trackingInterval") ? tag.m_128451_("trackingInterval") : 180));
        // Runs after the interval is set because it depends on it: with an interval of 180, a
        // stored window of 200 becomes 179 and a window of 0 becomes 1.
        data.trackingWindowSeconds = Math.max(1, Math.min(data.trackingIntervalSeconds - 1, tag.m_128441_("trackingWindow") ? tag.m_128451_("trackingWindow") : 5));
        data.trackingEpoch = tag.m_128454_("trackingEpoch");
        // Sets only a lower bound: a stored 0 or -2 becomes 1, while large values pass through.
        data.defaultRunnerLives = Math.max(1, tag.m_128441_("defaultRunnerLives") ? tag.m_128451_("defaultRunnerLives") : 3);
        ListTag roleList = tag.m_128437_("roles", 10);
        for (int i = 0; i < roleList.size(); i++) {
            CompoundTag entry = roleList.m_128728_(i);
            UUID uuid = entry.m_128342_("uuid");
            // Role strings go through PlayerRole.fromSerialized, the counterpart of the
            // getSerializedName call m_7176_ uses.
            data.roles.put(uuid, PlayerRole.fromSerialized(entry.m_128461_("role")));
            // The name is optional in each entry because m_7176_ leaves out null and empty names.
            if (entry.m_128441_("name")) data.playerNames.put(uuid, entry.m_128461_("name"));
        }
        ListTag targetList = tag.m_128437_("selectedTargets", 10);
        for (int i = 0; i < targetList.size(); i++) {
            CompoundTag entry = targetList.m_128728_(i);
            data.selectedTargets.put(entry.m_128342_("hunter"), entry.m_128342_("target"));
        }
        ListTag livesList = tag.m_128437_("runnerLives", 10);
        for (int i = 0; i < livesList.size(); i++) {
            CompoundTag entry = livesList.m_128728_(i);
            // Negative stored lives are raised to 0, the same floor setRunnerLives applies.
            data.runnerLives.put(entry.m_128342_("uuid"), Math.max(0, entry.m_128451_("lives")));
        }
        ListTag deathList = tag.m_128437_("hunterDeaths", 10);
        for (int i = 0; i < deathList.size(); i++) {
            CompoundTag entry = deathList.m_128728_(i);
            // Only a floor of 0 is applied here; the cap of 4 is applied in incrementHunterDeaths.
            data.hunterDeaths.put(entry.m_128342_("uuid"), Math.max(0, entry.m_128451_("deaths")));
        }
        return data;
    }

    /**
     * Writes each scalar under its own key and each map as a list of compounds, with names nested
     * in the role entries. The keys must match what load reads, for example trackingInterval
     * rather than the field name trackingIntervalSeconds.
     */
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128347_("hunterSpeedMultiplier", hunterSpeedMultiplier);
        tag.m_128379_("nightVisionEnabled", nightVisionEnabled);
        tag.m_128379_("hunterDeathPowerEnabled", hunterDeathPowerEnabled);
        tag.m_128379_("droneKitEnabled", droneKitEnabled);
        tag.m_128379_("sculkCorruptionEnabled", sculkCorruptionEnabled);
        tag.m_128379_("gameRunning", gameRunning);
        tag.m_128405_("defaultRunnerLives", defaultRunnerLives);

        ListTag roleList = new ListTag();
        for (Map.Entry<UUID, PlayerRole> entry : roles.entrySet()) {
            CompoundTag roleTag = new CompoundTag();
            roleTag.m_128362_("uuid", entry.getKey());
            roleTag.m_128359_("role", entry.getValue().getSerializedName());
            String name = playerNames.get(entry.getKey());
            // Null and empty names are skipped, so after a reload getPlayerName shows such a
            // player as their UUID string.
            if (name != null && !name.isEmpty()) roleTag.m_128359_("name", name);
            roleList.add(roleTag);
        }
        // These values were already clamped by setTracking, so load's clamps matter only for tags
        // edited elsewhere.
        tag.m_128405_("trackingInterval", trackingIntervalSeconds);
        tag.m_128405_("trackingWindow", trackingWindowSeconds);
        tag.m_128356_("trackingEpoch", trackingEpoch);
        tag.m_128365_("roles", roleList);

        ListTag targetList = new ListTag();
        for (Map.Entry<UUID, UUID> entry : selectedTargets.entrySet()) {
            CompoundTag targetTag = new CompoundTag();
            targetTag.m_128362_("hunter", entry.getKey());
            targetTag.m_128362_("target", entry.getValue());
            targetList.add(targetTag);
        }
        tag.m_128365_("selectedTargets", targetList);

        ListTag livesList = new ListTag();
        for (Map.Entry<UUID, Integer> entry : runnerLives.entrySet()) {
            CompoundTag lifeTag = new CompoundTag();
            lifeTag.m_128362_("uuid", entry.getKey());
            lifeTag.m_128405_("lives", entry.getValue());
            livesList.add(lifeTag);
        }
        tag.m_128365_("runnerLives", livesList);

        ListTag deathList = new ListTag();
        for (Map.Entry<UUID, Integer> entry : hunterDeaths.entrySet()) {
            CompoundTag deathTag = new CompoundTag();
            deathTag.m_128362_("uuid", entry.getKey());
            deathTag.m_128405_("deaths", entry.getValue());
            deathList.add(deathTag);
        }
        tag.m_128365_("hunterDeaths", deathList);
        return tag;
    }

    public PlayerRole getRole(UUID uuid) { return roles.getOrDefault(uuid, PlayerRole.NONE); }
    /**
     * NONE removes both the role and the lives entry. RUNNER keeps existing lives through
     * putIfAbsent, so a runner at 1 life set to RUNNER again stays at 1. Any other role drops the
     * lives entry, so a later switch back to RUNNER starts again at defaultRunnerLives.
     */
    public void setRole(UUID uuid, PlayerRole role) {
        if (role == PlayerRole.NONE) {
            roles.remove(uuid);
            runnerLives.remove(uuid);
        } else {
            roles.put(uuid, role);
            if (role == PlayerRole.RUNNER) runnerLives.putIfAbsent(uuid, defaultRunnerLives);
            else runnerLives.remove(uuid);
        }
        m_77762_();
    }
    public void setPlayerName(UUID uuid, String name) { playerNames.put(uuid, name); m_77762_(); }
    /**
     * Falls back to the UUID's string form, which getPlayersWithRole then also uses for sorting.
     */
    public String getPlayerName(UUID uuid) { return playerNames.getOrDefault(uuid, uuid.toString()); }
    /**
     * Builds a new list on each call and sorts it case-insensitively by getPlayerName, so "alice"
     * comes before "Bob".
     */
    public Collection<UUID> getPlayersWithRole(PlayerRole role) {
        List<UUID> result = new ArrayList<>();
        for (Map.Entry<UUID, PlayerRole> entry : roles.entrySet()) if (entry.getValue() == role) result.add(entry.getKey());
        result.sort(Comparator.comparing(this::getPlayerName, String.CASE_INSENSITIVE_ORDER));
        return result;
    }
    /**
     * After a null target, getSelectedTarget returns null for that hunter.
     */
    public void setSelectedTarget(UUID hunterUuid, UUID targetUuid) {
        if (targetUuid == null) selectedTargets.remove(hunterUuid);
        else selectedTargets.put(hunterUuid, targetUuid);
        m_77762_();
    }
    public UUID getSelectedTarget(UUID hunterUuid) { return selectedTargets.get(hunterUuid); }
    public double getHunterSpeedMultiplier() { return hunterSpeedMultiplier; }
    public void setHunterSpeedMultiplier(double hunterSpeedMultiplier) { this.hunterSpeedMultiplier = hunterSpeedMultiplier; m_77762_(); }
    public boolean isNightVisionEnabled() { return nightVisionEnabled; }
    public void setNightVisionEnabled(boolean nightVisionEnabled) { this.nightVisionEnabled = nightVisionEnabled; m_77762_(); }
    public boolean isHunterDeathPowerEnabled() { return hunterDeathPowerEnabled; }
    public void setHunterDeathPowerEnabled(boolean enabled) { this.hunterDeathPowerEnabled = enabled; m_77762_(); }
    public boolean isDroneKitEnabled() { return droneKitEnabled; }
    public void setDroneKitEnabled(boolean enabled) { this.droneKitEnabled = enabled; m_77762_(); }
    public boolean isSculkCorruptionEnabled() { return sculkCorruptionEnabled; }
    public void setSculkCorruptionEnabled(boolean enabled) { this.sculkCorruptionEnabled = enabled; m_77762_(); }
    public int getHunterDeaths(UUID uuid) { return hunterDeaths.getOrDefault(uuid, 0); }
    /**
     * Saturates at 4 and returns the stored value: the first call for a hunter returns 1, and a
     * hunter already at 4 stays at 4.
     */
    public int incrementHunterDeaths(UUID uuid) { int deaths = Math.min(4, getHunterDeaths(uuid) + 1); hunterDeaths.put(uuid, deaths); m_77762_(); return deaths; }
    /**
     * Removes the entry, so getHunterDeaths reads 0 again.
     */
    public void resetHunterDeaths(UUID uuid) { hunterDeaths.remove(uuid); m_77762_(); }
    public int trackingInterval() { return trackingIntervalSeconds; }
    public int trackingWindow() { return trackingWindowSeconds; }
    public long trackingEpoch() { return trackingEpoch; }
    public void startTracking(long tick) { this.trackingEpoch = tick; m_77762_(); }
    /**
     * The interval is clamped first, so the window's upper bound uses the clamped value:
     * setTracking(5, 30) stores 10 and 9, and setTracking(600, 0) stores 600 and 1.
     */
    public void setTracking(int interval, int window) { this.trackingIntervalSeconds = Math.max(10, Math.min(3600, interval)); this.trackingWindowSeconds = Math.max(1, Math.min(this.trackingIntervalSeconds - 1, window)); m_77762_(); }
    public boolean isGameRunning() { return gameRunning; }
    public void setGameRunning(boolean gameRunning) { this.gameRunning = gameRunning; m_77762_(); }
    public int getDefaultRunnerLives() { return defaultRunnerLives; }
    /**
     * setDefaultRunnerLives(0) stores 1. Runners already in runnerLives keep their counts; only
     * new runners and lookups of missing entries see the new default.
     */
    public void setDefaultRunnerLives(int defaultRunnerLives) { this.defaultRunnerLives = Math.max(1, defaultRunnerLives); m_77762_(); }
    public int getRunnerLives(UUID uuid) { return runnerLives.getOrDefault(uuid, defaultRunnerLives); }
    /**
     * Negative values are stored as 0; the role is not checked, so this can create an entry for
     * any UUID.
     */
    public void setRunnerLives(UUID uuid, int lives) { runnerLives.put(uuid, Math.max(0, lives)); m_77762_(); }

    /**
     * Clears roles, targets, lives and deaths and restores the default toggles, multiplier and
     * lives. It keeps playerNames and the tracking interval, window and epoch.
     */
    public void resetAll() {
        roles.clear();
        selectedTargets.clear();
        runnerLives.clear();
        hunterDeaths.clear();
        hunterSpeedMultiplier = 1.0D;
        nightVisionEnabled = false;
        hunterDeathPowerEnabled = true;
        droneKitEnabled = false;
        sculkCorruptionEnabled = false;
        gameRunning = false;
        defaultRunnerLives = 3;
        m_77762_();
    }
}
