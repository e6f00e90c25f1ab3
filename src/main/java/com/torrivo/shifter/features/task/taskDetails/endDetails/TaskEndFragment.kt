/*
 * Screen for closing a task. The user sets the actual end time in a date-time picker, and picks a
 * status and a status reason on a shared data-picker screen whose selection comes back through the
 * back stack. Each pick goes to TaskEndViewModel, whose obsTask holds the task state that
 * everything else reads. Tapping done may first create a split task after a yes/no dialog, then
 * sends an end-time event through UpdateTaskBakerV2 and pops back. Both view models are scoped to
 * this fragment and built for navArgs.taskId.
 */
package com.torrivo.shifter.features.task.taskDetails.endDetails

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.DateAndTimePickerDialogFragment
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getShiftStartAndEndTime
import com.torrivo.shifter.databinding.FragmentTaskEndBinding
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragmentDirections
import com.torrivo.shifter.features.task.taskDetails.updateTask.StatusEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class TaskEndFragment : BaseAbstractFragment<TaskEndViewModel, FragmentTaskEndBinding>(R.layout.fragment_task_end) {
    val navArgs by navArgs<TaskEndFragmentArgs>()

    /**
     * Created lazily, but setupViews reads it, so it already exists before the done button can be
     * tapped.
     */
    val mTaskUpdatesBaker: UpdateTaskBakerV2 by lazy {
        ViewModelProvider(this, ViewModelFactory {
            UpdateTaskBakerV2(
                navArgs.taskId, requireActivity().application)
        }).get(
            UpdateTaskBakerV2::class.java)
    }

    override fun setViewModel(): TaskEndViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory {
                TaskEndViewModel(
                    navArgs.taskId,
                    requireActivity().application
                )
            }
        ).get(TaskEndViewModel::class.java)
    }

    /**
     * Each control only starts a flow; results come back through view-model calls, not through
     * these handlers.
     */
    override fun setupViews(): FragmentTaskEndBinding.() -> Unit = {
        mTaskUpdatesBaker
        ivBack.setOnClickListener { findNavController().popBackStack() }
        ivEndTime.setOnClickListener { showDateTimePicker() }
        ivStatus.setOnClickListener { pickTaskStatus() }
        ivLocationStatus.setOnClickListener { pickStatusReason() }
        ivDone.setOnClickListener { saveDataAndNavigate() }
    }

    /**
     * A null task is skipped, so checkIsDataFilled only ever gets a loaded task.
     */
    override fun setupObservers(): TaskEndViewModel.() -> Unit = {
        obsTask.observe(viewLifecycleOwner, Observer { if (it != null) checkIsDataFilled(it) })
        obsOtherReason.observe(viewLifecycleOwner, Observer {  onNotesUpdated(it) })
    }

    fun showDateTimePicker() {
        val dateTimePick = object : DateAndTimePickerDialogFragment.OnDateTimePicked {
            override fun onDateTimePicked(dateAndTime: Calendar, fieldType: SCHEDULER_FIELDS?) {
                mViewModel.onEndTimePicked(dateAndTime)
            }
        }
        // Used as the default when the task has no end time yet: the current moment with seconds
        // set to zero, for example 14:37:52 becomes 14:37:00.
        val providePreviousTime = {
            Calendar.getInstance().apply { set(Calendar.SECOND, 0) }
        }
        val provideShiftRange = { date: String ->
            val shiftStartAndEndTime =
                date.getShiftStartAndEndTime(repoPrefs.getCompanyConfiguration()!!)

            Pair(shiftStartAndEndTime?.first, shiftStartAndEndTime?.second)
        }
        // The range handed to the picker runs from the task's actualStartDate to the current time
        // in server format; the shift range computed first plays no part in it.
        val provideStartAndEndTimeRange = {
            provideShiftRange(mViewModel.obsTask.value?.plannedStartDate!!)!!
            mViewModel.obsTask.value?.actualStartDate!! to getCurrentDateInServerFormat()
        }
        val goAndShowPicker = { defaultTime: Calendar ->
            activity?.supportFragmentManager?.let { fragmentManager ->
                DateAndTimePickerDialogFragment(
                    dateTimePick,
                    defaultTime,
                    provideStartAndEndTimeRange()
                ).run {
                    // The picker's class name serves as the fragment tag.
                    show(fragmentManager, this::class.java.simpleName)
                }
            }
            Unit
        }
        // Despite its name, this holds the task's existing actualEndDate parsed in
        // DateUtils.timeZone, so reopening the picker starts from the end time already chosen.
        val pickedStartTime = mViewModel.obsTask.value?.actualEndDate?.toDate(DateUtils.timeZone)
        (if (pickedStartTime != null) {
            Calendar.getInstance().apply { time = pickedStartTime }
        } else providePreviousTime())
            .also {
                goAndShowPicker.invoke(it)
            }
    }

    fun pickTaskStatus() {
        val configuration = DataPickerConfiguration(
            title = "Select task status",
            data = mViewModel.getStatusData()
        )
        // The result callback is registered under the configuration's selectionKey before
        // navigating, so the picker's selection is delivered on return. A null result, such as
        // leaving without a choice, is ignored.
        getBackStackData<DataPickerData>(configuration.selectionKey) {
            if (it != null) {
                mViewModel.onStatusPicked(it)
            }
        }
        navigateByAction(
            TaskDetailsFragmentDirections.toDataPickerFragment(
                configuration
            )
        )
    }


    fun pickStatusReason() {
        val configuration = DataPickerConfiguration(
            title = "Select task status reason",
            data = mViewModel.getReasons()
        )
        // Same back-stack pattern as pickTaskStatus, but the choice is stored as the reason.
        getBackStackData<DataPickerData>(configuration.selectionKey) {
            if (it != null) {
                mViewModel.onReasonPicked(it)
            }
        }
        navigateByAction(
            TaskDetailsFragmentDirections.toDataPickerFragment(
                configuration
            )
        )
    }

    fun saveDataAndNavigate() {
        // The factory lambda only runs when this fragment has no SplitTaskBaker yet. Repeat taps
        // get the first instance, not a new copy of mViewModel.getSplitTaskBaker().
        val splitTaskBaker = ViewModelProvider(this, ViewModelFactory {
            mViewModel.getSplitTaskBaker()
        }).get(SplitTaskBaker::class.java)
        // Runs on ioScope because the split check, the split creation and the end event all run
        // here, in that order. Navigation is switched back to uiScope.
        ioScope.launch {
            if (splitTaskBaker.shouldCreateSplitTask()) {
                // Suspends until the user answers. Only "yes" creates the split task, and the end
                // event is sent either way.
                if (showSplitTaskConfirmationDialog()) {
                    splitTaskBaker.createSplitTask()
                }
            }
            // When bakeEndEvent returns null, the coroutine ends here: nothing is sent and the
            // screen stays open.
            mTaskUpdatesBaker.onSuspendingEvent(bakeEndEvent() ?: return@launch)
            uiScope.launch {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Builds an event only when the task, its actualEndDate and its locationCurrentStatus are all
     * present. A missing isActivityComplete counts as false. For example, with an end date set but
     * no status reason, the result is null.
     */
    private fun bakeEndEvent(): StatusEvent.EndTime? {
        var endTimeEvent: StatusEvent.EndTime? = null
        mViewModel.obsTask.value?.let {
            it.actualEndDate?.let { endTime ->
                val isTaskCompleted = mViewModel.obsTask.value?.isActivityComplete ?: false
                val statusReason = it.locationCurrentStatus
                if (statusReason != null) {
                    endTimeEvent =
                        StatusEvent.EndTime(endTime, isTaskCompleted, statusReason, it.notes)
                }
            }
        }
        return endTimeEvent
    }

    /**
     * Turns the dialog's button callbacks into a suspending Boolean. show is posted to uiScope
     * because the caller runs on ioScope. The coroutine waits until the primary or secondary
     * button resumes it.
     */
    private suspend fun showSplitTaskConfirmationDialog(): Boolean = suspendCoroutine {continuation ->
        TwoButtonAlertDialogFragment.Builder()
            .setMessage(getString(R.string.split_task_creation_confirmation_message))
            .setPrimaryButtonText(getString(R.string.yes))
            .setSecondaryButtonText(getString(R.string.no))
            .onPrimaryAction {
                continuation.resume(true)
            }
            .onSecondaryAction {
                continuation.resume(false)
            }
            .dismissOnClick()
            .build()
            .run {
                uiScope.launch {
                    show(this@TaskEndFragment.childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
                }
            }
    }
}
