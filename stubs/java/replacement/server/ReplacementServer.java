package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the company's central API and of its sync server (stubs/, see README "Stand-ins"): both
 * are outside services that can't be had here. One small HTTP server on 127.0.0.1 serves a data folder,
 * read again on every request, so data written after start() is served:
 * <ul>
 * <li>{@code <dataDir>/companies.json}: a JSON array of companies in the RemoteCompany shape
 * ({"company","code","serverURL","syncURL","bucket","username","syncPassword"});</li>
 * <li>{@code <dataDir>/<bucket>/<docId>.json}: one document each, a JSON object with "_id", "type", the
 * body and "channels" (the names of the channels it is in). A blob is a JSON object
 * {"@type":"blob","content_type":"image/png","length":n,"data":"<base64>"} anywhere in the body.</li>
 * </ul>
 * Company lookup (ApiInterface): {@code POST /api/company} with the body {"company":"<code>"} and the header
 * x-api-key. A wrong or missing key gives 401, an unknown code 404 with no body, a known code 200 with
 * that company's JSON.
 * <p>
 * Sync (the Couchbase Lite replacement's Replicator), at {@code /<bucket>}, the company's syncURL with
 * ws:// read as http://, with HTTP basic authentication by the username and syncPassword of a company of
 * that bucket (else 401; an unknown bucket gives 404):
 * <ul>
 * <li>{@code GET /<bucket>/}: checks the credentials, answers {"db_name":"<bucket>"};</li>
 * <li>{@code GET /<bucket>/_changes?since=<seq>&channels=a,b}: {"results":[documents],"last_seq":<seq>},
 * the documents in any of the channels (every document when none are given) whose file changed at or
 * after since (all when since is 0). A sequence is a file modification time in milliseconds, so the next
 * call with since=last_seq gets only what changed since, plus the last changed documents again;</li>
 * <li>{@code POST /<bucket>/_bulk_docs} with {"docs":[documents]}: writes each document to its file (a
 * document without "channels" keeps those of the file it replaces), or deletes the file of one with
 * "_deleted":true; answers {"ok":true}.</li>
 * </ul>
 * Run on its own: {@code java replacement.server.ReplacementServer <dataDir> <port> <apiKey>} (Gson on the
 * class path); port 0 picks a free port.
 */
public final class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File dataDir;
    private final String apiKey;
    private final HttpServer server;

    public ReplacementServer(File dataDir, int port, String apiKey) {
        this.dataDir = dataDir;
        this.apiKey = apiKey;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        ReplacementServer server = new ReplacementServer(new File(args[0]), Integer.parseInt(args[1]), args[2]);
        server.start();
        System.out.println("ReplacementServer serving " + args[0] + " on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.equals("/api/company")) company(exchange);
            else sync(exchange, path.substring(1).split("/", 2));
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, Collections.singletonMap("error", e.toString()));
        } finally {
            exchange.close();
        }
    }

    private void company(HttpExchange exchange) throws IOException {
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
            send(exchange, 401, Collections.singletonMap("error", "Invalid x-api-key"));
            return;
        }
        Object code = readJson(exchange).get("company");
        for (Map<String, Object> company : companies()) {
            if (company.get("code") != null && company.get("code").equals(code)) {
                send(exchange, 200, company);
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
    }

    @SuppressWarnings("unchecked")
    private void sync(HttpExchange exchange, String[] path) throws IOException {
        String bucket = path[0], action = path.length > 1 ? path[1] : "";
        List<Map<String, Object>> owners = new ArrayList<>();
        for (Map<String, Object> company : companies()) if (bucket.equals(company.get("bucket"))) owners.add(company);
        if (owners.isEmpty() || bucket.isEmpty()) {
            send(exchange, 404, Collections.singletonMap("error", "No bucket " + bucket));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String credentials = auth != null && auth.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8) : null;
        boolean allowed = false;
        for (Map<String, Object> owner : owners) allowed |= (owner.get("username") + ":" + owner.get("syncPassword")).equals(credentials);
        if (!allowed) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + bucket + "\"");
            send(exchange, 401, Collections.singletonMap("error", "Unauthorized"));
            return;
        }
        File dir = new File(dataDir, bucket);
        String method = exchange.getRequestMethod();
        if (action.isEmpty() && method.equals("GET")) {
            send(exchange, 200, Collections.singletonMap("db_name", bucket));
        } else if (action.equals("_changes") && method.equals("GET")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            long since = Long.parseLong(query.getOrDefault("since", "0"));
            List<String> channels = query.containsKey("channels") ? Arrays.asList(query.get("channels").split(",")) : null;
            List<Object> results = new ArrayList<>();
            long lastSeq = since;
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            for (File file : files == null ? new File[0] : files) {
                long modified = file.lastModified();
                if (modified < since) continue;
                Map<String, Object> doc;
                try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                    doc = GSON.fromJson(in, Map.class);
                } catch (RuntimeException e) {
                    continue; // a file being written; its next change is served
                }
                lastSeq = Math.max(lastSeq, modified);
                doc.putIfAbsent("_id", file.getName().substring(0, file.getName().length() - 5));
                Object docChannels = doc.get("channels");
                if (channels == null || docChannels instanceof List && !Collections.disjoint((List<?>) docChannels, channels)) results.add(doc);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("results", results);
            answer.put("last_seq", lastSeq);
            send(exchange, 200, answer);
        } else if (action.equals("_bulk_docs") && method.equals("POST")) {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            for (Map<String, Object> doc : (List<Map<String, Object>>) readJson(exchange).get("docs")) {
                File file = new File(dir, URLEncoder.encode(String.valueOf(doc.get("_id")), "UTF-8") + ".json");
                // The file is removed and no tombstone is kept, so no later _changes call reports
                // the deletion. Sync Gateway keeps a tombstone revision that replicates.
                if (Boolean.TRUE.equals(doc.get("_deleted"))) {
                    Files.deleteIfExists(file.toPath());
                    continue;
                }
                if (!doc.containsKey("channels") && file.exists()) {
                    try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                        Object old = GSON.fromJson(in, Map.class).get("channels");
                        if (old != null) doc.put("channels", old);
                    }
                }
                File tmp = new File(dir, file.getName() + ".tmp");
                Files.write(tmp.toPath(), GSON.toJson(doc).getBytes(StandardCharsets.UTF_8));
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            // No revision is checked or given. Sync Gateway's _bulk_docs answers with an array
            // holding each document's id and new rev.
            send(exchange, 200, Collections.singletonMap("ok", true));
        } else {
            send(exchange, 404, Collections.singletonMap("error", "Unknown " + method + " /" + bucket + "/" + action));
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> companies() throws IOException {
        File file = new File(dataDir, "companies.json");
        if (!file.exists()) return Collections.emptyList();
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            List<Map<String, Object>> companies = GSON.fromJson(in, List.class);
            return companies != null ? companies : Collections.<Map<String, Object>>emptyList();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readJson(HttpExchange exchange) throws IOException {
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            Map<String, Object> json = GSON.fromJson(in, Map.class);
            return json != null ? json : new HashMap<String, Object>();
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
