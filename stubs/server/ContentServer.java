// Stand-in for the app's content server (subtitles, word lists, translation): a small HTTP server on
// 127.0.0.1 that serves the data files beside it. Run it alone with
// `java stubs/server/ContentServer.java PORT` from the project root, or start it in-process with
// ContentServer.start(0) (a free port).
package server;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves files under stubs/server/data over HTTP on the loopback address, and handle routes each
 * request by its path. A request for /bee_true_sub/X.txt gets subs/X.json, and one for
 * /speaking/X_en.srt gets subs/X_en.srt, after X loses every character outside letters, digits,
 * underscore and hyphen. The word-list route returns JSON with the bracketed words of a video's
 * subtitle that appear in dict_vi.tsv, each once, ignoring case. The translate route swaps in
 * words found in the dictionary named after "en-". Unmatched paths and missing files get a 404
 * "Not found", while a translation without a dictionary gets HTTP 200 with a JSON code of 404.
 */
public class ContentServer {
    private static final Pattern KEY_WORD = Pattern.compile("\\[([A-Za-z' -]+)\\]");
    private final HttpServer server;
    private final File data;

    private ContentServer(HttpServer server, File data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on the port of 127.0.0.1 (0: any free port), serving stubs/server/data. */
    public static ContentServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer content = new ContentServer(http, new File("stubs/server/data"));
        http.createContext("/", content::handle);
        http.start();
        return content;
    }

    /** The base URL the app's server setting takes. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer content = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server on " + content.base());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = null;
        if (path.startsWith("/bee_true_sub/") && path.endsWith(".txt")) {
            body = readFile("subs/" + name(path, "/bee_true_sub/", ".txt") + ".json");
        } else if (path.startsWith("/speaking/") && path.endsWith("_en.srt")) {
            body = readFile("subs/" + name(path, "/speaking/", "_en.srt") + "_en.srt");
        } else if (path.startsWith("/vocabulary/getVocaByVideo.php") && query.containsKey("videoId")) {
            body = wordList(query.get("videoId"));
        } else if (path.startsWith("/vocabulary/translate.php") && query.containsKey("lang")) {
            body = translate(query.get("lang"), query.getOrDefault("text", ""));
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String name(String path, String prefix, String suffix) {
        String name = path.substring(prefix.length(), path.length() - suffix.length());
        return name.replaceAll("[^A-Za-z0-9_-]", "");
    }

    private String readFile(String relative) throws IOException {
        File file = new File(data, relative);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** The dictionary of a language: word (lower case) to {meaning, level}; null when absent. */
    private Map<String, String[]> dictionary(String code) throws IOException {
        String text = readFile("dict_" + code.replaceAll("[^a-z]", "") + ".tsv");
        if (text == null) {
            return null;
        }
        Map<String, String[]> entries = new LinkedHashMap<>();
        for (String line : text.split("\n")) {
            String[] cells = line.split("\t");
            if (cells.length >= 2) {
                entries.put(cells[0].toLowerCase(), new String[]{cells[1], cells.length > 2 ? cells[2] : ""});
            }
        }
        return entries;
    }

    /** The [bracketed] words of the video's subtitle, each once, with their Vietnamese meaning. */
    private String wordList(String videoId) throws IOException {
        String id = videoId.replaceAll("[^A-Za-z0-9_-]", "");
        String subtitle = readFile("subs/" + id + ".json");
        if (subtitle == null) {
            subtitle = readFile("subs/" + id + "_en.srt");
        }
        Map<String, String[]> dictionary = dictionary("vi");
        List<String> words = new ArrayList<>();
        StringBuilder json = new StringBuilder("{\"words\":[");
        Matcher matcher = KEY_WORD.matcher(subtitle == null ? "" : subtitle);
        while (matcher.find()) {
            String word = matcher.group(1);
            String[] entry = dictionary.get(word.toLowerCase());
            if (entry != null && !words.contains(word.toLowerCase())) {
                json.append(words.isEmpty() ? "" : ",").append("{\"word\":").append(quote(word))
                        .append(",\"mean\":").append(quote(entry[0])).append(",\"level\":").append(quote(entry[1])).append('}');
                words.add(word.toLowerCase());
            }
        }
        return json.append("]}").toString();
    }

    /** Word by word from the dictionary of lang "en-CODE"; unknown words stay as they are. */
    private String translate(String lang, String text) throws IOException {
        Map<String, String[]> dictionary = lang.startsWith("en-") ? dictionary(lang.substring(3)) : null;
        if (dictionary == null) {
            return "{\"code\":404}";
        }
        StringBuilder translated = new StringBuilder();
        Matcher word = Pattern.compile("[A-Za-z']+|[^A-Za-z']+").matcher(text.replaceAll("[\\[\\]]", ""));
        while (word.find()) {
            String[] entry = dictionary.get(word.group().toLowerCase());
            translated.append(entry != null ? entry[0] : word.group());
        }
        return "{\"code\":200,\"lang\":" + quote(lang) + ",\"text\":[" + quote(translated.toString().trim()) + "]}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
