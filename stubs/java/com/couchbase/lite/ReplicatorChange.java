/*
 * Pairs a replicator with the status it changed to.
 */
package com.couchbase.lite;

/** Stand-in for Couchbase Lite's ReplicatorChange (stubs/): a replicator's new status. */
public final class ReplicatorChange {
    private final Replicator replicator;
    private final AbstractReplicator.Status status;

    ReplicatorChange(Replicator replicator, AbstractReplicator.Status status) {
        this.replicator = replicator;
        this.status = status;
    }

    public Replicator getReplicator() {
        return replicator;
    }

    public AbstractReplicator.Status getStatus() {
        return status;
    }
}
