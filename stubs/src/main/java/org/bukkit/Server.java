// Stand-in for the server and its API, which are not served here.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; this class also loads one plugin and runs script lines and
 * timer tasks on one executor thread.
 */
public class Server {

    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final BukkitScheduler scheduler = new BukkitScheduler(mainThread);
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> online = new LinkedHashMap<>();
    public final CommandSender console = new CommandSender();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                if (line.startsWith("sleep ")) Thread.sleep((long) (Double.parseDouble(line.substring(6)) * 1000));
                else if (!line.isBlank()) server.line(line);
            } catch (ExecutionException | RuntimeException e) {
                System.out.println("Can't run: " + line);
            }
        }
        server.stop();
    }

    public void load(ClassLoader loader) throws Exception {
        sync(() -> {
            PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
            plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File("plugins", description.getName()));
            plugin.onEnable();
            return null;
        });
    }

    public void stop() throws Exception {
        sync(() -> {
            plugin.onDisable();
            return null;
        });
        mainThread.shutdownNow();
    }

    public <T> T sync(Callable<T> task) throws Exception {
        return mainThread.submit(task).get();
    }

    public void line(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        sync(() -> {
            Player player = a.length > 1 ? getPlayer(a[1]) : null;
            switch (a[0]) {
                case "join" -> {
                    player = new Player(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 10);
                    online.put(a[1].toLowerCase(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "perm" -> player.permissions.add(a[2]);
                case "move" -> pluginManager.callEvent(new PlayerMoveEvent(player));
                // Chat events fire on that same thread here, whereas Bukkit usually fires
                // AsyncPlayerChatEvent off the main thread.
                case "chat" -> pluginManager.callEvent(new AsyncPlayerChatEvent(player));
                case "as" -> {
                    pluginManager.callEvent(new PlayerCommandPreprocessEvent(player));
                    dispatch(player, Arrays.copyOfRange(a, 2, a.length));
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    online.remove(a[1].toLowerCase());
                }
                default -> dispatch(console, a);
            }
            return null;
        });
    }

    private void dispatch(CommandSender sender, String[] a) {
        Command command = plugin.getCommand(a[0]);
        if (command == null) sender.sendMessage("Unknown command: " + a[0]);
        else command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    public Player getPlayer(String name) {
        // Only the exact name matches, ignoring case; Bukkit's getPlayer also matches a name
        // prefix.
        return online.get(name.toLowerCase());
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
