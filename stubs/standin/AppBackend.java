// Stand-in for the app's own backend (PFRetrofitClient type 2): "/app/feedback" stores the
// feedback, "/app/update" compares the sent version with the stand-in's latest
// (system property standin.latest.version, default 1.1.0), "/app/redwine" reads the wine label
// with tesseract and answers its text as the wine's name.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppBackend implements HttpHandler {
    /** The feedback texts received, oldest first. */
    public static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
        if (path.endsWith("/feedback")) {
            String content = text(body, "content");
            if (content == null || content.trim().isEmpty()) {
                StandInServer.sendJson(ex, wrap(400, "反馈内容不能为空", null));
            } else {
                FEEDBACK.add(content);
                StandInServer.sendJson(ex, wrap(200, "ok", "已收到您的第" + FEEDBACK.size() + "条反馈，感谢支持"));
            }
        } else if (path.endsWith("/update")) {
            String sent = text(body, "versionName");
            String latest = System.getProperty("standin.latest.version", "1.1.0");
            if (sent == null || !sent.matches("\\d+(\\.\\d+)*")) {
                StandInServer.sendJson(ex, wrap(400, "版本号无效", null));
            } else {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("versionName", latest);
                data.put("update", newer(latest, sent));
                data.put("content", newer(latest, sent) ? "发现新版本 " + latest : "已是最新版本");
                StandInServer.sendJson(ex, wrap(200, "ok", data));
            }
        } else if (path.endsWith("/redwine")) {
            String image = StandInServer.form(body).get("image");
            List<String> lines = image == null || image.isEmpty()
                    ? List.of() : StandInServer.tesseract(Base64.getMimeDecoder().decode(image));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("log_id", System.currentTimeMillis());
            if (!lines.isEmpty()) {
                Map<String, String> wine = new LinkedHashMap<>();
                wine.put("wineNameCn", String.join(" ", lines));
                for (String field : new String[]{"countryCn", "regionCn", "subRegionCn", "wineryCn", "classifyByColor",
                        "classifyBySugar", "color", "grapeCn", "tasteTemperature", "description"}) {
                    wine.put(field, "");
                }
                answer.put("result", wine);
            }
            StandInServer.sendJson(ex, answer);
        } else {
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static Map<String, Object> wrap(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    /** A string field of a JSON body, or null. */
    private static String text(String json, String field) {
        try {
            JsonObject o = StandInServer.GSON.fromJson(json, JsonObject.class);
            return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether version a is newer than b, comparing the dotted numbers one by one. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
