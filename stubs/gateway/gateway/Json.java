// Part of the gateway stand-in (test code): JSON helpers for the routes, on gson.
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static gson helpers: parse request bodies, build insertion-ordered response maps, and read
 * members as text or int; need() turns a missing or empty member into a 400 GatewayServer.Refusal.
 */
public final class Json {
    private static final Gson gson = new Gson();

    private Json() {
    }

    public static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * An ordered JSON object from name, value pairs.
     */
    public static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * The member as text, or null when absent or null.
     */
    public static String str(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public static int num(JsonObject object, String name, int defaultValue) {
        String value = str(object, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * The member as non-empty text, else an HTTP 400 parameter error naming it.
     */
    public static String need(JsonObject object, String name) {
        String value = str(object, name);
        if (value == null || value.isEmpty()) {
            throw new GatewayServer.Refusal(400, 10100001, "Parameter error: " + name);
        }
        return value;
    }
}
