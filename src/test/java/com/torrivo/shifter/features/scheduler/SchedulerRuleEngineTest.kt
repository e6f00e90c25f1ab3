package com.torrivo.shifter.features.scheduler

import com.google.gson.Gson
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskDefinition
import com.torrivo.shifter.features.scheduler.base.EDIT_BEHAVIOUR
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS
import com.torrivo.shifter.features.scheduler.base.SCHEDULING_MODE
import com.torrivo.shifter.features.scheduler.base.SchedulerRuleEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules that decide which task fields the add and edit screens show, require and let the user edit.
 */
class SchedulerRuleEngineTest {

    /**
     * Only the fields named in the JSON are set on each operation; the rest stay as Gson leaves
     * them.
     */
    private fun operation(json: String) = Gson().fromJson(json, CbOperations::class.java)

    /**
     * Loading names Hauling among its supporting operations, which is what lets a hauling task
     * offer supporting equipment.
     */
    private val engine = SchedulerRuleEngine(listOf(
        operation("""{"name":"Hauling","productionCaptureType":"SINGLE-UNIT","primaryLocation":"Source","requireDestinationLocation":true}"""),
        operation("""{"name":"Mucking","productionCaptureType":"SINGLE-UNIT","primaryLocation":"Source","materialRequired":true}"""),
        operation("""{"name":"Loading","primaryLocation":"Source","supportingOperations":["Hauling"]}""")))

    /**
     * Capacity defaults to null, which is how the tests get equipment with no capacity.
     */
    private fun task(operation: String?, capacity: Float? = null) = CbTask().apply {
        this.operation = operation
        equipment = CbEquipmentDefinition(id = "T1", equipment = "Truck 1", capacity = capacity)
    }

    private fun List<SCHEDULER_FIELDS>.titles() = map { it.title }.toSet()

    @Test
    fun addingStartsFromTheOperationAndFollowsItsConfiguration() {
        // Before an operation is picked every field shows, but only the operation can be edited.
        val empty = engine.getSchedulerFieldsBundleForTask(task(null), SCHEDULING_MODE.ADD)
        assertEquals(listOf(SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION_TITLE), empty.editableFields.map { it.title })

        val hauling = engine.getSchedulerFieldsBundleForTask(task("Hauling", 40f), SCHEDULING_MODE.ADD)
        val shown = hauling.displayFields.titles()
        // Loading supports hauling, so loaders can be added as supporting equipment; hauling itself has no
        // supporting operation, and only drilling plans feet to advance.
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS_TITLE in shown)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_OPERATION_TITLE !in shown)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_DRILL_FEET_TO_ADVANCE_TITLE !in shown)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION_TITLE in shown)
        // Notes and supporting people are optional; material follows the location and is never typed.
        val mandatory = hauling.mandatoryFields.titles()
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES_TITLE !in mandatory)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT_TITLE in mandatory)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_SUPERVISOR_NOTES_TITLE in hauling.editableFields.titles())
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_MATERIAL_TITLE !in hauling.editableFields.titles())

        // A material operation plans its quantity in tons, shown as loads when the equipment has a capacity.
        val mucking = engine.getSchedulerFieldsBundleForTask(task("Mucking", 40f), SCHEDULING_MODE.ADD).displayFields.titles()
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TONS_TITLE in mucking)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET_TITLE in mucking)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_QUANTITY_TITLE !in mucking)
        // Without an equipment capacity the tons have no converted quantity, so that field is left
        // out.
        val noCapacity = engine.getSchedulerFieldsBundleForTask(task("Mucking"), SCHEDULING_MODE.ADD).displayFields.titles()
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_CONVERTED_QUANTITY_BUCKET_TITLE !in noCapacity)
    }

    @Test
    fun editingFollowsTheTasksPlaceAmongSupportingTasks() {
        // A supporting task only changes its equipment and operator.
        val supporting = task("Loading").apply { supportingTask = CbTaskDefinition("task1", "Hauling") }
        val bundle = engine.getSchedulerFieldsBundleForTask(supporting, SCHEDULING_MODE.EDIT, EDIT_BEHAVIOUR.SECONDARY_SUPPORTING)
        assertEquals(setOf(SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT_TITLE, SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR_TITLE),
            bundle.editableFields.titles())

        // A task edits everything but its operation, and its primary location stays where it was planned.
        val own = engine.getSchedulerFieldsBundleForTask(task("Hauling", 40f), SCHEDULING_MODE.EDIT, EDIT_BEHAVIOUR.PRIMARY_INDEPENDENT)
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION_TITLE !in own.editableFields.titles())
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION_TITLE !in own.editableFields.titles())
        assertTrue(SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE_TITLE in own.editableFields.titles())

        // Editing can't be driven without knowing the task's edit behaviour.
        val failure = runCatching { engine.getSchedulerFieldsBundleForTask(task("Hauling"), SCHEDULING_MODE.EDIT) }
        assertTrue(failure.exceptionOrNull() is AssertionError)
    }
}
