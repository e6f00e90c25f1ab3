/*
 * Shows one task's details, scoped to the task id from the navigation arguments, and turns taps
 * into events for a task-update ViewModel or into navigation to other screens. Two ViewModels are
 * built with the same task id. TaskDetailsViewModel supplies the observed task, delay and image
 * data that fill three list adapters, and UpdateTaskBakerV2 receives production, status and
 * reference-file events. Time edits go through a date-time dialog whose range is limited by the
 * shift start, the actual start and the current time. File capture goes through a picker dialog
 * and then a save screen, whose result returns as back-stack data under a freshly generated key.
 * Each result listener is registered before the navigation that can produce its result.
 */
package com.torrivo.shifter.features.task.taskDetails

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.slider.Slider
import com.tortalix.ghrffwrapper.RFFFormRender
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.DateAndTimePickerDialogFragment
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getShiftStartAndEndTime
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.databinding.FragmentTaskDetailsBinding
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickerDialogFragment
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickerDialogFragment.Companion.FileType
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse.Companion.FilePickerAction
import com.torrivo.shifter.features.task.taskDetails.updateTask.ProductionEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.ReferenceFileEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.StatusEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.StatusEvent.EndTime.Companion.getEndTimeEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.Calendar

class TaskDetailsFragment : BaseAbstractFragment<TaskDetailsViewModel, FragmentTaskDetailsBinding>(R.layout.fragment_task_details),
    DelayListAdapter.OnItemSelected, TaskImageAdapter.FileCallback {

    companion object {
        /**
         * Chooses which actual time the picker edits. START sends a StartTime event directly, and
         * END goes through the task's getEndTimeEvent.
         */
        enum class TimePicker {
            START,
            END
        }

        /**
         * PRODUCTION offers gallery and camera under the "TASK" category. REFERENCE also offers
         * documents, under "TASK_REFERENCE", and only its results are forwarded to the update
         * ViewModel.
         */
        enum class FilePicker {
            PRODUCTION,
            REFERENCE
        }

        val TASK_STATUSES = listOf("Completed", "Not completed")
    }

    private val navArgs: TaskDetailsFragmentArgs by navArgs()

    /**
     * Scoped to this fragment and keyed by the same task id as the main ViewModel, so both work on
     * one task for the fragment's lifetime.
     */
    private val mTaskUpdatesBaker by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory { UpdateTaskBakerV2(navArgs.taskId, requireActivity().application) }
        )[UpdateTaskBakerV2::class.java]
    }

    private val mDelayListAdapter by lazy { DelayListAdapter(this) }
    private val mProductionImagesAdapter by lazy { TaskImageAdapter(this) }
    private val mReferenceImagesAdapter by lazy { TaskImageAdapter(this) }

    override fun setViewModel() = ViewModelProvider(
        this, ViewModelFactory { TaskDetailsViewModel(navArgs.taskId, requireActivity().application) }
    )[TaskDetailsViewModel::class.java]

    /**
     * The first statement only reads mTaskUpdatesBaker, so the lazy ViewModel is created during
     * view setup rather than on the first tap. The form renderer is then scoped to this task id
     * with the "TASK" image category.
     */
    override fun setupViews(): (FragmentTaskDetailsBinding.() -> Unit) = {
            mTaskUpdatesBaker

            // Scope form-render to this task
            RFFFormRender
                .instance()
                .setParentId(navArgs.taskId)
                .setImageCategory("TASK")


            // Toolbar
            ivBack.setOnClickListener { findNavController().popBackStack() }

            // Task actuals
            plActuals.apply {
                tvActualsTitle.setOnClickListener { clActuals.toggleVisibility() }
                ivStartTimeNext.setOnClickListener { showDateTimePicker(TimePicker.START) }
                // The end-time arrow does not open the picker directly, because the task may first
                // need an end reason.
                ivEndTimeNext.setOnClickListener { navigateToTaskEndDetails() }
                btnAdd.setOnClickListener { mTaskUpdatesBaker.onEvent(ProductionEvent.Increment) }
                btnRemove.setOnClickListener { mTaskUpdatesBaker.onEvent(ProductionEvent.Decrement) }
                ivAddConsumables.setOnClickListener { navigateToConsumables() }
                ivCaptureImages.setOnClickListener { captureFile(FilePicker.PRODUCTION) }

                // Progress is sent only when the finger lifts, so a drag produces one event
                // instead of one per value change.
                sProgressSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                    override fun onStartTrackingTouch(slider: Slider) = Unit
                    override fun onStopTrackingTouch(slider: Slider) {
                        mTaskUpdatesBaker.onEvent(ProductionEvent.Progress(slider.value))
                    }
                })

                // With "#.#", 12.34 shows as "12.3" and 12.0 shows as "12".
                val format = DecimalFormat("#.#")
                sProgressSlider.setLabelFormatter {
                    // The configuration is read each time a label is drawn, so a later change
                    // shows without rebinding the slider.
                    val operationsConfiguration = mViewModel.operationsConfiguration
                    return@setLabelFormatter when (operationsConfiguration?.productionCaptureType) {
                        "DURATION" -> "$it minutes"
                        else -> "${format.format(it)} ${mViewModel.operationsConfiguration?.unit}"
                    }
                }

                // Production Images
                rvImages.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                rvImages.adapter = mProductionImagesAdapter
            }

            // Task planned
            plPlanned.apply {
                ivAddAdditionalMiner.setOnClickListener { navToAddSupportingOperators() }
                clPlannedHeader.setOnClickListener { clPlanned.toggleVisibility() }
                ivEdit.setOnClickListener { navigateToEditTask() }
                ivCaptureReferenceImage.setOnClickListener { captureFile(FilePicker.REFERENCE) }

                rvReferenceImages.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                rvReferenceImages.adapter = mReferenceImagesAdapter
            }

            plDelays.apply {
                // This header toggles the recycler itself, while the other sections toggle a
                // container.
                clDelaysHeader.setOnClickListener { rvDelays.toggleVisibility() }
                rvDelays.layoutManager = LinearLayoutManager(requireContext())
                rvDelays.adapter = mDelayListAdapter
                ivAddDelay.setOnClickListener { navigateToAddDelay() }
            }

            plNotes.apply {
                tvNotesTitle.setOnClickListener { clNotes.toggleVisibility() }
            }
        }

    /**
     * Every observer is bound to viewLifecycleOwner, so list updates stop once the view is
     * destroyed.
     */
    override fun setupObservers(): (TaskDetailsViewModel.() -> Unit) = {
            obsDelayData.observe(viewLifecycleOwner) { mDelayListAdapter.submitList(it?.delays) }
            obsProductionImages.observe(viewLifecycleOwner) {mProductionImagesAdapter.submitList(it) }
            obsReferenceImages.observe(viewLifecycleOwner) { mReferenceImagesAdapter.submitList(it) }
        }

    private fun showDateTimePicker(pickerType: TimePicker) {

        val onDateTimePicked: DateAndTimePickerDialogFragment.OnDateTimePicked = object : DateAndTimePickerDialogFragment.OnDateTimePicked {
            override fun onDateTimePicked(dateAndTime: Calendar, fieldType: SCHEDULER_FIELDS?) {
                when (pickerType) {
                    // The start time is converted to server format and sent without further
                    // checks.
                    TimePicker.START -> mTaskUpdatesBaker.onEvent(StatusEvent.StartTime(dateAndTime.time.getTimeInServerFormat()))
                    TimePicker.END -> {
                        // If no task is loaded, or getEndTimeEvent returns null for this time, the
                        // chosen time is dropped and no event is sent.
                        val task = mViewModel.obsTask.value ?: return
                        val endTimeEvent =
                            task.getEndTimeEvent(dateAndTime.time.getTimeInServerFormat()) ?: return
                        mTaskUpdatesBaker.onEvent(endTimeEvent)
                    }
                }
            }
        }

        // Maps a date-time to the shift bounds from the company configuration. The !! throws if no
        // configuration is stored.
        val getShiftClampFor = { dateTimeInUtc: String ->
            val directive = repoPrefs.getCompanyConfiguration()!!
            dateTimeInUtc.getShiftStartAndEndTime(directive).let {
                Pair<String?, String?>(it?.first, it?.second)
            }
        }

        // This runs only when the dialog is built. START ranges from the shift start of the
        // planned start date to now. END ranges from the actual start to now. plannedStartDate
        // must be set even for END, and actualStartDate must be set for END, or !! throws.
        val getStartAndEndTimeLimits = {
            val (clampStart, _) = getShiftClampFor(mViewModel.obsTask.value?.plannedStartDate!!)

            when (pickerType) {
                TimePicker.START -> Pair(clampStart!!, getCurrentDateInServerFormat())
                TimePicker.END -> Pair(mViewModel.obsTask.value?.actualStartDate!!, getCurrentDateInServerFormat())
            }
        }

        val showPicker = { value: Calendar ->
            activity?.supportFragmentManager?.let {
                DateAndTimePickerDialogFragment(
                    callback = onDateTimePicked,
                    initTime = value,
                    clampTo = getStartAndEndTimeLimits()
                ).apply { show(it, javaClass.simpleName) }
            }
        }

        val initialTime = when (pickerType) {
            TimePicker.START -> mViewModel.obsTask.value?.actualStartDate
            TimePicker.END -> mViewModel.obsTask.value?.actualEndDate
        }
        // An existing actual time is parsed in DateUtils.timeZone. Otherwise the dialog starts at
        // the current time with seconds set to 0.
        val instance = initialTime?.toDate(DateUtils.timeZone)?.let { pickedStartTime ->
            Calendar.getInstance().apply { time = pickedStartTime }
        } ?: Calendar.getInstance().apply { set(Calendar.SECOND, 0) }
        showPicker(instance)
    }

    private fun captureFile(captureType: FilePicker) {
        // This key is passed to the save screen and used to read its result, so each capture gets
        // its own result channel.
        val uuid = getRandomUDID()

        val (source, category) = when (captureType) {
            FilePicker.PRODUCTION -> arrayOf(FileType.GALLERY, FileType.CAMERA) to "TASK"
            FilePicker.REFERENCE -> arrayOf(FileType.GALLERY, FileType.CAMERA, FileType.DOCUMENT) to "TASK_REFERENCE"
        }

        val listener = object : FilePickerDialogFragment.FileSelectionCallback {
            override fun onImageSelected(path: String) {
                // A new image has no document id yet, only the picked path.
                val directives = TaskDetailsFragmentDirections.toSaveImageFragment(null, path, navArgs.taskId, category, uuid)
                navigateByAction(directives)
            }

            override fun onPDFSelected(path: String) {
                // The PDF route takes the task id first, unlike the image route.
                val directives = TaskDetailsFragmentDirections.toSavePdfFragment(navArgs.taskId, null, path, category, uuid)
                navigateByAction(directives)
            }

            override fun onCancel() = Unit
        }

        FilePickerDialogFragment(listener, *source).show(childFragmentManager, FilePickerDialogFragment::class.java.simpleName)

        // Only reference results reach the update ViewModel here. A documentId is required for
        // SAVE and DELETE, and !! throws without one.
        getBackStackData<FilePickingResponse>(uuid) {
            if (it?.category == "TASK_REFERENCE") {
                when (it.action) {
                    FilePickerAction.SAVE -> mTaskUpdatesBaker.onEvent(ReferenceFileEvent.FilePicked(it.documentId!!))
                    FilePickerAction.DELETE -> mTaskUpdatesBaker.onEvent(ReferenceFileEvent.FileDeleted(it.documentId!!))
                    else -> Unit
                }
            }
        }
    }

    /**
     * Opens an existing file by id in its save screen. Because the file already exists, only
     * DELETE is expected back, and a SAVE result throws.
     */
    override fun openFile(file: ThumbData) {
        val uuid = getRandomUDID()

        getBackStackData<FilePickingResponse>(uuid) {
            if (it?.category == "TASK_REFERENCE") {
                when (it.action) {
                    FilePickerAction.SAVE -> throw AssertionError("This action should not have triggered.")
                    FilePickerAction.DELETE -> mTaskUpdatesBaker.onEvent(ReferenceFileEvent.FileDeleted(it.documentId!!))
                    else -> Unit
                }
            }
        }

        // The file's own category is passed on, so the category check above matches only files
        // opened from the reference list.
        when (file) {
            is ThumbData.Image -> navigateByAction(TaskDetailsFragmentDirections.toSaveImageFragment(file.id, null, navArgs.taskId, file.category, uuid))
            is ThumbData.Pdf -> navigateByAction(TaskDetailsFragmentDirections.toSavePdfFragment(navArgs.taskId, file.id, null, file.category, uuid))
        }
    }

    private fun navigateToConsumables() {
        navigateByAction(TaskDetailsFragmentDirections.toConsumables(navArgs.taskId))
    }

    private fun navigateToTaskEndDetails() {
        // The flag must be exactly true. Null or missing actuals data falls back to the end-time
        // picker.
        if (mViewModel.obsActualsData.value?.taskEndReasonApplicable == true) {
            navigateByAction(TaskDetailsFragmentDirections.toTaskEndReason(navArgs.taskId))
        } else {
            showDateTimePicker(TimePicker.END)
        }
    }

    private fun navigateToAddDelay() {
        // A null delay id opens the delay screen for a new entry, while onDelayItemSelected passes
        // an existing id to edit it.
        navigateByAction(TaskDetailsFragmentDirections.toDelayCodeFragment(navArgs.taskId, null))
    }

    override fun onDelayItemSelected(id: String) {
        navigateByAction(TaskDetailsFragmentDirections.toDelayCodeFragment(navArgs.taskId, id))
    }

    private fun navigateToEditTask() {
        navigateByAction(TaskDetailsFragmentDirections.toEdiTask(navArgs.taskId))
    }

    private fun navToAddSupportingOperators() {
        // The user list is loaded on ioScope, and the listener and navigation are then done on the
        // UI thread. requireActivity throws if the fragment has been detached by the time the list
        // arrives.
        ioScope.launch {
            val list = mViewModel.getUserListData()

            // Multi-select allows up to 5 operators.
            val configuration = DataPickerConfiguration(
                title = "Select additional miners",
                data = list,
                isMultiSelect = true,
                multiSelectLimit = 5
            )

            requireActivity().runOnUiThread {
                // The result is keyed by the configuration's selectionKey. A null result, such as
                // when nothing comes back, is ignored.
                getBackStackData<List<DataPickerData>>(configuration.selectionKey) {
                    if (it != null) mViewModel.onSupportingOperatorsSelected(it)
                }

                navigateByAction(TaskDetailsFragmentDirections.toDataPickerFragment(configuration))
            }
        }
    }
}
