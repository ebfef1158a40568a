// Stand-in: the server API is not served here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final String name;
    private int viewDistance;

    public Player(String name, int viewDistance) {
        this.name = name;
        this.viewDistance = viewDistance;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // Made from the name bytes alone here; Bukkit returns the player's account UUID.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
        System.out.println(name + " view distance: " + viewDistance);
    }
}
