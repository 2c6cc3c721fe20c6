/*
 * Tests XFNetwork and RaldeRoImplement against an HttpServer on 127.0.0.1. The server records each
 * request in a queue as method, raw query, body and appKey header, and it always answers the two
 * lines line1 and line2, so each test sees both what was sent and how the reply was read. A second
 * URL, nobody, points at a port that was bound and released at once, so calls to it show the
 * failure results.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.RaldeRo.RaldeRoImplement;
import com.sun.net.httpserver.HttpServer;
import com.xf.common.network.XFNetwork;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP helpers against a server on loopback that records each request and answers two lines. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;
    private String url;
    /**
     * The URL of a loopback port where normally nothing listens; it is used for the failure cases.
     */
    private String nobody;
    /** Each request as "METHOD query|body|appKey". */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<String>(10);

    @Before
    public void startServer() throws Exception {
        // Binding port 0 lets the system pick a free port, and try-with-resources closes the
        // socket straight away, leaving that port free.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            nobody = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Port 0 again lets the system choose, and the real port is read back into url; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // The whole body is read before answering, so the record holds all of it.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            // A missing query or header is recorded as the text null, as in "POST null|p=1|key1";
            // the queue holds 10 entries, and each test polls them in order.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "|"
                    + body.toString("UTF-8") + "|" + exchange.getRequestHeaders().getFirst("appKey"));
            byte[] answer = "line1\nline2".getBytes(StandardCharsets.UTF_8);
            // The exact content length lets the client see where the reply ends.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void httpPostForRequestSendsTheMapAsTheQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1");
        params.put("b", "2");
        // The two lines come back joined with no separator.
        assertEquals("line1line2", XFNetwork.HttpPostForRequest(url, params));
        // The map becomes the query string in insertion order, with LinkedHashMap keeping a before
        // b; the body is empty and no appKey header is sent.
        assertEquals("POST a=1&b=2||null", requests.poll(10, TimeUnit.SECONDS));
        // An unreachable URL yields null.
        assertNull(XFNetwork.HttpPostForRequest(nobody, params));
    }

    @Test
    public void httpPostForRequestJsonPostsTheTextAsTheBody() throws Exception {
        assertEquals("line1line2", XFNetwork.HttpPostForRequestJson(url, "{\"k\":\"值\"}"));
        // The JSON goes as the request body with no query, and the non-ASCII character reaches the
        // server unchanged as UTF-8.
        assertEquals("POST null|{\"k\":\"值\"}|null", requests.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void sendPostCallsBackOnItsOwnThread() throws Exception {
        BlockingQueue<String> answers = new ArrayBlockingQueue<String>(3);
        Thread caller = Thread.currentThread();
        XFNetwork.sendPost(url, "key1", "p=1", answer -> {
            // If this assertion fails, it throws on the callback's thread, and the test then fails
            // at the poll below, which gets null.
            assertNotSame(caller, Thread.currentThread());
            answers.add(answer);
        });
        assertEquals("line1line2", answers.poll(10, TimeUnit.SECONDS));
        assertEquals("POST null|p=1|key1", requests.poll(10, TimeUnit.SECONDS));

        // An empty appKey means no header is sent, so the server records null.
        XFNetwork.sendPost(url, "", "p=2", answers::add);
        assertEquals("line1line2", answers.poll(10, TimeUnit.SECONDS));
        assertEquals("POST null|p=2|null", requests.poll(10, TimeUnit.SECONDS));

        XFNetwork.sendPost(nobody, "key1", "p=3", answers::add);
        // A failed send still calls back, with an empty string rather than null.
        assertEquals("", answers.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void sendGetReturnsEachLineAfterANewline() throws Exception {
        RaldeRoImplement implement = new RaldeRoImplement();
        // Each line read is preceded by a newline, so the result starts with one.
        assertEquals("\nline1\nline2", implement.sendGet(url, "q=1"));
        assertEquals("GET q=1||null", requests.poll(10, TimeUnit.SECONDS));
        // On failure sendGet returns an empty string.
        assertEquals("", implement.sendGet(nobody, "q=1"));
    }
}
