/*
 * Drives a started task's screens under TaskScreens over a ShiftOnServer. The details add
 * production and correct the start time, the end screen ends the task unfinished and splits off
 * the rest, and the consumables screen saves on leaving. Three tests recreate the host activity
 * while a dialog is open and check that the dialog is gone. Results are read back through the
 * repositories inside shift.await, after runMainLooperUntil has waited for each asynchronous
 * write.
 */
package com.torrivo.shifter.features.task

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoConsolidatedTask
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.shifter.R
import com.torrivo.shifter.common.ui.DateAndTimePickerDialogFragment
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.home.HomeFragmentDirections
import com.torrivo.shifter.features.task.TaskScreens.Companion.started
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragment
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragmentDirections
import com.torrivo.shifter.features.task.taskDetails.consumables.ConsumablesFragment
import com.torrivo.shifter.features.task.taskDetails.consumables.NumericEntryDialogFragment
import com.torrivo.shifter.features.task.taskDetails.endDetails.TaskEndFragment
import com.torrivo.shifter.features.task.taskDetails.updateTask.StatusEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.util.Calendar
import java.util.TimeZone

/**
 * A started task's screens: production updated and the start time corrected on its details, the task
 * ended unfinished (and split) on its end screen, consumables recorded on theirs.
 */
