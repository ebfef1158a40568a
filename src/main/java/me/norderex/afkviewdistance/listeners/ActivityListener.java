/*
 * Feeds player activity into the AFK manager: joining, moving, chatting and sending a command each
 * call markActive for that player, and quitting calls removePlayer with the player's UUID. The
 * listener keeps no state of its own, so any decision about idle time, stages or view distance
 * rests with the AfkManager passed to the constructor.
 */
package me.norderex.afkviewdistance.listeners;

import me.norderex.afkviewdistance.manager.AfkManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ActivityListener implements Listener {

    private final AfkManager afkManager;

    public ActivityListener(AfkManager afkManager) {
        this.afkManager = afkManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        afkManager.markActive(event.getPlayer());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        afkManager.markActive(event.getPlayer());
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        afkManager.markActive(event.getPlayer());
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        afkManager.markActive(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        afkManager.removePlayer(event.getPlayer().getUniqueId());
    }
}
