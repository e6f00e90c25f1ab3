/*
 * Decides, for a task and a scheduling mode, which scheduler fields a screen displays, which it
 * may edit and which it treats as mandatory. It starts from the full planned set (planned plus
 * actual for updates) and prunes it against the task and the CbOperations entry whose name matches
 * the task's operation. The public entry point sends each mode to one private builder. Each
 * builder works on fresh ArrayLists, removes fields by type with firstOrNull and remove, and adds
 * derived fields such as tons, bucket or completion fields only where a rule calls for them. The
 * engine keeps no state beyond the configuration list it is given, so one instance can answer for
 * many tasks.
 */
package com.torrivo.shifter.features.scheduler.base

import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.isCountBased
import com.torrivo.data.models.isStateBased
import com.torrivo.shifter.common.utils.toLowerCaseDefault

/**
 *  This class houses various rules around what SCHEDULER_FIELDS should be visible for a task depending on the SCHEDULING_MODE and EDIT_BEHAVIOUR for that task
 */
class SchedulerRuleEngine(private val operationsConfiguration: List<CbOperations>) {

    /**
     * Here, in return 'SchedulerFieldsBundle' object of this function, we provide three objects:
     * 1) displayFields = [plannedFields, actualFields]
     *      > (it is dependant on [operation name])
     *      > this refers to all the planned and/or actual fields that would be required to be visible for provided SchedulingMode
     *
     * 2) mandatoryFields = [plannedFields, actualFields]
     *      > (it is dependant on [operation name])
     *      > If a field is present in 1) but not in 2) then that field can be edited only in the first scenario and not in the second one)
     *      > If a field is present in 1) as well as in 2) then this would mean that field should be visible as well as be non-editable in the second scenario
     *
     *  3) editableFields = [plannedFields, actualFields]
     *      > (it is dependant on [operation name])
     *      > this refers to all the planned and/or actual fields that would be required to be editable for provided SchedulingMode
     */
    fun getSchedulerFieldsBundleForTask(task: CbTask, schedulingMode: SCHEDULING_MODE, editBehaviour: EDIT_BEHAVIOUR? = null): SchedulerFieldsBundle {
        // Every mode reaches exactly one builder; ADD, UPDATE and ASSIGN ignore editBehaviour even
        // when it is passed.
        return when (schedulingMode) {
            SCHEDULING_MODE.ADD -> {
                getAddTaskBehaviourFields(task)
            }
            SCHEDULING_MODE.EDIT -> {
                // EDIT needs editBehaviour to choose between the equipment-and-operator view and
                // the full view, so a missing value fails at once with an AssertionError.
                if (editBehaviour == null) throw AssertionError("SCHEDULING_MODE.EDIT cannot be driven without passing EDIT_BEHAVIOUR.")
                getEditTaskBehaviourFields(task, editBehaviour)
            }
            SCHEDULING_MODE.UPDATE -> {
                getUpdateTaskBehaviourFields(task)
            }
            SCHEDULING_MODE.ASSIGN -> {
                getAssignTaskBehaviourFields(task)
            }
        }
    }

    /**
     * Works in three passes over copies: plannedFields is pruned from the full planned set,
     * editableFields is a copy of it with non-editable fields removed, and visibleFields is a
     * second copy with undisplayed fields removed. When no configuration matches the operation,
     * operationDetails is null and each check takes its null branch: the supporting operation is
     * dropped, the quantity fields are kept, the material swap is skipped and both location rules
     * are skipped.
     */
    private fun getAddTaskBehaviourFields(task: CbTask): SchedulerFieldsBundle {
        // Only the first configuration whose name equals the task's operation exactly is used.
        val operationDetails =
            operationsConfiguration.firstOrNull { it.name == task.operation }
        val plannedFields =
            arrayListOf<SCHEDULER_FIELDS>().apply { addAll(SCHEDULER_PLANNED_FIELDS.LIST_OF_ALL_PLANNED_FIELDS) }

        // Drops the supporting-operation field when the configuration lists no supporting
        // operations, and also when there is no configuration at all.
        if (operationDetails?.supportingOperations.isNullOrEmpty()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // The supporting-task field stays only when the task names a supporting operation; an
        // empty string counts as none here.
        if (task.supportingOperation.isNullOrEmpty()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Only a known capture type that is not count based drops the quantity fields here.
        if (operationDetails?.productionCaptureType?.isCountBased() == false) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Converted quantity needs an equipment capacity; a task with no equipment also reads as a
        // null capacity and loses the field.
        if (task.equipment?.capacity == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // For material-required operations the plain quantity pair is replaced by tons, and by
        // bucket too when capacity is known. The swap runs only if PLANNED_QUANTITY survived the
        // capture-type check above. For example, a count-based operation with capacity 10 ends
        // with QUANTITY_TONS and CONVERTED_QUANTITY_BUCKET appended at the end of the list, while
        // a known non-count-based type gets neither.
        if (operationDetails?.materialRequired == true) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }?.let {
                plannedFields.remove(it)
                plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                    ?.let { it1 ->
                        plannedFields.remove(
                            it1
                        )
                    }
                plannedFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS())
                if (task.equipment?.capacity != null) {
                    plannedFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET())
                }
            }
        }

