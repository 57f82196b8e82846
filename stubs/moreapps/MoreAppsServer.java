package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the publisher's more-apps server, on 127.0.0.1. Any path but /icons/ answers the
 * app list: {"status":"1","data":[{"package","name","icon_link"},...]} built from a data file of
 * apps, one a line as package, name and icon file separated by tabs ("0" and no data when the file
 * lists none). /icons/NAME serves NAME from the icons folder beside the data file. The app reaches
 * it through the JVM's http.proxyHost and http.proxyPort.
 */
public class MoreAppsServer {

    /** Starts the server on port (0 for any free one); the caller stops it. */
    public static HttpServer start(int port, final File apps) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String iconBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/icons/";
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(new File(apps.getParentFile(), "icons"),
                        new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder data = new StringBuilder();
                List<String> lines = Files.readAllLines(apps.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    String[] fields = line.split("\t");
                    if (fields.length < 3) continue;
                    data.append(data.length() == 0 ? "" : ",")
                            .append("{\"package\":").append(quote(fields[0]))
                            .append(",\"name\":").append(quote(fields[1]))
                            .append(",\"icon_link\":").append(quote(iconBase + fields[2])).append('}');
                }
                String body = "{\"status\":\"" + (data.length() == 0 ? "0" : "1") + "\",\"data\":[" + data + "]}";
                send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
