package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite's ListenerToken (stubs/): returned when a listener is added; handing it
 * back to removeChangeListener detaches that listener.
 */
public class ListenerToken {
    private final Runnable remover;

    ListenerToken(Runnable remover) {
        this.remover = remover;
    }

    void remove() {
        remover.run();
    }
}
