/*
 * Starts a local HTTP server on a free loopback port with two paths, then sends one request to
 * each through FastVolley. The /ok path answers a JSON result that echoes the query's name value,
 * and /bad fails with status 500. Robolectric delivers listener callbacks only when the main
 * looper is idled, so results land in a shared two-slot array and the test alternates sleeping and
 * idling until both slots are filled. The server is stopped in a finally block before any
 * assertion runs.
 */
package cn.lorrovel.fastvolley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastVolleyTest {

    /**
     * Target type for the data object of the /ok answer; its name is read back to prove the echo
     * came through parsing.
     */
    public static class Echo {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Sends the body as UTF-8 and gives its exact byte length as the content length; closing the
     * stream in try-with-resources ends the exchange.
     */
    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void parsesResultAndDeliversError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the "name" form parameter back as data.name.
        server.createContext("/ok", exchange -> answer(exchange, 200, "{\"status\":1,\"errCode\":0,\"data\":{\"name\":\""
                + exchange.getRequestURI().getQuery().replace("name=", "") + "\"}}"));
        // A non-2xx status makes Volley treat the call as failed, so the error listener gets a
        // VolleyError carrying this response.
        server.createContext("/bad", exchange -> answer(exchange, 500, "failure"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Slot 0 takes the /ok response and slot 1 whatever the /bad request hands back, error or
        // response, so the final cast checks that the error path was the one taken.
        final Object[] got = new Object[2];
        try {
            // FastVolley must be initialised before getInstance is used.
            FastVolley.init(RuntimeEnvironment.getApplication());
            // The server reads name from the query string, so "band" comes back only if the GET
            // parameters are put into the URL.
            FastVolley.getInstance().oneShotRequest(new FvGenericObjectRequest<>(Request.Method.GET, base + "/ok", null,
                    response -> got[0] = response, Echo.class, Collections.singletonMap("name", "band")));
            FastVolley.getInstance().shortRequest(new FvGenericObjectRequest<>(Request.Method.GET, base + "/bad",
                    error -> got[1] = error, response -> got[1] = response, Echo.class, null));
            // 500 rounds of 20 ms allow about 10 s; the loop stops as soon as both slots are set.
            for (int i = 0; i < 500 && (got[0] == null || got[1] == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
        @SuppressWarnings("unchecked")
        GenericObjectResult<Echo> result = (GenericObjectResult<Echo>) got[0];
        assertEquals(1, result.getStatus());
        assertEquals("band", result.getData().getName());
        assertEquals(500, ((VolleyError) got[1]).networkResponse.statusCode);
    }
}
