/*
 * Maps each replication direction to the matching Couchbase Lite replicator type and builds a
 * replicator configuration for a database and endpoint with that direction already set.
 */
package com.torrivo.data_engine.sources.databases.couchbase;

import com.couchbase.lite.AbstractReplicatorConfiguration;
import com.couchbase.lite.Database;
import com.couchbase.lite.ReplicatorConfiguration;
import com.couchbase.lite.URLEndpoint;

public enum CbReplicationType {
    PUSH_AND_PULL(AbstractReplicatorConfiguration.ReplicatorType.PUSH_AND_PULL), PUSH(AbstractReplicatorConfiguration.ReplicatorType.PUSH), PULL(AbstractReplicatorConfiguration.ReplicatorType.PULL);
    private AbstractReplicatorConfiguration.ReplicatorType type;

    CbReplicationType(AbstractReplicatorConfiguration.ReplicatorType type) {
        this.type = type;
    }

    public AbstractReplicatorConfiguration.ReplicatorType getReplicationType() {
        return type;
    }

    /**
     * Creates a new configuration on every call, so settings made on one returned object do not
     * carry over to another.
     */
    public ReplicatorConfiguration createReplicatorConfig(Database database, URLEndpoint endpoint) {
        ReplicatorConfiguration replConfig = new ReplicatorConfiguration(database, endpoint);
        replConfig.setReplicatorType(type);
        return replConfig;
    }
}
