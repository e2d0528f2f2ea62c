// Stand-in for the analytics SDK's collection server (UrlProvider's *.analytics.example hosts), reached
// as an HTTP proxy (http.proxyHost/http.proxyPort): prints and keeps every batch the SDK posts, answers 200.
package analyticsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Usage: AnalyticsServer [port [aesKey aesIv]]. A batch is the SDK's JSON, either plain or AES/CBC hex (decrypted
 * when the key and IV the app passes to StatsReporter.init are given). The sender reads only the status.
 */
public final class AnalyticsServer {
    private static final Pattern EVENT = Pattern.compile("\\{\"funId\":\"((?:[^\"\\\\]|\\\\.)*)\"(?:,\"ext\":(\\{[^}]*\\}))?");
    /** "host/path batch" of each post, the batch decoded, in the order received. */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private final String key;
    private final String iv;

    public AnalyticsServer(int port, String key, String iv) throws IOException {
        this.key = key;
        this.iv = iv;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String host = ex.getRequestHeaders().getFirst("Host");
        if (body.length > 0) {
            String batch = decode(new String(body, StandardCharsets.UTF_8));
            received.add(host + ex.getRequestURI().getPath() + " " + batch);
            System.out.println("batch " + host + ex.getRequestURI().getPath() + " " + batch);
            Matcher m = EVENT.matcher(batch);
            while (m.find()) {
                System.out.println("  event " + m.group(1) + " " + (m.group(2) == null ? "{}" : m.group(2)));
            }
        }
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /** Plain JSON stays as it is; hex is decrypted with the key and IV, its space padding trimmed. */
    private String decode(String text) {
        if (text.startsWith("{") || key == null || iv == null) {
            return text;
        }
        try {
            byte[] data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        AnalyticsServer s = new AnalyticsServer(port, args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
        System.out.println("analytics server on 127.0.0.1:" + s.port()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }
}
