/*
 * Loads one task and its operation configuration in the background, then turns user actions on the
 * task screen (quantity changes, start and end times, reference images) into saved task changes
 * and progress records. The public functions only forward to three lazily built inner helpers,
 * each of which launches its work on ioScope. All helpers share the task and configuration fields
 * that loadData fills, so they rely on that load having finished first. Corrections are kept as
 * history: an earlier progress record is marked "UNDO" and saved, and then a new record is saved
 * in its place.
 */
package com.torrivo.shifter.features.task.taskDetails

import android.app.Application
import com.torrivo.data.models.CBStateCategoryConfigurationDefinition
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbReferenceImageDef
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data.models.UpdateProductionTaskConfigurationData
import com.torrivo.data.models.isStateBased
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.data_engine.utilites.toServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.math.max
import kotlin.math.min

@Deprecated("UpdateTaskBaker has been deprecated as of 7.2.09600055. This class is has not been removed for reference purposes, but would be removed soon.", replaceWith = ReplaceWith("UpdateTaskBakerV2(taskId,context)", imports = arrayOf("com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2")), level = DeprecationLevel.ERROR)
class UpdateTaskBaker(private val taskId: String, context: Application) : BaseViewModel(context) {

    // Each helper is built on first use, and every helper reads the same shared task fields.
    private val productionDataBaker by lazy { ProductionDataBaker() }
    private val statusDataBaker by lazy { StatusDataBaker() }
    private val referenceImageDataBaker by lazy { ReferenceImageDataBaker() }

    // Set only by loadData. Reading these fields before that coroutine assigns them throws
    // UninitializedPropertyAccessException inside the launched coroutine.
    private lateinit var mTask: CbTask
    private lateinit var mOperationsConfig: CbOperations

    init {
        loadData()
    }

    private fun loadData() {
        ioScope.launch {
            // If the task is not found, neither field is set, so every later action fails when it
            // reads mTask.
            mTask = repoConsolidatedTask.getConsolidatedTask(taskId) ?: return@launch
            // A task without an operation, or an operation without a configuration, leaves mTask
            // set but mOperationsConfig unset.
            mOperationsConfig = repoConfig.getOperationsConfiguration(mTask.operation ?: return@launch) ?: return@launch
        }
    }

