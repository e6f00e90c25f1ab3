/*
 * Unlike Couchbase Lite, which builds stored indexes, these only keep property names.
 */
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Couchbase Lite's IndexBuilder (stubs/): value and full-text indexes over properties. */
public final class IndexBuilder {
    private IndexBuilder() { }

    public static Index valueIndex(ValueIndexItem... items) {
        List<String> properties = new ArrayList<>();
        for (ValueIndexItem item : items) properties.add(item.property);
        return new Index(false, properties);
    }

    public static Index fullTextIndex(FullTextIndexItem... items) {
        List<String> properties = new ArrayList<>();
        for (FullTextIndexItem item : items) properties.add(item.property);
        return new Index(true, properties);
    }
}
