package com.couchbase.lite;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.IntPredicate;
import java.util.regex.Pattern;

/**
 * Stand-in for Couchbase Lite's Expression (stubs/, see README "Stand-ins"): a query expression evaluated
 * against one row. Values follow N1QL: a path that is absent gives MISSING, a comparison with MISSING or
 * null gives MISSING or null (so "status != 'X'" does not match a document without status), AND and OR
 * use three-valued logic, and a WHERE keeps only rows where the expression is true. Values of different
 * types compare by the collation order missing, null, false/true, numbers, strings, arrays, objects.
 */
public abstract class Expression {
    /** The value of an absent property. */
    static final Object MISSING = new Object() {
        @Override
        public String toString() {
            return "MISSING";
        }
    };

    /** Evaluates the expression against a row. */
    abstract Object eval(Row row);

    /** The column name this expression gets in a SELECT, or null for "$N". */
    String columnName() {
        return null;
    }

    interface Eval {
        Object eval(Row row);
    }

    static Expression of(Eval eval) {
        return new Expression() {
            @Override
            Object eval(Row row) {
                return eval.eval(row);
            }
        };
    }

    public static PropertyExpression property(String property) {
        return new PropertyExpression(property, null);
    }

    public static Expression value(Object value) {
        return of(row -> value);
    }

    public static Expression string(String value) {
        return value(value);
    }

    public static Expression list(List<?> value) {
        return value(value);
    }

    public Expression equalTo(Expression e) {
        return compare(e, r -> r == 0);
    }

    public Expression notEqualTo(Expression e) {
        return compare(e, r -> r != 0);
    }

    public Expression lessThan(Expression e) {
        return compare(e, r -> r < 0);
    }

    public Expression lessThanOrEqualTo(Expression e) {
        return compare(e, r -> r <= 0);
    }

    public Expression greaterThan(Expression e) {
        return compare(e, r -> r > 0);
    }

    public Expression greaterThanOrEqualTo(Expression e) {
        return compare(e, r -> r >= 0);
    }

    public Expression between(Expression low, Expression high) {
        return greaterThanOrEqualTo(low).and(lessThanOrEqualTo(high));
    }

    /** SQL LIKE: % matches any run of characters, _ one character. */
    public Expression like(Expression pattern) {
        return binary(pattern, (a, b) -> a instanceof String && b instanceof String
                ? Pattern.compile(("\\Q" + b + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"), Pattern.DOTALL)
                .matcher((String) a).matches()
                : null);
    }

    public Expression in(Expression... values) {
        return of(row -> {
            Object a = eval(row);
            if (a == MISSING || a == null) return a;
            for (Expression e : values) {
                Object b = e.eval(row);
                if (b != MISSING && b != null && collate(a, b) == 0) return true;
            }
            return false;
        });
    }

    public Expression isNullOrMissing() {
        return of(row -> {
            Object a = eval(row);
            return a == null || a == MISSING;
        });
    }

    public Expression notNullOrMissing() {
        return of(row -> {
            Object a = eval(row);
            return a != null && a != MISSING;
        });
    }

    public Expression and(Expression e) {
        return of(row -> {
            Object a = eval(row), b = e.eval(row);
            if (Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b)) return false;
            return Boolean.TRUE.equals(a) && Boolean.TRUE.equals(b) ? true : null;
        });
    }

    public Expression or(Expression e) {
        return of(row -> {
            Object a = eval(row), b = e.eval(row);
            if (Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b)) return true;
            return Boolean.FALSE.equals(a) && Boolean.FALSE.equals(b) ? false : null;
        });
    }

    private Expression compare(Expression e, IntPredicate test) {
        return binary(e, (a, b) -> test.test(collate(a, b)));
    }

    /** Applies f when neither side is MISSING or null; otherwise gives MISSING, then null. */
    Expression binary(Expression e, BiFunction<Object, Object, Object> f) {
        return of(row -> {
            Object a = eval(row), b = e.eval(row);
            if (a == MISSING || b == MISSING) return MISSING;
            return a == null || b == null ? null : f.apply(a, b);
        });
    }

    /** Orders two values by N1QL collation; equal values give 0. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int collate(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null || a == MISSING) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Boolean || a instanceof String) return ((Comparable) a).compareTo(b);
        if (a instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                int r = collate(x.get(i), y.get(i));
                if (r != 0) return r;
            }
            return Integer.compare(x.size(), y.size());
        }
        // Unequal objects are ordered by hash code here, never 0; Couchbase Lite compares their
        // contents.
        return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode()) | 1;
    }

    private static int rank(Object v) {
        if (v == MISSING) return 0;
        if (v == null) return 1;
        if (v instanceof Boolean) return 2;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return v instanceof Map || v instanceof Dictionary ? 6 : 7;
    }

    /**
     * One row of a query: the documents (id and body) of each data source by alias, the alias that
     * unqualified properties read from, the bound array variables, and the database (for indexes).
     */
    static final class Row {
        final Database db;
        final String main;
        final Map<String, String> ids = new HashMap<>();
        final Map<String, Map<String, Object>> bodies = new HashMap<>();
        Map<String, Object> vars = Collections.emptyMap();

        Row(Database db, String main) {
            this.db = db;
            this.main = main;
        }

        Row with(String alias, String id, Map<String, Object> body) {
            Row row = copy();
            row.ids.put(alias, id);
            row.bodies.put(alias, body);
            return row;
        }

        Row withVar(String name, Object value) {
            Row row = copy();
            row.vars = new HashMap<>(vars);
            row.vars.put(name, value);
            return row;
        }

        private Row copy() {
            Row row = new Row(db, main);
            row.ids.putAll(ids);
            row.bodies.putAll(bodies);
            row.vars = vars;
            return row;
        }

        Object body(String alias) {
            Map<String, Object> body = bodies.get(alias == null ? main : alias);
            return body == null ? MISSING : body;
        }

        Object id(String alias) {
            String id = ids.get(alias == null ? main : alias);
            return id == null ? MISSING : id;
        }

        /** Follows a dotted path ("task._id") into a JSON value; an absent step gives MISSING. */
        static Object path(Object value, String path) {
            if (path.isEmpty()) return value;
            for (String key : path.split("\\.")) {
                if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(key)) return MISSING;
                value = ((Map<?, ?>) value).get(key);
            }
            return value;
        }
    }
}
