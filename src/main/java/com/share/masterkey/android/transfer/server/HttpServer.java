/*
 * Adapts NanoHTTPD's session-based serve to a Request wrapper and to a Response subclass that can
 * track its progress. NanoHTTPD calls the final serve(IHTTPSession), which wraps the session, asks
 * the subclass for an answer and falls back to a bodiless 500 when that answer is null. The text
 * and HTML helpers encode to UTF-8 and pass the exact byte length. When a TransferListener is set,
 * the body stream is wrapped to count bytes, and once send returns that count is compared with the
 * declared length to report success or error.
 */
package com.share.masterkey.android.transfer.server;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Small HTTP server over NanoHTTPD: subclasses answer a {@link Request}; a stream response can
 * report how many of its bytes went out.
 */
public abstract class HttpServer extends NanoHTTPD {

    public HttpServer(int port) {
        super(port);
    }

    public abstract Response serve(Request request);

    @Override
    public final NanoHTTPD.Response serve(IHTTPSession session) {
        Response r = serve(new Request(session));
        // A null answer from a subclass becomes an empty internal-error response instead of
        // reaching NanoHTTPD.
        return r != null ? r : new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, null, 0);
    }

    static Response newTextResponse(String text) {
        return newStreamResponse(Response.Status.OK, MIME_PLAINTEXT, text);
    }

    protected static Response newHtmlResponse(String html) {
        return newStreamResponse(Response.Status.OK, MIME_HTML, html);
    }

    private static Response newStreamResponse(Response.Status status, String mime, String text) {
        // The length is the UTF-8 byte count, not the character count: "é" is one char but two
        // bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return newStreamResponse(status, mime, new ByteArrayInputStream(bytes), bytes.length);
    }

    protected static Response newStreamResponse(Response.Status status, String mime, InputStream data, long length) {
        return new Response(status, mime, data, length);
    }

    /** One request: its path, method and query parameters (first value of each). */
    public static class Request {
        private final IHTTPSession session;

        Request(IHTTPSession session) {
            this.session = session;
        }

        public String getUri() {
            return session.getUri();
        }

        public Map<String, String> getParameters() {
            return session.getParms();
        }

        public Method getMethod() {
            return session.getMethod();
        }
    }

    public interface TransferListener {
        void onProgress(long sent, long all);

        void onSuccess();

        void onError();
    }

    public static class Response extends NanoHTTPD.Response {
        final Map<String, String> lowerCaseHeaders = new HashMap<String, String>();
        private final long total;
        /**
         * Counts the bytes that have passed through the wrapping stream; it starts at zero and
         * only grows.
         */
        private long sent;
        private TransferListener listener;

        Response(Status status, String mime, InputStream data, long length) {
            super(status, mime, data, length);
            this.total = length;
        }

        /** Counts the body bytes as they are read for sending and reports them to the listener. */
        public void setTransferListener(TransferListener transferListener) {
            listener = transferListener;
            // Must be called before the response is sent, since only the stream set here is
            // counted; the listener must be non-null, because read calls it without a check.
            setData(new FilterInputStream(getData()) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    // End of stream (-1) and empty reads are neither counted nor reported.
                    if (n > 0) {
                        sent += n;
                        listener.onProgress(sent, total);
                    }
                    return n;
                }
            });
        }

        /** NanoHTTPD drops write errors; a body cut short is reported as an error. */
        @Override
        protected void send(OutputStream out) {
            super.send(out);
            if (listener == null)
                return;
            // With total 1000 and only 600 bytes read before the connection broke, sent < total,
            // so onError fires.
            if (sent < total)
                listener.onError();
            else
                listener.onSuccess();
        }
    }
}
