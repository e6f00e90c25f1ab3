/*
 * Keeps up to two Couchbase Lite replicators running against a company's sync endpoint and fans
 * their state changes out to one shared list of SyncCallback listeners. startReplication builds
 * the primary replicator from a replication type and requested channels, while
 * startSecondaryReplicator always builds a continuous pull whose channels come from stored user
 * and shift preferences. Each start first stops the replicator of the same role, if one is
 * running, and only starts the new one from the stop callback. setContext must run before cbHelper
 * is first touched, and a bucket name must already be stored in preferences by then.
 */
package com.torrivo.data

import android.content.Context
import android.util.Log
import com.couchbase.lite.CouchbaseLiteException
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.internal.DataUtils
import com.torrivo.data.internal.impl.SharedPreferenceDataSource
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data_engine.sources.databases.couchbase.CbBasicAuthentication
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncError.AUTHENTICATION
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncError.CONFLICT
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncError.FORBIDDEN
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncError.MISSING_AUTHENTICATION
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncStatus.CONNECTING
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncStatus.IDLE
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncStatus.OFFLINE
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncStatus.STOPPED
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper.DESyncStatus.SYNCING
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicationType
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicator
import com.torrivo.data_engine.sources.databases.couchbase.CbSyncStateListener
import com.torrivo.data_engine.sources.databases.couchbase.DeSyncChange
import com.torrivo.data_engine.utilites.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DatabaseManager {
    private val TAG: String = DatabaseManager::class.java.simpleName


    private const val CHANEL_FILE = "file"
    private const val CHANEL_TASK_IMAGES_POSTFIX = "attachments"
    private const val CHANEL_REFERENCE_IMAGES_POSTFIX = "ref_images"

    private const val CHANEL_CONFIG = "config"
    private const val CHANEL_DEFAULT = "default"
    private const val CHANEL_DATE_FORMAT = "yyyy-MM-dd"


    /**
     * Accessing cbHelper before setContext has assigned this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    private val repoPreference: DataSourceSharedPreference by lazy { SharedPreferenceDataSource() }

    /**
     * Built once, on first access, with the bucket name read at that moment; a later change of the
     * stored company does not rebuild it. If no bucket is stored, getBucketName throws
     * AssertionError and the lazy value stays uninitialized.
     */
    val cbHelper: CbHelper by lazy {
        Log.e(TAG, "CbHelper got initialized with bucket ${getBucketName()}.")
        CbHelper
            .Builder(mContext, getBucketName())
            .setConverterFactory(GsonConverterFactory())
            .build()
    }

    /**
     * The replicators currently handed to cbHelper, kept so that the next start call can stop the
     * old one first; null when none is running.
     */
    private var mPrimaryReplicator: CbReplicator? = null
    private var mSecondaryReplicator: CbReplicator? = null

    /**
     * Shared by both replicators' state listeners, so every registered callback hears every status
     * change from either replicator, with no sign of which one sent it.
     */
    private var mSyncListenersList: MutableList<SyncCallback> = mutableListOf()


    enum class PULL_TYPE {
        CONFIG, DEFAULT, DATE, FILE
    }

    enum class PULL_TYPE_SECONDARY {
        FILE, USER, REFERENCE_IMAGES, TASK_IMAGES
    }

    /**
     * Must be called before any replication or purge call, since all of them go through cbHelper.
     */
    internal fun setContext(context: Context) {
        mContext = context
    }

    /**
     * Only pull or push-and-pull types use channelsToPull; for a push-only type the vararg is
     * ignored and no channel filter is set on the builder.
     */
    fun startReplication(
        remoteCompany: RemoteCompany,
        companyConfig: CbCompanyConfiguration? = null,
        replicationType: CbReplicationType,
        syncListener: SyncCallback? = null,
        isContinuousSync: Boolean = true,
        vararg channelsToPull: PULL_TYPE
    ) {

        // Date channels for the configured history duration, starting today and going back one day at a time.
        val getHistoryDatesList: () -> List<String> = {

            val calendar = Calendar.getInstance()

            val df = SimpleDateFormat(CHANEL_DATE_FORMAT, Locale.getDefault()).apply {
                // Dates are formatted in the company timezone when a configuration supplies one,
                // otherwise in the device default.
                timeZone = TimeZone.getTimeZone(
                    companyConfig?.timezone ?: TimeZone.getDefault().id
                )
            }

            val dateList = mutableListOf<String>()
            for (i in 0 until (companyConfig?.deviceHistoryDuration ?: 0)) {

                // With deviceHistoryDuration 3 this yields today, yesterday and the day before,
                // each as yyyy-MM-dd; a null configuration or a duration of zero yields an empty
                // list, so DATE then adds no channels.
                val formattedDate = df.format(calendar.time)
                dateList.add(formattedDate)

                calendar.add(Calendar.DAY_OF_YEAR, -1)
            }
            dateList

        }

        // Registered before the replicator starts so no early state change is missed;
        // addSyncListener ignores a callback that is already present.
        syncListener?.let {
            addSyncListener(it)
        }

        // A set, so asking for the same pull type twice, such as DATE passed twice, does not
        // duplicate channel names.
        val channels: MutableSet<String> = mutableSetOf()
        if (replicationType == CbReplicationType.PUSH_AND_PULL ||
            replicationType == CbReplicationType.PULL
        )
            channelsToPull.forEach {
                when (it) {
                    PULL_TYPE.CONFIG -> channels.add(CHANEL_CONFIG)
                    PULL_TYPE.DEFAULT -> channels.add(CHANEL_DEFAULT)
                    PULL_TYPE.DATE -> channels.addAll(getHistoryDatesList())
                    PULL_TYPE.FILE -> channels.add(CHANEL_FILE)
                }
            }

        // Appends the bucket as the last path segment of the company sync URL, so a root ending in
        // "/sync" with bucket "b" gives ".../sync/b".
        val syncUrl = with(remoteCompany) { syncUrl + "/" + bucket }
        val listener = object : CbSyncStateListener {
            override fun onSyncChange(state: DeSyncChange) {
                // Maps each replication status to callbacks; errors are handled separately below,
                // so one change can trigger both a status callback and syncFailed.
                when (state.status) {
                    OFFLINE -> {
                        mSyncListenersList.forEach { it.syncInOffline() }
                        Log.e(TAG, "Primary Sync Status : Device Offline.")
                    }
                    STOPPED -> {
                        // A stop counts as completion only with no error; the sync time is saved
                        // only when the type also includes push.
                        if (isSyncCompleted(state)) {
                            mSyncListenersList.forEach { it.syncCompleted() }
                        }
                        if (isPushReplicationCompleted(state)) {
                            saveLastSuccessfulSyncTime()
                        }
                        Log.e(TAG, "Primary Sync Status : Sync is Stopped.")
                    }
                    CONNECTING -> {
                        Log.i(TAG, "Primary Sync Status : Trying to connect.")
                    }
                    IDLE -> {
                        // IDLE notifies completion directly, while saving the sync time still goes
                        // through isPushReplicationCompleted.
                        mSyncListenersList.forEach { it.syncCompleted() }
                        if (isPushReplicationCompleted(state)) {
                            saveLastSuccessfulSyncTime()
                        }
                        Log.d(TAG, "Primary Sync Status : Sync is Idle.")
                    }
                    SYNCING -> {
                        mSyncListenersList.forEach { it.syncInProgress() }
                    }
                }

                // Both branches notify syncFailed in the same way; they differ only in what is
                // logged.
                state.error?.let {
                    when (it) {
                        AUTHENTICATION,
                        MISSING_AUTHENTICATION,
                        CONFLICT,
                        FORBIDDEN -> {
                            mSyncListenersList.forEach { it.syncFailed() }
                            Log.e(TAG, "Primary : ${state.error} : Error occurred while syncing.")
                        }
                        else -> {
                            mSyncListenersList.forEach { it.syncFailed() }
                            Log.e(
                                TAG,
                                "Primary : Error code: ${state.error?.errorCode}, An unknown issue occurred while syncing."
                            )
                        }
                    }
                }
            }

        }
        // The id gets a fresh random suffix on every call, so two starts never share an id.
        val replicator = CbReplicator.Builder(
            syncUrl,
            CbBasicAuthentication(remoteCompany.username, remoteCompany.password)
        )
            .setReplicatorId("DefaultReplicator:${DataUtils.getRandomUDID()}")
            .apply {
                // With no channels, setChannels is skipped and the builder's own channel setting
                // applies.
                if (channels.isNotEmpty())
                    setChannels(ArrayList<String>(channels))
            }
            .setIsContinuous(isContinuousSync)
            .setReplicationType(replicationType)
            .setStateListener(listener)
            .build()


        // Deferred so it can run either right away or from the stop callback; the field is set
        // only after cbHelper.startReplication returns.
        val startReplicating = {
            Log.d(
                TAG,
                "Starting primary replication @${replicator.syncUrl} with ${replicator.channels}"
            )
            cbHelper.startReplication(replicator)
            mPrimaryReplicator = replicator
        }

        // A running primary is stopped first and the new one starts only after the stop callback
        // fires, so two primaries are never started together by this method.
        mPrimaryReplicator?.let {
            stopReplication(it) {
                mPrimaryReplicator = null
                startReplicating()

            }
        } ?: startReplicating()
    }

    /**
     * Channels are built from stored preferences, so USER needs a logged-in user id and either
     * image type needs shift details; otherwise AssertionError is thrown before anything is
     * started or stopped.
     */
    fun startSecondaryReplicator(
        remoteCompany: RemoteCompany,
        vararg pullType: PULL_TYPE_SECONDARY
    ) {

        val syncUrl = with(remoteCompany) { syncUrl + "/" + bucket }
        val listener = object : CbSyncStateListener {
            override fun onSyncChange(state: DeSyncChange) {
                when (state.status) {
                    OFFLINE -> {
                        mSyncListenersList.forEach { it.syncInOffline() }
                        Log.e(TAG, "Secondary Sync Status : Device Offline.")
                    }
                    STOPPED -> {
                        if (isSyncCompleted(state)) {
                            mSyncListenersList.forEach { it.syncCompleted() }
                        }
                        Log.e(TAG, "Secondary Sync Status : Sync is Stopped.")
                    }
                    CONNECTING -> {
                        Log.i(TAG, "Secondary Sync Status : Trying to connect.")
                    }
                    IDLE -> {
                        mSyncListenersList.forEach { it.syncCompleted() }
                        if (isPushReplicationCompleted(state)) {
                            saveLastSuccessfulSyncTime()
                        }
                        Log.d(TAG, "Secondary Sync Status : Sync is Idle.")
                    }
                    SYNCING -> {
                        mSyncListenersList.forEach { it.syncInProgress() }
                    }
                }

                state.error?.let {
                    when (it) {
                        AUTHENTICATION,
                        MISSING_AUTHENTICATION,
                        CONFLICT,
                        FORBIDDEN -> {
                            mSyncListenersList.forEach { it.syncFailed() }
                            Log.e(TAG, "Secondary : ${state.error} : Error occurred while syncing.")
                        }
                        else -> {
                            mSyncListenersList.forEach { it.syncFailed() }
                            Log.e(
                                TAG,
                                "Secondary : Error code: ${state.error?.errorCode}, An unknown issue occurred while syncing."
                            )
                        }
                    }
                }
            }

        }

        // Duplicate pull types collapse to one channel name.
        val channels: MutableSet<String> = mutableSetOf()
        pullType.forEach {
            when (it) {
                PULL_TYPE_SECONDARY.FILE -> channels.add(CHANEL_FILE)
                PULL_TYPE_SECONDARY.USER -> channels.add(getUserChannel())
                PULL_TYPE_SECONDARY.REFERENCE_IMAGES -> channels.add(getShiftReferenceImagesChannel())
                PULL_TYPE_SECONDARY.TASK_IMAGES -> channels.add(getShiftTaskImagesChannel())
            }
        }

        val replicator = CbReplicator.Builder(
            syncUrl,
            CbBasicAuthentication(remoteCompany.username, remoteCompany.password)
        )
            .setReplicatorId("file ${DataUtils.getRandomUDID()}")
            .apply {
                // Called even when the set is empty, unlike the primary builder.
                setChannels(ArrayList<String>(channels))
            }
            .setIsContinuous(true)
            .setReplicationType(CbReplicationType.PULL)
            .setStateListener(listener)
            .build()

        val startReplicating = {
            Log.d(
                TAG,
                "Starting secondary replication @${replicator.syncUrl} with ${replicator.channels}"
            )
            cbHelper.startReplication(replicator)
            mSecondaryReplicator = replicator
        }

        // Unlike the primary path, the field is not cleared in the stop callback; it is
        // overwritten when startReplicating runs.
        mSecondaryReplicator?.let {
            stopReplication(it) {
                startReplicating()

            }
        } ?: startReplicating()
    }

    /**
     * onReplicationStopped runs from cbHelper's stop callback, not when this method returns.
     */
    private fun stopReplication(replicator: CbReplicator, onReplicationStopped: (() -> Unit)? = null) {
        cbHelper.stopReplication(replicator) {
            onReplicationStopped?.invoke()
        }
    }

    /**
     * Both fields are cleared only once cbHelper reports all replicators stopped, then the
     * caller's callback runs.
     */
    fun stopAllReplications(onReplicationStopped: (() -> Unit)? = null) {
        Log.d(TAG, "Killing all live replicators.")
        cbHelper.stopAllReplications {
            mPrimaryReplicator = null
            mSecondaryReplicator = null
            onReplicationStopped?.invoke()
        }
    }

    /**
     * The contains check keeps each callback in the list once, compared by equals.
     */
    fun addSyncListener(syncCallback: SyncCallback) {
        if (!mSyncListenersList.contains(syncCallback)) {
            mSyncListenersList.add(syncCallback)
        }
    }

    fun removeSyncListener(syncCallback: SyncCallback) {
        if (mSyncListenersList.contains(syncCallback)) {
            mSyncListenersList.remove(syncCallback)
        }
    }

    fun removeAllSyncListener() {
        mSyncListenersList.clear()
    }

    /**
     * Purges, by last update time, the document types in PURGE_DOCUMENT_TYPES using the day count
     * and last replication time given; a CouchbaseLiteException from cbHelper reaches the caller.
     */
    @Throws(CouchbaseLiteException::class)
    fun purgeDocuments(noOnDays: Int, lastReplicationCompletionTime: String) {
        cbHelper.purgeByUpdatedAt(
            PURGE_DOCUMENT_TYPES,
            noOnDays,
            lastReplicationCompletionTime
        )
    }

    /**
     * The only document types purgeDocuments passes to cbHelper; adding a type here makes it
     * eligible for purging.
     */
    private val PURGE_DOCUMENT_TYPES = arrayOf(
        "_gh_equipment_state",
        "_gh_task",
        "_gh_op_task",
        "_gh_util_supplies",
        "_gh_ops_location",
        "_gh_task_progress",
        "_gh_util_forms",
        "_gh_ops_machine",
        "_gh_consumables",
        "_gh_engine_hours",
        "_gh_across_shift",
        "_gh_app_session",
        "_gh_session_history"
    )

    /**
     * Stores the current wall-clock time in epoch milliseconds.
     */
    internal fun saveLastSuccessfulSyncTime() {
        repoPreference.saveLastSyncTime(Date().time)
    }

    /**
     * The user id itself is the channel name; a null or empty id throws AssertionError.
     */
    private fun getUserChannel(): String {
        val userId = repoPreference.getCurrentUserId()
        if (!userId.isNullOrEmpty())
            return userId
        else throw AssertionError(
            "User channel requested without user login."
        )
    }

    /**
     * Yields "<shiftDate>:<shiftName>:ref_images".
     */
    private fun getShiftReferenceImagesChannel(): String {
        return "${getCurrentShiftChannel()}:${CHANEL_REFERENCE_IMAGES_POSTFIX}"
    }

    /**
     * Yields "<shiftDate>:<shiftName>:attachments".
     */
    private fun getShiftTaskImagesChannel(): String {
        return "${getCurrentShiftChannel()}:${CHANEL_TASK_IMAGES_POSTFIX}"
    }

    /**
     * With shiftDate "D" and shiftName "night" this returns "D:night"; missing details, or an
     * empty date or name, throw AssertionError.
     */
    private fun getCurrentShiftChannel(): String {
        val shiftDetails = repoPreference.getShiftDetails()
        val date = shiftDetails?.shiftDate
        val shift = shiftDetails?.shiftName
        if (!shift.isNullOrEmpty() && !date.isNullOrEmpty())
            return "${date}:${shift}"
        else throw AssertionError(
            "Shift details not yet initialized : $shiftDetails"
        )
    }

    /**
     * Read from the stored remote company; a missing company or an empty bucket throws
     * AssertionError.
     */
    internal fun getBucketName(): String {
        val bucketName = repoPreference.getRemoteCompany()?.bucket

        if (!bucketName.isNullOrEmpty()) {
            return bucketName
        } else throw AssertionError("Bucket name cannot be null.")
    }

    /**
     * True only for a push or push-and-pull change that also passes isSyncCompleted; a pull-only
     * change always gives false.
     */
    internal fun isPushReplicationCompleted(state: DeSyncChange): Boolean {
        return (state.replicationType ==
                CbReplicationType.PUSH_AND_PULL || state.replicationType ==
                CbReplicationType.PUSH) &&
                isSyncCompleted(state)
    }


    /**
     * True for STOPPED or IDLE with no error; any error, or any other status, gives false.
     */
    internal  fun isSyncCompleted(state: DeSyncChange): Boolean {
        return (state.status == STOPPED ||
                state.status == IDLE) &&
                state.error == null
    }


}
