/*
 * STAND-IN for the licence server that VerifyApp posts to: a small HTTP server on this machine
 * (loopback only) that refuses every request. It logs the form fields it received (p, v, n, s, k)
 * and answers with a refusal message, never "success".
 * Run on its own: java stubs/server/licence/LicenceServer.java [port]   (default 18080, the port
 * of auth_url in src/main/assets/sdk_params.properties).
 */
package licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    public static final String REFUSAL = "Unauthorized application: this build has no licence.";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                StringBuilder fields = new StringBuilder();
                for (String pair : body.split("&")) {
                    fields.append(' ').append(URLDecoder.decode(pair, StandardCharsets.UTF_8));
                }
                System.out.println("licence stand-in: refused " + exchange.getRequestURI().getPath() + fields);
                byte[] answer = REFUSAL.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("licence stand-in listening on 127.0.0.1:" + port);
    }
}
