/*
 * Provides the shared add/edit task screen: subclasses supply the view model and their own view
 * and observer setup, and this class adds the title, back button, reference-image strip, field
 * pickers and text inputs on top. A field tap goes through onFieldClicked, which loads options on
 * the IO scope and then opens a data picker, a date-time dialog or the file picker. Results come
 * back through back-stack listeners or the onDateTimePicked callback and are passed to the view
 * model. The view model's obsTask is the state every path reads and writes. Changing the planned
 * start or the planned quantity recomputes the planned end time, clamped to the end of the shift
 * that contains the planned start.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.data.models.isCountBased
import com.torrivo.data.models.isStateBased
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.ui.DateAndTimePickerDialogFragment
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getShiftStartAndEndTime
import com.torrivo.shifter.databinding.FragmentAddTaskBinding
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.scheduler.addTask.AddTaskFragmentDirections
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS
import com.torrivo.shifter.features.scheduler.editTask.EditTaskViewModel
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragmentDirections
import com.torrivo.shifter.features.task.taskDetails.TaskImageAdapter
import com.torrivo.shifter.features.task.taskDetails.ThumbData
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickerDialogFragment
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse.Companion.FilePickerAction
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Generic over the concrete scheduler view model, so subclasses share all of this logic; title is
 * written into the header view during setupViews.
 */
