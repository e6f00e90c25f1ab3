package com.couchbase.lite;

/** Stand-in for Couchbase Lite's ProtocolType (stubs/, peer-to-peer): how peer messages are framed. */
public enum ProtocolType { MESSAGE_STREAM }
