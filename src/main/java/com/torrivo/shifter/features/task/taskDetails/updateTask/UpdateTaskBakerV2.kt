/*
 * Records a user's changes to one task (production steps, start and end times, reference images)
 * and saves them to the task and to its task-progress records. The task is followed live and kept
 * in mTask, and the operation's configuration is loaded once. Events come in through onEvent or
 * onSuspendingEvent and run one at a time under mTaskLock. Each production or status event first
 * marks the user's saved progress records as undone. It then writes start time, quantity and end
 * time again from the task's current state, using the production and status bakers, which all
 * share mTask and mOperationsConfig.
 */
package com.torrivo.shifter.features.task.taskDetails.updateTask

import android.app.Application
import android.util.Log

import com.torrivo.data.models.CBStateCategoryConfigurationDefinition
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbReferenceImageDef
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data.models.isCountBased
import com.torrivo.data.models.isStateBased
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.exhaustive
import com.torrivo.shifter.features.task.taskDetails.updateTask.StatusEvent.EndTime.Companion.getEndTimeEvent

import java.util.Calendar
import java.util.Date

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * View model for the task taskId; creating it starts loading, and events sent before loading ends
 * are dropped.
 */
class UpdateTaskBakerV2(private val taskId: String, context: Application) : BaseViewModel(context) {

    /**
     * Set once, from the first task that arrives; its productionCaptureType picks how production
     * events are recorded.
     */
    private lateinit var mOperationsConfig: CbOperations
    /**
     * Latest copy of the task; every baker edits this object in place and saves it.
     */
    private lateinit var mTask: CbTask

    /**
     * The three bakers are inner classes, so they read and write this view model's mTask and
     * mOperationsConfig directly.
     */
    private val mProductionDataBaker by lazy { ProductionDataBaker() }
    private val mStatusDataBaker by lazy { StatusDataBaker() }
    private val mReferenceImageBaker by lazy { ReferenceImageDataBaker() }

    /**
     * Held while an event is recorded, so a reload can't swap mTask for another copy between the
     * event's changes and their save.
     */
    private val mTaskLock = Mutex()

    init {
        loadData()
    }

    private fun loadData() {
        ioScope.launch {
            loadTaskData { onTaskDataReceived(it) }
        }
    }

    /**
     * Follows the consolidated task (task merged with the op tasks) live, so every event works on
     * the task as it stands, also after another screen (end, edit) has changed it.
     */
    private fun loadTaskData(onLoaded: (CbTask?) -> Unit) =
        repoConsolidatedTask.getConsolidatedTaskLive(taskId, onLoaded)

    /**
     * Keeps the latest task and loads its operation's configuration once (it must exist: it throws
     * otherwise, as everywhere the configuration is read). A reload that comes while an event is
     * recorded is skipped: mTask already holds that event's changes, and the reloads its saves
     * cause arrive in order, so the last one is the saved state.
     */
    private fun onTaskDataReceived(task: CbTask?) {
        if (task == null || !mTaskLock.tryLock()) return
        mTask = task
        mTaskLock.unlock()
        if (!::mOperationsConfig.isInitialized) ioScope.launch { mOperationsConfig = getOperationsConfiguration(task.operation!!) }
    }

    /**
     * Returns at once; the event is recorded later on ioScope after any event holding the lock has
     * finished.
     */
    fun onEvent(event: UpdateTaskEvent) {
        ioScope.launch {
            mTaskLock.withLock { onEventReceived(event) }
        }
    }

    /**
     * Same as onEvent, but the caller suspends until the event has been recorded.
     */
    suspend fun onSuspendingEvent(event: UpdateTaskEvent) = mTaskLock.withLock { onEventReceived(event) }

