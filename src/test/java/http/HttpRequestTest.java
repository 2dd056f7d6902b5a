/*
 * Runs HttpRequest against a JDK HttpServer started on a free loopback port before each test and
 * stopped after it. The one handler picks its reply by path suffix: "ok" echoes the query, form
 * body and Cookie header as JSON, "fail" answers 500, "slow" waits 300 ms first, anything else
 * sends text that is not JSON. Recorder stores the first outcome a JsonCallback delivers and
 * whether it ran on the main looper; await polls while idling the main looper, so replies posted
 * there get delivered. Requests in one test share HttpRequest's cookies, which the cookie test
 * relies on.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import http.JsonCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** HttpRequest with a JsonCallback against a server on this machine: replies come on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("slow")) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            // A query such as set=lang=en makes the server send everything after "set=" as a
            // Set-Cookie header.
            if (query != null && query.startsWith("set=")) {
                exchange.getResponseHeaders().add("Set-Cookie", query.substring(4));
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            // Absent query or cookie is concatenated as the text "null", so the JSON stays well
            // formed either way.
            String reply = path.endsWith("ok") ? "{\"result\":0,\"query\":\"" + query + "\",\"form\":\"" + new String(body, StandardCharsets.UTF_8) + "\",\"cookie\":\"" + cookie + "\"}" : "not json";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The status depends only on the path: 500 for "fail", 200 otherwise, including the
            // "not json" body.
            exchange.sendResponseHeaders(path.endsWith("fail") ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static final class Recorder extends JsonCallback {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        boolean onMain;

        @Override
        public void onSuccess(JSONObject json) {
            // Recorded before storing the outcome, so it is already set when await sees a result.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            outcome.set(json);
        }

        @Override
        public void onFailure(Throwable t) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            outcome.set(t);
        }

        Object await() throws InterruptedException {
            return await(500);
        }

        Object await(int rounds) throws InterruptedException {
            // Each round sleeps 10 ms then runs pending main-looper work; 500 rounds give about 5
            // s, and the loop ends as soon as an outcome appears.
            for (int i = 0; i < rounds && outcome.get() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            return outcome.get();
        }
    }

    @Test
    public void successReachesOnSuccessOnTheMainThread() throws Exception {
        Recorder get = new Recorder();
        HttpRequest.get(base + "ok?a=1", get);
        JSONObject json = (JSONObject) get.await();
        assertEquals(0, json.getInt("result"));
        assertEquals("a=1", json.getString("query"));
        assertTrue(get.onMain);

        Recorder post = new Recorder();
        HttpRequest.request(base + "ok", Collections.singletonMap("json", "x"), post);
        // The map entry json=x is sent as a form body, which the server echoes as "json=x".
        assertEquals("json=x", ((JSONObject) post.await()).getString("form"));
    }

    @Test
    public void failureStatusAndUnparsableBodyReachOnFailure() throws Exception {
        Recorder status = new Recorder();
        HttpRequest.get(base + "fail", status);
        // A 500 status reaches onFailure, on the main thread as well.
        assertTrue(status.await() instanceof Throwable);
        assertTrue(status.onMain);

        Recorder garbled = new Recorder();
        HttpRequest.get(base + "text", garbled);
        // A 200 reply whose body is not JSON also ends in onFailure, not onSuccess.
        assertTrue(garbled.await() instanceof Throwable);
    }

    /** A later reply that sets another cookie keeps the session cookie of the login. */
    @Test
    public void sessionCookieStaysWhenALaterReplySetsAnother() throws Exception {
        Recorder login = new Recorder();
        // This reply sets the cookie JSESSIONID=s1; the next one sets lang=en.
        HttpRequest.get(base + "ok?set=JSESSIONID=s1", login);
        login.await();
        Recorder other = new Recorder();
        HttpRequest.get(base + "ok?set=lang=en", other);
        other.await();
        Recorder next = new Recorder();
        HttpRequest.get(base + "ok", next);
        String cookie = ((JSONObject) next.await()).getString("cookie");
        // The third request's Cookie header must carry both cookies; the header text is the
        // failure message.
        assertTrue(cookie, cookie.contains("JSESSIONID=s1") && cookie.contains("lang=en"));
    }

    @Test
    public void clearingRequestMapDropsTheReply() throws Exception {
        Recorder dropped = new Recorder();
        HttpRequest.get(base + "slow", dropped);
        // Clearing requestMap while the server is still inside its 300 ms wait.
        HttpRequest.requestMap.clear();
        // 80 rounds are about 800 ms, well past the 300 ms delay, so null means the reply was
        // never delivered.
        assertNull(dropped.await(80));
    }
}
