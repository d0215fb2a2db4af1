/*
 * Stand-in for the app's own server, which this project doesn't have: a small HTTP server on the JDK's
 * com.sun.net.httpserver, listening where the app's default settings point (AppHolder: baseUrl and adConfigUrl,
 * http://127.0.0.1:8080). Not part of the app's build. Start it from the project's root:
 *
 *     java stubs/server/AppServer.java
 *
 * - GET <path> serves the file stubs/server/data/<path>, for instance the ad config that AdConfigLoader fetches
 *   from /<productId>/ad_config/<versionName>/ad_config.json.
 * - POST .../weixin_login/ (LoginService, under <baseUrl>/<apiPath>/) signs in with the form's "code": a non-empty
 *   code is a plain user who is not a member (memberType 0; this stand-in never makes anyone a member), an empty or
 *   missing code gets a failure answer. The answers take the shape that JsonResponseCallback and LoginCallback read.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppServer {

    static final int PORT = 8080;
    static final Path DATA = Paths.get("stubs/server/data").toAbsolutePath().normalize();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("App server stand-in on http://127.0.0.1:" + PORT + ", files from " + DATA);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        System.out.println(method + " " + path);
        if (method.equals("POST") && path.endsWith("/weixin_login/")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String code = formField(form, "code");
            System.out.println("  sign-in code: " + code);
            if (code == null || code.isEmpty()) {
                answer(exchange, 200, "{\"code\":1,\"msg\":\"no code\",\"data\":{}}");
            } else {
                answer(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"memberType\":0}}");
            }
        } else if (method.equals("GET")) {
            Path file = DATA.resolve(path.substring(1)).normalize();
            if (file.startsWith(DATA) && Files.isRegularFile(file)) {
                answer(exchange, 200, Files.readString(file));
            } else {
                answer(exchange, 404, "");
            }
        } else {
            answer(exchange, 404, "");
        }
    }

    /** The decoded value of a field of an application/x-www-form-urlencoded body, or null. */
    static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