    private suspend fun onEventReceived(event: UpdateTaskEvent) {
        Log.d(TAG, "On ${event.name} event received : $event.")

        // Events that arrive before the task and its configuration have loaded are dropped.
        if (!::mTask.isInitialized || !::mOperationsConfig.isInitialized) return

        // An end time without a start is dropped before anything is undone.
        if (event is StatusEvent.EndTime && mTask.actualStartDate == null) return

        // Production and status events rebuild the user's progress from scratch. The old SAVE
        // records are undone, then the branches below save start, quantity and end again.
        // Reference image events leave progress records alone.
        if (event is ProductionEvent || event is StatusEvent) {
            undoAllUserTaskProgresses()
        }

        when (event) {
            is ProductionEvent.Increment -> withStatusTimes { mProductionDataBaker.onIncrement() }

            is ProductionEvent.Decrement -> withStatusTimes { mProductionDataBaker.onDecrement() }

            is ProductionEvent.Progress -> withStatusTimes { mProductionDataBaker.onProgress(event.finalValue) }

            is StatusEvent.StartTime -> {
                // Re-recording the quantity and the end after the new start keeps them on record,
                // since the undo above removed their earlier records.
                mStatusDataBaker.onStartTimePicked(event.startTime)

                val quantity = mTask.actualQuantity ?: 0f
                // Duration-based tasks skip this step, because onProgress there would treat the
                // quantity as minutes and move the end time.
                if (!isDurationBased(mOperationsConfig.productionCaptureType)) {
                    mProductionDataBaker.onProgress(quantity)
                }

                // An end time is re-recorded only if the task yields an end-time event.
                mTask.getEndTimeEvent()?.let { mStatusDataBaker.onEndTimePicked(it) }
            }

            is StatusEvent.EndTime -> {
                // Already checked above; this only narrows the nullable start to a value.
                val startTime = mTask.actualStartDate ?: return
                mStatusDataBaker.onStartTimePicked(startTime)

                // A null or zero quantity is not re-recorded, so no quantity progress is saved for
                // it.
                mTask.actualQuantity?.takeIf { it != 0f }?.let { mProductionDataBaker.onProgress(it) }

                mStatusDataBaker.onEndTimePicked(event)
            }

            is ReferenceFileEvent.FilePicked -> mReferenceImageBaker.onReferenceImagePicked(event.imageId)

            is ReferenceFileEvent.FileDeleted -> mReferenceImageBaker.onReferenceImageDeleted(event.imageId)
        }.exhaustive

        Log.d(TAG, "On ${event.name} event processed.")
    }

    // Re-records the task's start time before and its previous end time after a production change.
    private suspend fun withStatusTimes(action: suspend () -> Unit) {
        // Read before action runs, so the end time re-recorded afterwards is the one the task had
        // before the change.
        val startTime = mTask.actualStartDate
        val endTime = mTask.actualEndDate

        if (!startTime.isNullOrEmpty()) {
            mStatusDataBaker.onStartTimePicked(startTime)
        }

        action()

        mTask.getEndTimeEvent(endTime)?.let {
            // Duration-based actions set the end time themselves, so the old end is not written
            // back over theirs.
            if (!isDurationBased(mOperationsConfig.productionCaptureType)) {
                mStatusDataBaker.onEndTimePicked(it)
            }
        }
    }

    /**
     * Marks every progress record of this task and the current user whose action is SAVE as UNDO,
     * with a fresh update time, and saves each one. It does nothing if there is no current user or
     * the repository returns null.
     */
    private suspend fun undoAllUserTaskProgresses() {
        val userId = repoPreferences.getCurrentUserId() ?: return

        val progresses = repoProduction.getAllTaskProgressesFor(taskId, userId) ?: return

        progresses.filter { it.action == "SAVE" }.forEach {
            it.action = "UNDO"
            it.updatedAt = getCurrentDateInServerFormat()
            it.save()
            it.logUndo()
        }
    }

    private fun CbTaskProgress.logUndo() {
        // Logs the progress's type, or its quantity when the type is null or empty.
        val type = data?.type.takeIf { !it.isNullOrEmpty() } ?: data?.quantity
        Log.d(TAG, "Undone $type : $_id")
    }

