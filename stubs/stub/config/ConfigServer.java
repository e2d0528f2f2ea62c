/* Stand-in for the app's remote config server (not reachable here). It serves the config its runner gives it: a JSON
   file holding one object per key ({"invite_share": {...}, "lead_dial": {...}, "transfer": {...}}), read afresh on
   each request. GET /config/<key> answers that key's object (404 when absent); any other path answers the file of
   that name beside the config file (e.g. the guide GIF the config names). Loopback only.
   Run: java -cp <classpath> stub.config.ConfigServer <config.json> [port]; then point the app at it with
   -Dfastshare.config.url=http://127.0.0.1:<port>/config */
package stub.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer implements HttpHandler {
    private final File configFile;
    private HttpServer server;

    public ConfigServer(File configFile) {
        this.configFile = configFile;
    }

    /** Starts on the loopback port given (0: any free one) and returns the config URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if (path.startsWith("/config/")) {
                JSONObject all = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), "UTF-8"));
                JSONObject one = all.optJSONObject(path.substring("/config/".length()));
                body = one == null ? null : one.toString().getBytes("UTF-8");
            } else {
                File file = new File(configFile.getAbsoluteFile().getParentFile(), new File(path).getName());
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        String url = new ConfigServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("config url: " + url);
    }
}
