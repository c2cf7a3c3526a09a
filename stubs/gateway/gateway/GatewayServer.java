// Stand-in for the payment gateway, an outside service that cannot be reached here: an HTTP server
// on a free 127.0.0.1 port with one handler for each request the SDK sends (the *Routes files),
// every reply computed from the request and the in-memory GatewayState. Test code only.
package gateway;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class GatewayServer {
    public final GatewayState state = new GatewayState();
    public HttpServer http;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    public interface Handler {
        Object handle(JsonObject request) throws Exception;
    }

    /**
     * An envelope-level refusal: HTTP code with {"TransCode", "TransMsg"} and no Data.
     */
    public static class Refusal extends RuntimeException {
        public final int httpCode;
        public final int transCode;

        public Refusal(int httpCode, int transCode, String message) {
            super(message);
            this.httpCode = httpCode;
            this.transCode = transCode;
        }
    }

    public GatewayServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        TokenRoutes.register(this);
        CardRoutes.register(this);
        AtmUnionRoutes.register(this);
        CvsRoutes.register(this);
        SavedCardRoutes.register(this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    /**
     * An SDK request: needs a known ApiKey header; the handler's object becomes Data.
     */
    public void post(String path, Handler handler) {
        route(path, true, true, handler);
    }

    /**
     * envelope false: the handler's object is the whole reply body.
     */
    public void route(final String path, final boolean needApiKey, final boolean envelope, final Handler handler) {
        hits.put(path, new AtomicInteger());
        http.createContext("/" + path, exchange -> {
            int status = 200;
            Object reply;
            try {
                if (!exchange.getRequestURI().getPath().equals("/" + path)) {
                    throw new Refusal(404, 10100404, "Not found");
                }
                hits.get(path).incrementAndGet();
                if (needApiKey && !state.apiKeys.containsKey(String.valueOf(exchange.getRequestHeaders().getFirst("ApiKey")))) {
                    throw new Refusal(401, 10100401, "ApiKey invalid");
                }
                JsonObject request = Json.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Object data = handler.handle(request);
                reply = envelope ? Json.obj("TransCode", 1, "TransMsg", "Success", "Data", Json.toJson(data)) : data;
            } catch (Refusal r) {
                status = r.httpCode;
                reply = Json.obj("TransCode", r.transCode, "TransMsg", r.getMessage());
            } catch (Exception e) {
                status = 400;
                reply = Json.obj("TransCode", 10100001, "TransMsg", "Parameter error: " + e.getMessage());
            }
            byte[] bytes = Json.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
