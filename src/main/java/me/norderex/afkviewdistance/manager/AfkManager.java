/*
 * Tracks how long each online player has been idle and steps their view distance down through
 * three configured stages. A repeating timer, set from check-interval, calls checkPlayers, which
 * compares idle seconds with the stage thresholds and calls setStage. markActive resets a player's
 * timestamp and, if they were reduced, restores their saved distance. Three maps keyed by UUID
 * hold this state. The original distance is stored once, at the first reduction, so later stages
 * never overwrite it. loadConfig must run before startTask, because the timer period comes from
 * the config.
 */
package me.norderex.afkviewdistance.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.norderex.afkviewdistance.AfkViewDistance;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AfkManager {

    private final AfkViewDistance plugin;

    // Tracks last active time for each player (UUID -> timestamp in ms)
    private final Map<UUID, Long> lastActivity = new HashMap<>();

    // Tracks original view distances before modifying (UUID -> distance)
    private final Map<UUID, Integer> originalViewDistance = new HashMap<>();

    // Tracks current AFK stage for each player (UUID -> stage 0-3, 0 = active)
    private final Map<UUID, Integer> currentStage = new HashMap<>();

    /**
     * Kept so startTask can cancel the previous timer before scheduling another.
     */
    private BukkitTask task;

    // Config values
    private int checkInterval;
    /**
     * Times are idle seconds that trigger each stage; chunks are the view distance set at that
     * stage.
     */
    private int stage1Time, stage1Chunks;
    private int stage2Time, stage2Chunks;
    private int stage3Time, stage3Chunks;
    private boolean sendMessages;
    private String msgStage1, msgStage2, msgStage3, msgReturned;

    public AfkManager(AfkViewDistance plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        // Rereads the file from disk, so the getConfig calls below see current values.
        plugin.reloadConfig();
        checkInterval = plugin.getConfig().getInt("check-interval", 10);
        stage1Time = plugin.getConfig().getInt("stages.stage-1.time", 60);
        stage1Chunks = plugin.getConfig().getInt("stages.stage-1.chunks", 3);
        stage2Time = plugin.getConfig().getInt("stages.stage-2.time", 180);
        stage2Chunks = plugin.getConfig().getInt("stages.stage-2.chunks", 2);
        stage3Time = plugin.getConfig().getInt("stages.stage-3.time", 300);
        stage3Chunks = plugin.getConfig().getInt("stages.stage-3.chunks", 1);
        sendMessages = plugin.getConfig().getBoolean("send-messages", true);
        // An empty message defaults to "", which setStage and markActive treat as "send nothing".
        msgStage1 = color(plugin.getConfig().getString("messages.stage-1", ""));
        msgStage2 = color(plugin.getConfig().getString("messages.stage-2", ""));
        msgStage3 = color(plugin.getConfig().getString("messages.stage-3", ""));
        msgReturned = color(plugin.getConfig().getString("messages.returned", ""));
    }

    public void startTask() {
        if (task != null) task.cancel();
        // There are 20 ticks per second, so the default 10 seconds gives 200 ticks, used as both
        // the first delay and the period.
        long intervalTicks = checkInterval * 20L;
        task = plugin.getServer().getScheduler().runTaskTimer(plugin, this::checkPlayers, intervalTicks, intervalTicks);
    }

    private void checkPlayers() {
        long now = System.currentTimeMillis();
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            // Bypass players are skipped before any entry is created for them, so they are never
            // reduced.
            if (player.hasPermission("afkviewdistance.bypass")) continue;

            UUID uuid = player.getUniqueId();
            // A player with no recorded activity counts as 0 seconds idle, and their idle time
            // starts from this check.
            long last = lastActivity.computeIfAbsent(uuid, k -> now);
            // Integer division truncates; for example, 59,999 ms counts as 59 seconds.
            long idleSeconds = (now - last) / 1000;

            int stage = currentStage.getOrDefault(uuid, 0);

            // The highest threshold is tested first, so a player who passed several thresholds
            // between checks jumps straight to the highest one. With the defaults (60/180/300),
            // stage 0 at 200 s goes directly to stage 2 and never shows the stage-1 message. The
            // stage < n tests stop a stage from being reapplied on every check.
            if (idleSeconds >= stage3Time && stage < 3) {
                setStage(player, 3);
            } else if (idleSeconds >= stage2Time && stage < 2) {
                setStage(player, 2);
            } else if (idleSeconds >= stage1Time && stage < 1) {
                setStage(player, 1);
            }
        }
    }

    private void setStage(Player player, int stage) {
        UUID uuid = player.getUniqueId();

        // Save original distance before first modification
        if (!originalViewDistance.containsKey(uuid)) {
            originalViewDistance.put(uuid, player.getViewDistance());
        }

        int chunks = switch (stage) {
            case 1 -> stage1Chunks;
            case 2 -> stage2Chunks;
            case 3 -> stage3Chunks;
            // checkPlayers only passes 1 to 3; any other stage falls back to the saved distance,
            // or 8 if none was saved.
            default -> originalViewDistance.getOrDefault(uuid, 8);
        };

        player.setViewDistance(chunks);
        currentStage.put(uuid, stage);

        if (sendMessages) {
            String msg = switch (stage) {
                case 1 -> msgStage1;
                case 2 -> msgStage2;
                case 3 -> msgStage3;
                default -> "";
            };
            if (!msg.isEmpty()) player.sendMessage(msg);
        }
    }

    public void markActive(Player player) {
        UUID uuid = player.getUniqueId();
        // Every call refreshes the timestamp, even for players who were never reduced.
        lastActivity.put(uuid, System.currentTimeMillis());

        // If player was AFK, restore their view distance
        int stage = currentStage.getOrDefault(uuid, 0);
        // The saved entry is removed after restoring, so the next AFK spell records the distance
        // afresh; if none was saved, 8 is used.
        if (stage > 0) {
            int original = originalViewDistance.getOrDefault(uuid, 8);
            player.setViewDistance(original);
            currentStage.put(uuid, 0);
            originalViewDistance.remove(uuid);

            if (sendMessages && !msgReturned.isEmpty()) {
                player.sendMessage(msgReturned);
            }
        }
    }

    /**
     * Drops all three entries without changing the player's view distance.
     */
    public void removePlayer(UUID uuid) {
        lastActivity.remove(uuid);
        currentStage.remove(uuid);
        originalViewDistance.remove(uuid);
    }

    /**
     * Only players with a saved original are changed; the clears below also restart idle counting
     * for everyone.
     */
    public void restoreAll() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();
            if (originalViewDistance.containsKey(uuid)) {
                player.setViewDistance(originalViewDistance.get(uuid));
            }
        }
        lastActivity.clear();
        currentStage.clear();
        originalViewDistance.clear();
    }

    public int getStage(UUID uuid) {
        return currentStage.getOrDefault(uuid, 0);
    }

    public long getIdleSeconds(UUID uuid) {
        // An unknown player defaults to now, giving 0 seconds.
        long last = lastActivity.getOrDefault(uuid, System.currentTimeMillis());
        return (System.currentTimeMillis() - last) / 1000;
    }

    private String color(String s) {
        // Turns &-prefixed codes into Bukkit's colour codes.
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
