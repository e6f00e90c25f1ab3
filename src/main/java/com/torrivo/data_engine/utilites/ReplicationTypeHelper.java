/*
 * Sets an existing replicator configuration to push-and-pull replication in place and returns the
 * same object, so the call can be chained.
 */
package com.torrivo.data_engine.utilites;

import com.couchbase.lite.AbstractReplicatorConfiguration;
import com.couchbase.lite.ReplicatorConfiguration;

public class ReplicationTypeHelper {

    public static ReplicatorConfiguration setReplicationType(ReplicatorConfiguration replConfig ){
        replConfig.setReplicatorType(AbstractReplicatorConfiguration.ReplicatorType.PUSH_AND_PULL);
        return replConfig;
    }

}
