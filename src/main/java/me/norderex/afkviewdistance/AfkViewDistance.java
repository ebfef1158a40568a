/*
 * Sets the plugin up on enable: it writes the default config if none exists, then builds the AFK
 * manager, which reads that config in its constructor, and starts its repeating check. It then
 * registers the activity listener and the avd command, both sharing that one manager. On disable
 * it puts any reduced view distances back.
 */
package me.norderex.afkviewdistance;

import me.norderex.afkviewdistance.commands.AvdCommand;
import me.norderex.afkviewdistance.listeners.ActivityListener;
import me.norderex.afkviewdistance.manager.AfkManager;

import org.bukkit.plugin.java.JavaPlugin;

public class AfkViewDistance extends JavaPlugin {

    private AfkManager afkManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        afkManager = new AfkManager(this);
        afkManager.startTask();

        getServer().getPluginManager().registerEvents(new ActivityListener(afkManager), this);
        getCommand("avd").setExecutor(new AvdCommand(this, afkManager));

        getLogger().info("AfkViewDistance v" + getDescription().getVersion() + " enabled by Mapleby!");
    }

    @Override
    public void onDisable() {
        // afkManager stays null if enabling failed before it was built, so this check stops
        // disable from throwing.
        if (afkManager != null) {
            afkManager.restoreAll();
        }
        getLogger().info("AfkViewDistance disabled.");
    }

    public AfkManager getAfkManager() {
        return afkManager;
    }
}
