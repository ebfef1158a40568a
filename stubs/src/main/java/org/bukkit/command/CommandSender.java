// Stand-in: the server API is not served here.
package org.bukkit.command;

import java.util.*;

import org.bukkit.entity.Player;

public class CommandSender {

    public final Set<String> permissions = new HashSet<>();
    /**
     * Messages are collected here for checks; Bukkit's sendMessage only delivers them.
     */
    public final List<String> messages = new ArrayList<>();

    public boolean hasPermission(String node) {
        return !(this instanceof Player) || permissions.contains(node);
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(this instanceof Player p ? "[" + p.getName() + "] " + message : message);
    }
}