    private inner class ProductionDataBaker {

        fun onIncrement() {
            ioScope.launch {
                // The progress type is "CYCLE_END" only when the state key is "DEFAULT". A task
                // that is not state-based, or one keyed by its supporting operation, gets an empty
                // type at the next call.
                val type = if (getTaskTypeByState(mTask, mOperationsConfig) == "DEFAULT")
                    "CYCLE_END"
                else null
                val user = getCurrentUser()
                val progress = CbTaskProgress.getTaskProgress(mTask, type ?: "", user)
                val defaultQuantityIncrement = 1f
                val currentDefaultIncrementDuration = getDefaultIncrementDuration()
                val defaultProgressUpdateConfiguration = UpdateProductionTaskConfigurationData(
                    defaultQuantityIncrement, currentDefaultIncrementDuration
                )

                // A configured update replaces both defaults, which are 1 unit of quantity and the
                // span-based duration.
                val configuredData = mOperationsConfig.activityData?.defaultProgressUpdateConfiguration
                val data =
                    configuredData
                        ?: defaultProgressUpdateConfiguration
                // Without a planned quantity, the method saves nothing and the end date is left
                // unchanged.
                if (mTask.plannedQuantity == null) return@launch


                // Example: an actual quantity of 3 with a configured quantity of 2 becomes 5. A
                // null actual quantity becomes 1 whatever the configured quantity is.
                mTask.actualQuantity = mTask.actualQuantity?.plus( data.quantity) ?:  1f

                progress.data?.quantity = mTask.actualQuantity?.toString()
                // A configured duration is multiplied by 60,000 here. For example, a duration of
                // 5 moves the end date 300,000 ms later. The fallback duration is already in ms.
                updateDuration(if (configuredData != null) data.duration * MILLS_IN_MINUTE else data.duration)
                // The progress is saved after updateDuration, which has already saved its own
                // "END" record.
                progress.save()
            }
        }

        fun onDecrement() {
            ioScope.launch {
                val type = if (getTaskTypeByState(mTask, mOperationsConfig) == "DEFAULT")
                    "CYCLE_END"
                else null
                val user = getCurrentUser()
                val progress = CbTaskProgress.getTaskProgress(mTask, type ?: "", user)
                val defaultQuantityIncrement = 1f
                val currentDefaultIncrementDuration = getDefaultIncrementDuration()
                val defaultProgressUpdateConfiguration = UpdateProductionTaskConfigurationData(
                    defaultQuantityIncrement, currentDefaultIncrementDuration
                )

                val configuredData = mOperationsConfig.activityData?.defaultProgressUpdateConfiguration
                val data =
                    configuredData
                        ?: defaultProgressUpdateConfiguration
                if (mTask.plannedQuantity == null) return@launch


                // A decrement always removes the fixed 1 unit, even when a configured quantity is
                // present.
                defaultQuantityIncrement.let {
                    val currentQuantity = mTask.actualQuantity ?: return@launch
                    // Example: an actual quantity of 0.5 would go to -0.5, so the method stops and
                    // nothing changes, including the end date.
                    if (currentQuantity - it < 0) return@launch
                    mTask.actualQuantity = currentQuantity - it
                }

                progress.data?.quantity = mTask.actualQuantity?.toString() ?:  "0.0"
                // The end date moves earlier by the same amount that an increment moves it later.
                updateDuration(incrementInMills = -1 * (if (configuredData != null) data.duration * MILLS_IN_MINUTE else data.duration))
                progress.save()
            }
        }

        /**
         * Sets the quantity directly. This path skips the planned-quantity check and leaves the
         * end date unchanged.
         */
        fun onProgress(newValue: Float) {

            ioScope.launch {


                val type = if (getTaskTypeByState(mTask, mOperationsConfig) == "DEFAULT")
                    "CYCLE_END"
                else null


                val user = getCurrentUser()

                val progress = CbTaskProgress.getTaskProgress(mTask, type ?: "", user)


                progress.data?.quantity = newValue.toString()
                mTask.actualQuantity =   newValue
                progress.save()

            }

        }

        /**
         * Undoes every saved progress first, then records one progress with the clamped quantity.
         * Example: 12 with a planned quantity of 10 stores 10, and a null planned quantity stores
         * 0.
         */
        private suspend fun updateQuantity(updatedQuantity: Float) {
            val user = getCurrentUser() ?: return
            undoAllProductionTaskProgresses()
            mTask.actualQuantity = min(updatedQuantity, mTask.plannedQuantity ?: 0f)

            val progress = CbTaskProgress.getTaskProgress(mTask, owner = user)
            progress.data?.quantity = mTask.actualQuantity?.toString()
            progress.save()
            mTask.saveSupOpTask()
        }

        private suspend fun updateQuantityForStateBased(updatedQuantity: Float) {

            // An unchanged quantity writes nothing, so no progress is undone.
            if (updatedQuantity == mTask.actualQuantity) {
                return
            }

            val user = getCurrentUser() ?: return
            undoAllProductionTaskProgresses()

            val stateNamesWithDef = mOperationsConfig.activityData?.states
            val dumpingStatesOptionKey = mTask.supportingOperation
            // The supporting operation's state list is used when it exists. Otherwise the
            // "DEFAULT" list is used.
            val filteredStates =stateNamesWithDef?.get(dumpingStatesOptionKey ?: "DEFAULT") ?: stateNamesWithDef?.get("DEFAULT")
            val allStates = filteredStates?.toMutableList() ?: mutableListOf()
            // Closing state appended after the configured ones, sharing the last state's category.
            val cycleEnd = CBStateCategoryConfigurationDefinition(index = allStates.size, stateCategory = allStates[allStates.size - 1].stateCategory, stateValue = "CYCLE_END")
            allStates.add(cycleEnd)

            // One progress object is changed and saved once per state, in index order. A quantity
            // set by a "DUMPING_MATERIAL" state stays on the object for every later state.
            val progress = CbTaskProgress.getTaskProgress(mTask, owner = user)
            allStates
                .sortedBy { it.index }
                .forEach { state ->
                    progress.data?.type = state.stateValue
                    progress.data?.stateCategory = state.stateCategory
                    if (state.stateCategory == "DUMPING_MATERIAL") {
                        progress.data?.quantity = updatedQuantity.toString()
                    }
                    progress.createdAt = getCurrentDateInServerFormat()
                    progress.updatedAt = getCurrentDateInServerFormat()
                    progress.save()
                }
            mTask.actualQuantity = updatedQuantity
            mTask.updatedAt = getCurrentDateInServerFormat()
            mTask.saveSupOpTask()
        }


        /**
         * seekInMills takes precedence over incrementInMills. Example: with an end date of T and
         * an increment of 300,000, the new end date is T plus 5 minutes. With no actual end date,
         * the shift starts from the current time.
         */
        private suspend fun updateDuration(incrementInMills: Long? = null, seekInMills: Long? = null) {
            // Computes the new end date from the seek position or by shifting the current end date.
            val newEndDate = {
                val currentEndMills = mTask.actualEndDate?.let { it.toDate().time } ?: System.currentTimeMillis()
                val endMills = seekInMills ?: (currentEndMills + (incrementInMills ?: 0L))
                Date(endMills).toServerFormat()
            }
            // Without a current user id, the end date is not changed at all.
            val user = repoPreferences.getCurrentUserId() ?: return
            mTask.actualEndDate = newEndDate()

            mTask.saveSupOpTask()
            val allEndProgress = repoProduction.getAllTaskProgressesFor(taskId = taskId, userId = user)
            // Only the first "END" progress in the list is undone before a new one is saved.
            val lastEndProgress = allEndProgress?.find { it.data?.type == "END" }
            lastEndProgress?.undo()
            val progress = CbTaskProgress.getTaskProgress(mTask,"END", getCurrentUser())
            progress.data?.actualEndDate = mTask.actualEndDate
            progress.updatedAt = getCurrentDateInServerFormat()
            progress.save()
        }

        /**
         * Only records whose action is "SAVE" are marked "UNDO". Records already undone are
         * skipped on later calls.
         */
        private suspend fun undoAllProductionTaskProgresses() {
            val user = repoPreferences.getCurrentUserId() ?: return
            val allProgresses = repoProduction.getAllTaskProgressesFor(taskId = taskId, userId = user) ?: return
            allProgresses.filter { it.action == "SAVE" }.forEach {
                it.undo()
            }
        }

        /**
         * Splits the planned span into DEFAULT_DURATION_BREAKS steps, with a floor of 5 minutes.
         * Example: 2 hours gives 7,200,000 / 5 = 1,440,000 ms (24 min). A 10-minute span gives
         * 120,000 ms, which is raised to 300,000. A missing date counts as 0.
         */
        private fun getDefaultIncrementDuration(): Long {
            val timeDiff = (mTask.plannedEndDate?.let { it.toDate().time } ?: 0L) -
                    (mTask.plannedStartDate?.let { it.toDate().time } ?: 0L)
            val duration = timeDiff / DEFAULT_DURATION_BREAKS
            return max(duration, 5 * MILLS_IN_MINUTE)
        }
    }

