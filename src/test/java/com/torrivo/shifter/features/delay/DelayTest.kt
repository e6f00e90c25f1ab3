/*
 * Tests recording and then ending an equipment delay through the delay screen, against a
 * ShiftOnServer company whose Down state has one category, Mechanical, with one sub code, M1. A
 * started task is written, home is shown and the delay screen is opened for the task. Codes and a
 * start time are set through the view model and Done saves them. The screen is then opened again
 * with the delay's id to set its end, and delays reads back what is stored.
 */
package com.torrivo.shifter.features.delay

import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoEquipment
import com.torrivo.data.models.CbEquipmentState
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.home.HomeFragment
import com.torrivo.shifter.features.home.HomeFragmentDirections
import com.torrivo.shifter.features.task.TaskScreens
import com.torrivo.shifter.features.task.TaskScreens.Companion.started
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
 * An equipment delay on a started task: recorded with its category, codes and start on the delay
 * screen, then ended there.
 */
@RunWith(AppStartRunner::class)
class DelayTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer
    private lateinit var screens: TaskScreens

    @Before
    fun company() {
        shift = ShiftOnServer(folder.root)
        screens = TaskScreens(shift)
        shift.document("down", """"type":"_gh_equipment_state_configuration","state":"Down","stateCategory":"AVAILABILITY",
            "reasonCodes":{"DEFAULT":[{"categoryId":"mech","categoryCode":"M","categoryName":"Mechanical",
            "subCategories":[{"code":"M1","displayCode":"M-1","description":"Flat tyre"}]}]}""")
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun aDelayIsRecordedAndEnded() {
        val day = "2024-05-06"
        shift.document("dly-task1", started(day, 1))
        screens.home(day)
        val screen = screens.open<DelayCodeFragment>(HomeFragmentDirections.toDelayCodeFragment("dly-task1"))
        pickCodes(screen.mViewModel)
        // 8:30 UTC falls within the Day shift, 06:00 to 18:00, so the delay gets Day and the same
        // date.
        screen.mViewModel.onStartTimePicked(at(day, 8, 30))
        // obsIsDataFilled turns true on the main looper once the codes and the start time are all
        // set.
        shift.runMainLooperUntil { screen.mViewModel.obsIsDataFilled.value == true }
        screen.mBinding.ivDone.performClick()
        screens.shown<HomeFragment>()

        val started = delays("dly-task1").single()
        assertEquals(listOf("START", "Down", "Mechanical", "M1", "Flat tyre", "T1", "Day", day), listOf(started.status,
            started.state?.state, started.reason?.reasonCategory, started.reason?.code, started.reason?.description,
            started.equipment?.id, started.shift, started.shiftDate))

        // Given the delay's id, the screen edits that delay instead of starting a new one.
        val ending = screens.open<DelayCodeFragment>(HomeFragmentDirections.toDelayCodeFragment("dly-task1", started._id))
        // The end time is set only after that delay has loaded.
        shift.runMainLooperUntil { ending.mViewModel.obsEquipmentState.value?._id == started._id }
        ending.mViewModel.onEndTimePicked(at(day, 9, 15))
        shift.runMainLooperUntil { ending.mViewModel.obsIsDataFilled.value == true }
        ending.mBinding.ivDone.performClick()
        screens.shown<HomeFragment>()

        val ended = delays("dly-task1").single()
        // Ending updates the same document: the id is kept, the status becomes END, and both times
        // are stored as UTC text with milliseconds.
        assertEquals(listOf(started._id, "END", "${day}T08:30:00.000Z", "${day}T09:15:00.000Z"),
            listOf(ended._id, ended.status, ended.start, ended.end))
    }

    /** Category, primary and secondary code, each the first offered, as the pickers return them. */
    private fun pickCodes(viewModel: DelayViewModel) {
        // Each list is read after the pick before it, in the order the screen asks for them.
        shift.runMainLooperUntil { runCatching { viewModel.getCategoryData() }.isSuccess }
        viewModel.onCategoryPicked(viewModel.getCategoryData().first())
        viewModel.onReasonPicked(viewModel.getPrimaryReasonData().first())
        viewModel.onSubReasonPicked(viewModel.getSubReasonData().first())
    }

    /**
     * Calendar months count from zero, hence month - 1. Seconds and milliseconds are zeroed to
     * match the stored :00.000Z.
     */
    private fun at(day: String, hour: Int, minute: Int) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        val (year, month, date) = day.split("-").map { it.toInt() }
        set(year, month - 1, date, hour, minute, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** The task's availability delays, as the task details screen lists them. */
    private fun delays(taskId: String): List<CbEquipmentState> {
        var delays: List<CbEquipmentState>? = null
        // The callback answers on the main looper, and its first answer ends the wait.
        RepoEquipment().getDelayEquipmentStateForTaskLive(taskId) { delays = it }
        shift.runMainLooperUntil { delays != null }
        return delays!!
    }
}
