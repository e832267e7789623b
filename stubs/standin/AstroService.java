// Stand-in for the star-sign fortune web API (PFRetrofitClient type 4, GET astro/fortune): answers
// for the asked astroid and today's date, every figure computed from the two; an astroid outside
// 1-12 gets an error msg. The month has no job text, the year no job and no health text, as the
// fortune API answers them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

public class AstroService implements HttpHandler {

    static final String[] NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "黑色"};
    static final String[] WORDS = {"低迷", "平平", "尚可", "良好", "极佳"};

    public AstroService() {
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body;
        int code = 200;
        if (!ex.getRequestURI().getPath().equals("/astro/fortune")) {
            code = 404;
            body = "{\"status\":404,\"msg\":\"not found\",\"result\":null}";
        } else {
            int astroid = 0;
            String q = ex.getRequestURI().getRawQuery();
            for (String pair : q == null ? new String[0] : q.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("astroid")) {
                    try {
                        astroid = Integer.parseInt(URLDecoder.decode(kv[1], "UTF-8").trim());
                    } catch (NumberFormatException e) {
                        astroid = 0;
                    }
                }
            }
            body = astroid >= 1 && astroid <= 12 ? fortune(astroid, LocalDate.now())
                    : "{\"status\":202,\"msg\":\"星座ID错误\",\"result\":null}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A figure from 1 to 5 for the sign, the day and what it rates. */
    static int score(int astroid, LocalDate day, int salt) {
        return 1 + Math.floorMod(astroid * (7 + salt) + day.getDayOfYear() * (3 + 2 * salt) + day.getYear(), 5);
    }

    static String fortune(int astroid, LocalDate today) {
        String name = NAMES[astroid - 1];
        LocalDate weekStart = today.minusDays(today.getDayOfWeek().getValue() - 1);
        return "{\"status\":0,\"msg\":\"ok\",\"result\":{\"astroid\":" + astroid + ",\"astroname\":\"" + name + "\""
                + ",\"today\":" + day(astroid, name, today, "今日")
                + ",\"tomorrow\":" + day(astroid, name, today.plusDays(1), "明日")
                + ",\"week\":" + period(astroid, name, weekStart, "本周", true, true)
                + ",\"month\":" + period(astroid, name, today.withDayOfMonth(1), "本月", false, true)
                + ",\"year\":" + period(astroid, name, today.withDayOfYear(1), "今年", false, false)
                + "}}";
    }

    static String day(int astroid, String name, LocalDate d, String when) {
        int summary = score(astroid, d, 0);
        return "{\"date\":\"" + d + "\",\"summary\":" + summary + ",\"love\":" + score(astroid, d, 1)
                + ",\"money\":" + score(astroid, d, 2) + ",\"career\":" + score(astroid, d, 3)
                + ",\"health\":" + score(astroid, d, 4)
                + ",\"star\":\"" + NAMES[Math.floorMod(astroid + d.getDayOfYear(), 12)] + "\""
                + ",\"color\":\"" + COLORS[Math.floorMod(astroid * 5 + d.getDayOfYear(), COLORS.length)] + "\""
                + ",\"number\":" + (1 + Math.floorMod(astroid * 3 + d.getDayOfMonth(), 9))
                + ",\"presummary\":\"" + name + when + "（" + d + "）整体运势" + WORDS[summary - 1] + "，综合指数"
                + summary + "星。\"}";
    }

    static String period(int astroid, String name, LocalDate start, String when, boolean job, boolean health) {
        StringBuilder b = new StringBuilder("{\"date\":\"" + start + "\"");
        String[][] rows = {{"job", "工作机遇"}, {"love", "爱情"}, {"money", "财运"}, {"career", "事业"}, {"health", "健康"}};
        for (int i = 0; i < rows.length; i++) {
            if ((i == 0 && !job) || (i == 4 && !health)) continue;
            int s = score(astroid, start, 5 + i);
            b.append(",\"").append(rows[i][0]).append("\":\"").append(name).append(when).append(rows[i][1])
                    .append(WORDS[s - 1]).append("（").append(s).append("/5）。\"");
        }
        return b.append('}').toString();
    }
}
