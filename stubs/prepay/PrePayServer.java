// Small working replacement for the game operator's pre-pay server, on 127.0.0.1: it accepts a
// pre-pay request ({"code":"1"}) only when its MD5 sign was made with the shared key.
package prepay;

import com.lk.sdk.MD5;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public final class PrePayServer {
    private final HttpServer server;

    public PrePayServer(int port, final String key) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String code = "0";
            try {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : form.split("&")) {
                    if (pair.startsWith("data=")) {
                        String data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                        JSONObject json = new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
                        String expected = MD5.getMD5(json.getString("userName") + json.getString("orderidClient")
                                + json.getString("requestId") + json.getString("chargeMoney") + key);
                        code = expected.equals(json.optString("sign")) ? "1" : "0";
                    }
                }
            } catch (Exception e) {
                code = "0";
            }
            byte[] answer = ("{\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
