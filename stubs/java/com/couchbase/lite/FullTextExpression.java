package com.couchbase.lite;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Couchbase Lite's FullTextExpression (stubs/): MATCH against a full-text index; each word of
 * the query must be a word of the indexed properties, and a word ending in * matches as a prefix.
 */
public final class FullTextExpression {
    private final String index;

    private FullTextExpression(String index) {
        this.index = index;
    }

    public static FullTextExpression index(String name) {
        return new FullTextExpression(name);
    }

    public Expression match(String query) {
        return Expression.of(row -> {
            Index ix = row.db.getIndex(index);
            if (ix == null || !ix.fullText) return false;
            StringBuilder text = new StringBuilder();
            for (String property : ix.properties) text.append(' ').append(Expression.Row.path(row.body(null), property));
            List<String> words = Arrays.asList(text.toString().toLowerCase(Locale.ROOT).split("\\W+"));
            for (String term : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                String stem = term.replace("*", "");
                // Words match whole and unstemmed here; Couchbase Lite's full-text index stems
                // them by language.
                if (words.stream().noneMatch(w -> term.endsWith("*") ? w.startsWith(stem) : w.equals(stem))) return false;
            }
            return true;
        });
    }
}
