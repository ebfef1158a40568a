/*
 * Runs the AFK view-distance plugin end to end in the test Server. Before each test, a config with
 * three idle stages is written, the plugin is loaded and Steve joins at view distance 12. Tests
 * then drive joins, permissions, moves, chat, commands and quits as console lines, and check view
 * distances, messages and log output. Changes made by the plugin's timer are awaited by polling on
 * the server's task thread, while line blocks until its action has run, so the state it leaves can
 * be read straight after.
 */
package me.norderex.afkviewdistance;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.*;

public class AfkViewDistanceTest {

    /**
     * Resolved against the working directory, matching the plugins folder plus plugin name that
     * Server.load gives the plugin as its data folder.
     */
    static final Path CONFIG = Path.of("plugins/AfkViewDistance/config.yml");
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    static final StreamHandler HANDLER = new StreamHandler(LOG, new SimpleFormatter());
    Server server;

    static {
        // Added once for the whole class, so every logger's records reach LOG; StreamHandler
        // buffers, so LOG is only read after stop() has flushed it.
        Logger.getLogger("").addHandler(HANDLER);
    }

    @Before
    public void start() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // Stages drop the distance to 3, 2 and 1 chunks at times 1, 3 and 5; stage-2 has no
        // message, so a full pass sends only '&7one' and 'three'.
        Files.writeString(CONFIG, "check-interval: 1\nstages: {stage-1: {time: 1, chunks: 3}, stage-2: {time: 3, chunks: 2},"
                + " stage-3: {time: 5, chunks: 1}}\nmessages: {stage-1: '&7one', stage-3: three, returned: back}");
        LOG.reset();
        load();
        server.line("join Steve 12");
    }

    void load() throws Exception {
        server = new Server();
        server.load(getClass().getClassLoader());
    }

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        server = null;
        HANDLER.flush();
    }

    Player player(String name) {
        return server.getPlayer(name);
    }

    void await(String name, int viewDistance) throws Exception {
        Callable<Boolean> reached = () -> player(name).getViewDistance() == viewDistance;
        // 300 polls 50 ms apart give the timer about 15 s before the assertion fails.
        for (int i = 0; !server.sync(reached); i++) {
            assertTrue(i < 300);
            Thread.sleep(50);
        }
    }

    @Test
    public void enableKeepsAConfigElseWritesTheBundledOne() throws Exception {
        assertTrue(Files.readString(CONFIG).startsWith("check-interval: 1"));
        // stop() also sets server to null, so @After skips it, and flushes HANDLER so that the
        // enable line is in LOG.
        stop();
        assertTrue(LOG.toString().contains("AfkViewDistance v1.0.0 enabled"));
        Files.delete(CONFIG);
        load();
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(CONFIG));
    }

    @Test
    public void idlePlayerGoesThroughEachStageOnceUnlessBypassed() throws Exception {
        server.line("join Alex 12");
        server.line("perm Alex afkviewdistance.bypass");
        await("Steve", 3);
        await("Steve", 2);
        await("Steve", 1);
        server.line("avd status Steve");
        assertTrue(server.console.messages.contains("\u00a7eAFK Stage: \u00a7fStage 3"));
        assertEquals(List.of("\u00a77one", "three"), player("Steve").messages);
        assertEquals(12, player("Alex").getViewDistance());
        assertTrue(player("Alex").messages.isEmpty());
    }

    @Test
    public void movingChattingOrACommandRestoresTheSavedDistance() throws Exception {
        server.line("join Alex 12");
        server.line("join Bob 12");
        for (String name : List.of("Steve", "Alex", "Bob")) await(name, 3);
        server.line("move Steve");
        server.line("chat Alex hi");
        server.line("as Bob avd");
        for (String name : List.of("Steve", "Alex", "Bob")) {
            assertEquals(12, player(name).getViewDistance());
            assertTrue(player(name).messages.contains("back"));
        }
    }

    @Test
    public void quitDropsStateWithoutRestoring() throws Exception {
        Player steve = player("Steve");
        await("Steve", 3);
        server.line("quit Steve");
        server.line("join Steve 8");
        // The Player object from before the quit still shows 3, so the quit did not restore it;
        // the rejoined Steve is a new object, checked before any stage time has passed.
        assertEquals(3, steve.getViewDistance());
        assertEquals(8, player("Steve").getViewDistance());
        assertTrue(player("Steve").messages.isEmpty());
    }

    @Test
    public void avdGivesHelpToAdminsOnly() throws Exception {
        server.line("avd");
        // The console passes every permission check in the test server, so it gets the help text.
        assertTrue(String.join("", server.console.messages).matches(".*v1\\.0\\.0.*/avd reload .*/avd status \\[player].*"));
        server.line("as Steve avd status");
        assertEquals(List.of("\u00a7cYou don't have permission."), player("Steve").messages);
    }

    @Test
    public void reloadRestoresRereadsAndRestartsTheTimer() throws Exception {
        await("Steve", 3);
        Files.writeString(CONFIG, "check-interval: 3\nsend-messages: false\nstages: {stage-1: {time: 1, chunks: 5}}");
        long reloaded = System.currentTimeMillis();
        server.line("avd reload");
        assertEquals(12, player("Steve").getViewDistance());
        await("Steve", 5);
        // The new check-interval delays the first drop; the bound shows that the timer restarted
        // with the new interval rather than keeping the old one.
        assertTrue(System.currentTimeMillis() - reloaded >= 2500);
        // Neither the reload's restore nor the drop under the new config, which sets
        // send-messages: false, added a message.
        assertEquals(List.of("\u00a77one"), player("Steve").messages);
    }

    @Test
    public void statusNamesTheSenderOrAnOnlinePlayer() throws Exception {
        server.line("perm Steve afkviewdistance.admin");
        server.line("as Steve avd status");
        // Lowercase steve still resolves because the test server's getPlayer ignores case.
        server.line("avd status steve");
        assertEquals("\u00a76--- Steve AFK Status ---\u00a7eIdle for: \u00a7f0s\u00a7eAFK Stage: \u00a7fActive"
                + "\u00a7eView Distance: \u00a7f12 chunks", String.join("", player("Steve").messages));
        assertEquals(player("Steve").messages, server.console.messages);
        server.console.messages.clear();
        for (String line : List.of("avd status", "avd status Nobody", "avd foo", "quit Steve", "avd status Steve")) server.line(line);
        assertEquals(List.of("\u00a7cSpecify a player name.", "\u00a7cPlayer not found.",
                "\u00a7cUnknown subcommand. Use /avd for help.", "\u00a7cPlayer not found."), server.console.messages);
    }

    @Test
    public void disableRestoresLoweredPlayers() throws Exception {
        Player steve = player("Steve");
        await("Steve", 3);
        stop();
        assertEquals(12, steve.getViewDistance());
        assertTrue(LOG.toString().contains("AfkViewDistance disabled."));
    }
}
