package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite's SelectResult (stubs/): a column of a query row. all() is the whole
 * document under the source's alias (else the database name); a property is named by its last path part.
 */
public final class SelectResult {
    final Expression expression;

    private SelectResult(Expression expression) {
        this.expression = expression;
    }

    public static SelectResult all() {
        return new SelectResult(null);
    }

    public static SelectResult property(String property) {
        return new SelectResult(Expression.property(property));
    }

    public static SelectResult expression(Expression expression) {
        return new SelectResult(expression);
    }
}
