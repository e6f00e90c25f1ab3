package com.couchbase.lite;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Couchbase Lite's CouchbaseLite (stubs/, see README "Stand-ins"): init(Context) makes the
 * app's files directory the default directory of every database opened afterwards.
 */
public final class CouchbaseLite {
    static volatile File defaultDirectory;

    private CouchbaseLite() { }

    /**
     * The library's init also loads its native code. This stub only sets the directory.
     */
    public static void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }
}
