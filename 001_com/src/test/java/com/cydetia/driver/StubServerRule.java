package com.cydetia.driver;

import org.junit.rules.ExternalResource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.server.StubServer;

/**
 * Starts the stubs/ server (the replacement of the app's server) on 127.0.0.1:8765 from
 * stubs/seed.json before each test and stops it after. {@link #server()} gives the running server,
 * for its state ({@code server().state("events")}) and settings ({@code server().setSetting(...)}).
 */
public class StubServerRule extends ExternalResource {

    public static final int PORT = 8765;

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        Path seed = Paths.get("..", "stubs", "seed.json");
        if (!Files.exists(seed)) {
            seed = Paths.get("stubs", "seed.json");
        }
        server = StubServer.start(PORT, seed);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StubServer server() {
        return server;
    }
}