    private inner class StatusDataBaker {

        /**
         * These return the Job so that callers can wait until the save has finished.
         */
        fun onStartTimePicked(startTime: String): Job = ioScope.launch {
            onStartTimeUpdated(startTime)
        }

        fun onEndTimePicked(endTime: String): Job = ioScope.launch {
            onEndTimeUpdated(endTime)
        }

        private suspend fun onStartTimeUpdated(startTime: String) {
            val user = repoPreferences.getCurrentUserId() ?: return
            val allStartProgresses = repoProduction.getAllTaskProgressesFor(taskId = taskId, userId = user)
            // The first saved "START" progress, if any, is marked "UNDO" before the new time is
            // recorded.
            allStartProgresses?.find { it.data?.type == "START" }
                ?.undo()

            // The status becomes "START" only on the first start. Editing an existing start time
            // keeps the current status.
            if (mTask.actualStartDate == null || mTask.actualStartDate?.isEmpty() == true) {
                mTask.status = "START"
            }
            mTask.actualStartDate = startTime

            val progress = CbTaskProgress.getTaskProgress(mTask, "START",  getCurrentUser())
            progress.data?.actualStartDate = mTask.actualStartDate
            progress.save()
            mTask.saveSupOpTask()
        }

        private suspend fun onEndTimeUpdated(endTime: String) {
            val user = repoPreferences.getCurrentUserId() ?: return
            val allStartProgresses = repoProduction.getAllTaskProgressesFor(taskId = taskId, userId = user)
            allStartProgresses?.find { it.data?.type == "END" }?.undo()

            // Picking an end time always sets the status to "END", whatever the status was before.
            mTask.status = "END"
            mTask.actualEndDate = endTime

            val progress = CbTaskProgress.getTaskProgress(mTask, "END", getCurrentUser())
            progress.data?.actualEndDate = endTime

            progress.save()
            mTask.saveSupOpTask()
        }
    }

