// Stand-in for the ringtone catalogue API (PFRetrofitClient type 5, context "/ring/"), answering
// over the catalogue in stubs/standin/rings.json: GET ring/columns (the columns under "parent",
// {"data":{"cols":[{id,name}]}}), ring/list?id= (a column's rings), ring/search?w= (rings whose
// title or singer holds the word; no "data" when nothing matches), ring/hot ({"data":[words]}),
// each list paged by px (page index from 0) and ps (page size, 20 if absent); a ring's audiourl
// is ring/audio/<id>.wav on this server, which answers a one-second tone (a WAV made here).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RingCatalogue implements HttpHandler {

    private final JsonObject catalogue;
    private final Map<String, JsonObject> rings = new LinkedHashMap<>();

    public RingCatalogue() {
        catalogue = JsonParser.parseString(readCatalogue()).getAsJsonObject();
        for (JsonElement ring : catalogue.getAsJsonArray("rings")) {
            rings.put(ring.getAsJsonObject().get("id").getAsString(), ring.getAsJsonObject());
        }
    }

    /** rings.json from the class path, else from stubs/standin/ under the working folder. */
    static String readCatalogue() {
        try (InputStream in = RingCatalogue.class.getResourceAsStream("/standin/rings.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
            return new String(Files.readAllBytes(new File("stubs/standin/rings.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("rings.json not found", e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int px = number(q.get("px"), 0);
        int ps = number(q.get("ps"), 20);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ring/audio/";
        JsonObject answer = new JsonObject();
        String audio = path.startsWith("/ring/audio/") ? path.substring(12).replace(".wav", "") : "";
        if (rings.containsKey(audio)) {
            send(ex, 200, "audio/wav", tone(new ArrayList<>(rings.keySet()).indexOf(audio)));
            return;
        } else if (path.equals("/ring/columns")) {
            JsonArray cols = new JsonArray();
            if (catalogue.get("parent").getAsString().equals(q.get("id"))) {
                for (JsonElement col : page(list(catalogue.getAsJsonArray("columns")), px, ps)) {
                    JsonObject c = new JsonObject();
                    c.add("id", col.getAsJsonObject().get("id"));
                    c.add("name", col.getAsJsonObject().get("name"));
                    cols.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("cols", cols);
            answer.add("data", data);
        } else if (path.equals("/ring/list")) {
            for (JsonElement col : catalogue.getAsJsonArray("columns")) {
                if (col.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) {
                    List<JsonElement> found = new ArrayList<>();
                    for (JsonElement id : col.getAsJsonObject().getAsJsonArray("rings")) {
                        found.add(rings.get(id.getAsString()));
                    }
                    answer.add("data", ringPage(found, px, ps, base));
                }
            }
        } else if (path.equals("/ring/search")) {
            String word = q.getOrDefault("w", "").trim().toLowerCase();
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject ring : rings.values()) {
                String text = (ring.get("title").getAsString() + "\n" + ring.get("singer").getAsString()).toLowerCase();
                if (!word.isEmpty() && text.contains(word)) {
                    found.add(ring);
                }
            }
            if (!found.isEmpty()) {
                answer.add("data", ringPage(found, px, ps, base));
            }
        } else if (path.equals("/ring/hot")) {
            answer.add("data", catalogue.getAsJsonArray("hot"));
        } else {
            send(ex, 404, "application/json; charset=utf-8", "{\"data\":null}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray ringPage(List<JsonElement> found, int px, int ps, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement ring : page(found, px, ps)) {
            JsonObject r = ring.getAsJsonObject().deepCopy();
            r.addProperty("audiourl", base + r.get("id").getAsString() + ".wav");
            out.add(r);
        }
        return out;
    }

    private static List<JsonElement> list(JsonArray array) {
        List<JsonElement> out = new ArrayList<>();
        array.forEach(out::add);
        return out;
    }

    /** Items px*ps to px*ps+ps-1 (none past the end). */
    static <T> List<T> page(List<T> all, int px, int ps) {
        int from = Math.max(0, px) * Math.max(1, ps);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + Math.max(1, ps)));
    }

    /** A one-second 16-bit mono WAV at 8 kHz, its pitch set by the ring's place in the catalogue. */
    static byte[] tone(int index) {
        int rate = 8000;
        int samples = rate;
        double freq = 440 + (index * 37) % 440;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 12000));
        }
        return b.array();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return out;
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