        // The comparison is case-sensitive, so only an operation named exactly DRILLING keeps the
        // drill-feet field.
        if (task.operation != "DRILLING") {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // With a Source primary location in any letter case and a requireDestinationLocation of
        // null, destination is removed before the copies are made, so it leaves all three lists.
        // When the flag is false it is removed later from the editable list only; when the flag is
        // true it stays.
        if (operationDetails?.primaryLocation.equals(
                "Source",
                ignoreCase = true
            )
            && operationDetails?.requireDestinationLocation == null
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let { plannedFields.remove(it) }
        }

        // The Destination counterpart removes source location and material together, under the
        // same null-flag condition.
        if (operationDetails?.primaryLocation.equals(
                "Destination",
                ignoreCase = true
            )
            && operationDetails?.requireDestinationLocation == null
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let { plannedFields.remove(it) }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL }
                ?.let { plannedFields.remove(it) }
        }

        // Searches every configuration for one that lists this task's operation among its
        // supporting operations; supporting equipments stay in the planned list only if one does.
        val supportingOperationDetails =
            operationsConfiguration
                .firstOrNull { it.supportingOperations?.contains(task.operation) == true }

        if (supportingOperationDetails == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // The copy keeps the removals below away from plannedFields; the five removals that follow
        // apply in add mode whatever the task holds.
        val editableFields = ArrayList(plannedFields)
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATORS }
            ?.let {
                editableFields.remove(it)
            }
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES }
            ?.let {
                editableFields.remove(it)
            }
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS }
            ?.let {
                editableFields.remove(it)
            }
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION }
            ?.let {
                editableFields.remove(it)
            }
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES }
            ?.let {
                editableFields.remove(it)
            }

        // Uses isNullOrBlank, where the planned check above uses isNullOrEmpty: a
        // supportingOperation made only of spaces keeps the supporting-task field in plannedFields
        // but makes it read-only.
        if (task.supportingOperation.isNullOrBlank()) {
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK }
                ?.let {
                    editableFields.remove(it)
                }
        }

        // A false requireDestinationLocation leaves the field displayed but read-only; a null flag
        // already removed it from every list above.
        if (operationDetails?.primaryLocation.equals(
                "Source",
                ignoreCase = true
            )
            && operationDetails?.requireDestinationLocation == false
        ) {
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let { editableFields.remove(it) }
        }

        if (operationDetails?.primaryLocation.equals(
                "Destination",
                ignoreCase = true
            )
            && operationDetails?.requireDestinationLocation == false
        ) {
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let { editableFields.remove(it) }
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL }
                ?.let { editableFields.remove(it) }
        }

        // Without an operation, only a newly created operation field is visible; once an operation
        // is set, every remaining planned field becomes a visibility candidate.
        val visibleFields = arrayListOf<SCHEDULER_FIELDS>()
        if (task.operation.isNullOrEmpty()) {
            visibleFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION())
        } else {
            visibleFields.addAll(plannedFields)
        }

        // Reference images are hidden once the task already has some, and also whenever no
        // operation is set.
        if (task.operation.isNullOrEmpty() || task.referenceImages.isNullOrEmpty().not()) {
            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES }
                ?.let {
                    visibleFields.remove(it)
                }
        }

        // Converted quantity, bucket and material are never visible in add mode, though they may
        // still sit in plannedFields and editableFields.
        visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
            ?.let {
                visibleFields.remove(it)
            }

        visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET }
            ?.let {
                visibleFields.remove(it)
            }

        visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL }
            ?.let {
                visibleFields.remove(it)
            }

        // A task with a non-empty supporting task id hides its own source and destination,
        // quantity, bucket and both planned dates.
        if (task.supportingTask?.id.isNullOrEmpty().not()) {
            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let { visibleFields.remove(it) }

            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let { visibleFields.remove(it) }

            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }
                ?.let { visibleFields.remove(it) }

            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET }
                ?.let { visibleFields.remove(it) }

            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE }
                ?.let { visibleFields.remove(it) }

            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE }
                ?.let { visibleFields.remove(it) }
        }

        // Arguments are passed by position as planned, editable, visible, while the other builders
        // name displayFields, mandatoryFields and editableFields, so reordering the constructor's
        // parameters changes what this call returns.
        return SchedulerFieldsBundle(
            plannedFields,
            editableFields,
            visibleFields
        )
    }


    @Deprecated("This method has not been updated with all the changes in SIC&FMS app as" +
            "Assign Task is not being used in SIC.")
    /**
     * Prunes planned fields mostly from what the task already holds (drill feet value, source and
     * destination ids) rather than from the operation name. The editable list is fixed to operator
     * and equipment, and mandatoryFields is always empty.
     */
    private fun getAssignTaskBehaviourFields(task: CbTask): SchedulerFieldsBundle {
        val operationDetails =
            operationsConfiguration.firstOrNull { it.name == task.operation }
        val plannedFields =
            arrayListOf<SCHEDULER_FIELDS>().apply { addAll(SCHEDULER_PLANNED_FIELDS.LIST_OF_ALL_PLANNED_FIELDS) }

        // Supporting operation and supporting task are removed together, both keyed on the task's
        // own supportingOperation.
        if (task.supportingOperation.isNullOrEmpty()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION }
                ?.let {
                    plannedFields.remove(it)
                }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Because the test is != true, a missing capture type or a missing configuration also
        // removes both quantity fields here, unlike add mode.
        if (operationDetails?.productionCaptureType?.isCountBased() != true) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        if (task.equipment?.capacity == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Drill feet stays only when the task already has a planned value, whatever the operation
        // is named.
        if (task.plannedDrillFeetToAdvance == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Each location field is kept only when the task's id for it is set and not blank.
        if(task.location?.id.isNullOrBlank()){
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        if(task.destinationLocation?.id.isNullOrBlank()){
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        val supportingOperationDetails =
            operationsConfiguration
                .firstOrNull { it.supportingOperations?.contains(task.operation) == true }

        if (supportingOperationDetails == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Whatever was pruned above, only operator and equipment end up editable; this list goes
        // out as editableFields.
        val visibleFields = arrayListOf<SCHEDULER_FIELDS>()
        visibleFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR())
        visibleFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT())

        return SchedulerFieldsBundle(
            displayFields = plannedFields,
            mandatoryFields = emptyList(),
            editableFields = visibleFields
        )
    }

    /**
     *  This method returns the visible and editable planned fields as per operation details that can be edited in supervisor and SIC mode.
     *  Another scenario could be FieldManager (Supervisor App) review mode vs editing mode.
     *
     *  E.g., In SIC editing mode --> editable should be true and planned fields should be in visible in UI
     *  , For FieldManager, editable should be false and planned field should be visible in UI
     *
     *  NOTE (planned fields refers to scheduled fields for PLANNED OPERATIONS)
     */
    private fun getEditTaskBehaviourFields(
        task: CbTask,
        editBehaviour: EDIT_BEHAVIOUR
    ): SchedulerFieldsBundle {
        // The !! makes a configuration entry for the task's operation a precondition: if none
        // matches, a NullPointerException is thrown before any field is computed. After this,
        // plannedFields is pruned much as in add mode, visibleFields is built from it, or set to
        // equipment and operator for SECONDARY_SUPPORTING, and editableFields is a trimmed copy of
        // visibleFields.
        val operationDetails =
            operationsConfiguration.firstOrNull { it.name == task.operation }!!

        // Start with set of all planned fields.
        val plannedFields =
            arrayListOf<SCHEDULER_FIELDS>().apply { addAll(SCHEDULER_PLANNED_FIELDS.LIST_OF_ALL_PLANNED_FIELDS) }

        // Drill feet to advance applies only to DRILLING operations.
        if (task.operation != "DRILLING") {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Source/Destination-AND-Equipment-selection use cases.

        // Check if it is not a CountBased operation.
        if (operationDetails.productionCaptureType?.isCountBased() != true) {
            // A null capture type also counts as not count based, so both quantity fields are
            // removed for it.
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Check if equipment doesn't have capacity.
        if (task.equipment?.capacity == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Check if material is required.
        if (operationDetails.materialRequired == true) {
            // The same tons-and-bucket swap as in add mode, but here PLANNED_QUANTITY survives to
            // reach it only when the capture type is count based.
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }?.let {
                plannedFields.remove(it)
                plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                    ?.let { it1 ->
                        plannedFields.remove(
                            it1
                        )
                    }
                plannedFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS())
                if (task.equipment?.capacity != null) {
                    plannedFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET())
                }
            }
        }

        // Check if no operation lists this operation as a supporting one.
        val supportingOperationDetails =
            operationsConfiguration
                .firstOrNull { it.supportingOperations?.contains(task.operation) == true }

        if (supportingOperationDetails == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Check if the operation doesn't have any supporting operations.
        if (operationDetails.supportingOperations.isNullOrEmpty()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Check if it is a supporting task.
        if (task.supportingOperation.isNullOrBlank()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Special cases for the visibility of Destination Location.
        if (operationDetails.primaryLocation.equals(
                "Source",
                ignoreCase = true
            )
            && operationDetails.requireDestinationLocation == null
        ) {
            // A null flag with a Source primary location removes destination from plannedFields,
            // and so from every list built from it; a false flag is handled only on the editable
            // copy further down.
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let { plannedFields.remove(it) }
        }

        if (operationDetails.primaryLocation.equals(
                "Destination",
                ignoreCase = true
            )
            && operationDetails.requireDestinationLocation == null
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let { plannedFields.remove(it) }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL }
                ?.let { plannedFields.remove(it) }
        }

        // Prepare a list of all visible planned fields.
        val visibleFields = arrayListOf<SCHEDULER_FIELDS>()
        // SECONDARY_SUPPORTING replaces the whole visible set with new equipment and operator
        // fields, so in that case the pruning above affects displayFields only.
        if (editBehaviour != EDIT_BEHAVIOUR.SECONDARY_SUPPORTING) {
            visibleFields.addAll(plannedFields)

            // Remove these fields from the list.
            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION }?.let {
                visibleFields.remove(
                    it
                )
            }

            // Special cases for the visibility of source location.
            if (toLowerCaseDefault(operationDetails.primaryLocation) ==
                toLowerCaseDefault("Source")
            ) {
                // The primary location's own field is hidden, so a Source operation shows
                // destination but not source; the else branch hides destination for any other
                // primary location.
                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                    ?.let { visibleFields.remove(it) }
            } else {
                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                    ?.let { visibleFields.remove(it) }
            }

            // Special cases for the visibility of all fields when it is a Support task.
            if (task.supportingTask?.id.isNullOrBlank().not()) {
                // isNullOrBlank treats an id made only of spaces as absent; otherwise a supporting
                // task hides both locations, both quantity forms and the planned dates.
                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                    ?.let { visibleFields.remove(it) }

                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                    ?.let { visibleFields.remove(it) }

                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }
                    ?.let { visibleFields.remove(it) }

                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS }
                    ?.let { visibleFields.remove(it) }

                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE }
                    ?.let { visibleFields.remove(it) }

                visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE }
                    ?.let { visibleFields.remove(it) }
            }
        } else {
            // Equipment comes first; since editableFields is copied from this list, these two are
            // the only editable fields in this mode.
            visibleFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT())
            visibleFields.add(SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR())
        }

        // Reference images are dropped when there is no operation or when the task already has images.
        if (task.operation.isNullOrEmpty() || task.referenceImages.isNullOrEmpty().not()) {
            visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES }
                ?.let {
                    visibleFields.remove(it)
                }
        }

        // These three fields are never visible in edit mode, though converted quantity, bucket and
        // material can still appear in displayFields.
        visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
            ?.let {
                visibleFields.remove(it)
            }

        visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET }
            ?.let {
                visibleFields.remove(it)
            }

        visibleFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL }
            ?.let {
                visibleFields.remove(it)
            }

        // Copied from visibleFields, not from plannedFields as in add mode, so no field can be
        // editable here without being visible.
        val editableFields = ArrayList(visibleFields)
        // Remove Supervisor notes field.
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES }
            ?.let {
                editableFields.remove(it)
            }
        // Remove Supporting operators field.
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATORS }
            ?.let {
                editableFields.remove(it)
            }
        // Remove Supporting operation field.
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION }
            ?.let {
                editableFields.remove(it)
            }
        // Remove reference images field.
        editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_REFERENCE_IMAGES }
            ?.let {
                editableFields.remove(it)
            }

        // Supporting equipments are kept only for tasks with a supporting operation.
        if (task.supportingOperation.isNullOrBlank()) {
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS }
                ?.let {
                    editableFields.remove(it)
                }
        }

        // As in add mode, a false requireDestinationLocation keeps the location visible but makes
        // it read-only.
        if (operationDetails.primaryLocation.equals(
                "Source",
                ignoreCase = true
            )
            && operationDetails.requireDestinationLocation == false
        ) {
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let { editableFields.remove(it) }
        }

        if (operationDetails.primaryLocation.equals(
                "Destination",
                ignoreCase = true
            )
            && operationDetails.requireDestinationLocation == false
        ) {
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let { editableFields.remove(it) }
            editableFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL }
                ?.let { editableFields.remove(it) }
        }

        // The trimmed editableFields list is returned as mandatoryFields and visibleFields as
        // editableFields. The first is the second with removals only, so in this mode
        // mandatoryFields is always contained in editableFields.
        return SchedulerFieldsBundle(
            displayFields = plannedFields,
            mandatoryFields = editableFields,
            editableFields = visibleFields
        )
    }

    @Deprecated("This method has not been updated with all the changes in SIC&FMS app as" +
            "Update Task is not being used in SIC.")
    /**
     * Works over planned and actual fields together. The completion fields (activity completed,
     * location status, not-completed reason, notes) are first removed, then added back from the
     * task's completion state. Actual fields become editable, planned ones are only displayed, and
     * the completion fields that are present form mandatoryFields. With no configuration, the
     * quantities, bolt fields, actual drill feet, consumables and the completion flag are all
     * dropped.
     */
    private fun getUpdateTaskBehaviourFields(task: CbTask): SchedulerFieldsBundle {
        val operationDetails =
            operationsConfiguration.firstOrNull { it.name == task.operation }
        // Start with set of all planned fields.
        val plannedFields = arrayListOf<SCHEDULER_FIELDS>().apply {
            addAll(SCHEDULER_PLANNED_FIELDS.LIST_OF_ALL_PLANNED_FIELDS)
            // Planned fields come first and actual ones after; completion fields added back below
            // go to the end.
            addAll(SCHEDULER_ACTUAL_FIELDS.LIST_OF_ALL_ACTUAL_FIELDS)
        }

        // Completion related actual fields are added back below when they apply.
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_IS_ACTIVITY_COMPLETED }
            ?.let { plannedFields.remove(it) }
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_LOCATION_CURRENT_STATUS }
            ?.let { plannedFields.remove(it) }
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOT_COMPLETED_REASON }
            ?.let { plannedFields.remove(it) }
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES }
            ?.let { plannedFields.remove(it) }

        // Supporting equipments are removed in update mode whatever the task holds.
        plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS }
            ?.let {
                plannedFields.remove(it)
            }
        if (task.supportingOperation.isNullOrBlank()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        if (task.supportingTask?.id.isNullOrBlank()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_TASK }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Quantities survive only for count-based or state-based capture types; for any other
        // type, or no configuration, planned, converted and actual quantity are all removed.
        if (operationDetails?.productionCaptureType?.isCountBased() != true
            && operationDetails?.productionCaptureType?.isStateBased() != true
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
            plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Converted quantity also needs both a planned quantity and an equipment capacity; for
        // example, a set capacity with a null plannedQuantity still removes it.
        if (task.plannedQuantity == null || task.equipment?.capacity == null) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        // Each activityData field is kept only when changeType is true and its own value is
        // non-empty. operationDetails needs no ?. in the second test because a null value already
        // makes the first test true and short-circuits the ||.
        if (operationDetails?.activityData?.changeType != true
            || operationDetails.activityData?.boltSize.isNullOrEmpty()
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_BOLT_SIZE }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        if (operationDetails?.activityData?.changeType != true ||
            operationDetails.activityData?.boltType.isNullOrEmpty()
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_BOLT_TYPE }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // roundDepth, not a drill-feet value, decides whether actual drill feet to advance is
        // kept.
        if (operationDetails?.activityData?.changeType != true
            || operationDetails.activityData?.roundDepth.isNullOrEmpty()
        ) {
            plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_DRILL_FEET_TO_ADVANCE }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        if (operationDetails?.consumablesApplicable != true) {
            plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_CONSUMABLES }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        if (task.operation != "DRILLING") {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE }
                ?.let {
                    plannedFields.remove(it)
                }
        }

        if(task.location?.id.isNullOrBlank()){
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        if(task.destinationLocation?.id.isNullOrBlank()){
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // Supervisor notes are displayed only when the task already has some.
        if (task.supervisorNotes.isNullOrBlank()) {
            plannedFields.firstOrNull { it is SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES }
                ?.let {
                    plannedFields.remove(it)
                }
        }
        // The completion question is added only once an actual end date is set, and only if the
        // operation offers nextBestHeadingStatus or notCompletedReasons options to choose from.
        if (!task.actualEndDate.isNullOrBlank()) {
            val nbhsOptions = operationDetails?.nextBestHeadingStatus
            val ncOptions = operationDetails?.notCompletedReasons
            if (!nbhsOptions.isNullOrEmpty() || !ncOptions.isNullOrEmpty()) {
                plannedFields.add(SCHEDULER_ACTUAL_FIELDS.ACTUAL_IS_ACTIVITY_COMPLETED())
            }
        }
        // The branches below depend only on isActivityComplete, not on the end date, and null adds
        // neither. Example: true, a locationCurrentStatus of X, and a nextBestHeadingStatus entry
        // whose value is X with notesRequired true together add location status and then notes.
        if (task.isActivityComplete == true) {
            plannedFields.add(SCHEDULER_ACTUAL_FIELDS.ACTUAL_LOCATION_CURRENT_STATUS())
            if (task.locationCurrentStatus.isNullOrBlank().not()) {
                val mData = operationDetails?.nextBestHeadingStatus
                val reqNote =
                    mData?.firstOrNull { it.value == task.locationCurrentStatus }?.notesRequired
                if (reqNote == true) {
                    plannedFields.add(SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES())
                }
            }
        }
        if (task.isActivityComplete == false) {
            plannedFields.add(SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOT_COMPLETED_REASON())
            if (task.locationCurrentStatus.isNullOrBlank().not()) {
                // Not-completed reasons are also matched against task.locationCurrentStatus; the
                // two branches exclude each other, so at most one notes field is added.
                val reqData = operationDetails?.notCompletedReasons
                val reqNote =
                    reqData?.firstOrNull { it.value == task.locationCurrentStatus }?.notesRequired
                if (reqNote == true) {
                    plannedFields.add(SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES())
                }
            }
        }

        // Only fields that are not planned fields, that is the actual ones, can be edited in
        // update mode.
        val editableFields = ArrayList<SCHEDULER_FIELDS>(plannedFields.filterNot { it is SCHEDULER_PLANNED_FIELDS })
        // Found by title rather than by type; if no field in plannedFields has the title Actual
        // quantity, ACTUAL_QUANTITY is removed from the editable list.
        val quantityField = plannedFields.firstOrNull { it.title == "Actual quantity" }
        if(quantityField == null){
            editableFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_QUANTITY }
                ?.let(editableFields::remove)
        }
        // Collect the completion related actual fields that are present.
        val visibleFields = arrayListOf<SCHEDULER_FIELDS>()
        // Fixed order: completion flag, location status, not-completed reason, notes, each only if
        // present in plannedFields.
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_IS_ACTIVITY_COMPLETED }?.let { visibleFields.add(it) }
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_LOCATION_CURRENT_STATUS }?.let { visibleFields.add(it) }
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOT_COMPLETED_REASON }?.let { visibleFields.add(it) }
        plannedFields.firstOrNull { it is SCHEDULER_ACTUAL_FIELDS.ACTUAL_NOTES }?.let { visibleFields.add(it) }

        // displayFields gets every remaining field, mandatoryFields the completion fields
        // collected above, and editableFields the actual fields.
        return SchedulerFieldsBundle(
            displayFields = plannedFields,
            mandatoryFields = visibleFields,
            editableFields = editableFields
        )
    }
}


/**
 * Extension functions for finding and removing fields by type
 */
inline fun <reified T : SCHEDULER_FIELDS> List<SCHEDULER_FIELDS>.removeOfType() {
    (this as MutableCollection<SCHEDULER_FIELDS?>).remove(find { it is T })
}
/**
 * Returns the first field that is an instance of T, subtypes included, or null when there is none.
 */
inline fun <reified T : SCHEDULER_FIELDS> List<SCHEDULER_FIELDS>.getOfType(): SCHEDULER_FIELDS? {
    return find { it is T }
}
