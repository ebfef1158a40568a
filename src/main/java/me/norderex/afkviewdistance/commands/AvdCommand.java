/*
 * Handles /avd for holders of the admin permission. With no arguments it prints help. "reload"
 * puts every player's original view distance back, rereads the config and restarts the check
 * timer. "status" reports a player's idle seconds, AFK stage and current view distance, taken from
 * the shared manager and the live player.
 */
package me.norderex.afkviewdistance.commands;

import me.norderex.afkviewdistance.AfkViewDistance;
import me.norderex.afkviewdistance.manager.AfkManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AvdCommand implements CommandExecutor {

    private final AfkViewDistance plugin;
    private final AfkManager afkManager;

    public AvdCommand(AfkViewDistance plugin, AfkManager afkManager) {
        this.plugin = plugin;
        this.afkManager = afkManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("afkviewdistance.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission.");
            // Returning true here, and at the end of the method, keeps Bukkit from printing the
            // command's usage text.
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.GOLD + "AfkViewDistance v" + plugin.getDescription().getVersion() + " by Mapleby");
            sender.sendMessage(ChatColor.YELLOW + "/avd reload " + ChatColor.WHITE + "- Reload config");
            sender.sendMessage(ChatColor.YELLOW + "/avd status [player] " + ChatColor.WHITE + "- Check AFK status");
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "RELOAD" works too.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                // Restoring before rereading uses the saved originals while they still exist. It
                // also clears every idle timestamp, so all players begin counting idle time again
                // from the next check.
                afkManager.restoreAll();
                afkManager.loadConfig();
                // startTask cancels the running timer and schedules a new one with the freshly
                // loaded interval.
                afkManager.startTask();
                sender.sendMessage(ChatColor.GREEN + "AfkViewDistance reloaded!");
            }
            case "status" -> {
                if (args.length < 2) {
                    // With no name given, a player sees their own status; the console has no self
                    // to report and must name a player.
                    if (sender instanceof Player player) {
                        sendStatus(sender, player);
                    } else {
                        sender.sendMessage(ChatColor.RED + "Specify a player name.");
                    }
                    return true;
                }
                Player target = plugin.getServer().getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }
                sendStatus(sender, target);
            }
            default -> sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use /avd for help.");
        }
        return true;
    }

    private void sendStatus(CommandSender sender, Player target) {
        int stage = afkManager.getStage(target.getUniqueId());
        // A player with no recorded activity reads as 0 seconds idle, because the manager falls
        // back to the current time.
        long idle = afkManager.getIdleSeconds(target.getUniqueId());
        sender.sendMessage(ChatColor.GOLD + "--- " + target.getName() + " AFK Status ---");
        sender.sendMessage(ChatColor.YELLOW + "Idle for: " + ChatColor.WHITE + idle + "s");
        // Stage 0 means no reduction has been applied, so it is shown as Active.
        sender.sendMessage(ChatColor.YELLOW + "AFK Stage: " + ChatColor.WHITE + (stage == 0 ? "Active" : "Stage " + stage));
        sender.sendMessage(ChatColor.YELLOW + "View Distance: " + ChatColor.WHITE + target.getViewDistance() + " chunks");
    }
}