    private inner class ReferenceImageDataBaker {

        fun onReferenceImagePicked(imageDocId: String) {
            ioScope.launch {
                onImagePicked(imageDocId)
            }
        }

        fun onReferenceImageDeleted(imageDocId: String) {
            ioScope.launch {
                onImageDeleted(imageDocId)
            }
        }

        private suspend fun onImagePicked(imageDocId: String) {
            // Works on a copy of the set and then assigns it back, so a null image set becomes a
            // one-item set.
            val images = mTask.referenceImages?.toMutableSet() ?: mutableSetOf()
            images.add(CbReferenceImageDef(imageDocId))
            mTask.referenceImages = images
            mTask.updatedAt = getCurrentDateInServerFormat()
            mTask.saveSupOpTask()
        }

        private suspend fun onImageDeleted(imageDocId: String) {
            // If the task has no image set, the value stays null and only updatedAt changes.
            mTask.referenceImages = mTask.referenceImages?.filter {
                it.docId != imageDocId
            }?.toSet()
            mTask.updatedAt = getCurrentDateInServerFormat()
            mTask.saveSupOpTask()
        }
    }

    // Public access functions.
    fun onIncrement() {
        productionDataBaker.onIncrement()
    }

    fun onDecrement() {
        productionDataBaker.onDecrement()
    }

    fun onProgress(finalValue: Float) {
        productionDataBaker.onProgress(finalValue)
    }

    fun onStartTimePicked(startTime: String): Job = statusDataBaker.onStartTimePicked(startTime)

    fun onEndTimePicked(endTime: String): Job = statusDataBaker.onEndTimePicked(endTime)

    fun onReferenceFilePicked(imageDocId: String) {
        referenceImageDataBaker.onReferenceImagePicked(imageDocId)
    }

    fun onReferenceFileDeleted(imageDocId: String) {
        referenceImageDataBaker.onReferenceImageDeleted(imageDocId)
    }

    // Marks the record "UNDO" rather than removing it, which also takes it out of
    // undoAllProductionTaskProgresses' "SAVE" filter.
    private suspend fun CbTaskProgress.undo() {
        action = "UNDO"
        updatedAt = getCurrentDateInServerFormat()
        save()
    }

    /**
     * The key of the task's state list: its supporting operation when the operation lists states
     * for it, else "DEFAULT"; null when the operation is not state-based.
     */
    private fun getTaskTypeByState(task: CbTask, operations: CbOperations): String? {
        if (!operations.productionCaptureType.isStateBased()) return null
        return task.supportingOperation?.takeIf { operations.activityData?.states?.containsKey(it) == true } ?: "DEFAULT"
    }

    companion object {
        /**
         * Configured durations are in minutes; this turns them into milliseconds (60,000 per
         * minute).
         */
        private const val MILLS_IN_MINUTE = 60 * 1000L
        /**
         * The divisor that getDefaultIncrementDuration applies to the planned span.
         */
        private const val DEFAULT_DURATION_BREAKS = 5
        private const val DEFAULT_INCREMENT_QUANTITY = 1f
    }

}
