package com.couchbase.lite;

import java.io.File;

/**
 * Stand-in for Couchbase Lite's DatabaseConfiguration (stubs/): the directory a database keeps its file
 * in, the one CouchbaseLite.init(Context) set.
 */
public class DatabaseConfiguration {
    /**
     * Fixed here; Couchbase Lite's setDirectory can change it.
     */
    final File directory = CouchbaseLite.defaultDirectory;
}
