/*
 * Keeps the settings as mutable fields around a fixed database and target; the type starts as
 * PUSH_AND_PULL and continuous as false.
 */
package com.couchbase.lite;

import java.util.List;

/**
 * Stand-in for Couchbase Lite's AbstractReplicatorConfiguration (stubs/): what a replicator replicates,
 * where, in which direction, once or continuously, with which credentials, channels and filters.
 */
public abstract class AbstractReplicatorConfiguration {
    public enum ReplicatorType { PUSH_AND_PULL, PUSH, PULL }

    private final Database database;
    private final Endpoint target;
    private ReplicatorType replicatorType = ReplicatorType.PUSH_AND_PULL;
    private boolean continuous;
    private Authenticator authenticator;
    private List<String> channels;
    private List<String> documentIDs;
    private ReplicationFilter pullFilter;
    private ReplicationFilter pushFilter;

    AbstractReplicatorConfiguration(Database database, Endpoint target) {
        this.database = database;
        this.target = target;
    }

    public Database getDatabase() {
        return database;
    }

    public Endpoint getTarget() {
        return target;
    }

    public ReplicatorType getReplicatorType() {
        return replicatorType;
    }

    /**
     * These setters return nothing, while the library's setters return the configuration so calls
     * can be chained.
     */
    public void setReplicatorType(ReplicatorType replicatorType) {
        this.replicatorType = replicatorType;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    /** The channels to pull; none pulls every channel the user may read. */
    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    /** The only documents to push, when set. */
    public List<String> getDocumentIDs() {
        return documentIDs;
    }

    public void setDocumentIDs(List<String> documentIDs) {
        this.documentIDs = documentIDs;
    }

    public ReplicationFilter getPullFilter() {
        return pullFilter;
    }

    public void setPullFilter(ReplicationFilter pullFilter) {
        this.pullFilter = pullFilter;
    }

    public ReplicationFilter getPushFilter() {
        return pushFilter;
    }

    public void setPushFilter(ReplicationFilter pushFilter) {
        this.pushFilter = pushFilter;
    }
}
