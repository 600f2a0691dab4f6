package com.galrarel.lib.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.galrarel.lib.service.ApplicationService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/** The Retrofit services reach the server the manifest names (app.baseURL). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceGeneratorTest {

    @Test
    public void serviceCallReachesTheConfiguredServer() throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"success\":true,\"data\":\"7.24.20622\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Response<ReturnSet<String>> response = ServiceGenerator
                    .createService(ApplicationService.class, context)
                    .versionCheck("{\"apt_apk_version\":\"7.24.20622\"}").execute();

            assertEquals("/api/driver/users/validateversion", path.get());
            assertEquals("data={\"apt_apk_version\":\"7.24.20622\"}", query.get());
            assertTrue(response.body().isSuccess());
            assertEquals("7.24.20622", response.body().getData());
        } finally {
            server.stop(0);
        }
    }
}
