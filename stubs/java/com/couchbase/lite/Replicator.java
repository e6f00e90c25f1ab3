package com.couchbase.lite;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Couchbase Lite's Replicator (stubs/, see README "Stand-ins"). Replicates a database with the
 * sync server replacement (stubs/java/replacement/server/ReplacementServer.java, whose header gives the
 * protocol) over HTTP, the ws:// or wss:// URL read as http:// or https://: it checks the credentials
 * (GET /), pushes the local changes (POST /_bulk_docs) and pulls the documents of its channels changed
 * since its last pull (GET /_changes). One-shot: CONNECTING, BUSY, STOPPED. Continuous: CONNECTING, BUSY,
 * IDLE, then BUSY and IDLE again whenever a poll moves documents, OFFLINE while the server is unreachable;
 * stop() always ends in STOPPED. An HTTP error stops it with a CouchbaseLiteException whose code is the
 * HTTP status (401 "Unauthorized" for bad credentials). Listeners are called in order on a background
 * thread. A MessageEndpoint (peer-to-peer) needs a second device: such a replicator just stops.
 */
public final class Replicator extends AbstractReplicator {
    private static final long POLL_MILLIS = 250;
    private static final long RETRY_MILLIS = 2000;
    /** Code of the error reported when the server cannot be reached. */
    private static final int NETWORK_ERROR = 5000;

    private final ReplicatorConfiguration config;
    private final List<ReplicatorChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DocumentReplicationListener> documentListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService events = Database.serialExecutor("CBL-replicator-events");
    private volatile Status status = new Status(ActivityLevel.STOPPED, new Progress(0, 0), null);
    private Thread worker;
    private boolean running;
    private volatile boolean stopping;
    // state of the worker thread
    private ActivityLevel reported;
    private long completed;
    private long total;
    private long since;

    public Replicator(ReplicatorConfiguration config) {
        this.config = config;
    }

    public Status getStatus() {
        return status;
    }

    public ListenerToken addChangeListener(ReplicatorChangeListener listener) {
        listeners.add(listener);
        return new ListenerToken(() -> listeners.remove(listener));
    }

    public void removeChangeListener(ListenerToken token) {
        token.remove();
    }

