/*
 * Stand-in for the station's admin panel (its server can't be had here): a small HTTP server on
 * 127.0.0.1 that answers /ApiRadio.php. The form's key names a JSON file in the data folder,
 * sent back as it is; an unknown key answers [].
 *
 * Run: java stubs/admin-panel/AdminPanel.java PORT DATA_FOLDER
 * Port 0 takes a free one; the port in use is the first line printed.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdminPanel {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/ApiRadio.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String key = URLDecoder.decode(form.split("[=&]")[0], StandardCharsets.UTF_8);
            Path file = data.resolve(key + ".json");
            byte[] body = key.matches("\\w+") && Files.isRegularFile(file)
                    ? Files.readAllBytes(file) : "[]".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }
}
