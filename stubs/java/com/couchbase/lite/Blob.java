/*
 * Keeps the content in memory; the array constructor and getContent copy it, the stream
 * constructor reads the stream at once, and equality compares type and bytes.
 */
package com.couchbase.lite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for Couchbase Lite's Blob (stubs/): binary content with its content type, kept as a property
 * value of a document. Stored and replicated as {"@type":"blob","content_type":…,"length":…,"data":base64}.
 */
public final class Blob {
    private final String contentType;
    private final byte[] content;

    public Blob(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content.clone();
    }

    /** Reads the whole stream now and closes it. */
    public Blob(String contentType, InputStream stream) {
        this.contentType = contentType;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = stream) {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read blob content", e);
        }
        this.content = out.toByteArray();
    }

    public byte[] getContent() {
        return content.clone();
    }

    public InputStream getContentStream() {
        return new ByteArrayInputStream(content);
    }

    public String getContentType() {
        return contentType;
    }

    public long length() {
        return content.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Blob && String.valueOf(contentType).equals(String.valueOf(((Blob) o).contentType))
                && Arrays.equals(content, ((Blob) o).content);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content);
    }

    @Override
    public String toString() {
        return "Blob[" + contentType + "; " + content.length + " bytes]";
    }
}