    private fun isDurationBased(type: String?): Boolean = !type.isNullOrEmpty() && type == "DURATION"

    /**
     * Turns increment, decrement and progress into a quantity change (count- and state-based
     * types) or an end-time move (duration type). Count-based is checked first, and a type
     * matching none of the three changes nothing.
     */
    private inner class ProductionDataBaker {
        suspend fun onIncrement() {
            when {
                mOperationsConfig.productionCaptureType.isCountBased() -> {
                    updateQuantity((mTask.actualQuantity ?: 0f) + DEFAULT_INCREMENT_QUANTITY)
                }
                mOperationsConfig.productionCaptureType.isStateBased() -> {
                    updateQuantityForStateBased((mTask.actualQuantity ?: 0f) + DEFAULT_INCREMENT_QUANTITY)
                }
                isDurationBased(mOperationsConfig.productionCaptureType) -> {
                    // Moves the end, or the start if there is no end yet, forward by one default
                    // increment.
                    val endTimeEvent =
                        mTask.getEndTimeEvent(getEndTime(incrementInMills = getDefaultIncrementDuration()))

                    endTimeEvent?.let { mStatusDataBaker.onEndTimePicked(it) }
                }
            }
        }

        suspend fun onDecrement() {
            when {
                mOperationsConfig.productionCaptureType.isCountBased() -> {
                    updateQuantity((mTask.actualQuantity ?: 0f) - DEFAULT_INCREMENT_QUANTITY)
                }
                mOperationsConfig.productionCaptureType.isStateBased() -> {
                    updateQuantityForStateBased((mTask.actualQuantity ?: 0f) - DEFAULT_INCREMENT_QUANTITY)
                }
                isDurationBased(mOperationsConfig.productionCaptureType) -> {
                    // The same step as increment, taken backwards.
                    val endTimeEvent =
                        mTask.getEndTimeEvent(
                            getEndTime(incrementInMills = (getDefaultIncrementDuration() * -1))
                        )

                    endTimeEvent?.let { mStatusDataBaker.onEndTimePicked(it) }
                }
            }
        }

        suspend fun onProgress(newValue: Float) {
            when {
                mOperationsConfig.productionCaptureType.isCountBased() -> updateQuantity(newValue)
                mOperationsConfig.productionCaptureType.isStateBased() -> updateQuantityForStateBased(newValue)
                isDurationBased(mOperationsConfig.productionCaptureType) -> {
                    // newValue is minutes from the start, e.g. 30 gives 1,800,000 ms, so the end
                    // becomes start + 30 minutes.
                    val endTimeEvent =
                        mTask.getEndTimeEvent(getEndTime(seekInMills = (MILLS_IN_MINUTE * newValue).toLong()))

                    endTimeEvent?.let { mStatusDataBaker.onEndTimePicked(it) }
                }
            }
        }

        /**
         * Clamped only from above, by the planned quantity, and a null plan counts as 0. For
         * example, a plan of 10 with an actual of 10 plus 1 stays 10. Nothing changes if there is
         * no current user. A quantity of 0 saves the task but no progress record.
         */
        suspend fun updateQuantity(updatedQuantity: Float) {
            val user = getCurrentUser() ?: return
            val quantity = min(updatedQuantity, mTask.plannedQuantity ?: 0f)
            mTask.actualQuantity = quantity
            mTask.saveSupOpTask()

            if (quantity == 0f) return

            CbTaskProgress.getTaskProgress(task = mTask, owner = user).also {
                it.data?.quantity = quantity.toString()
                it.save()
            }

            Log.d(TAG, "Updated actual quantity to $updatedQuantity.")
        }

        /**
         * Sets the actual quantity without clamping and saves the task. For a non-zero quantity it
         * then saves one progress entry for each configured state plus a closing CYCLE_END entry.
         */
        suspend fun updateQuantityForStateBased(updatedQuantity: Float) {
            val user = getCurrentUser() ?: return

            mTask.actualQuantity = updatedQuantity
            mTask.updatedAt = getCurrentDateInServerFormat()
            mTask.saveSupOpTask()

            if (updatedQuantity == 0f) return

            // Uses the states of the task's supporting operation, falling back to the DEFAULT
            // states when there is no supporting operation or it has no entry.
            val stateConfigs: MutableList<CBStateCategoryConfigurationDefinition> =
                (mOperationsConfig.activityData?.states?.get(mTask.supportingOperation ?: "DEFAULT")
                    ?: mOperationsConfig.activityData?.states?.get("DEFAULT")).orEmpty().toMutableList()

            // Reads the list's last element, so at least one state must be configured. The
            // appended CYCLE_END entry reuses that element's category and is indexed after all the
            // others.
            stateConfigs.add(
                CBStateCategoryConfigurationDefinition(
                    index = stateConfigs.size,
                    stateCategory = stateConfigs[stateConfigs.size - 1].stateCategory,
                    stateValue = "CYCLE_END"
                )
            )

            // A single progress object is filled in and saved once per state, in index order.
            val taskProgress: CbTaskProgress = CbTaskProgress.getTaskProgress(task = mTask, owner = user)

            stateConfigs.sortedBy { it.index }.forEach {
                taskProgress.data?.let { progressData ->
                    progressData.apply {
                        type = it.stateValue
                        stateCategory = it.stateCategory

                        // Only dumping-material states carry the quantity. For example, states
                        // LOADING and DUMPING_MATERIAL with quantity 3 save 0.0, 3.0, then 0.0 for
                        // CYCLE_END.
                        quantity =
                            if (it.stateCategory == "DUMPING_MATERIAL" && it.stateValue != "CYCLE_END") {
                                updatedQuantity.toString()
                            } else {
                                0f.toString()
                            }
                    }
                }

                taskProgress.createdAt = getCurrentDateInServerFormat()
                taskProgress.updatedAt = getCurrentDateInServerFormat()
                taskProgress.save()
            }

            Log.d(TAG, "Created new state-based cycle with quantity : $updatedQuantity")
        }

        /**
         * Increment mode offsets from the current end, or else from the start; seek mode offsets
         * from the start only. Milliseconds become whole minutes by integer division, so 90,000 ms
         * moves 1 minute. If no base date can be read, or neither argument is given, the result is
         * null.
         */
        private fun getEndTime(incrementInMills: Long? = null, seekInMills: Long? = null): String? {
            return if (incrementInMills != null) {
                val startTime = mTask.actualEndDate ?: mTask.actualStartDate ?: return null
                val date = startTime.toDate(com.torrivo.shifter.common.utils.DateUtils.timeZone) ?: return null
                date.addMinutesToServerFormat((incrementInMills / MILLS_IN_MINUTE).toInt())
            } else if (seekInMills != null) {
                mTask.actualStartDate?.let {
                    val date = it.toDate(com.torrivo.shifter.common.utils.DateUtils.timeZone) ?: return null
                    date.addMinutesToServerFormat((seekInMills / MILLS_IN_MINUTE).toInt())
                }
            } else {
                null
            }
        }

        /**
         * Adds the minutes in the device's default calendar and formats the result as a server
         * time string.
         */
        private fun Date.addMinutesToServerFormat(minutes: Int): String {
            val c = Calendar.getInstance()
            c.time = this
            c.add(Calendar.MINUTE, minutes)
            return c.time.getTimeInServerFormat()
        }

        /**
         * One fifth of the planned span, but at least 5 minutes. For example, a plan of
         * 08:00–10:00 gives 7,200,000 / 5 = 1,440,000 ms, i.e. 24 minutes. A missing planned date
         * counts as 0.
         */
        private fun getDefaultIncrementDuration(): Long {
            val plannedEnd = mTask.plannedEndDate?.let { it.toDate().time } ?: 0L
            val plannedStart = mTask.plannedStartDate?.let { it.toDate().time } ?: 0L
            return max((plannedEnd - plannedStart) / DEFAULT_DURATION_BREAKS, DEFAULT_INCREMENT_DURATION)
        }
    }

