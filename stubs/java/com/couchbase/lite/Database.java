package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Stand-in for Couchbase Lite's Database (stubs/, see README "Stand-ins"). Documents are JSON maps kept in
 * memory and written after every change to one file, {@code <directory>/<name>.cblite2.json}:
 * {"<id>": {"local": bool, "deleted": bool, "body": {…}}}, where "local" marks a change not yet pushed
 * and "deleted" a deletion (tombstone) still to push. Change listeners, document listeners and live
 * queries run in order on one background thread per database, as the real library calls them.
 */
public final class Database {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final String name;
    private final File file;
    private final Map<String, Entry> docs = new LinkedHashMap<>();
    private final Map<String, Index> indexes = new LinkedHashMap<>();
    private final List<Consumer<List<String>>> watchers = new CopyOnWriteArrayList<>();
    private final ExecutorService events = serialExecutor("CBL-events");
    private final Set<String> batchIds = new LinkedHashSet<>();
    private int batchDepth;
    private long lastSequence;

    /** One stored document: its body, the sequence of its last change, and its push state. */
    private static final class Entry {
        final Map<String, Object> body;
        final long sequence;
        final boolean deleted;
        boolean local;

        Entry(Map<String, Object> body, long sequence, boolean local, boolean deleted) {
            this.body = body;
            this.sequence = sequence;
            this.local = local;
            this.deleted = deleted;
        }
    }

