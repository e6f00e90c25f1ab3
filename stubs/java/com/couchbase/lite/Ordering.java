package com.couchbase.lite;

/** Stand-in for Couchbase Lite's Ordering (stubs/): sorts rows by an expression, ascending by default. */
public class Ordering {
    final Expression expression;
    final boolean descending;

    Ordering(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public static SortOrder property(String property) {
        return new SortOrder(Expression.property(property));
    }

    public static SortOrder expression(Expression expression) {
        return new SortOrder(expression);
    }

    public static final class SortOrder extends Ordering {
        SortOrder(Expression expression) {
            super(expression, false);
        }

        public Ordering ascending() {
            return this;
        }

        public Ordering descending() {
            return new Ordering(expression, true);
        }
    }
}
