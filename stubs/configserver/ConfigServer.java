/*
 * Starts a local HTTP server at most once: /config answers with the posted gameId's file wrapped
 * as data.<platformMark>_ad_config, /report answers {"code":0}, other paths get 404, and bodies
 * that are not JSON or missing files get 400.
 */
package configserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the ad config server on 127.0.0.1:18080 (the manifest's coco_server_url): answers
 * "config" with the file of the posted gameId beside this class, wrapped for the posted
 * platformMark, and logs each "report".
 */
public class ConfigServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Log.d("ConfigServer", path + " " + body);
                int code = 200;
                String answer = "{\"code\":0}";
                try {
                    JSONObject param = new JSONObject(body);
                    if (path.equals("/config")) {
                        String file = new String(Files.readAllBytes(Paths.get("stubs/configserver", param.getString("gameId") + ".json")), StandardCharsets.UTF_8);
                        answer = "{\"data\":{\"" + param.getString("platformMark") + "_ad_config\":" + file + "}}";
                    } else if (!path.equals("/report")) {
                        code = 404;
                    }
                } catch (Exception e) {
                    code = 400;
                    answer = e.toString();
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }
}
