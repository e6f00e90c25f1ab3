package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DataSource (stubs/): a database queried, with an optional alias. */
public class DataSource {
    final Database database;
    final String alias;

    private DataSource(Database database, String alias) {
        this.database = database;
        this.alias = alias;
    }

    public static DataSource database(Database database) {
        return new DataSource(database, null);
    }

    public DataSource as(String alias) {
        return new DataSource(database, alias);
    }

    /** The name rows use for this source: its alias, else the database name. */
    String key() {
        return alias != null ? alias : database.getName();
    }
}
