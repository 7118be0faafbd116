package com.calnotra.configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's remote config server, which is not rebuilt: a small HTTP server on this
 * machine that answers GET /config/{group}/{cname} with the stored file {root}/{group}/{cname}.json,
 * and 404 for any other group, name or path.
 */
public class ConfigServer {
    private static final Pattern PATH = Pattern.compile("/config/([A-Za-z0-9_]+)/([A-Za-z0-9_]+)");
    private final HttpServer server;

    public ConfigServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
                File file = matcher.matches() ? new File(root, matcher.group(1) + "/" + matcher.group(2) + ".json") : null;
                byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The base address to give the app's "appconfig.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