    public ListenerToken addDocumentReplicationListener(DocumentReplicationListener listener) {
        documentListeners.add(listener);
        return new ListenerToken(() -> documentListeners.remove(listener));
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        stopping = false;
        worker = new Thread(this::replicate, "CBL-replicator");
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stop() {
        stopping = true;
        if (running) worker.interrupt();
        else report(ActivityLevel.STOPPED, null);
    }

    private void replicate() {
        CouchbaseLiteException error = null;
        try {
            if (config.getTarget() instanceof URLEndpoint) {
                report(ActivityLevel.CONNECTING, null);
                run();
            }
        } catch (CouchbaseLiteException e) {
            error = e;
        } catch (InterruptedException e) {
            // stop() was called
        } catch (RuntimeException e) {
            error = new CouchbaseLiteException("Replication failed: " + e, 0);
        }
        synchronized (this) {
            running = false;
        }
        report(ActivityLevel.STOPPED, error);
    }

    private void run() throws CouchbaseLiteException, InterruptedException {
        boolean connected = false;
        while (!stopping) {
            try {
                if (!connected) {
                    call("GET", "/", null);
                    connected = true;
                    report(ActivityLevel.BUSY, null);
                }
                sync();
                if (!config.isContinuous()) return;
                if (reported != ActivityLevel.IDLE) report(ActivityLevel.IDLE, null);
                Thread.sleep(POLL_MILLIS);
            } catch (IOException e) {
                CouchbaseLiteException offline = new CouchbaseLiteException("Cannot reach the sync server: " + e, NETWORK_ERROR);
                // A one-shot run stops at the first network error here, while Couchbase Lite
                // retries a failed connection several times first.
                if (!config.isContinuous()) throw offline;
                connected = false;
                if (reported != ActivityLevel.OFFLINE) report(ActivityLevel.OFFLINE, offline);
                // The wait is always 2 s here. Couchbase Lite waits longer after each failed
                // attempt.
                Thread.sleep(RETRY_MILLIS);
            }
        }
    }

    /** One round: push the pending local changes, then pull what changed on the server. */
    @SuppressWarnings("unchecked")
    private void sync() throws IOException, CouchbaseLiteException {
        Database db = config.getDatabase();
        AbstractReplicatorConfiguration.ReplicatorType type = config.getReplicatorType();
        if (type != AbstractReplicatorConfiguration.ReplicatorType.PULL) {
            List<Object[]> changes = new ArrayList<>();
            List<Object> docs = new ArrayList<>();
            for (Object[] change : db.pendingPush()) {
                String id = (String) change[0];
                Map<String, Object> body = (Map<String, Object>) change[2];
                boolean deleted = body == null;
                if (config.getDocumentIDs() != null && !config.getDocumentIDs().contains(id)) continue;
                if (config.getPushFilter() != null && !config.getPushFilter().filtered(new Document(id, deleted ? new HashMap<>() : body),
                        deleted ? EnumSet.of(DocumentFlag.DELETED) : EnumSet.noneOf(DocumentFlag.class))) continue;
                Map<String, Object> json = deleted ? new HashMap<>() : (Map<String, Object>) Database.encode(body);
                json.put("_id", id);
                if (deleted) json.put("_deleted", true);
                changes.add(change);
                docs.add(json);
            }
            if (!docs.isEmpty()) {
                moving(docs.size());
                call("POST", "/_bulk_docs", Collections.singletonMap("docs", docs));
                db.pushed(changes);
                moved(docs.size());
            }
        }
        if (type != AbstractReplicatorConfiguration.ReplicatorType.PUSH) {
            List<String> channels = config.getChannels();
            String query = "/_changes?since=" + since + (channels == null || channels.isEmpty() ? ""
                    : "&channels=" + URLEncoder.encode(String.join(",", channels), "UTF-8"));
            Map<String, Object> changes = call("GET", query, null);
            List<String> ids = db.pulled((List<Map<String, Object>>) changes.get("results"), config.getPullFilter());
            since = ((Number) changes.get("last_seq")).longValue();
            if (!ids.isEmpty()) {
                moving(ids.size());
                moved(ids.size());
            }
        }
    }

    private void moving(int count) {
        total += count;
        if (reported != ActivityLevel.BUSY) report(ActivityLevel.BUSY, null);
    }

    private void moved(int count) {
        completed += count;
        DocumentReplication replication = new DocumentReplication(this);
        for (DocumentReplicationListener listener : documentListeners) events.execute(() -> listener.replication(replication));
        report(ActivityLevel.BUSY, null);
    }

    /** Sends a request to the server and returns its JSON answer; an HTTP error throws its status. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String method, String path, Object body) throws IOException, CouchbaseLiteException {
        String url = ((URLEndpoint) config.getTarget()).getURL().toString().replaceFirst("^ws", "http").replaceFirst("/+$", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            if (config.getAuthenticator() != null) config.getAuthenticator().authenticate(connection);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(Database.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // The exception code is the bare HTTP status here. Couchbase Lite adds 10000 to it, so
            // a 401 there gives 10401.
            if (code >= 300) throw new CouchbaseLiteException(code == 401 ? "Unauthorized" : "HTTP " + code, code);
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return Database.GSON.fromJson(in, Map.class);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void report(ActivityLevel level, CouchbaseLiteException error) {
        reported = level;
        Status next = new Status(level, new Progress(completed, total), error);
        events.execute(() -> {
            status = next;
            ReplicatorChange change = new ReplicatorChange(this, next);
            for (ReplicatorChangeListener listener : listeners) listener.changed(change);
        });
    }
}
