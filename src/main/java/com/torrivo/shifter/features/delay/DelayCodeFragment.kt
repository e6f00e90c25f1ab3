/*
 * Screen for recording a delay against an equipment state. Each icon opens either a date-time
 * picker or a data picker, and the picked value is handed to DelayViewModel. The view model is
 * built from the task id and equipment state id in the navigation arguments. Time pickers are
 * limited to a window taken from the task, the equipment state or the current shift. List pickers
 * return their choice as back-stack data under the configuration's selectionKey, and Done pops the
 * screen only after the save calls back.
 */
package com.torrivo.shifter.features.delay

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.DateAndTimePickerDialogFragment
import com.torrivo.shifter.common.utils.getShiftStartAndEndTime
import com.torrivo.shifter.databinding.FragmentDelayCodeBinding
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragmentDirections
import java.util.Calendar
import kotlinx.coroutines.launch

class DelayCodeFragment :
    BaseAbstractFragment<DelayViewModel, FragmentDelayCodeBinding>(R.layout.fragment_delay_code) {

    private val navArgs by navArgs<DelayCodeFragmentArgs>()


    override fun setViewModel(): DelayViewModel {
        // With this fragment as owner, one DelayViewModel is kept per fragment, so the factory
        // lambda, and its reads of navArgs, runs only when none exists yet.
        return ViewModelProvider(
            this, ViewModelFactory {
                DelayViewModel(
                    navArgs.taskId,
                    navArgs.equipmentStateId,
                    requireActivity().application,
                )
            }
        )[DelayViewModel::class.java]
    }

    override fun setupViews(): FragmentDelayCodeBinding.() -> Unit = {

        ivDelayStartTime.setOnClickListener { pickDelayTime(true) }
        ivDelayEndTime.setOnClickListener { pickDelayTime(false) }
        ivCategory.setOnClickListener { pickCategory() }
        ivPrimaryCode.setOnClickListener { pickReason() }
        ivSecondaryCode.setOnClickListener { pickSubReason() }

        ivBack.setOnClickListener { findNavController().popBackStack() }
        ivDone.setOnClickListener { saveEquipmentState() }

    }

    /**
     * No observers are registered, so view model changes do not update this screen's views from
     * here.
     */
    override fun setupObservers(): DelayViewModel.() -> Unit = {
    }

    /**
     * Start and end pickers share the same default time and limit window; isStartTime only decides
     * which view model setter receives the result.
     */
    private fun pickDelayTime(isStartTime: Boolean) {
        val onDateTimePicked = object : DateAndTimePickerDialogFragment.OnDateTimePicked {
            override fun onDateTimePicked(
                dateAndTime: Calendar,
                fieldType: SCHEDULER_FIELDS?
            ) {
                // The fieldType argument is ignored; the captured isStartTime flag alone routes
                // the value.
                if (isStartTime)
                    mViewModel.onStartTimePicked(dateAndTime)
                else
                    mViewModel.onEndTimePicked(dateAndTime)
            }

        }
        // The dialog opens at the current time with seconds set to zero; milliseconds are left
        // unchanged.
        val defaultDate = Calendar.getInstance().apply {
            set(Calendar.SECOND, 0)
        }

        // Requires the company configuration to be stored already, since the !! throws otherwise;
        // returns a pair of nulls when no shift times are found.
        fun getShiftClampFor(dateTimeInUtc: String): Pair<String?, String?> {
            val shiftTimes = dateTimeInUtc.getShiftStartAndEndTime(
                repoPrefs.getCompanyConfiguration()!!
            )
            return shiftTimes?.first to shiftTimes?.second
        }

        // Start falls back from the task to the equipment state to the current shift start
        val getStartAndEndTimeLimits = { ->
            val defShift = getShiftClampFor(getCurrentDateInServerFormat())
            val start: String = mViewModel.mTask.actualStartDate
                ?: mViewModel.obsEquipmentState.value?.start
                ?: defShift.first!!
            val end: String = mViewModel.mTask.actualEndDate ?: getCurrentDateInServerFormat()
            start to end
        }

        // The window is computed once, when the dialog is built. End is the task's actual end date
        // or, if that is missing, the current server-format time. If start falls through to the
        // shift and no shift is found, defShift.first!! throws. With no activity, nothing is
        // shown.
        activity?.supportFragmentManager?.let {
            DateAndTimePickerDialogFragment(
                callback = onDateTimePicked,
                initTime = defaultDate,
                clampTo = getStartAndEndTimeLimits()
            ).show(it, DateAndTimePickerDialogFragment::class.java.simpleName)
        }
    }

    private fun pickCategory() {
        val configuration = DataPickerConfiguration(
            title = "Select Category",
            data = mViewModel.getCategoryData(),
        )
        // The listener is registered before navigating so that the choice made in the picker
        // reaches this screen on return; a null result leaves the category unchanged.
        getBackStackData<DataPickerData>(key = configuration.selectionKey) {
            it?.let { it1 ->
                mViewModel.onCategoryPicked(it1)
            }
        }
        navigateByAction(
            TaskDetailsFragmentDirections.toDataPickerFragment(
                configuration
            )
        )
    }

    /**
     * Same flow as pickCategory, but with primary reason data and onReasonPicked.
     */
    private fun pickReason() {

        val configuration = DataPickerConfiguration(
            title = "Select Primary Code",
            data = mViewModel.getPrimaryReasonData()
        )
        getBackStackData<DataPickerData>(key = configuration.selectionKey) {
            it?.let { it1 ->
                mViewModel.onReasonPicked(it1)
            }
        }
        navigateByAction(
            TaskDetailsFragmentDirections.toDataPickerFragment(
                configuration
            )
        )
    }

    /**
     * Same flow as pickCategory, but with secondary reason data and onSubReasonPicked.
     */
    private fun pickSubReason() {
        val configuration = DataPickerConfiguration(
            title = "Select Secondary Code",
            data = mViewModel.getSubReasonData()
        )
        getBackStackData<DataPickerData>(key = configuration.selectionKey) {
            it?.let { it1 ->
                mViewModel.onSubReasonPicked(it1)
            }
        }
        navigateByAction(
            TaskDetailsFragmentDirections.toDataPickerFragment(
                configuration
            )
        )
    }

    private fun saveEquipmentState() {
        // The screen closes only from the save's callback, so it stays open until the view model
        // reports back.
        mViewModel.saveEquipmentState {
            // The save calls back on the IO dispatcher; navigation runs on the UI thread.
            uiScope.launch { findNavController().popBackStack() }
        }
    }


}
