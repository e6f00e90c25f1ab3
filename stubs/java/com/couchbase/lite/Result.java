package com.couchbase.lite;

import java.util.Map;

/**
 * Stand-in for Couchbase Lite's Result (stubs/): one query row, a map from column name to value; columns
 * whose value is MISSING are left out.
 */
public final class Result extends Dictionary {

    Result(Map<String, Object> columns) {
        super(columns);
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).doubleValue() != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Result && data.equals(((Result) o).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
