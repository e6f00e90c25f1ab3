/*
 * Tests EditTaskViewModel against a ShiftOnServer that start seeds with three tasks: task1, an
 * accepted hauling task with an operator; task1-L1, a loading task that supports task1; and task2,
 * an unassigned hauling task. Each test builds the view model through editing and changes one
 * field by setting it or by picking an item. It then calls createTask and runs the main looper
 * until obsIsTaskUpdated or obsIsTaskInvalidated turns true. Finally it reads what was stored
 * through RepoConsolidatedTask and RepoProduction. Progresses are queried for owner user:sup1, the
 * owner that every seeded task takes from plan.
 */
package com.torrivo.shifter.features.scheduler

import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoConsolidatedTask
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR
import com.torrivo.shifter.features.scheduler.editTask.EditTaskViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

/**
 * Editing a task through the edit-task screen's view model: a plain edit is recorded as a progress of the
 * differences, while a change of equipment invalidates the task and re-creates it, its supporting tasks
 * following it.
 */
@RunWith(AppStartRunner::class)
class EditTaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer

    /**
     * A JSON body without braces, spliced into each task document after its type, so all three
     * tasks share the Day shift of 2024-03-05, the 08:00 to 10:00 window, the locations, the
     * material and the owner user:sup1.
     */
    private val plan = """"shift":"Day","shiftDate":"2024-03-05","plannedQuantity":3,
        "plannedStartDate":"2024-03-05T08:00:00.000Z","plannedEndDate":"2024-03-05T10:00:00.000Z",
        "location":{"_id":"pitA","locationName":"Pit A"},"destinationLocation":{"_id":"dumpB","locationName":"Dump B"},
        "material":{"_id":"ore","materialName":"Ore"},"owner":{"_id":"user:sup1","username":"sam"}"""
    /**
     * task1 uses this as its equipment and task1-L1 uses it as its supportingEquipment, so the
     * loader task names the same truck as the task it supports.
     */
    private val truck1 = """{"_id":"T1","equipment":"Truck 1","capacity":40}"""

    @Before
    fun start() {
        shift = ShiftOnServer(folder.root)
        // Every document is written before shift.start() in this method.
        shift.document("task1", """"type":"_gh_task",$plan,"operation":"Hauling","status":"ACCEPTED","equipment":$truck1,
            "operator":{"_id":"user:op1","username":"olga","firstName":"Olga","lastName":"Ore"}""")
        // supportingTask carries task1's id, which ties the loader to task1. The tests check that
        // this tie survives a plain edit and that the loader moves to the re-created task when the
        // equipment changes.
        shift.document("task1-L1", """"type":"_gh_task",$plan,"operation":"Loading","status":"NOT ASSIGNED",
            "equipment":{"_id":"L1","equipment":"Loader 1"},"supportingEquipment":$truck1,"supportingOperation":"Hauling",
            "supportingTask":{"_id":"task1","operation":"Hauling"}""")
        shift.document("task2", """"type":"_gh_task",$plan,"operation":"Hauling","status":"NOT ASSIGNED","equipment":$truck1""")
        shift.start()
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun plainEditIsSavedWithAProgressOfItsChanges() {
        val viewModel = editing("task1")
        // Only supervisorNotes changes. reloadUiFields rebuilds the screen's fields from the
        // changed task, and createTask waits until obsIsTaskDataFilled reports them filled.
        with(viewModel) { obsTask.update { supervisorNotes = "Use ramp 2" } }
        viewModel.reloadUiFields()
        shift.runMainLooperUntil { viewModel.obsIsTaskDataFilled.value == true }

        viewModel.createTask()
        shift.runMainLooperUntil { viewModel.obsIsTaskUpdated.value == true }
        val task = shift.await { RepoConsolidatedTask().getConsolidatedTask("task1") }!!
        assertEquals("Use ramp 2" to "ACCEPTED", task.supervisorNotes to task.status)
        // mapNotNull drops progresses without data. The assertion then requires exactly one
        // recorded change, and it must carry the new notes.
        val changes = shift.await { RepoProduction().getAllTaskProgressesFor("task1", "user:sup1") }!!.mapNotNull { it.data }
        assertEquals(listOf("Use ramp 2"), changes.map { it.supervisorNotes })
        // The supporting loader task is kept, still following task1.
        val supporting = shift.await { RepoConsolidatedTask().getConsolidatedTask("task1-L1") }!!
        assertEquals("task1" to "NOT ASSIGNED", supporting.supportingTask?.id to supporting.status)
    }

    @Test
    fun changedEquipmentInvalidatesTheTaskAndRecreatesItWithItsSupportingTasks() {
        val viewModel = editing("task1")
        // T2 is picked by id from the equipment picker, which editing waited to be non-empty. The
        // re-created task shows it as Truck 2.
        viewModel.onDataPicked(PLANNED_EQUIPMENT(), itemId = "T2")

        viewModel.createTask()
        shift.runMainLooperUntil { viewModel.obsIsTaskInvalidated.value == true }
        // The task and its supporting task are invalid now, and no longer part of the shift.
        assertNull(shift.await { RepoConsolidatedTask().getConsolidatedTask("task1") })
        assertNull(shift.await { RepoConsolidatedTask().getConsolidatedTask("task1-L1") })
        // After invalidation, obsTask holds the re-created task, whose id differs from task1.
        val newId = viewModel.obsTask.value!!._id!!
        assertNotEquals("task1", newId)
        val recreated = shift.await { RepoProduction().getTask(newId) }!!
        // Equipment is the only value that differs: operator, status and shift are carried over
        // from task1.
        assertEquals(listOf("Truck 2", "olga", "ACCEPTED", "Day"), listOf(recreated.equipment?.equipment,
            recreated.operator?.username, recreated.status, recreated.shift))
        // single() fails unless exactly one supporting task follows the new id. That loader keeps
        // Loader 1 and now serves Truck 2.
        val supporting = shift.await { RepoConsolidatedTask().getConsolidatedSupportingTasksForTask(newId) }!!.single()
        assertEquals("Loader 1" to "Truck 2", supporting.equipment?.equipment to supporting.supportingEquipment?.equipment)
    }

    @Test
    fun firstOperatorOfAnUnassignedTaskIsAPlainEditThatAcceptsIt() {
        val viewModel = editing("task2")
        // editing waits only for the equipment list. The operator list is loaded separately, so
        // this waits for it before user:op1 can be picked.
        shift.runMainLooperUntil { shift.await { viewModel.getOperatorsListData() }.isNotEmpty() }
        viewModel.onDataPicked(PLANNED_OPERATOR(), itemId = "user:op1")

        viewModel.createTask()
        shift.runMainLooperUntil { viewModel.obsIsTaskUpdated.value == true }
        val task = shift.await { RepoConsolidatedTask().getConsolidatedTask("task2") }!!
        // task2 was NOT ASSIGNED. It keeps its id, with olga as operator and status ACCEPTED.
        assertEquals("olga" to "ACCEPTED", task.operator?.username to task.status)
        assertTrue(shift.await { RepoProduction().getAllTaskProgressesFor("task2", "user:sup1") }!!.any { it.data?.operator?.id == "user:op1" })
    }

    /** The edit-task view model, loaded with the task and the equipment its picker offers. */
    private fun editing(taskId: String): EditTaskViewModel {
        val viewModel = EditTaskViewModel(taskId, shift.app)
        // The view model must have its task, have stopped loading and offer equipment before any
        // test edits or picks.
        shift.runMainLooperUntil {
            viewModel.obsTask.value != null && viewModel.obsIsDataLoading.value == false && viewModel.getEquipmentListData().isNotEmpty()
        }
        return viewModel
    }
}
