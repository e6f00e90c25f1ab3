package com.couchbase.lite;

import java.util.Locale;

/** Stand-in for Couchbase Lite's Function (stubs/): the string functions LOWER and CONTAINS. */
public final class Function {
    private Function() { }

    public static Expression lower(Expression e) {
        return e.binary(Expression.value(""), (a, b) -> a instanceof String ? ((String) a).toLowerCase(Locale.ROOT) : null);
    }

    public static Expression contains(Expression e, Expression substring) {
        return e.binary(substring, (a, b) -> a instanceof String && b instanceof String ? ((String) a).contains((String) b) : null);
    }
}
