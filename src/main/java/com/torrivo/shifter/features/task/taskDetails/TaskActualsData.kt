/*
 * Builds the screen model for a task's actual progress from the task, its operation settings and
 * its consumables. getActualsData first computes a quantity-based percentage and slider values.
 * The operation's capture type may then replace them: duration-based uses the planned and actual
 * time spans, and state-based uses a fixed scale of 50. Finally it derives button flags,
 * consumable text and status strings from those values and returns them in one TaskActualsData.
 */
package com.torrivo.shifter.features.task.taskDetails

import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.isStateBased
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.features.task.CapabilityProvider.canShowUpdate
import com.torrivo.shifter.features.task.CapabilityProvider.canUpdate
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The slider shows currentProgress out of maxProgress, and progressPercent is the finished label,
 * such as "75%".
 */
data class TaskActualsData(
    val actualStartDate: String?,
    val actualEndDate: String?,
    val progressTitle: String,
    val progressPercent: String = "0%",
    val currentProgress: Float = 0f,
    val maxProgress: Float = 0f,
    val isTaskStarted: Boolean = false,
    val isDurationBased: Boolean = false,
    val isUpdateEnabled: Boolean,
    val isUpdateVisible: Boolean,
    val enableIncrement: Boolean = true,
    val enableDecrement: Boolean = true,
    val consumablesApplicable: Boolean,
    val consumables: String? = null,
    val taskEndReasonApplicable: Boolean,
    val status: String? = null,
    val headingStatus: String? = null
) {
    companion object {
        private const val STATUS_COMPLETED = "Completed"
        private const val STATUS_NOT_COMPLETED = "Not Completed"
        /**
         * Extension on CbTask, so the task's fields are read through this. The receiver is named
         * again as this@getActualsData inside the run block further down.
         */
        fun CbTask.getActualsData(
            operations: CbOperations,
            consumables: CbConsumable?
        ): TaskActualsData {

            val actualQuantity = this.actualQuantity

            val plannedQuantity = this.plannedQuantity
            // Actual over planned, rounded and capped at 100. For example, 45 of a planned 60
            // gives 75, and 80 of 60 gives 133, which is capped to 100. With no planned quantity,
            // or a planned quantity of zero, the percent is 100 and no division happens.
            var progressPercent = if (plannedQuantity != null && plannedQuantity != 0f) {
                minOf(((actualQuantity?.times(100) ?: 0f) / plannedQuantity).roundToInt(), 100)
            }
            else {
                100
            }

            // The slider position never passes the planned amount, so an actual of 80 against a
            // planned 60 sits at 60.
            var currentProgress = minOf(actualQuantity ?: 0f, plannedQuantity ?: 0f)
            var maxProgress= plannedQuantity ?: 0f

            // The capture type picks the title and may overwrite the percent and slider values
            // above; the else branch keeps them.
            val progressTitle = when {
                operations.productionCaptureType == "DURATION" -> {
                    // A missing date counts as 0 ms and a negative span is clamped to 0, so an
                    // absent end date gives a zero span.
                    val plannedTime =  max(
                        (this.plannedEndDate?.toDate()?.time ?: 0L) - (this.plannedStartDate?.toDate()?.time
                            ?: 0L),
                        0L
                    )
                    val actualtime =  max(
                        (this.actualEndDate?.toDate()?.time ?: 0L) - (this.actualStartDate?.toDate()?.time
                            ?: 0L),
                        0L
                    )
                    // When both spans are zero the percent is 0. Otherwise 30 minutes actual
                    // against 2 hours planned gives 25, capped at 100.
                    progressPercent = if (actualtime == 0L && plannedTime == 0L) {
                        0
                    } else {
                        minOf(((actualtime * 100F) / plannedTime).roundToInt(), 100)
                    }
                    // Planned duration expressed in minutes
                    val updatedValue = (plannedTime /(1000*60).toFloat())

                    // The slider is measured in planned minutes: 7,200,000 ms planned gives 120,
                    // and at 25% the position is 30.
                    currentProgress = ((updatedValue * progressPercent)/100);
                    maxProgress = updatedValue
                    "% Completed"
                }
                operations.productionCaptureType.isStateBased() -> {
                    // Uses a fixed scale of 50, and the quantity itself becomes the percent value,
                    // capped at 50 and rounded, so 30.4 shows as 30.
                    progressPercent = minOf(this.actualQuantity ?: 0f, 50f).roundToInt()
                    currentProgress = minOf(this.actualQuantity ?: 0f, 50f)
                    maxProgress = 50f
                    operations.unit ?: "-"

                }
                else -> {
                    "% Completed"
                }

            }
            // Joins the non-null type of each consumable with ", ". A null list, or a list with no
            // types, gives null rather than an empty string.
            val consumablesText =  if(operations.consumablesApplicable == true) {
                val value = StringBuilder()
                consumables?.data.let {
                    it?.forEach {
                        it.type?.let { type ->
                            value.append(
                                "$type, "
                            )
                        }
                    }
                }
                val string = value.removeSuffix(", ").toString()

                if (string.isNotEmpty()) {
                    string
                }
                else{
                    null
                }

            }
            else{
                null
            }

            // maxProgress is raised to at least 1 for display, but the button flags compare
            // against the unraised value, so a zero maximum disables both buttons. Both buttons
            // also need a non-empty actual start date. Updating needs canUpdate plus non-empty
            // equipment and operator ids.
            return TaskActualsData(
                actualStartDate = DateUtils.getDateAndTimeToDisplay(this.actualStartDate),
                actualEndDate = DateUtils.getDateAndTimeToDisplay(this.actualEndDate),
                progressTitle = progressTitle,
                progressPercent = "${progressPercent}%",
                currentProgress = currentProgress,
                maxProgress = maxOf(maxProgress, 1F),
                isTaskStarted = this.actualStartDate.isNullOrEmpty().not(),
                enableIncrement = progressPercent != 100 && currentProgress < maxProgress && maxProgress != 0F && (this.actualStartDate.isNullOrEmpty().not()),
                enableDecrement = progressPercent != 0 && maxProgress != 0F && (this.actualStartDate.isNullOrEmpty().not()),
                isDurationBased = operations.productionCaptureType == "DURATION",
                isUpdateVisible = canShowUpdate(),
                isUpdateEnabled = canUpdate() && (this.equipment?.id.isNullOrEmpty() || this.operator?.id.isNullOrEmpty()).not(),
                consumablesApplicable = operations.consumablesApplicable == true,
                consumables = consumablesText,
                taskEndReasonApplicable = operations.productionCaptureType == "DURATION" || operations.productionCaptureType.isStateBased().not(),
                status = when (this.isActivityComplete){
                    true -> {
                        STATUS_COMPLETED
                    }
                    false -> {
                        STATUS_NOT_COMPLETED
                    }
                    else -> {
                        // A null completion flag leaves status null.
                        null
                    }
                },
                headingStatus = (if (this.locationCurrentStatus.isNullOrEmpty().not()) this.locationCurrentStatus else null)
                    .run {
                        // The heading is the location status when it is non-empty, with the notes
                        // appended after " - " when notes are present.
                        if (this@getActualsData.notes != null)
                            "$this - ${this@getActualsData.notes}"
                        else this
                    }
            )

        }
    }
}
