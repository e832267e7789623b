// Stand-in for the text-recognition cloud service behind CSOcrUtilSup / CSRecognizeService:
// "/ocr/token" hands out an access token, "/ocr/general_basic" reads the posted base64 "image"
// with Debian's tesseract and answers {"words_result":[{"words":…}, …]}.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OcrService implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.endsWith("/token")) {
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", 2592000);
        } else if (path.endsWith("/general_basic")) {
            String image = StandInServer.form(new String(StandInServer.body(ex), StandardCharsets.UTF_8)).get("image");
            if (image == null || image.isEmpty()) {
                answer.put("error_code", 216101);
                answer.put("error_msg", "image is missing");
            } else {
                List<Map<String, String>> words = new ArrayList<>();
                for (String line : StandInServer.tesseract(Base64.getMimeDecoder().decode(image))) {
                    words.add(Map.of("words", line));
                }
                answer.put("log_id", System.currentTimeMillis());
                answer.put("words_result_num", words.size());
                answer.put("words_result", words);
            }
        } else {
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.sendJson(ex, answer);
    }
}
