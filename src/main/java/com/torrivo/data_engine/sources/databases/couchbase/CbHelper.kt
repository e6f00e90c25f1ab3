package com.torrivo.data_engine.sources.databases.couchbase

import android.content.Context
import android.util.Log

import com.couchbase.lite.AbstractReplicator
import com.couchbase.lite.BasicAuthenticator
import com.couchbase.lite.CouchbaseLite
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Database
import com.couchbase.lite.DatabaseChangeListener
import com.couchbase.lite.DatabaseConfiguration
import com.couchbase.lite.Expression
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorChange
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.Result
import com.couchbase.lite.SelectResult
import com.couchbase.lite.URLEndpoint
import com.couchbase.lite.ValueIndexItem
import com.torrivo.data_engine.sources.databases.DbHelper
import com.torrivo.data_engine.utilites.DataConstants
import com.torrivo.data_engine.utilites.GsonConverterFactory
import com.torrivo.data_engine.utilites.getTimeInServerFormat

import java.net.URI
import java.net.URISyntaxException
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Helper wrapper class for the Couchbase Lite database.
 */
class CbHelper private constructor(
    context: Context,
    private val dbName: String,
    private var mConverter: CbConverterFactory? = null
) : DbHelper<Database> {

    private var mDatabase: Database
    private var mDatabaseListenerToken: ListenerToken? = null
    private var mDatabaseChangeListener: DatabaseChangeListener? = null
    private var mLastSyncedOn: Date? = null
    private val mMapOfReplicatorsAndListenerTokens =
        mutableMapOf<String, Triple<Replicator, CbReplicator, ListenerToken?>>()

    /**
     * Maintains a set of the listener tokens for document changes
     */
    private val mDocumentListeners: HashMap<String, CbChangeListener<*>> = HashMap()

    /**
     * Returns the instance of [Database]
     */
    override fun getDb(): Database {
        return mDatabase
    }

    init {
        try {
            // CouchbaseLite.init must run before any Database is opened. A failure is rethrown as
            // IllegalAccessException, so construction never yields a helper without a database.
            CouchbaseLite.init(context)
            val dbConfig = DatabaseConfiguration()
            this.mDatabase = Database(dbName, dbConfig)
        } catch (e: CouchbaseLiteException) {
            Log.e(TAG, "Failed to initialize connection : ", e)
            e.printStackTrace()
            throw IllegalAccessException(ERROR_COUCHBASE_NOT_INITIALIZED)
        }

    }

    class Builder(private val context: Context, private val dbName: String) {
        private var converter: CbConverterFactory? = null

        /**
         * Sets the Converter factory for this helper
         */
        fun setConverterFactory(converterFactory: CbConverterFactory): Builder {
            this.converter = converterFactory
            return this
        }

        /**
         * Builds the [CbHelper] instance
         */
        fun build(): CbHelper {
            // If no converter factory was set, it falls back to GsonConverterFactory.
            return CbHelper(
                context = context,
                dbName = dbName,
                mConverter = converter ?: GsonConverterFactory()
            )
        }
    }

    /**
     * Wraps the provided form id in a list; no replication is started
     */

    fun pushDocument(url: String, username: String, password: String, formId: String) {
        // The list is built and then dropped, so the method has no effect.
        val list: MutableList<String> = ArrayList()
        list.add(formId)


    }


    /**
     * Fetches the total number of documents in the current db
     */
    val totalNumberOfDocs: Long
        get() = mDatabase.count

    val lastSyncDate: Date?
        get() = mLastSyncedOn

    /**
     * Returns the converter being used
     */
    val converter: CbConverterFactory get() {
        // If no converter is set, a new GsonConverterFactory is made on every call. Builder.build
        // always supplies one, though.
        return mConverter ?: GsonConverterFactory()
    }

    /**
     * Pushes the files to the server
     */
    fun pushDocuments(url: String, username: String, password: String, formIDs: List<String>) {
        val syncUrl: URI
        try {
            syncUrl = URI(url)
        } catch (e: URISyntaxException) {
            Log.e(TAG, "Invalid Sync URL :" + url, e)
            return
        }

        // Initialize the replicator configuration
        val config = ReplicatorConfiguration(mDatabase, URLEndpoint(syncUrl))
        // Push only, restricted to formIDs. This replicator is not put in
        // mMapOfReplicatorsAndListenerTokens, so stopAllReplications never stops it.
        config.replicatorType = CbReplicationType.PUSH.getReplicationType()
        config.documentIDs = formIDs
        config.authenticator = BasicAuthenticator(username, password)
        // Create replicator (be sure to hold a reference somewhere that will prevent it from being GCed)
        val replicator = Replicator(config)

        // Listen to replicator change events.

        replicator.addChangeListener { change ->
            // Get the changed replicator and log.
            val changedReplicator = change.replicator
            Log.d(
                TAG,
                "Push Replication : $changedReplicator changed"
            )
            Log.d(
                TAG,
                "Push Replication Status : ${changedReplicator.status.activityLevel}"
            )
            //if the replicator is at IDLE status, set lastSync Time
            if (changedReplicator.status.activityLevel == AbstractReplicator.ActivityLevel.IDLE) {
                // IDLE from this push replicator also updates mLastSyncedOn.
                mLastSyncedOn = Date()
            }
            if (change.status.activityLevel == AbstractReplicator.ActivityLevel.OFFLINE) {
                val message = String.format(
                    "Push Replicator %s not running",
                    changedReplicator
                )
                Log.d(TAG, "changed: $message")
            } else {
                // Progress counts come from the library and are only logged. The total can grow
                // while a replication runs.
                val progress = change.status.progress.completed
                val total = change.status.progress.total
                val message = String.format(
                    Locale.getDefault(),
                    "Push Replication processed %d / %d",
                    progress, total
                )
                Log.d(TAG, "changed: $message")
            }

            val err = change.status.error
            if (err != null) {
                Log.e(TAG, "error message :: " + err.message)
                Log.e(TAG, "lastError :: $err")
                // Only non-Unauthorized errors reach this log line.
                if (!err.message.equals("Unauthorized", ignoreCase = true)) {
                    Log.e(TAG, "event.getError() equals null")
                }
            }

        }
        replicator.start()
    }

    fun startReplication(replicator: CbReplicator) {
        setupConfigAndReplicate(replicator)
    }

    /**
     * Stops all the replicators from syncing
     */
    fun stopAllReplications(onReplicationStopped: (() -> Unit)?) {
        val numberOfListenersToStop = mMapOfReplicatorsAndListenerTokens.size

        if (mMapOfReplicatorsAndListenerTokens.isEmpty()) {

            onReplicationStopped?.invoke()
        } else {
            var numOfListenersStopped = 0
            mMapOfReplicatorsAndListenerTokens.toList().forEach {
                // Each stop callback bumps one shared counter; the outer callback fires once the
                // count reaches the map size taken at line 204. The list is copied first because
                // stopReplication removes entries from the map while it is being walked.
                stopReplication(it.second.second) {

                    numOfListenersStopped++
                    if (numOfListenersStopped == numberOfListenersToStop) {

                        onReplicationStopped?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Stops replication of a particular repllicator and removes listener
     */
    fun stopReplication(replicator: CbReplicator, onReplicationStopped: (() -> Unit)?) {

        // The original status listener is detached first, so the stateListener of the CbReplicator
        // gets no event for this stop.
        mMapOfReplicatorsAndListenerTokens[replicator.replicatorId]?.let {
            it.third?.let { token ->
                it.first.removeChangeListener(token)
            }


            var stopReplicationToken: ListenerToken? = null
            stopReplicationToken =
                it.first.addChangeListener { change ->
                    if (change.status.activityLevel == AbstractReplicator.ActivityLevel.STOPPED) {
                        // The token is only assigned after addChangeListener returns, so it is
                        // read through the captured var; a STOPPED event that arrived before the
                        // assignment would leave this listener attached.
                        stopReplicationToken?.let { token ->
                            it.first.removeChangeListener(token)
                        }
                        stopReplicationToken = null
                        onReplicationStopped?.invoke()
                    }
                }
            it.first.stop()
            // When the id is present, the callback is owed by the STOPPED listener above, so
            // return here rather than also calling it at line 251. Unknown ids fall through and
            // get the callback at once.
            mMapOfReplicatorsAndListenerTokens.remove(replicator.replicatorId)?.let {
                return
            }
        }
        onReplicationStopped?.invoke()
    }

    /**
     * Add a listener for the given documentID.
     *
     * @param documentId     The docID to watch for changes
     * @param changeListener The listener to report back to
     */
    fun attachDocumentListener(
        documentId: String,
        changeListener: CbChangeListener<*>
    ) {
        mDocumentListeners[documentId] = changeListener
        // A fresh DatabaseChangeListener is built on every attach and replaces the one registered
        // before, so only the newest token is kept in mDatabaseListenerToken. It dispatches only to the ids still held
        // in mDocumentListeners.
        mDatabaseChangeListener = DatabaseChangeListener { change ->
            val keys = change.documentIDs
            mDocumentListeners.keys.filter { keys.contains(it) }.forEach {
                mDocumentListeners[it]?.onModelUpdated(it)
            }
        }
        if (mDocumentListeners.size >= 1) {
            mDatabaseChangeListener?.let {
                mDatabaseListenerToken?.let { token -> mDatabase.removeChangeListener(token) }
                mDatabaseListenerToken = mDatabase.addChangeListener(it)
            }

        }
    }

    /**
     * Remove a listener for the given documentID.
     */
    fun detachDocumentListener(documentId: String) {
        mDocumentListeners.remove(documentId)
        // The database listener is removed only when the last document listener goes; earlier
        // removals leave it running and it skips ids no longer in the map.
        if (mDocumentListeners.keys.size == 0) {
            mDatabaseListenerToken?.let {
                mDatabase.removeChangeListener(it)
            }
        }
    }

    /**
     * Adds an index to the database if there isn't one already
     */
    fun addIndex(indexName: String, vararg properties: String) {
        if (!indexExists(indexName)) {
            val items = properties.map {
                ValueIndexItem.property(it)
            }.toTypedArray()
            mDatabase.createIndex(
                indexName,
                IndexBuilder.valueIndex(*items)
            )
        }
    }

    /**
     * Removes an index from the database if it exists
     */
    fun removeIndex(indexName: String) {
        if (indexExists(indexName))
            mDatabase.deleteIndex(indexName)
    }

    /**
     * Returns true if an index with the provided name exists in the database
     */
    fun indexExists(indexName: String): Boolean {

        // This matches by exact name only. An index with the same name but different properties
        // counts as existing and is never rebuilt by addIndex.
        return mDatabase.indexes.contains(indexName)
    }

    /**
     * Returns the [DESyncStatus] of the replicator - the [ReplicatorChange] must have a non null status
     */
    fun getSyncStatus(change: ReplicatorChange): DESyncStatus {
        return when (change.status.activityLevel) {
            AbstractReplicator.ActivityLevel.STOPPED -> {
                DESyncStatus.STOPPED
            }

            AbstractReplicator.ActivityLevel.OFFLINE -> {
                DESyncStatus.OFFLINE
            }

            AbstractReplicator.ActivityLevel.CONNECTING -> {
                DESyncStatus.CONNECTING
            }

            AbstractReplicator.ActivityLevel.IDLE -> {
                DESyncStatus.IDLE
            }

            AbstractReplicator.ActivityLevel.BUSY -> {
                DESyncStatus.SYNCING
            }

            else -> {
                error("The sync process has suspended in an unknown state.")
            }
        }
    }

    /**
     * Returns a [DESyncError] containing details on why the sync process was stopped
     */
    fun getSyncError(change: ReplicatorChange): DESyncError? {

        return if (change.status.error != null) {

            //Gets the error code from change.getStatus().getError()
            val errorCode: Int = change.status.error.code
            // These codes map to DESyncError entries whose errorCode is the same number. Any other
            // code, and no error at all, gives null.
            when (errorCode) {
                401 -> DESyncError.AUTHENTICATION
                10401 -> DESyncError.MISSING_AUTHENTICATION
                404 -> DESyncError.FORBIDDEN
                405 -> DESyncError.CONFLICT
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Purges all the documents of type [docsTypes] older than provide [noOnDays]
     * This code only identifies and removes a given document from the local database who Document is old  [noOnDays]
     * No replication is performed. No tombstones are created. No changes are propagated to the server or sent to other peer replicas.
     */
    fun purgeByUpdatedAt(docsTypes: Array<String>, noOnDays: Int = 3) {
        // first() throws NoSuchElementException on an empty array, so at least one type is
        // required. Each later type is ORed in, so any listed type matches.
        var operand = Expression.property("type")
            .equalTo(Expression.string(docsTypes.first()))

        docsTypes.drop(1).forEach {

            operand = operand.or(
                Expression.property("type")
                    .equalTo(Expression.string(it))
            )
        }

        val query = QueryBuilder.select(
            SelectResult.property("_id"),
            SelectResult.property("updatedAt"),
            SelectResult.property(DataConstants.TYPE)
        )
            .from(DataSource.database(getDb()))
            .where(
                operand
            ).execute()
        query.allResults()
            .filter {
                shouldPurge(it, noOnDays)
            }
            .map {
                // A null _id or a missing document maps to null, and the forEach below skips it.
                it.getString("_id")?.let { id -> getDb().getDocument(id) }
            }
            .forEach {
                Log.d(TAG, "Purge Document ${it?.id}")
                it?.let { document -> getDb().purge(document) }
            }
    }

    /**
     * [noOnDays] No of Days considered old for purging documents
     * Purges all the documents of type [docsTypes] purged based on [noOnDays] and [lastReplicationCompletionTime]
     */
    fun purgeByUpdatedAt(
        docsTypes: Array<String>,
        noOnDays: Int = 3,
        lastReplicationCompletionTime: String
    ) {

        // Unlike the overload above, this one uses IN over the listed types, so an empty docsTypes does not
        // throw here. It matches nothing instead.
        val typeCondition =
            Expression.property("type").`in`(*docsTypes.map { Expression.string(it) }.toTypedArray())


        val timeToDeleteDocumentsOlderThan = getTimeToPurgeDocumentsBefore(
            noOnDays, lastReplicationCompletionTime
        )

        // updatedAt is compared as a string against a value in server format, so this relies on
        // that format ordering the same way as time.
        val purgeQueryExpression = typeCondition.and(
            Expression.property("updatedAt")
                .lessThan(
                    Expression.string(timeToDeleteDocumentsOlderThan)
                )
        )
        val query = QueryBuilder.select(
            SelectResult.property("_id"),
            SelectResult.property("updatedAt"),
            SelectResult.property(DataConstants.TYPE)
        )
            .from(DataSource.database(getDb()))
            .where(purgeQueryExpression).execute()
        query.allResults()
            .map {
                it.getString("_id")?.let { id -> getDb().getDocument(id) }
            }
            .forEach {
                Log.d(TAG, "Purge Document ${it?.id}")
                it?.let { document -> getDb().purge(document) }
            }
    }


    /**
     * [deviceHistoryDuration],maximum purge duration, if last replication completion time is very old.
     * [lastReplicationCompletionTime] time of last pull sync completion
     * returns time to apply purge on, either [deviceHistoryDuration] or time of last sync completion, "whichever of the two is older"
     */
    private fun getTimeToPurgeDocumentsBefore(
        deviceHistoryDuration: Int,
        lastReplicationCompletionTime: String
    ): String {
        // Worked example: with deviceHistoryDuration 3, this is now minus 3 × MILLIS_IN_ONE_DAY.
        // The earlier of that value and the last replication time is kept, so documents updated
        // after the last sync are never purged by this cutoff.
        val timeFromSetMaxPurgeDuration = System.currentTimeMillis().minus(
            deviceHistoryDuration.toLong() * DataConstants.MILLIS_IN_ONE_DAY
        )
        val timeToApplyPurgeOn = DataConstants.getServerTimestampAsDate(
            lastReplicationCompletionTime
        )
        val actualTimeToDeleteBefore =
            if (timeFromSetMaxPurgeDuration > timeToApplyPurgeOn.time) {
                timeToApplyPurgeOn.time
            } else timeFromSetMaxPurgeDuration
        return getTimeInServerFormat(Date(actualTimeToDeleteBefore))
    }

    /**
     * Purges documents of type docTypes that are not pending sync
     */
    fun purgeByIsSync(vararg docTypes: String) {
        // Same rule as above: an empty docTypes throws on first().
        var operand = Expression.property("type")
            .equalTo(Expression.string(docTypes.first()))

        docTypes.drop(1).forEach {

            operand = operand.or(
                Expression.property("type")
                    .equalTo(Expression.string(it))
            )
        }

        val query = QueryBuilder.select(
            SelectResult.property("_id"),
            SelectResult.property("isSyncPending"),
            SelectResult.property(DataConstants.TYPE)
        )
            .from(DataSource.database(getDb()))
            .where(
                operand
            ).execute()
        query.allResults()
            .filter {
                shouldPurge(it)
            }
            .map {
                it.getString("_id")?.let { id -> getDb().getDocument(id) }
            }
            .forEach {
                it?.let { document -> getDb().purge(document) }
            }
    }

    /**
     * Purges documents of type docTypes if they exist on the local storage
     */
    fun purgeByType(vararg docTypes: String) {

        // This purges locally only; purged documents do not create tombstones, so the server is
        // not told.
        val query = QueryBuilder.select(
            SelectResult.property("_id"),
            SelectResult.property(DataConstants.TYPE)
        )
            .from(DataSource.database(getDb()))
            .where(
                Expression.property("type")
                    .`in`(
                        *docTypes.map { docType ->
                            Expression.value(docType)
                        }.toTypedArray()
                    )
            ).execute()
        query.allResults()
            .map {
                it.getString("_id")?.let { id -> getDb().getDocument(id) }
            }
            .forEach {
                it?.let { document -> getDb().purge(document) }
            }
    }

    /**
     * Purges document(s) by doc id(s)
     */
    fun purgeByDocId(vararg docIds: String) {
        docIds.map {
            // getDocument can return null here; such ids are skipped.
            this.getDb().getDocument(it)
        }.forEach {
            it?.let { document -> this.getDb().purge(document) }
        }
    }


    /**
     * Starts the replication as configured using the provided configuration.
     */
    private fun setupConfigAndReplicate(
        cbReplicator: CbReplicator
    ) {

        val syncUrl: URI
        try {
            syncUrl = URI(cbReplicator.syncUrl)
        } catch (e: URISyntaxException) {
            Log.e(TAG, "Invalid Sync URL :" + cbReplicator.syncUrl, e)
            return
        }

        // Initialize the replicator configuration
        val config = ReplicatorConfiguration(mDatabase, URLEndpoint(syncUrl))
        config.apply {

            // This apply block assigns through config explicitly instead of using the receiver.
            // Channels are set only when some are given, so an empty list leaves the library
            // default.
            config.replicatorType = cbReplicator.replType.getReplicationType()   // set as required

            if (cbReplicator.channels.isNotEmpty()) {
                config.channels =
                    cbReplicator.channels
            }
            config.isContinuous =
                cbReplicator.isContinuous // set to true to keep the replication running in the background
            config.authenticator = cbReplicator.authentication.authenticator
        }


        // Create replicator (be sure to hold a reference somewhere that will prevent it from being GCed)
        val replicator = Replicator(config)
        val changeListeners =
            replicator.addChangeListener { change ->
                // Get the changed replicator and log.
                val changedReplicator = change.replicator
                Log.d(TAG, "Replication : $changedReplicator changed")
                Log.d(TAG, "Replication Status : ${changedReplicator.status.activityLevel}")
                //User the listener and the channel to return status & error of the the replication

                cbReplicator.stateListener?.onSyncChange(
                    DeSyncChange(
                        getSyncStatus(change),
                        cbReplicator.replType,
                        getSyncError(change)
                    )
                )
                //if the replicator is at IDLE status, set lastSync Time
                if (changedReplicator.status.activityLevel == AbstractReplicator.ActivityLevel.IDLE) {
                    mLastSyncedOn = Date()
                }
                if (change.status.activityLevel == AbstractReplicator.ActivityLevel.OFFLINE) {
                    val message = String.format(
                        "Replicator %s not running",
                        changedReplicator
                    )
                    Log.d(TAG, "changed: $message")
                } else {

                    Log.v(
                        TAG,
                        "Replication changed : ${change.status.activityLevel.toString()} ${change.status.progress.completed} / ${change.status.progress.total} for ${cbReplicator.channels}."
                    )
                }

                val error = change?.status?.error
                if (error != null) {
                    Log.e(TAG, "error message :: " + error.message)
                    Log.e(TAG, "lastError :: $error")
                    if (!error.message.equals("Unauthorized", ignoreCase = true)) {
                        Log.e(TAG, "event.getError() equals null")
                    }
                }
            }
        // The replicator is held in this map so it stays reachable while running; stopReplication
        // removes it. Reusing a replicatorId overwrites the entry, and the older replicator is no
        // longer tracked.
        mMapOfReplicatorsAndListenerTokens[cbReplicator.replicatorId] =
            Triple(replicator, cbReplicator, changeListeners)
        replicator.start()
    }


    /**
     * Checks if the document should be purged
     */
    private fun shouldPurge(
        result: Result,
        numberOfDays: Int
    ): Boolean {
        val dateTime =
            result.getString("updatedAt")?.let {
                DataConstants.getServerTimestampAsDate(it)
            }
        val now = System.currentTimeMillis()
        val numberOfDaysInMillis = numberOfDays.toLong() * DataConstants.MILLIS_IN_ONE_DAY

        // A document with no updatedAt is never purged. One whose age equals exactly numberOfDays
        // days is purged.
        return dateTime != null && (now - dateTime.time >= numberOfDaysInMillis)
    }

    private fun shouldPurge(result: Result): Boolean {
        // The result's getBoolean returns false for a missing property, so documents with no
        // isSyncPending are treated as synced and purged.
        val isSyncPending = result.getBoolean("isSyncPending")
       return !isSyncPending
    }

    /**
     * Returns the value of the [propertyName] of a given [docId]
     */
    fun getProperty(
        docId: String,
        propertyName: String
    ): Any? {
        val property = getDb().getDocument(docId)?.getValue(propertyName)
        return property
    }

    /**
     * Errors which can arise if there are any from the replication
     */
    enum class DESyncError constructor(var errorCode: Int? = null) {
        AUTHENTICATION(401),
        FORBIDDEN(404),
        CONFLICT(405),
        MISSING_AUTHENTICATION(10401)
    }

    /**
     * The statuses of different replications that can occur
     */
    enum class DESyncStatus {
        OFFLINE,
        STOPPED,
        CONNECTING,
        IDLE,
        SYNCING
    }


    /**
     * Resets Couchbase db from scratch
     */
    fun resetDatabase(context: Context) {

        try {
            // The database listener is removed before deletion, but mDocumentListeners and the
            // token are kept. The new database therefore has no change listener until
            // attachDocumentListener runs again.
            mDatabaseListenerToken?.let {
                mDatabase.removeChangeListener(it)
            }

            // This deletes the database file and reopens an empty one under the same dbName.
            // Running replicators still point at the old instance.
            mDatabase.delete()
            val dbConfig = DatabaseConfiguration()
            this.mDatabase = Database(dbName, dbConfig)

        } catch (e: CouchbaseLiteException) {
            Log.e(TAG, "Failed to initialize connection : ", e)
            e.printStackTrace()
            throw IllegalAccessException(ERROR_COUCHBASE_NOT_INITIALIZED)
        }
    }

    companion object {

        private val TAG = CbHelper::class.java.simpleName
        private const val ERROR_COUCHBASE_NOT_INITIALIZED = "Couchbase not initialized."
    }
}
