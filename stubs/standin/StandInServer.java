// Stand-in for the servers the app talks to (its own backend, the text-recognition cloud service,
// the star-sign fortune API and the ringtone catalogue), whose real hosts are unknown: one plain
// Java HTTP server (com.sun.net.httpserver) that answers every request from the request itself.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    static final Gson GSON = new Gson();

    /** Starts the server on port (0 = a free port) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/app/", new AppBackend());
        server.createContext("/ocr/", new OcrService());
        server.createContext("/astro/", new AstroService());
        server.createContext("/ring/", new RingCatalogue());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        HttpServer server = start(port);
        System.out.println("stand-in server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** The request body as bytes. */
    public static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Fields of a form-encoded body or query string ("a=1&b=2"). */
    public static Map<String, String> form(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Answers with the object as JSON (HTTP 200). */
    public static void sendJson(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the printed lines of an image with Debian's tesseract; blank lines are left out. */
    public static List<String> tesseract(byte[] image) throws IOException {
        File file = File.createTempFile("standin-ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process p = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", ocrLanguages())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
            return lines;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    private static String languages;

    /** Simplified Chinese and English when tesseract has Chinese, else English. */
    static synchronized String ocrLanguages() throws IOException {
        if (languages == null) {
            Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            String list = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            languages = list.contains("chi_sim") ? "chi_sim+eng" : "eng";
        }
        return languages;
    }
}
