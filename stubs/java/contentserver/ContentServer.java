package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's content server, which cannot be had: a small HTTP server on this
 * machine's loopback that answers from a data folder (stubs/content):
 * <ul>
 * <li>{@code /theme/list?app=ID&page=P&count=N} and {@code /ads/list?app=ID[&page=P&count=N]}: the
 * catalogue {@code theme/ID.jsonl} or {@code ads/ID.jsonl} (one entry a line, in rank order) as
 * {@code {"data":[...]}}, page P (from 1) of N entries, or all of it without a page; an unknown
 * id is an empty list;</li>
 * <li>{@code /giphy/v1/gifs/search?q=WORDS&limit=N&offset=O} and {@code /giphy/v1/gifs/trending}:
 * the GIF web API's replies, {@code data[].images.fixed_width_small.url} (and {@code original}),
 * from {@code gif/gifs.txt} (a line: image file, then its tags), searched by the query's words;</li>
 * <li>{@code /img/NAME}: the images of the folder img/.</li>
 * </ul>
 * "{base}" in a catalogue stands for this server's address.
 * Run alone: {@code java -cp target/classes contentserver.ContentServer [port] [data folder]}.
 */
public class ContentServer {
    public static final int DEFAULT_PORT = 8321;
    private static final int GIF_LIMIT = 25;

    private final HttpServer mServer;
    private final File mDir;

    /** Port 0 takes a free one. */
    public ContentServer(int port, File dataDir) throws IOException {
        mDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/theme/list") || path.equals("/ads/list")) {
                String kind = path.substring(1, path.indexOf("/list"));
                reply(exchange, 200, "application/json", catalogue(kind, query, base));
            } else if (path.startsWith("/giphy/v1/gifs/")) {
                // Giphy turns away a request without a valid api_key, but this stub ignores the
                // key and answers anyway.
                reply(exchange, 200, "application/json", gifs(path.endsWith("/search") ? query.get("q") : null, query, base));
            } else if (path.startsWith("/img/") && file("img", path.substring(5)).isFile()) {
                reply(exchange, 200, "image/png", Files.readAllBytes(file("img", path.substring(5)).toPath()));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private byte[] catalogue(String kind, Map<String, String> query, String base) throws IOException {
        List<String> entries = lines(file(kind, query.get("app") + ".jsonl"));
        if (query.containsKey("page")) {
            int count = intOf(query.get("count"), entries.size());
            entries = slice(entries, (intOf(query.get("page"), 1) - 1) * count, count);
        }
        return ("{\"data\":[" + String.join(",", entries) + "]}").replace("{base}", base)
                .getBytes(StandardCharsets.UTF_8);
    }

    private byte[] gifs(String q, Map<String, String> query, String base) throws IOException {
        List<String> words = q == null ? null : Arrays.asList(q.toLowerCase(Locale.US).split("[ +]+"));
        List<String> found = new ArrayList<String>();
        for (String line : lines(file("gif", "gifs.txt"))) {
            List<String> fields = Arrays.asList(line.toLowerCase(Locale.US).split("\\s+"));
            if (words == null || fields.subList(1, fields.size()).stream().anyMatch(words::contains)) {
                String url = "{\"url\":\"" + base + "/img/" + line.split("\\s+")[0] + "\"}";
                found.add("{\"images\":{\"fixed_width_small\":" + url + ",\"original\":" + url + "}}");
            }
        }
        int offset = intOf(query.get("offset"), 0);
        List<String> page = slice(found, offset, intOf(query.get("limit"), GIF_LIMIT));
        // Giphy's replies also carry a meta object and many more fields per GIF, but this one
        // gives only image URLs and pagination.
        return ("{\"data\":[" + String.join(",", page) + "],\"pagination\":{\"total_count\":" + found.size()
                + ",\"count\":" + page.size() + ",\"offset\":" + offset + "}}").getBytes(StandardCharsets.UTF_8);
    }

    private File file(String folder, String name) {
        return new File(new File(mDir, folder), new File(String.valueOf(name)).getName());
    }

    private static List<String> lines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    private static List<String> slice(List<String> list, int from, int count) {
        int start = Math.max(0, Math.min(from, list.size()));
        return list.subList(start, Math.max(start, Math.min(list.size(), start + Math.max(0, count))));
    }

    private static int intOf(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer server = new ContentServer(port, dir);
        System.out.println("content server on " + server.getBaseUrl() + " serving " + dir.getAbsolutePath());
    }
}
