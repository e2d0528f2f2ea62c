/*
 * Runs HttpRequest and HttpTask against local servers made with the JDK's HttpServer. Each server
 * drains the request body and answers with a fixed status and body. request builds a request whose
 * parser wraps the status and body text, and post executes it without a callback. The tests read
 * the returned HttpResult fields for a success, an error status and a closed port.
 */
package com.zennora.open.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpRequest.execute → HttpTask against loopback: 2xx, a non-2xx status with a body, a refused connection; HttpTask.run's callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    private static HttpRequest<String> request(String url, ResponseCallback<String> callback) {
        // The request posts the bytes of "ping".
        return new HttpRequest<String>(1, url, "ping".getBytes(), callback) {
            @Override
            protected HttpResult<String> parseResponse(HttpResponse resp) {
                // Wraps the status and the body, decoded with the default charset, as a success.
                return HttpResult.success(resp.code, new String(resp.data));
            }
        };
    }

    private static HttpResult<String> post(String url) {
        // execute returns the result directly, so no callback is needed.
        return request(url, null).execute();
    }

    private static HttpServer server(final int status, final String body) throws Exception {
        // Port 0 takes a free port on loopback, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Reads the request to its end before answering.
            while (ex.getRequestBody().read() != -1) { }
            byte[] b = body.getBytes();
            // The body's byte count is sent as a fixed content length.
            ex.sendResponseHeaders(status, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void statusDecidesBetweenResponseAndHttpError() throws Exception {
        HttpServer ok = server(201, "done");
        HttpServer bad = server(503, "busy, retry later");
        try {
            HttpResult<String> r = post("http://127.0.0.1:" + ok.getAddress().getPort() + "/x");
            assertTrue(r.success);
            // 201 counts as a success, so any 2xx status does, not only 200.
            assertEquals(201, r.code);
            assertEquals("done", r.data);

            r = post("http://127.0.0.1:" + bad.getAddress().getPort() + "/x");
            assertFalse(r.success);
            assertEquals(503, r.code);
            // For a non-2xx status the body lands in errorBody rather than data, and error holds
            // an HttpException.
            assertEquals("busy, retry later", r.errorBody);
            assertTrue(r.error instanceof HttpException);
        } finally {
            ok.stop(0);
            bad.stop(0);
        }
    }

    @Test
    public void runDeliversTheResultToTheCallback() throws Exception {
        HttpServer ok = server(200, "done");
        final List<HttpResult<String>> results = new ArrayList<>();
        try {
            new HttpTask(request("http://127.0.0.1:" + ok.getAddress().getPort() + "/x", results::add), new ResultDispatcher()).run();
            // Idling the main looper runs anything the dispatcher posted there before results is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("done", results.get(0).data);
        } finally {
            ok.stop(0);
        }
    }

    @Test
    public void refusedConnectionGivesErrorResult() throws Exception {
        int port;
        // The socket is closed before the request, so nothing listens on the port and the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        HttpResult<String> r = post("http://127.0.0.1:" + port + "/x");
        assertFalse(r.success);
        // With no response at all, the code is -1.
        assertEquals(-1, r.code);
        assertTrue(r.error instanceof ConnectException);
    }
}
