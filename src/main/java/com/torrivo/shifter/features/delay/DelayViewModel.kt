/*
 * Builds one equipment state (a delay) for a task and saves it, either starting a new one or
 * ending the stored one named by equipmentStateId. Construction starts an IO load of the task and
 * the availability configurations, and of the existing state when an id is given. Picker callbacks
 * then edit the single CbEquipmentState held in obsEquipmentState in place, repost it and
 * recompute obsIsDataFilled. A category must be picked before primary reasons can be listed, and a
 * primary reason before sub-reasons, since each list comes from the earlier pick.
 */
package com.torrivo.shifter.features.delay

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torrivo.data.models.CbEquipmentState
import com.torrivo.data.models.CbEquipmentStateConfigDefinition
import com.torrivo.data.models.CbEquipmentStateConfiguration
import com.torrivo.data.models.CbEquipmentStateReasonDefinition
import com.torrivo.data.models.CbReasonCodeCategory
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.getTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.features.dataPicker.DataPickerData

import java.util.Calendar

import kotlinx.coroutines.launch

class DelayViewModel(
    private val taskId: String,
    private val equipmentStateId: String? = null,
    context: Application
) : BaseViewModel(context) {

    companion object {
        const val DEFAULT = "DEFAULT"
    }

    /**
     * Assigned only inside the IO load, so reading it before that load finishes throws an
     * uninitialized-property error.
     */
    lateinit var mTask: CbTask
    private lateinit var mAvailabilityConfigurations: List<CbEquipmentStateConfiguration>
    private var mInitialEquipmentState: CbEquipmentState? = null
    private var mPickedConfiguration: CbEquipmentStateConfiguration? = null
    private var mPickedReason: CbReasonCodeCategory? = null
    /**
     * Assigned only by onCategoryPicked, so getPrimaryReasonData before any category pick throws.
     */
    private lateinit var mReasonsList: List<CbReasonCodeCategory>

    private val _obsIsDataFilled = MutableLiveData<Boolean>()
    val obsIsDataFilled: LiveData<Boolean> = _obsIsDataFilled

    /**
     * Starts as an empty state so callbacks have an object to edit before anything loads; for a
     * new delay this same object is the one saved.
     */
    private val _obsEquipmentState = MutableLiveData(CbEquipmentState())
    val obsEquipmentState: LiveData<CbEquipmentState> = _obsEquipmentState

    init {
        loadData()
    }

    private fun loadData() {
        // An AssertionError thrown here for a missing task or an empty configuration list ends the
        // load, leaving the lateinit fields unset.
        ioScope.launch {
            /*Task*/
            mTask = repoConsolidatedTask.getConsolidatedTask(taskId.getTaskId())
                ?: throw AssertionError("Task cannot be null.")

            /*Equipment state availability configurations*/
            mAvailabilityConfigurations =
                repoConfig.getEquipmentStateAvailabilityConfigurations()
                    ?.takeIf { it.isNotEmpty() }
                    ?: throw AssertionError("Availability configuration cannot be null")

            /*Existing equipment state, when one is being ended*/
            equipmentStateId?.let {
                // Replaces the empty initial state with the stored one, so ending a delay edits
                // and saves that existing record.
                _obsEquipmentState.postValue(repoEquipment.getEquipmentState(it))
            }
        }
    }

    /*Every availability configuration is offered as a category*/
    fun getCategoryData() = mAvailabilityConfigurations.map {
        DataPickerData(
            id = it._id!!,
            title = it.state!!
        )
    }

    fun getPrimaryReasonData() = mReasonsList.map {
        DataPickerData(
            id = it.categoryId!!,
            title = it.categoryName!!
        )
    }

    /**
     * Requires a primary reason with at least one sub-category; otherwise this throws instead of
     * returning an empty list.
     */
    fun getSubReasonData() = mPickedReason?.subCategory?.takeIf { it.isNotEmpty() }
        ?.map {
            DataPickerData(
                id = it.code!!,
                title = it.description!!
            )
        }
        ?: throw AssertionError("Sub reason codes cannot be null or empty")

    //    Callbacks
    fun onStartTimePicked(calendar: Calendar) {

        // The same instance is changed and posted again, so observers are notified even though the
        // object identity is unchanged; a null value skips the update.
        _obsEquipmentState.value?.apply {
            start = calendar.time.getTimeInServerFormat()
            _obsEquipmentState.postValue(this)

            isDataFilled(equipmentState = this)
        }
    }

    fun onEndTimePicked(calendar: Calendar) {

        _obsEquipmentState.value
            ?.apply {
                end = calendar.time.getTimeInServerFormat()
                _obsEquipmentState.postValue(this)

                isDataFilled(equipmentState = this)
            }
    }

    fun onCategoryPicked(state: DataPickerData) {

        _obsEquipmentState.value?.run {
            // An id with no matching configuration makes the whole callback return unchanged,
            // since run is inline and return leaves onCategoryPicked.
            mPickedConfiguration = mAvailabilityConfigurations.find { it._id == state.id } ?: return

            // Reasons are keyed by the task's operation, falling back to the DEFAULT key; an
            // operation with no entry uses the DEFAULT list, and a null operation throws.
            mReasonsList =
                (mPickedConfiguration?.reasonCodes?.get(mTask.operation!!)
                    ?: mPickedConfiguration?.reasonCodes?.get(DEFAULT))
                    ?.takeIf { it.isNotEmpty() }
                    ?: throw AssertionError("Delay reasons cannot be null or empty.")

            // Any earlier reason belongs to the previous category's list, so it is cleared before
            // the new category is stored.
            reason = null
            this.state =
                CbEquipmentStateConfigDefinition(
                    mPickedConfiguration?._id,
                    mPickedConfiguration?.state,
                    mPickedConfiguration?.stateCategory,
                    mPickedConfiguration?.color
                )

            _obsEquipmentState.postValue(this)

            isDataFilled(equipmentState = this)
        }
    }

    fun onReasonPicked(reason: DataPickerData) {

        _obsEquipmentState.value?.run {
            mPickedReason = mReasonsList.find { it.categoryId == reason.id } ?: return
            // Only the category code and name are set here; the sub-reason pick fills in code,
            // description and displayCode on this object.
            this.reason = CbEquipmentStateReasonDefinition(
                categoryCode = mPickedReason?.categoryCode,
                reasonCategory = mPickedReason?.categoryName
            )

            _obsEquipmentState.postValue(this)

            isDataFilled(equipmentState = this)
        }
    }

    fun onSubReasonPicked(subReason: DataPickerData) {

        _obsEquipmentState.value?.run {
            mPickedReason?.subCategory?.find { it.code == subReason.id }
                ?.apply picked@{
                    /*Map other properties of the reason if available*/
                    this@run.reason?.apply {
                        code = this@picked.code
                        description = this@picked.description
                        displayCode = this@picked.displayCode
                    }

                    _obsEquipmentState.postValue(this@run)
                    isDataFilled(equipmentState = this@run)
                }
        }
    }
    //    Callbacks

    private fun isDataFilled(equipmentState: CbEquipmentState) {
        // Filled needs a category code and a sub-reason code, plus an end time when ending; for
        // example, ending with both codes set but no end gives false.
        _obsIsDataFilled.postValue(
            equipmentState != mInitialEquipmentState
                    && !equipmentState.reason?.categoryCode.isNullOrEmpty()
                    && !equipmentState.reason?.code.isNullOrEmpty()
                    /*End time required only when needed to end the delay*/
                    && !(!equipmentStateId.isNullOrEmpty() && equipmentState.end.isNullOrEmpty())
        )
    }

    fun saveEquipmentState(onCompletion: () -> Unit) {
        ioScope.launch {
            (obsEquipmentState.value ?: return@launch).run {
                equipment = mTask.equipment
                location = mTask.location
                refId = taskId

                // A non-empty id marks an end of the existing delay; otherwise a new delay is
                // started with a fresh id.
                if (!equipmentStateId.isNullOrEmpty()) {
                    endedBy = getCurrentUser()
                    status = CbEquipmentState.STATUS_END
                } else {
                    startedBy = getCurrentUser()
                    status = "START"
                    // Delay queries read the _id property, so a new delay carries one.
                    _id = getRandomUDID()
                }

                shiftDate = repoPreferences.getShiftDetails()?.shiftDate
                shift = repoPreferences.getShiftDetails()?.shiftName
                createdAt = getCurrentDateInServerFormat()
                updatedAt = getCurrentDateInServerFormat()

                repoEquipment.saveEquipmentState(equipmentState = this)
                .run{
                    onCompletion.invoke()
                }
            }
        }
    }
}
