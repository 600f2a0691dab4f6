package com.cydetia.driver.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.sun.net.httpserver.HttpServer;
import com.velvavan.lib.http.DataPart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A multipart request sent through the app's queue carries its text parts and its file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyMultipartRequestTest {

    @Test
    public void multipartRequestCarriesItsPartsAndFile() throws Exception {
        AtomicReference<String> contentType = new AtomicReference<>();
        AtomicReference<String> received = new AtomicReference<>();
        java.nio.channels.FileLock portLock = com.cydetia.driver.StubServerRule.lockPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            received.set(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            byte[] body = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
            AtomicReference<NetworkResponse> answer = new AtomicReference<>();
            VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST,
                    "http://127.0.0.1:8765/api/driver/users/edit", answer::set, error -> { }) {
                @Override
                protected Map<String, String> getParams() {
                    return Collections.singletonMap("data", "{\"drv_id\":7}");
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    return Collections.singletonMap("img1", new DataPart("photo.jpg", image, "image/jpeg"));
                }
            };
            VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
            long deadline = System.nanoTime() + 10_000_000_000L;
            while (answer.get() == null && System.nanoTime() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertNotNull(answer.get());
            assertEquals(200, answer.get().statusCode);
            String boundary = contentType.get().substring(contentType.get().indexOf("boundary=") + 9);
            String body = received.get();
            assertTrue(contentType.get().startsWith("multipart/form-data"));
            assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"data\""));
            assertTrue(body.contains("{\"drv_id\":7}"));
            assertTrue(body.contains("name=\"img1\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n"
                    + new String(image, StandardCharsets.ISO_8859_1) + "\r\n"));
            assertTrue(body.endsWith("--" + boundary + "--\r\n"));
        } finally {
            server.stop(0);
            portLock.channel().close();
        }
    }
}
