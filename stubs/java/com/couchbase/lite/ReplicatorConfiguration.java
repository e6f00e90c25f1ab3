package com.couchbase.lite;

/** Stand-in for Couchbase Lite's ReplicatorConfiguration (stubs/): see AbstractReplicatorConfiguration. */
public final class ReplicatorConfiguration extends AbstractReplicatorConfiguration {
    public ReplicatorConfiguration(Database database, Endpoint target) {
        super(database, target);
    }
}
