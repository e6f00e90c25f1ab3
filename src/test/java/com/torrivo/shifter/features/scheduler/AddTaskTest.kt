/*
 * Tests adding tasks through AddTaskViewModel as the add-task screen drives it, against a started
 * ShiftOnServer company. plannedHaul waits for the view model to load, picks the operation, and
 * waits for the lists the later picks choose from. It then picks equipment, operator, locations,
 * times and quantity. save creates the task and waits until it is reported saved. Stored tasks,
 * progresses and supporting tasks are then read through the repositories via shift.await, which
 * keeps those calls off the main thread while the looper runs.
 */
package com.torrivo.shifter.features.scheduler

import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoConsolidatedTask
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.scheduler.addTask.AddTaskViewModel
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_DESTINATION_LOCATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_EQUIPMENT
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_OPERATOR
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SOURCE_LOCATION
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_SUPPORTING_EQUIPMENTS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.util.Calendar
import java.util.TimeZone

/**
 * Adding a task through the add-task screen's view model, its fields picked as the screen's pickers pick
 * them, against the company's shift on the replacement server.
 */
@RunWith(AppStartRunner::class)
class AddTaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer

    @Before
    fun start() {
        shift = ShiftOnServer(folder.root).apply { start() }
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun addedTaskIsSavedWithItsShiftQuantityAndAcceptance() {
        // 8:00 UTC on March 5 lies within the Day shift, 06:00 to 18:00.
        val viewModel = plannedHaul(utc(2024, 3, 5, 8))
        // Every field the rules make mandatory is filled, so Done is enabled.
        assertTrue(viewModel.obsIsTaskDataFilled.value!!)

        val id = save(viewModel)
        val task = shift.await { RepoProduction().getTask(id) }!!
        assertEquals(listOf("Hauling", "Truck 1", "olga", "Pit A", "Ore", "Dump B"), listOf(task.operation,
            task.equipment?.equipment, task.operator?.username, task.location?.locationName,
            task.material?.materialName, task.destinationLocation?.locationName))
        // Three loads of Truck 1's 40 units each.
        assertEquals(3f, task.plannedQuantity)
        // Planned loads times Truck 1's capacity: 3 × 40 = 120.
        assertEquals(120f, task.quantity)
        assertEquals("Day" to "2024-03-05", task.shift to task.shiftDate)
        // The company accepts tasks automatically, and the acceptance is recorded as a progress.
        assertEquals("ACCEPTED", task.status)
        // The task is owned by the supervisor that start signed in.
        assertEquals("user:sup1", task.owner?.id)
        val progresses = shift.await { RepoProduction().getAllTaskProgressesFor(id, "user:sup1") }!!
        // Exactly one progress, the acceptance, is recorded for the supervisor.
        assertEquals(listOf("ACCEPTED"), progresses.map { it.data?.type })
    }

    @Test
    fun supportingEquipmentGetsUnassignedTasksAndANightStartTakesTheShiftOfItsEve() {
        // 2:00 on March 6 falls in the Night shift, 18:00 to 06:00, which began on March 5, hence
        // that shift date.
        val viewModel = plannedHaul(utc(2024, 3, 6, 2))
        // Loader 1 does Loading, which supports Hauling. The pick is passed as a list of ids, as
        // with multiple picks.
        viewModel.onDataPicked(PLANNED_SUPPORTING_EQUIPMENTS(), itemIds = listOf("L1"))

        val id = save(viewModel)
        assertEquals("Night" to "2024-03-05", shift.await { RepoProduction().getTask(id) }!!.let { it.shift to it.shiftDate })
        // The single supporting task is for Loading on Loader 1, not assigned, and points back to
        // Truck 1 and Hauling in the main task's Night shift.
        val supporting = shift.await { RepoConsolidatedTask().getConsolidatedSupportingTasksForTask(id) }!!.single()
        assertEquals(listOf("Loading", "Loader 1", "NOT ASSIGNED", "Truck 1", "Hauling", "Night"), listOf(supporting.operation,
            supporting.equipment?.equipment, supporting.status, supporting.supportingEquipment?.equipment,
            supporting.supportingOperation, supporting.shift))
    }

    /** The add-task view model once loaded, holding a hauling task on Truck 1 planned from start for two hours. */
    private fun plannedHaul(start: Calendar): AddTaskViewModel {
        val viewModel = AddTaskViewModel(shift.app)
        // Picks wait until the blank task has loaded and loading has ended.
        shift.runMainLooperUntil { viewModel.obsTask.value != null && viewModel.obsIsDataLoading.value == false }
        viewModel.onDataPicked(PLANNED_OPERATION(), itemId = "op-haul")
        // The operation is picked before this wait because the later picks choose from these
        // lists. The operators list comes from a suspend call, hence shift.await inside the wait.
        shift.runMainLooperUntil {
            viewModel.obsTask.value?.operation == "Hauling" && viewModel.getEquipmentListData().isNotEmpty() &&
                viewModel.getLocationsListData().isNotEmpty() && shift.await { viewModel.getOperatorsListData() }.isNotEmpty()
        }
        viewModel.onDataPicked(PLANNED_EQUIPMENT(), itemId = "T1")
        viewModel.onDataPicked(PLANNED_OPERATOR(), itemId = "user:op1")
        viewModel.onDataPicked(PLANNED_SOURCE_LOCATION(), itemId = "pitA")
        viewModel.onDataPicked(PLANNED_DESTINATION_LOCATION(), itemId = "dumpB")
        viewModel.onTimePicked(start, PLANNED_START_DATE())
        // clone leaves start untouched, and the end is set two hours later.
        viewModel.onTimePicked((start.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 2) }, PLANNED_END_DATE())
        // As the screen's quantity field submits it.
        with(viewModel) { obsTask.update { plannedQuantity = 3f } }
        // The field list is rebuilt from the updated task, and the wait is for that list to be
        // present.
        viewModel.reloadUiFields()
        shift.runMainLooperUntil { viewModel.obsTaskFieldList.value != null }
        return viewModel
    }

    /** Done: the task is created and saved; answers its id. */
    private fun save(viewModel: AddTaskViewModel): String {
        // Saving is asynchronous. Once obsIsTaskSaved is true, the task in obsTask has its _id.
        viewModel.createTask()
        shift.runMainLooperUntil { viewModel.obsIsTaskSaved.value == true }
        return viewModel.obsTask.value!!._id!!
    }

    /**
     * clear zeroes the minutes, seconds and milliseconds. Months count from zero, hence month - 1.
     */
    private fun utc(year: Int, month: Int, day: Int, hour: Int): Calendar =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(year, month - 1, day, hour, 0) }
}
