package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite's PropertyExpression (stubs/): a dotted property path, optionally of an
 * aliased data source; with no path it is Meta.id, the document id.
 */
public final class PropertyExpression extends Expression {
    private final String path;
    private final String alias;

    PropertyExpression(String path, String alias) {
        this.path = path;
        this.alias = alias;
    }

    public Expression from(String alias) {
        return new PropertyExpression(path, alias);
    }

    @Override
    Object eval(Row row) {
        return path == null ? row.id(alias) : Row.path(row.body(alias), path);
    }

    @Override
    String columnName() {
        return path == null ? "id" : path.substring(path.lastIndexOf('.') + 1);
    }
}
