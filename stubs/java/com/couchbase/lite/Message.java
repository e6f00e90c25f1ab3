package com.couchbase.lite;

/** Stand-in for Couchbase Lite's Message (stubs/, peer-to-peer): the bytes of one replication message. */
public final class Message {
    private final byte[] data;

    private Message(byte[] data) {
        this.data = data.clone();
    }

    public static Message fromData(byte[] data) {
        return new Message(data);
    }

    public byte[] toData() {
        return data.clone();
    }
}