abstract class SchedulerFragment<T : SchedulerViewModel>(val title: String) :
    BaseAbstractFragment<T, FragmentAddTaskBinding>(R.layout.fragment_add_task),
    DateAndTimePickerDialogFragment.OnDateTimePicked, TaskImageAdapter.FileCallback {

    /**
     * Delegates to getViewModel so each subclass chooses its own view model while the base class
     * keeps the setViewModel contract.
     */
    override fun setViewModel(): T {
        return getViewModel()
    }

    abstract fun getViewModel(): T

    companion object {
        /**
         * Upper bound on selections in the supporting operators multi-select picker; the other
         * multi-select field passes -1 instead.
         */
        const val SUPPORTING_OPERATORS_LIMIT = 5
    }


    /**
     * Invoked first inside setupViews, before the shared title, host and image list setup, so base
     * settings applied afterwards win over child settings on the same views.
     */
    abstract fun setupChildViews(): FragmentAddTaskBinding.() -> Unit

    /**
     * Invoked before the shared observers are registered in setupObservers.
     */
    abstract fun setupChildObservers(): T.() -> Unit

    /**
     * Lazy, so the adapter is created on first use in setupViews and reused for every later image
     * list; this fragment is its FileCallback, so thumbnail taps reach openFile.
     */
    private val mReferenceImagesAdapter: TaskImageAdapter by lazy { TaskImageAdapter(this) }

    override fun setupViews(): FragmentAddTaskBinding.() -> Unit = {
        setupChildViews().invoke(this)


        tvTitle.text = this@SchedulerFragment.title


        host = this@SchedulerFragment

        ivBack.setOnClickListener {
            // The back arrow goes through navigateBack so reference images added during this visit
            // are cleaned up before leaving.
            navigateBack()
        }

        plFields.plReferenceImages.rvReferenceImages.apply {
            // Horizontal, non-reversed list for the reference image thumbnails.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = mReferenceImagesAdapter
        }
    }

    fun navigateBack() {
        // Deletes newly added reference images before popping; the flag tells the view model
        // whether it is editing an existing task. The pop is launched on the UI scope so
        // navigation runs on the main thread whichever thread invokes the callback.
        mViewModel.deleteNewlyAddedReferenceImages(mViewModel is EditTaskViewModel) {
            uiScope.launch {
                findNavController().popBackStack()
            }
        }
    }

    override fun setupObservers(): T.() -> Unit = {
        setupChildObservers().invoke(this)
        obsTask.observe(viewLifecycleOwner) {
            // Each non-null task emission rebuilds the form through bakeAddTaskObject and then
            // refreshes the unit from the current operation configuration; null emissions are
            // ignored.
            it?.let { task ->
                bakeAddTaskObject(task)
                obsUnit.postValue(getCurrentOperationConfiguration()?.unit)
            }
        }
        obsReferenceImages.observe(viewLifecycleOwner) {
            // Each new reference image list replaces the adapter contents.
            mReferenceImagesAdapter.submitList(it)
        }

        getBackStackLiveData<FilePickingResponse?>(
            "FILE_PICKER_RESPONSE_KEY"
        )?.observe(viewLifecycleOwner) { response ->
            response?.let {

                // The image and PDF save screens return a FilePickingResponse under the
                // FILE_PICKER_RESPONSE_KEY listener id set in openFile and captureNewFile. SAVE
                // adds the document id as a reference image through onDataPicked; DELETE removes
                // it and requires a non-null documentId.
                when (it.action) {
                    FilePickerAction.SAVE -> {
                        onDataPicked(
                            SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES(),
                            it.documentId
                        )

                    }
                    FilePickerAction.DELETE -> {
                        onReferenceImageDeleted(it.documentId!!)
                    }
                    else -> {
                        //No Op for File Pickes
                    }
                }
            }
        }
    }

    /**
     * Entry point for taps on picker-backed fields. Date fields open the date-time dialog, list
     * fields fetch options and open the data picker, reference images open the file picker, and
     * text-only fields throw an AssertionError.
     */
    fun onFieldClicked(fieldType: SCHEDULER_FIELDS) {
        // Seconds are zeroed so a default start accepted without change has a whole-minute time.
        val defaultStartTime: () -> Calendar = {
            Calendar.getInstance().apply { set(Calendar.SECOND, 0) }
        }
        // Default planned end is one hour after the stored planned start, or one hour from now if
        // there is none; e.g. a start of 08:30 gives 09:30. This conversion uses the company
        // configuration timezone and requires it to be present.
        val defaultEndTime: () -> Calendar = {
            val calendar = Calendar.getInstance()

            mViewModel.obsTask.value?.plannedStartDate?.let {
                val time = it.toDate(repoPrefs.getCompanyConfiguration()?.timezone!!)
                time?.let { calendar.time = time }
            }
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            calendar
        }

        // Opens the dialog as a side effect and returns null, so the caller's data is null and
        // neither result branch at the end of onFieldClicked runs.
        val showTimePicker: () -> List<DataPickerData>? = {
            when (fieldType) {
                is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE, is SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE -> {
                    val time = when (fieldType) {
                        is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE -> mViewModel.obsTask.value?.plannedStartDate
                        else -> mViewModel.obsTask.value?.plannedEndDate
                    }?.toDate(DateUtils.timeZone)

                    // A stored value seeds the dialog; otherwise the end field gets defaultEndTime
                    // and the start field gets defaultStartTime.
                    time?.let {
                        val calendar = Calendar.getInstance()
                        calendar.time = it
                        showTimeDialog(fieldType, calendar)
                    } ?: showTimeDialog(
                        fieldType,
                        if (fieldType is SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE) defaultEndTime.invoke() else defaultStartTime.invoke()
                    )
                    null
                }

                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE, is SCHEDULER_ACTUAL_FIELDS.ACTUAL_END_DATE -> {
                    val time = when (fieldType) {
                        is SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE -> mViewModel.obsTask.value?.actualStartDate
                        else -> mViewModel.obsTask.value?.actualEndDate
                    }?.toDate(DateUtils.timeZone)
                    // With no stored actual date, both actual start and actual end open at the
                    // current time with seconds zeroed.
                    time?.let {
                        val calendar = Calendar.getInstance()
                        calendar.time = it
                        showTimeDialog(fieldType, calendar)
                    } ?: showTimeDialog(fieldType, defaultStartTime.invoke())
                    null
                }

                else -> {
                    // Only the four date fields reach this lambda, since the when below calls it
                    // only from its date branches.
                    throw AssertionError("Invalid field propagated to Date Picker Dialog." + fieldType)
                }
            }
        }
        // Load the options for the clicked field off the main thread
        ioScope.launch {
            // Each branch yields the option list, or null for the date fields, whose dialog is
            // opened directly.
            val data = when (fieldType) {

                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_LOCATION_CURRENT_STATUS -> {
                    mViewModel.getHeadingStatusData()
                }

                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_BOLT_TYPE -> {
                    mViewModel.getBoltTypeData()
                }

                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_BOLT_SIZE -> {
                    mViewModel.getBoltSizeData()
                }

                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOT_COMPLETED_REASON -> {
                    mViewModel.getTaskRejectReasonsData()
                }

                is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SHIFT,
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SHIFT_DATE,
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_CONSUMABLES,
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_IS_ACTIVITY_COMPLETED,
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES,
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_QUANTITY,
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_STATUS -> {
                    // These fields are not chosen from a list; reaching this branch throws inside
                    // the IO coroutine.
                    throw AssertionError("Non-Display fields propagated to onFieldClicked : " + fieldType + ".")
                }

                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_DRILL_FEET_TO_ADVANCE -> {
                    mViewModel.getRoundDepthData()
                }

                is SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES -> {
                    // Reference images skip the data-picker step; return@launch exits before the
                    // result handling below.
                    captureNewFile()
                    return@launch
                }
                is SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION -> mViewModel.getOperationsData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT -> mViewModel.getEquipmentListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR -> mViewModel.getOperatorsListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATORS -> mViewModel.getOperatorsListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION -> mViewModel.getLocationsListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION -> mViewModel.getLocationsListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE, is SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE -> {
                    showTimePicker()
                }
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS -> mViewModel.getSupportingEquipmentListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION -> mViewModel.getSupportingOperationsListData()
                is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK -> mViewModel.getSupportingTasksData()
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE, is SCHEDULER_ACTUAL_FIELDS.ACTUAL_END_DATE -> {
                    showTimePicker()
                }

            }
            //empty data shows a message, other non-null data opens the picker

            when {

                // An empty list means nothing to choose. For the supporting task field, the task's
                // supportingOperation is also cleared and reposted so observers see that field
                // emptied.
                data != null && data.isEmpty() -> {
                    if (fieldType is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK) {
                        mViewModel.obsTask.apply {
                            val task = value
                            task?.supportingOperation = null
                            postValue(task)
                        }
                    }

                    // The Toast is posted to the main thread because this block runs on the IO
                    // scope.
                    requireActivity().runOnUiThread {

                        Toast.makeText(
                            requireContext(),
                            "No data available for ${fieldType.title} to choose from",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                    return@launch
                }

                // A non-empty list opens the picker; showDataPicker switches to the UI thread
                // itself.
                data != null -> {
                    showDataPicker(fieldType, data)
                }
            }
        }
    }

    /**
     * Applies typed text to the task. Numeric fields parse with toFloatOrNull, so blank or
     * non-numeric input stores null instead of failing. Planned tons is routed through the view
     * model's onDataPicked rather than a direct update.
     */
    fun onTexFieldSubmitted(field: SCHEDULER_FIELDS, text: String?) {
        val viewModel = mViewModel
        when (field) {
            is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES -> {
                with(viewModel) { obsTask.update {
                    notes = text
                } }
            }
            is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES -> {
                with(viewModel) { obsTask.update {
                    supervisorNotes = text
                } }
            }
            is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY -> {
                // Only a changed value updates the task; e.g. typing 12 while 12.0 is stored does
                // nothing. The end time is recomputed only while the task has no actual start, so
                // a started task keeps its planned end.
                text?.toFloatOrNull().let { updatedQuantity ->
                    if (updatedQuantity != viewModel.obsTask.value?.plannedQuantity) {
                        with(viewModel) { obsTask.update {
                            plannedQuantity = updatedQuantity
                        } }

                        if (viewModel.obsTask.value?.actualStartDate.isNullOrBlank()) {
                            adjustEndTime()
                        }

                    }
                }
            }
            is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS -> {
                viewModel.onDataPicked(field, text)
            }
            is SCHEDULER_ACTUAL_FIELDS.ACTUAL_QUANTITY -> {
                with(viewModel) { obsTask.update {
                    actualQuantity = text?.toFloatOrNull()
                } }
            }
            is SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE -> {
                with(viewModel) { obsTask.update {
                    plannedDrillFeetToAdvance = text?.toFloatOrNull()
                } }
            }
            is SCHEDULER_ACTUAL_FIELDS.ACTUAL_DRILL_FEET_TO_ADVANCE -> {
                with(viewModel) { obsTask.update {
                    actualDrillFeetToAdvance = text?.toFloatOrNull()
                } }
            }
            else -> {
                // Any other field throws; only the text fields listed above are valid here.
                throw AssertionError("Non text input field propagated : " + field.title + ".")
            }
        }
    }

    /**
     * Opens a saved reference image or PDF on its save screen, which can return SAVE or DELETE. A
     * task without an id is ignored. The listener id routes the result to the observer in
     * setupObservers.
     */
    override fun openFile(file: ThumbData) {
        val documentId = mViewModel.obsTask.value?._id
        if (documentId.isNullOrEmpty()) return
        when (file) {
            is ThumbData.Image -> {
                navigateByAction(
                    TaskDetailsFragmentDirections.toSaveImageFragment(
                        fileId = file.id,
                        taskId = documentId,
                        listenerId = "FILE_PICKER_RESPONSE_KEY"
                    )
                )
            }
            is ThumbData.Pdf -> {
                navigateByAction(
                    TaskDetailsFragmentDirections.toSavePdfFragment(
                        taskId = documentId,
                        fileId = file.id,
                        listenerId = "FILE_PICKER_RESPONSE_KEY"
                    )
                )
            }
        }
    }

    /**
     * Offers gallery, camera and document sources and sends the chosen path to the image or PDF
     * save screen under the TASK_REFERENCE category. Does nothing until the task has an id;
     * cancelling leaves everything unchanged.
     */
    fun captureNewFile() {
        val taskId = mViewModel.obsTask.value?._id

        if (taskId.isNullOrEmpty()) return

        val category = "TASK_REFERENCE"
        val fileTypes = arrayOf(
            FilePickerDialogFragment.Companion.FileType.GALLERY,
            FilePickerDialogFragment.Companion.FileType.CAMERA,
            FilePickerDialogFragment.Companion.FileType.DOCUMENT
        )
        val navToImage = { path: String ->
            navigateByAction(
                AddTaskFragmentDirections.toSaveImageFragment(
                    filePath = path,
                    taskId = taskId,
                    category = category,
                    listenerId = "FILE_PICKER_RESPONSE_KEY"
                )
            )
        }
        val navToPDF = { pdfPath: String ->
            navigateByAction(
                TaskDetailsFragmentDirections.toSavePdfFragment(
                    taskId = taskId,
                    filePath = pdfPath,
                    category = category,
                    listenerId = "FILE_PICKER_RESPONSE_KEY"
                )
            )
        }
        val listener = object : FilePickerDialogFragment.FileSelectionCallback {
            override fun onImageSelected(path: String) {
                navToImage(path)
            }

            override fun onPDFSelected(path: String) {
                navToPDF(path)
            }

            override fun onCancel() {
            }
        }

        // This method is called from the IO scope in onFieldClicked, so the dialog is shown from
        // the UI scope.
        uiScope.launch {
            FilePickerDialogFragment(listener, *fileTypes)
                .show(childFragmentManager, FilePickerDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Supporting operators and supporting equipments allow several selections: operators are
     * capped at SUPPORTING_OPERATORS_LIMIT and equipments pass -1. Every other field is single
     * select.
     */
    private fun showDataPicker(fieldType: SCHEDULER_FIELDS, data: List<DataPickerData>) {
        val isMultiSelect =
            fieldType is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATORS || fieldType is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS

        val limit = when {
            isMultiSelect && fieldType is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATORS -> SUPPORTING_OPERATORS_LIMIT
            else -> -1
        }

        // Runs on the UI thread because onFieldClicked calls this from the IO scope.
        requireActivity().runOnUiThread {
            DataPickerConfiguration(
                title = "Select ${fieldType.title}",
                data = data,
                isMultiSelect = isMultiSelect,
                multiSelectLimit = limit

            ).apply {

                // The result listener is registered on the configuration's selectionKey before
                // navigating, so the picker's back-stack result is caught on return. A
                // multi-select result is a list mapped to ids; a single-select result is one item.
                if (isMultiSelect) {
                    getBackStackData<List<DataPickerData>>(
                        selectionKey) {
                        it?.let { dataPicked ->
                            mViewModel.onDataPicked(
                                fieldType,
                                itemIds = dataPicked.map { dataPicked -> dataPicked.id }
                            )
                        }
                    }

                } else {
                    getBackStackData<DataPickerData>(
                        selectionKey
                    ) {
                        it?.let { pickedData ->
                            mViewModel.onDataPicked(fieldType, itemId = pickedData.id)
                        }
                    }
                }

                navigateByAction(TaskDetailsFragmentDirections.toDataPickerFragment(this))
            }
        }
    }

    /**
     * Opens the date-time dialog with the given initial value and the limits for the field; the
     * choice comes back through onDateTimePicked.
     */
    private fun showTimeDialog(
        fieldType: SCHEDULER_FIELDS,
        dateAndTime: Calendar = Calendar.getInstance()
    ) {

        // Returns the min and max as date strings, or null for no limits. Planned start is
        // unbounded; planned end runs from the planned start to its shift end; actual start spans
        // the shift containing the planned start; actual end runs from the actual start to that
        // shift end. Both actual fields require a planned start, and actual end also requires a
        // known shift end.
        val getStartAndEndTimeLimits: (SCHEDULER_FIELDS) -> Pair<String?, String?>? = { fields ->

            when (fields) {

                is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE -> null
                is SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE -> {
                    // Without a planned start, both bounds are null.
                    mViewModel.obsTask.value?.plannedStartDate.let { date ->
                        Pair(
                            first = date,
                            second = date?.let { getShiftClampFor(it).second }
                        )
                    }

                }
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE -> {
                    getShiftClampFor(mViewModel.obsTask.value?.plannedStartDate!!)
                }
                is SCHEDULER_ACTUAL_FIELDS.ACTUAL_END_DATE -> {
                    val plannedDate = mViewModel.obsTask.value?.plannedStartDate
                    val shiftEndDate = getShiftClampFor(plannedDate!!).second!!

                    val actualDate = mViewModel.obsTask.value?.actualStartDate

                    Pair(actualDate, shiftEndDate)
                }
                else -> throw AssertionError("Invalid field type for getStartAndEndTimeLimits " + fields + ".")
            }
        }

        uiScope.launch {
            // The dialog is shown only while the fragment is attached to an activity.
            activity?.let {
                val fragment =
                    DateAndTimePickerDialogFragment(this@SchedulerFragment, dateAndTime, getStartAndEndTimeLimits.invoke(fieldType),
                        fieldType)
                fragment.show(it.supportFragmentManager, fragment.javaClass.simpleName)
            }
        }
    }

    //Modify End Time for Task based on Starting time and Quantity
    private fun adjustEndTime() {
        // Builds a new planned end from the capture type, start, default rate and quantity, then
        // clamps it to the shift end and stores it through onTimePicked.
        val adjustTime = fun(productionCaptureType: String, plannedStartDate: String, defaultRate: Int, updatedQuantity: Float?) {
            val endDate = when {
                productionCaptureType.isStateBased() -> {
                    // State based: minutes = quantity × 60 × rate, e.g. 2 × 60 × 30 = 3600; with
                    // no quantity or a zero quantity, rate × 60.
                    val quantityMinutes = when {
                        updatedQuantity == null || updatedQuantity == 0f -> defaultRate * 60
                        else -> { //In case operation is time based, adjust the planned duration according to qty for the default rate
                            (updatedQuantity * 60 * defaultRate).toInt()
                        }
                    }
                    plannedStartDate.toDate(DateUtils.timeZone)?.let {
                        Calendar.getInstance().apply {
                            time = it
                            add(Calendar.MINUTE, quantityMinutes)
                        }
                    }
                }

                productionCaptureType.isCountBased() -> {
                    // Count based: minutes = quantity × 60 ÷ rate in floating point, truncated
                    // when added; e.g. 100 × 60 ÷ 7 = 857.14, which becomes 857 minutes. With no
                    // quantity or a zero quantity, 60 minutes.
                    val quantityMinutes = when {
                        updatedQuantity == null || updatedQuantity == 0f -> 60f
                        else -> { //Adjust the planned duration according to qty for the default rate
                            /**
                            quantity (in numbers) / min_spec (in numbers) = duration (in hours)
                            quantity (in tons) / min_spec (in tons/hr)   = duration (in hours)
                            quantity (in m3) / min_spec (in m3/hr)    = duration (in hours)
                             */
                            (updatedQuantity * 60 / defaultRate)
                        }
                    }
                    plannedStartDate.toDate(DateUtils.timeZone)?.let {
                        Calendar.getInstance().apply {
                            time = it
                            add(Calendar.MINUTE, quantityMinutes.toInt())
                        }
                    }
                }

                // DURATION adds the default rate as minutes whatever the quantity, e.g. rate 45
                // with a 10:00 start gives 10:45.
                productionCaptureType == "DURATION" -> {
                    plannedStartDate.toDate(DateUtils.timeZone)?.let {
                        Calendar.getInstance().apply {
                            time = it
                            add(Calendar.MINUTE, defaultRate)
                        }
                    }
                }

                else -> { null } //Unknown capture type: the end time is left unchanged
            }
            // If the shift end is after the computed end, the computed end is used; otherwise the
            // shift end is used. For example, a 14:30 result with a 14:00 shift end becomes 14:00.
            // If the shift end is unknown or does not parse, the end time is not changed.
            endDate?.let { calendar ->
                //Clamp the End Date to Current Shift End Time
                getShiftClampFor(plannedStartDate).second?.toDate(DateUtils.timeZone)?.let { endLimit ->
                    when {
                        endLimit.after(calendar.time) -> mViewModel.onTimePicked(calendar, SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE())
                        else -> {
                            val shiftEndCalendar = Calendar.getInstance()
                            shiftEndCalendar.time = endLimit

                            mViewModel.onTimePicked(shiftEndCalendar, SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE())

                        }

                    }
                }
            }
        }

        // Nothing happens without a task, a planned start, a current operation configuration, a
        // capture type or a default rate.
        val task = mViewModel.obsTask.value ?: return
        task.plannedStartDate?.let { date ->
            val plannedStartDate = date
            mViewModel.getCurrentOperationConfiguration()?.let { operation ->
                operation.productionCaptureType?.let { production ->
                    operation.defaultRate?.let { rate ->
                        adjustTime.invoke(production, plannedStartDate, rate, task.plannedQuantity) //Adjusting Planned End Time from the Start Time According to the Selected Quantity
                    }
                }
            }
        }
    }

    //Shift start and end time for the shift containing the given date
    private fun getShiftClampFor(dateTimeInUtc: String): Pair<String?, String?> {
        // Requires a company configuration; either bound may be null when no shift is found for
        // the date.
        val shiftStartAndEndTime = dateTimeInUtc.getShiftStartAndEndTime(repoPrefs.getCompanyConfiguration()!!)

        return Pair(shiftStartAndEndTime?.first, shiftStartAndEndTime?.second)
    }

    /**
     * Callback from the date-time dialog. The value goes to the view model first, and a new
     * planned start then recomputes the planned end from the stored quantity. A null field type is
     * ignored.
     */
    override fun onDateTimePicked(
        dateAndTime: Calendar,
        fieldType: SCHEDULER_FIELDS?
    ) {
        fieldType?.let {
            mViewModel.onTimePicked(dateAndTime, fieldType)
            when (fieldType) {
                is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE -> adjustEndTime()
                else -> {

                }
            }
        }
    }

}
