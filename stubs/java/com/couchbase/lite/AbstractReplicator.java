/*
 * Status bundles an activity level, a Progress count pair and an optional error, all fixed when
 * package code builds it.
 */
package com.couchbase.lite;

/** Stand-in for Couchbase Lite's AbstractReplicator (stubs/): the replicator's status types. */
public abstract class AbstractReplicator {
    public enum ActivityLevel { STOPPED, OFFLINE, CONNECTING, IDLE, BUSY }

    /** Documents replicated so far, out of those found to replicate. */
    public static final class Progress {
        private final long completed;
        private final long total;

        Progress(long completed, long total) {
            this.completed = completed;
            this.total = total;
        }

        public long getCompleted() {
            return completed;
        }

        public long getTotal() {
            return total;
        }
    }

    public static final class Status {
        private final ActivityLevel activityLevel;
        private final Progress progress;
        private final CouchbaseLiteException error;

        Status(ActivityLevel activityLevel, Progress progress, CouchbaseLiteException error) {
            this.activityLevel = activityLevel;
            this.progress = progress;
            this.error = error;
        }

        public ActivityLevel getActivityLevel() {
            return activityLevel;
        }

        public Progress getProgress() {
            return progress;
        }

        public CouchbaseLiteException getError() {
            return error;
        }

        @Override
        public String toString() {
            return "Status{" + activityLevel + ", " + progress.completed + "/" + progress.total + (error != null ? ", " + error.getCode() + " " + error.getMessage() : "") + "}";
        }
    }
}
