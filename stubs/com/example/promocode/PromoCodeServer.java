// Stand-in for the publisher's promo-code server (the checkpromocode and recoverpromocode URLs in
// AllSystem): a loopback HTTP server that reads the posted JSON and always refuses. A run reaches
// it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so the app's URLs stay
// as they are.
package com.example.promocode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Answers {"Result": reason} to every POST on the two promo-code paths; it never accepts a code.
 * Requests come through the proxy with absolute URIs; the handlers match on their path.
 */
public class PromoCodeServer {

    static final String CHECK_PATH = "/api/v11/3rdparty/partner/checkpromocode";
    static final String RECOVER_PATH = "/api/v11/3rdparty/partner/recoverpromocode";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;

    /** Starts on the loopback address (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CHECK_PATH, new Refusal(true));
        server.createContext(RECOVER_PATH, new Refusal(false));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static class Refusal implements HttpHandler {
        private final boolean check;

        Refusal(boolean check) {
            this.check = check;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                String reason;
                try {
                    JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), UTF8));
                    if (!check) {
                        reason = "Nessun codice promozionale da recuperare per questo dispositivo.";
                    } else if (request.optString("Promocode").trim().length() == 0) {
                        reason = "Inserisci un codice promozionale.";
                    } else {
                        reason = "Codice promozionale non riconosciuto.";
                    }
                } catch (JSONException e) {
                    reason = "Richiesta non valida.";
                }
                byte[] body;
                try {
                    body = new JSONObject().put("Result", reason).toString().getBytes(UTF8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } finally {
                exchange.close();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