    @SuppressWarnings("unchecked")
    public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
        if (config.directory == null) throw new IllegalStateException("CouchbaseLite.init(Context) was not called");
        this.name = name;
        this.file = new File(config.directory, name + ".cblite2.json");
        // Each Database object reads the file once and rewrites all of it on every change. Two
        // objects opened on one name therefore do not see each other's changes, unlike the
        // library, where they share one store.
        if (!file.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Map<String, Object>> stored = GSON.fromJson(in, Map.class);
            for (Map.Entry<String, Map<String, Object>> e : stored.entrySet()) {
                Map<String, Object> v = e.getValue();
                docs.put(e.getKey(), new Entry((Map<String, Object>) decode(v.get("body")), ++lastSequence,
                        Boolean.TRUE.equals(v.get("local")), Boolean.TRUE.equals(v.get("deleted"))));
            }
        } catch (IOException | RuntimeException e) {
            throw new CouchbaseLiteException("Cannot read database " + file + ": " + e, 0);
        }
    }

    public String getName() {
        return name;
    }

    public synchronized long getCount() {
        long count = 0;
        for (Entry e : docs.values()) if (!e.deleted) count++;
        return count;
    }

    /** A copy of the stored document, or null if there is none (or it was deleted). */
    public synchronized Document getDocument(String id) {
        Entry e = docs.get(id);
        return e == null || e.deleted ? null : new Document(id, toMap(e.body));
    }

    /** Creates or replaces the document with the given body. */
    public void save(MutableDocument document) throws CouchbaseLiteException {
        put(document.getId(), toMap(document.data), false);
    }

    /** Deletes the document; the deletion is pushed by the next replication. */
    public void delete(Document document) throws CouchbaseLiteException {
        put(document.getId(), new HashMap<String, Object>(), true);
    }

    /** Removes the document locally, leaving nothing to replicate. */
    public synchronized void purge(Document document) throws CouchbaseLiteException {
        if (docs.remove(document.getId()) != null) changed(Collections.singletonList(document.getId()));
    }

    /** Runs the work with change notifications held back and sent once, when it ends. */
    public void inBatch(UnitOfWork work) throws CouchbaseLiteException {
        synchronized (this) {
            batchDepth++;
        }
        try {
            work.run();
        } finally {
            synchronized (this) {
                if (--batchDepth == 0 && !batchIds.isEmpty()) {
                    List<String> ids = new ArrayList<>(batchIds);
                    batchIds.clear();
                    changed(ids);
                }
            }
        }
    }

    /**
     * This stub only records the index by name. The library also builds it.
     */
    public synchronized void createIndex(String name, Index index) throws CouchbaseLiteException {
        indexes.put(name, index);
    }

    public synchronized void deleteIndex(String name) throws CouchbaseLiteException {
        indexes.remove(name);
    }

    public synchronized List<String> getIndexes() throws CouchbaseLiteException {
        return new ArrayList<>(indexes.keySet());
    }

    synchronized Index getIndex(String name) {
        return indexes.get(name);
    }

    public ListenerToken addChangeListener(DatabaseChangeListener listener) {
        return watch(ids -> listener.changed(new DatabaseChange(ids)));
    }

    public ListenerToken addDocumentChangeListener(String id, DocumentChangeListener listener) {
        return watch(ids -> {
            if (ids.contains(id)) listener.changed(new DocumentChange());
        });
    }

    public void removeChangeListener(ListenerToken token) {
        token.remove();
    }

    /** Deletes the database and its file. */
    public synchronized void delete() throws CouchbaseLiteException {
        docs.clear();
        watchers.clear();
        if (file.exists() && !file.delete()) throw new CouchbaseLiteException("Cannot delete " + file, 0);
    }

    /** Runs a live query's refresh now and after every change, on the events thread. */
    ListenerToken addLiveQuery(Runnable refresh) {
        events.execute(refresh);
        return watch(ids -> refresh.run());
    }

    private ListenerToken watch(Consumer<List<String>> watcher) {
        watchers.add(watcher);
        return new ListenerToken(() -> watchers.remove(watcher));
    }

    /** Every live document as (id, body), for a query to evaluate. */
    synchronized Map<String, Map<String, Object>> snapshot() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Entry> e : docs.entrySet()) if (!e.getValue().deleted) out.put(e.getKey(), e.getValue().body);
        return out;
    }

    // ---- replication support

    /** Local changes not pushed yet, each {id, sequence, body} (body null for a deletion). */
    synchronized List<Object[]> pendingPush() {
        List<Object[]> out = new ArrayList<>();
        for (Map.Entry<String, Entry> e : docs.entrySet()) {
            Entry entry = e.getValue();
            if (entry.local) out.add(new Object[]{e.getKey(), entry.sequence, entry.deleted ? null : toMap(entry.body)});
        }
        return out;
    }

    /** Marks pushed changes done, unless the document changed again meanwhile; pushed tombstones go. */
    synchronized void pushed(List<Object[]> changes) {
        for (Object[] change : changes) {
            Entry e = docs.get((String) change[0]);
            if (e == null || e.sequence != (Long) change[1]) continue;
            if (e.deleted) docs.remove((String) change[0]);
            else e.local = false;
        }
        persist();
    }

    /**
     * Stores pulled documents (JSON with "_id"), skipping those equal to the local copy and those with a
     * local change still to push (the local change wins and overwrites the server's on push).
     * Returns the ids stored.
     */
    @SuppressWarnings("unchecked")
    synchronized List<String> pulled(List<Map<String, Object>> remote, ReplicationFilter filter) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> json : remote) {
            if (!(json.get("_id") instanceof String)) continue;
            String id = (String) json.get("_id");
            Map<String, Object> body = (Map<String, Object>) decode(json);
            Entry e = docs.get(id);
            if (e != null && (e.local || body.equals(e.body))) continue;
            if (filter != null && !filter.filtered(new Document(id, toMap(body)), EnumSet.noneOf(DocumentFlag.class))) continue;
            docs.put(id, new Entry(body, ++lastSequence, false, false));
            ids.add(id);
        }
        if (!ids.isEmpty()) changed(ids);
        return ids;
    }

    private synchronized void put(String id, Map<String, Object> body, boolean deleted) {
        docs.put(id, new Entry(body, ++lastSequence, true, deleted));
        changed(Collections.singletonList(id));
    }

    /** Writes the file and tells the listeners, or, inside inBatch, keeps the ids for its end. */
    private void changed(Collection<String> ids) {
        if (batchDepth > 0) {
            batchIds.addAll(ids);
            return;
        }
        persist();
        List<String> list = Collections.unmodifiableList(new ArrayList<>(ids));
        for (Consumer<List<String>> watcher : watchers) events.execute(() -> watcher.accept(list));
    }

    private void persist() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Entry> e : docs.entrySet()) {
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("local", e.getValue().local);
            if (e.getValue().deleted) stored.put("deleted", true);
            stored.put("body", encode(e.getValue().body));
            out.put(e.getKey(), stored);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(out, w);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + tmp, e);
        }
        if (!tmp.renameTo(file)) throw new IllegalStateException("Cannot replace " + file);
    }

    /** Runs tasks one after another on a daemon thread, which ends when idle. */
    static ExecutorService serialExecutor(String name) {
        return new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Map<String, Object> body) {
        return (Map<String, Object>) Dictionary.copy(body);
    }

    /** JSON form of a value: blobs become {"@type":"blob","content_type","length","data":base64}. */
    @SuppressWarnings("unchecked")
    static Object encode(Object value) {
        if (value instanceof Blob) {
            Blob blob = (Blob) value;
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("@type", "blob");
            json.put("content_type", blob.getContentType());
            json.put("length", blob.length());
            json.put("data", Base64.getEncoder().encodeToString(blob.getContent()));
            return json;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) map.put(e.getKey(), encode(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(encode(item));
            return list;
        }
        return value;
    }

    /** The reverse of encode: a JSON value with its blob objects turned back into Blobs. */
    @SuppressWarnings("unchecked")
    static Object decode(Object value) {
        if (value instanceof Map) {
            Map<String, Object> json = (Map<String, Object>) value;
            if ("blob".equals(json.get("@type")) && json.get("data") instanceof String) {
                return new Blob((String) json.get("content_type"), Base64.getDecoder().decode((String) json.get("data")));
            }
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : json.entrySet()) map.put(e.getKey(), decode(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(decode(item));
            return list;
        }
        return value;
    }
}
