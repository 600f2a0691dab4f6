package com.cydetia.driver;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import stubs.server.StubServer;

/**
 * Starts the stubs/ server (the replacement of the app's server) on 127.0.0.1:8765 from
 * stubs/seed.json before each test and stops it after. {@link #server()} gives the running server,
 * for its state ({@code server().state("events")}) and settings ({@code server().setSetting(...)}).
 */
public class StubServerRule extends ExternalResource {

    public static final int PORT = 8765;

    private StubServer server;
    private FileLock portLock;

    /**
     * Waits until no other test JVM on this machine holds port 8765 (builds of several checkouts
     * at once); close the lock's channel to let the next one in.
     */
    public static FileLock lockPort() throws IOException {
        return FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stubs-8765.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
    }

    @Override
    protected void before() throws Throwable {
        Path seed = Paths.get("..", "stubs", "seed.json");
        if (!Files.exists(seed)) {
            seed = Paths.get("stubs", "seed.json");
        }
        forgetProcess();
        portLock = lockPort();
        try {
            server = StubServer.start(PORT, seed);
        } catch (IOException e) {
            portLock.channel().close();
            throw e;
        }
    }

    @Override
    protected void after() {
        try {
            forgetProcess();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.stop();
        try {
            portLock.channel().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric gives each test a new Application, but the app's singletons would keep the first
     * test's context (its preferences, its closed database) for the whole JVM: each test starts and
     * ends without them, as after a process start, with the event sync's timer stopped and its
     * period the app's own.
     */
    private static void forgetProcess() throws Exception {
        Class<?> sync = Class.forName("com.cydetia.driver.utils.SynchronizeEventApp");
        java.lang.reflect.Field engine = sync.getDeclaredField("oSynchronizeEventApp");
        engine.setAccessible(true);
        stopSync(engine.get(null));
        for (String[] field : new String[][]{
                {"com.galrarel.lib.components.SessionManager", "_instance"},
                {"com.galrarel.lib.components.GLogger", "user"},
                {"com.cydetia.driver.model.SessionManager", "sessionInstance"},
                {"com.velvavan.lib.http.HttpEIClient", "mInstance"},
                {"com.cydetia.driver.utils.http.VolleySingleton", "mInstance"},
                {"com.cydetia.driver.utils.DriverDB", "db"},
                {"com.cydetia.driver.utils.DriverDB", "readDb"},
                {"com.cydetia.driver.utils.DriverDB", "writeDb"},
                {"com.cydetia.driver.utils.SynchronizeEventApp", "oSynchronizeEventApp"},
                {"com.cydetia.driver.utils.SynchronizeEventApp", "oTrackingLogDTL"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.cydetia.driver.utils.AppData.syncDelay = 30000;
        // and Home's last trip event is none
        com.cydetia.driver.Activity.HomeActivity.ttg_event_type = "0";
    }

    /**
     * Stops the timer of this event sync (a SynchronizeEventApp), if there is one: an engine the
     * app drops when it runs out of files keeps its timer.
     */
    public static void stopSync(Object engine) throws Exception {
        if (engine != null) {
            java.lang.reflect.Field timer = engine.getClass().getDeclaredField("timer");
            timer.setAccessible(true);
            if (timer.get(engine) != null) {
                ((java.util.Timer) timer.get(engine)).cancel();
            }
        }
    }

    public StubServer server() {
        return server;
    }
}
