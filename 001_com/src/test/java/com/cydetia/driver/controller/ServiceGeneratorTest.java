package com.cydetia.driver.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.galrarel.lib.components.SessionManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A controller's Retrofit call, built by ServiceGenerator, reaches the server the manifest names
 * (app.baseURL) with the session token, and its reply comes back to the screen through the
 * one-argument triggerMethod.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceGeneratorTest {

    public static class Screen extends Activity {
        String reply;

        public void onAreaTypes(String json) {
            reply = json;
        }
    }

    @Test
    public void controllerCallReachesTheConfiguredServerAndAnswersTheScreen() throws Exception {
        Map<String, String> seen = new ConcurrentHashMap<>();
        java.nio.channels.FileLock portLock = com.cydetia.driver.StubServerRule.lockPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("query", URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
            seen.put("token", exchange.getRequestHeaders().getFirst("X-REST-TOKEN"));
            seen.put("type", exchange.getRequestHeaders().getFirst("X-REST-TYPE"));
            byte[] body = "{\"success\":true,\"data\":{\"dataList\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            new SessionManager(context).put("X-REST-TOKEN", "token-1");
            Screen screen = Robolectric.buildActivity(Screen.class).get();

            GetDestinationNoteAreaTypeController.getInstance(context, GetDestinationNoteAreaTypeController.class)
                    .GetDestinationNoteArea(screen, "onAreaTypes", "{\"bkg_id\":501}");
            long deadline = System.nanoTime() + 10_000_000_000L;
            while (screen.reply == null && System.nanoTime() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals("/api/driver/booking/getDestinationNoteAreaType", seen.get("path"));
            assertEquals("data={\"bkg_id\":501}", seen.get("query"));
            assertEquals("token-1", seen.get("token"));
            assertEquals("1", seen.get("type"));
            assertNotNull(screen.reply);
            assertTrue(screen.reply.contains("\"data\":{\"dataList\":[]}"));
        } finally {
            server.stop(0);
            portLock.channel().close();
        }
    }
}