@RunWith(AppStartRunner::class)
class TaskDetailsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer
    private lateinit var screens: TaskScreens

    @Before
    fun company() {
        // Each test gets its own shift on a fresh folder and screens over it; @After stops the
        // shift.
        shift = ShiftOnServer(folder.root)
        screens = TaskScreens(shift)
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun detailsUpdateProductionAndCorrectTheStartTime() {
        val day = "2024-05-03"
        // A task started on the day with 2 done; the details read 67% for it.
        shift.document("upd-task1", started(day, 2))
        screens.home(day)
        val details = screens.open<TaskDetailsFragment>(HomeFragmentDirections.actionToTaskDetailsFragment("upd-task1"))
        shift.runMainLooperUntil { details.mViewModel.obsActualsData.value?.progressPercent == "67%" }
        // screens.loaded returns the baker, which later receives the start time event directly.
        val baker = screens.loaded(ViewModelProvider(details)[UpdateTaskBakerV2::class.java])
        assertEquals("Planned quantity", details.mBinding.plPlanned.tvPlannedQuantityTitle.text.toString())

        // One tap on add raises the actual quantity from 2 to 3.
        details.mBinding.plActuals.btnAdd.performClick()
        shift.runMainLooperUntil { screens.task("upd-task1").actualQuantity == 3f }
        // The corrected start time goes through the baker as a StartTime event, and await holds
        // until it has been handled.
        shift.await { baker.onSuspendingEvent(StatusEvent.StartTime("${day}T08:05:00.000Z")) }

        assertEquals("${day}T08:05:00.000Z", screens.task("upd-task1").actualStartDate)
        // One op task per task and user, holding the latest state.
        assertEquals("${day}T08:05:00.000Z", shift.await { RepoProduction().getOpTask("upd-task1:user:sup1") }?.actualStartDate)
        // The start and the quantity are recorded again; what they replace is undone.
        val progresses = shift.await { RepoProduction().getAllTaskProgressesFor("upd-task1", "user:sup1") }!!
        // Compared as a set of (type, start) pairs, so order doesn't matter: one START progress
        // with the corrected time and one quantity progress with an empty type.
        assertEquals(setOf("START" to "${day}T08:05:00.000Z", "" to null),
            progresses.map { it.data?.type to it.data?.actualStartDate }.toSet())
        // The quantity progress stores 3 as the string "3.0".
        assertEquals("3.0", progresses.single { it.data?.type == "" }.data?.quantity)
    }

    @Test
    fun endingAnUnfinishedTaskSplitsOffTheRest() {
        val day = "2024-05-04"
        shift.document("end-task1", started(day, 1))
        screens.home(day)
        var end = screens.open<TaskEndFragment>(HomeFragmentDirections.toTaskEndDetailsFragment("end-task1"))
        // Splitting is switched on by copying the stored configuration, which keeps its other
        // values, before the task loads.
        RepoPreferences().run { saveCompanyConfiguration(getCompanyConfiguration()!!.copy(splitTask = true)) }
        shift.runMainLooperUntil { end.mViewModel.obsTask.value != null }
        // Turned with the time picker open, the screen comes back without it.
        end.mBinding.ivEndTime.performClick()
        shift.runMainLooperUntil { screens.activity.supportFragmentManager.fragments.any { it is DateAndTimePickerDialogFragment } }
        screens.home.recreate()
        end = screens.shown()
        shift.runMainLooperUntil { end.mViewModel.obsTask.value != null }
        assertEquals(emptyList<Fragment>(), screens.activity.supportFragmentManager.fragments.filterIsInstance<DateAndTimePickerDialogFragment>())
        // The recreated end screen's baker goes through screens.loaded before the end is entered.
        screens.loaded(end.mTaskUpdatesBaker)
        // 09:00:00 UTC on 4 May 2024, with milliseconds cleared so the stored end reads ".000Z".
        end.mViewModel.onEndTimePicked(Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(2024, Calendar.MAY, 4, 9, 0, 0)
            set(Calendar.MILLISECOND, 0)
        })
        end.mViewModel.onStatusPicked(DataPickerData(title = "Not completed"))
        end.mViewModel.onReasonPicked(DataPickerData(title = "Breakdown"))
        // The done button is used only once the end time, status and reason have all been filled.
        shift.runMainLooperUntil { end.mViewModel.obsIsDataFilled.value == true }

        end.mBinding.ivDone.performClick()
        shift.runMainLooperUntil { end.childFragmentManager.fragments.any { it is TwoButtonAlertDialogFragment } }
        // Ending asks for confirmation, and the primary button confirms it.
        end.childFragmentManager.fragments.first { it is TwoButtonAlertDialogFragment }
            .requireView().findViewById<View>(R.id.btnPrimary).performClick()

        shift.runMainLooperUntil { screens.task("end-task1").status == "END" }
        val ended = screens.task("end-task1")
        // Not completed leaves the task incomplete, and the picked reason becomes its location
        // status.
        assertEquals(Triple(false, "Breakdown", "${day}T09:00:00.000Z"),
            Triple(ended.isActivityComplete, ended.locationCurrentStatus, ended.actualEndDate))
        // The split is the one consolidated task of the shift other than the ended one. With 1 of
        // the task's loads done it carries 2, and at 10 an hour they take 12 minutes, so it ends
        // at 09:12.
        val split = shift.await { RepoConsolidatedTask().getConsolidatedTasksForShift() }!!.single { it._id != "end-task1" }
        // The rest, 2 loads at the operation's 10 an hour, from the end on.
        assertEquals(listOf(2f, "${day}T09:00:00.000Z", "${day}T09:12:00.000Z", "ACCEPTED"),
            listOf(split.plannedQuantity, split.plannedStartDate, split.plannedEndDate, split.status))
        // The new task can be opened by its id like any other.
        assertEquals(2f, screens.task(split._id!!).plannedQuantity)
    }

    @Test
    fun consumablesAreSavedOnLeavingTheirScreen() {
        val day = "2024-05-05"
        shift.document("cons-task1", started(day, 1))
        // Two active numeric consumables and one inactive one. Oil (order 1) lists before fuel
        // (order 2), and tyres are left out, which gives the two entries awaited below.
        shift.document("cons-haul", """"type":"_gh_consumable_configuration","operation":"Hauling","data":[
            {"consumableKey":"fuel","consumableName":"Fuel","consumableType":"Numeric Input","order":2,"status":"ACTIVE"},
            {"consumableKey":"oil","consumableName":"Oil","consumableType":"Numeric Input","order":1,"status":"ACTIVE"},
            {"consumableKey":"tyres","consumableName":"Tyres","order":3,"status":"INACTIVE"}]""")
        screens.home(day)
        screens.open<TaskDetailsFragment>(HomeFragmentDirections.actionToTaskDetailsFragment("cons-task1"))
        var screen = screens.open<ConsumablesFragment>(TaskDetailsFragmentDirections.toConsumables("cons-task1"))
        shift.runMainLooperUntil { screen.view?.findViewById<View>(R.id.tvFieldValue) != null }
        // Turned with the number pad open, the screen comes back without it.
        screen.requireView().findViewById<View>(R.id.tvFieldValue).performClick()
        shift.runMainLooperUntil { screen.childFragmentManager.fragments.any { it is NumericEntryDialogFragment } }
        screens.home.recreate()
        screen = screens.shown()
        shift.runMainLooperUntil { screen.mViewModel.obsConsumablesDataList.value?.size == 2 }
        // After recreation the consumables screen has no child fragments, so the number pad is
        // gone.
        assertEquals(emptyList<Fragment>(), screen.childFragmentManager.fragments)
        // The destructuring relies on the list being sorted by order, which puts oil first.
        val (oil, fuel) = screen.mViewModel.obsConsumablesDataList.value!!
        assertEquals("oil" to "fuel", oil.consumableConfiguration.consumableKey to fuel.consumableConfiguration.consumableKey)

        screen.mViewModel.onConsumableItemUpdated(fuel, 40f)
        shift.runMainLooperUntil { screen.mViewModel.obsConsumablesDataList.value?.get(1)?.value == 40f }
        // Leaving by the back button is what saves the consumables.
        screen.mBinding.ivBack.performClick()

        // The save is complete once the stored consumables reach status DONE.
        shift.runMainLooperUntil { shift.await { RepoConsolidatedTask().getConsolidatedConsumables("cons-task1") }?.status == "DONE" }
        val saved = shift.await { RepoConsolidatedTask().getConsolidatedConsumables("cons-task1") }!!
        // Only fuel was given a value, so oil is not recorded, and the quantity is stored as the
        // string "40.0".
        assertEquals(listOf("fuel" to "40.0"), saved.data?.map { it.type to it.quantity })
    }
}
