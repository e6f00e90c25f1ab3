package com.couchbase.lite;

/** Stand-in for Couchbase Lite's Join (stubs/): an inner join with a second data source ON a condition. */
public final class Join {
    final DataSource source;
    Expression condition;

    private Join(DataSource source) {
        this.source = source;
    }

    public static Join join(DataSource source) {
        return new Join(source);
    }

    public Join on(Expression condition) {
        this.condition = condition;
        return this;
    }
}
