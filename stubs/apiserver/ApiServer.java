package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app's API server (not to be had here), on a free loopback port: serves the files
 * beside it (coupons.json, banners.json, shop.html, img/), with its own address in place
 * of {host} in the JSON, and grants each bonus in bonuses.txt once at /bonus/ID.
 */
public class ApiServer {
    private static final Path FILES = Paths.get("stubs/apiserver");
    private final Set<String> bonuses;
    private final HttpServer server;
    public final String url;

    public ApiServer() throws IOException {
        this.bonuses = Collections.synchronizedSet(new HashSet<>(Files.readAllLines(FILES.resolve("bonuses.txt"))));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        this.url = "http://" + loopback.getHostAddress() + ":" + this.server.getAddress().getPort();
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = FILES.resolve(path.substring(1));
        byte[] body = new byte[0];
        int status = 404;
        if (path.startsWith("/bonus/")) {
            status = this.bonuses.remove(path.substring(7)) ? 200 : 409;
            body = ("{\"granted\":" + (status == 200) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (Files.isRegularFile(file)) {
            status = 200;
            body = Files.readAllBytes(file);
            if (path.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{host}", this.url).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
