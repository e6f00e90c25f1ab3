/*
 * Unlike Google's Payload, this stub gives no payload id and cannot make a FILE payload.
 */
package com.google.android.gms.nearby.connection;

import java.io.InputStream;

/** Stand-in for Google Nearby's Payload (stubs/): bytes or a stream sent to a peer. */
public final class Payload {
    /** The kinds of payload, as ints. */
    public static final class Type {
        public static final int BYTES = 1;
        public static final int FILE = 2;
        public static final int STREAM = 3;

        private Type() { }
    }

    /** A stream payload's data. */
    public static final class Stream {
        private final InputStream inputStream;

        private Stream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream asInputStream() {
            return inputStream;
        }
    }

    private final int type;
    private final byte[] bytes;
    private final Stream stream;

    private Payload(int type, byte[] bytes, Stream stream) {
        this.type = type;
        this.bytes = bytes;
        this.stream = stream;
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(Type.BYTES, bytes, null);
    }

    public static Payload fromStream(InputStream inputStream) {
        return new Payload(Type.STREAM, null, new Stream(inputStream));
    }

    public int getType() {
        return type;
    }

    public byte[] asBytes() {
        return bytes;
    }

    public Stream asStream() {
        return stream;
    }
}