    /**
     * Writes start and end times to mTask and to a START or END progress record, saving the
     * progress before the task.
     */
    private inner class StatusDataBaker {
        suspend fun onStartTimePicked(startTime: String) {
            onStartTimeUpdated(startTime)
        }

        suspend fun onEndTimePicked(endTimeData: StatusEvent.EndTime) {
            onEndTimeUpdated(endTimeData)
        }

        private suspend fun onStartTimeUpdated(startTime: String) {
            // The status becomes START only for the first start; re-recording a start keeps the
            // current status, e.g. END.
            if (mTask.actualStartDate.isNullOrEmpty()) {
                mTask.status = "START"
            }

            mTask.actualStartDate = startTime

            val taskProgress = CbTaskProgress.getTaskProgress(mTask, "START", getCurrentUser())
            taskProgress.data?.actualStartDate = mTask.actualStartDate
            taskProgress.save()

            mTask.saveSupOpTask()
            Log.d(TAG, "Updated start time to $startTime")
        }

        private suspend fun onEndTimeUpdated(endTimeData: StatusEvent.EndTime) {
            // An end always sets the status to END and copies the completion flag, location status
            // and notes from the event.
            mTask.apply {
                status = "END"
                actualEndDate = endTimeData.endTime
                isActivityComplete = endTimeData.isActivityCompleted
                locationCurrentStatus = endTimeData.locationCurrentStatus
                notes = endTimeData.notes
            }

            val taskProgress = CbTaskProgress.getTaskProgress(mTask, "END", getCurrentUser())

            taskProgress.data?.apply {
                actualEndDate = endTimeData.endTime
                isActivityComplete = endTimeData.isActivityCompleted
                locationCurrentStatus = endTimeData.locationCurrentStatus
                notes = endTimeData.notes
            }

            taskProgress.save()
            mTask.saveSupOpTask()
            Log.d(TAG, "Updated end time to ${endTimeData.endTime}")
        }
    }

