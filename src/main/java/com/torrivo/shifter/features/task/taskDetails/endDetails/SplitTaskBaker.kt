/*
 * Decides whether finishing a task should spawn a follow-up task, and builds and saves that task.
 * shouldCreateSplitTask compares the edited task with the task as first loaded and checks the
 * company configuration. createSplitTask copies most assignment fields from the edited task into a
 * new CbTask. The new task starts where the edited task actually ended, carries the unfinished
 * quantity, and gets a planned end from the operation's default rate or, failing that, from the
 * remaining planned duration. createSplitTask does not repeat the checks, so calling it on its own
 * always creates a task.
 */
package com.torrivo.shifter.features.task.taskDetails.endDetails

import android.app.Application
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.isCountBased
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getRandomUDID
import java.util.Calendar
import java.util.Date

/**
 * initialTask is the task as first loaded and modTask is the edited copy; only their differences
 * decide whether a split happens.
 */
class SplitTaskBaker(
    context: Application,
    private val initialTask: CbTask,
    private val modTask: CbTask
) : BaseViewModel(context) {

    /**
     * All three conditions must hold: an actual end is set, the company has splitTask on, and the
     * activity went from not-false to false.
     */
    fun shouldCreateSplitTask(): Boolean {
        if (modTask.actualEndDate.isNullOrBlank()) {
            return false
        }
        if (repoPreferences.getCompanyConfiguration()?.splitTask != true) {
            return false
        }
        // `!= false` treats a null initial flag like true, so a task with no prior flag that is
        // now marked incomplete also splits.
        if (initialTask.isActivityComplete != false && modTask.isActivityComplete == false) {
            return true
        }
        return false
    }

    /**
     * Uses the modTask given to the constructor; the overload below accepts any task.
     */
    suspend fun createSplitTask() {
        createSplitTask(modTask)
    }

    suspend fun createSplitTask(modTask: CbTask) {
        // Null quantities count as 0, so with planned 100 and actual null the remainder is the
        // full 100.
        fun remainingQuantity(task: CbTask): Float {
            val planned = task.plannedQuantity ?: 0f
            val actual = task.actualQuantity ?: 0f

            return maxOf(planned - actual, 0f)      // Avoid negative values
        }

        // `operation` must be set, or the `!!` throws before any date is worked out.
        suspend fun plannedEndDate(modTask: CbTask): String {
            val operationDefinitionId = modTask.operation!!

            val operationConfiguration = getOperationsConfiguration(operationDefinitionId)
            val mDefaultRate = operationConfiguration.defaultRate
            var isDataCaptureTypeValid = false

            isDataCaptureTypeValid = operationConfiguration.productionCaptureType.isCountBased()


            // Without a count-based capture type or a default rate, this falls through to the
            // duration-based fallback below.
            if (isDataCaptureTypeValid && mDefaultRate != null) {
                val remainingQuantity = remainingQuantity(modTask)
                // The rate is read as quantity per hour: a remainder of 60 at a rate of 30 gives
                // 60*60/30 = 120 minutes.
                val remainingMinutes = (remainingQuantity * 60f / mDefaultRate).toInt()

                val actualEndDateString = modTask.actualEndDate

                actualEndDateString?.let {
                    val actualEndDate = actualEndDateString.toDate(DateUtils.timeZone)

                    // If the end date fails to parse, control drops to the fallback instead of
                    // returning.
                    actualEndDate?.let {
                        val calendar = Calendar.getInstance()
                        calendar.time = actualEndDate
                        calendar.add(Calendar.MINUTE, remainingMinutes)
                        return calendar.time.getTimeInServerFormat()
                    }
                }
            }

            // Otherwise: planned duration minus the duration already worked, counted from now
            val actualStartLong = (modTask.actualEndDate!!.toDate())!!.time
            // The fallback needs actual and planned start and end dates on the task; any null or
            // unparsable one throws.
            val actualEndLong = (modTask.actualStartDate!!.toDate())!!.time
            val durationDiff = actualStartLong - actualEndLong

            val startLong = (modTask.plannedEndDate!!.toDate()!!).time
            val endLong = (modTask.plannedStartDate!!.toDate()!!).time

            // With a plan of 08:00 to 12:00 (4 h) and 1 h already worked, diff is 3 h, so the new
            // end is now plus 3 h.
            val diff = startLong - endLong - durationDiff
            // When more time was worked than planned, the remainder clamps to 0 and the planned
            // end becomes the current time.
            val remainingDuration = if (diff > 0) diff else 0

            var currentDate = Date()
            currentDate.time += remainingDuration
            return currentDate.getTimeInServerFormat()
        }

        val task = CbTask()
        // Task queries match on the _id property, so the new task carries one, as added tasks do.
        task._id = getRandomUDID()
        task.parentId = modTask.parentId
        task.plannedDrillFeetToAdvance = modTask.plannedDrillFeetToAdvance
        // The follow-up begins at the edited task's actual end, which shouldCreateSplitTask
        // requires to be non-blank.
        task.plannedStartDate = modTask.actualEndDate
        task.plannedEndDate = plannedEndDate(modTask)
        task.plannedQuantity = remainingQuantity(modTask)
        task.quantity = modTask.quantity
        task.location = modTask.location
        task.destinationLocation = modTask.destinationLocation
        task.equipment = modTask.equipment
        task.material = modTask.material
        task.lastKnownMaterial = modTask.lastKnownMaterial
        task.operation = modTask.operation
        task.operator = modTask.operator
        // Ownership goes to the current user rather than being copied from the edited task.
        task.owner = getCurrentUser()
        task.supportingOperators = modTask.supportingOperators
        task.supportingTask = modTask.supportingTask
        task.roundId = modTask.roundId
        task.supportingOperators = modTask.supportingOperators
        task.supportingEquipment = modTask.supportingEquipment
        task.supportingOperation = modTask.supportingOperation
        task.supportingStage = modTask.supportingStage
        task.originalOperation = modTask.originalOperation

        // When the company auto-accepts tasks, the new task is created already accepted; otherwise
        // its status stays at CbTask's default.
        if (repoPreferences.getCompanyConfiguration()?.autoTaskAccept == true) {
            task.status = "ACCEPTED"
            task.acceptedAt = getCurrentDateInServerFormat()
        }

        task.shift = modTask.shift
        task.shiftDate = modTask.shiftDate
        task.supervisorNotes = modTask.supervisorNotes
        task.referenceImages = modTask.referenceImages
        task.createdAt = getCurrentDateInServerFormat()
        task.updatedAt = getCurrentDateInServerFormat()

        // Persists the task; nothing is returned, so callers see the result only through stored
        // data.
        task.save()
    }
}
