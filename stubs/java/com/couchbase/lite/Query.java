package com.couchbase.lite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Couchbase Lite's query (stubs/, see README "Stand-ins"): SELECT … FROM … [JOIN … ON …]
 * [WHERE …] [ORDER BY …] [LIMIT … [OFFSET …]], built in that order and evaluated over the database's
 * documents. A change listener makes it live: it gets the results once at start, on a background thread,
 * and again after every change of the database that changes them.
 */
public class Query {
    private final SelectResult[] select;
    private DataSource from;
    private Join join;
    private Expression where;
    private Ordering[] orderings = {};
    private Expression limit;
    private Expression offset;

    Query(SelectResult[] select) {
        this.select = select;
    }

    public Query from(DataSource source) {
        this.from = source;
        return this;
    }

    /** Only one join is used, as the callers build. */
    public Query join(Join... joins) {
        this.join = joins[0];
        return this;
    }

    public Query where(Expression condition) {
        this.where = condition;
        return this;
    }

    public Query orderBy(Ordering... orderings) {
        this.orderings = orderings;
        return this;
    }

    public Query limit(Expression limit) {
        return limit(limit, null);
    }

    public Query limit(Expression limit, Expression offset) {
        this.limit = limit;
        this.offset = offset;
        return this;
    }

    public ResultSet execute() throws CouchbaseLiteException {
        return new ResultSet(rows());
    }

    public ListenerToken addChangeListener(QueryChangeListener listener) {
        List<?>[] last = {null};
        return from.database.addLiveQuery(() -> {
            List<Result> rows = rows();
            if (rows.equals(last[0])) return;
            last[0] = rows;
            listener.changed(new QueryChange(new ResultSet(rows)));
        });
    }

    public void removeChangeListener(ListenerToken token) {
        token.remove();
    }

    /**
     * Every document of an in-memory snapshot is scanned, with no index, unlike Couchbase Lite,
     * which runs the query as SQL over SQLite and can use its indexes.
     */
    private List<Result> rows() {
        Database db = from.database;
        Map<String, Map<String, Object>> docs = db.snapshot();
        List<Expression.Row> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
            Expression.Row row = new Expression.Row(db, from.key()).with(from.key(), doc.getKey(), doc.getValue());
            if (join == null) {
                rows.add(row);
                continue;
            }
            for (Map.Entry<String, Map<String, Object>> other : join.source.database.snapshot().entrySet()) {
                Expression.Row joined = row.with(join.source.key(), other.getKey(), other.getValue());
                if (Boolean.TRUE.equals(join.condition.eval(joined))) rows.add(joined);
            }
        }
        if (where != null) rows.removeIf(row -> !Boolean.TRUE.equals(where.eval(row)));
        rows.sort((x, y) -> {
            for (Ordering o : orderings) {
                int r = Expression.collate(o.expression.eval(x), o.expression.eval(y));
                if (r != 0) return o.descending ? -r : r;
            }
            return 0;
        });
        int first = offset == null ? 0 : Math.min(rows.size(), ((Number) offset.eval(null)).intValue());
        int end = limit == null ? rows.size() : Math.min(rows.size(), first + ((Number) limit.eval(null)).intValue());
        List<Result> results = new ArrayList<>();
        for (Expression.Row row : rows.subList(first, end)) {
            Map<String, Object> columns = new LinkedHashMap<>();
            for (int i = 0; i < select.length; i++) {
                Expression e = select[i].expression;
                String name = e == null ? from.key() : e.columnName() != null ? e.columnName() : "$" + (i + 1);
                Object value = e == null ? row.body(null) : e.eval(row);
                if (value != Expression.MISSING) columns.put(name, Dictionary.copy(value));
            }
            results.add(new Result(columns));
        }
        return results;
    }
}