    /**
     * Edits the task's reference image list by document id and saves the task; no progress records
     * are written.
     */
    private inner class ReferenceImageDataBaker {
        suspend fun onReferenceImagePicked(imageDocId: String) = onImagePicked(imageDocId)

        suspend fun onReferenceImageDeleted(imageDocId: String) = onImageDeleted(imageDocId)

        private suspend fun onImagePicked(imageDocId: String) {
            // A task without images starts from an empty set.
            val images = mTask.referenceImages?.toMutableSet() ?: mutableSetOf()
            images.add(CbReferenceImageDef(docId = imageDocId))
            mTask.referenceImages = images
            mTask.updatedAt = getCurrentDateInServerFormat()
            mTask.saveSupOpTask()
        }

        private suspend fun onImageDeleted(imageDocId: String) {
            // Removes every entry with this id; a task with no image list keeps a null list.
            val images = mTask.referenceImages?.filter { it.docId != imageDocId }?.toSet()
            mTask.referenceImages = images
            mTask.updatedAt = getCurrentDateInServerFormat()
            mTask.saveSupOpTask()
        }
    }

    companion object {
        private const val MILLS_IN_MINUTE = 60_000L
        /**
         * Five minutes, the smallest duration step.
         */
        private const val DEFAULT_INCREMENT_DURATION = MILLS_IN_MINUTE * 5
        private const val DEFAULT_INCREMENT_QUANTITY = 1f
        /**
         * The planned span is split into this many steps.
         */
        private const val DEFAULT_DURATION_BREAKS = 5
    }
}
