// Stand-in: the server API is not served here.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(method, listener));
        }
    }

    public void callEvent(PlayerEvent event) throws ReflectiveOperationException {
        for (Map.Entry<Method, Listener> handler : handlers) {
            Method method = handler.getKey();
            // Handlers run in registration order here; Bukkit orders them by EventPriority.
            if (method.getParameterTypes()[0].isInstance(event)) method.invoke(handler.getValue(), event);
        }
    }
}
