package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DocumentFlag (stubs/): what a replicated revision is. */
public enum DocumentFlag { DELETED }
