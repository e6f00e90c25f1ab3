/*
 * Tests how production updates are recorded and when ending a task splits it. The first test seeds
 * operation and task documents and opens the home screen through TaskScreens. update then builds
 * an UpdateTaskBakerV2 for one task, waits through screens.loaded for its operation configuration,
 * and awaits onSuspendingEvent. The test reads the results back through screens.task and
 * RepoProduction. The second test calls SplitTaskBaker.shouldCreateSplitTask directly, after
 * saving a company configuration that says whether the company splits tasks.
 */
package com.torrivo.shifter.features.task

import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.CbTask
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.task.TaskScreens.Companion.started
import com.torrivo.shifter.features.task.taskDetails.endDetails.SplitTaskBaker
import com.torrivo.shifter.features.task.taskDetails.updateTask.ProductionEvent
import com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

/**
 * The rules production updates and task ends rest on: how an update is recorded for each way an
 * operation counts its production, and when ending a task splits off the rest.
 */
@RunWith(AppStartRunner::class)
class UpdateRulesTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer
    private lateinit var screens: TaskScreens

    @Before
    fun company() {
        shift = ShiftOnServer(folder.root)
        screens = TaskScreens(shift)
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun updatesFollowTheOperationsCaptureType() {
        val day = "2024-05-11"
        // The states are listed out of index order. The cycle assertion below expects LOAD, which
        // has index 0, and DUMP.
        shift.document("op-muck", """"type":"_gh_operations","name":"Mucking","productionCaptureType":"STATE",
            "activityData":{"states":{"DEFAULT":[{"index":1,"stateCategory":"DUMPING_MATERIAL","stateValue":"DUMP"},
            {"index":0,"stateCategory":"LOADING_MATERIAL","stateValue":"LOAD"}]}}""")
        shift.document("op-scale", """"type":"_gh_operations","name":"Scaling","productionCaptureType":"DURATION"""")
        shift.document("rule-count", started(day, 2))
        // The swap replaces the operation name, the only quoted Hauling in the task body.
        shift.document("rule-state", started(day, 0).replace("\"Hauling\"", "\"Mucking\""))
        shift.document("rule-time", started(day, 0).replace("\"Hauling\"", "\"Scaling\""))
        screens.home(day)

        // Counted production never passes the plan.
        update("rule-count", ProductionEvent.Progress(10f))
        // 2 done plus 10 more is capped at the 3 planned.
        assertEquals(3f, screens.task("rule-count").actualQuantity)
        // A state cycle goes through each state in order, the quantity on the dumping one.
        update("rule-state", ProductionEvent.Increment)
        assertEquals(1f, screens.task("rule-state").actualQuantity)
        val cycle = shift.await { RepoProduction().getAllTaskProgressesFor("rule-state", "user:sup1") }!!
            .map { it.data?.type to it.data?.quantity }.filter { it.first != "START" }
        // The comparison is of a set, so the order of the progresses is not checked. The
        // quantities are strings, and START progresses are filtered out.
        assertEquals(setOf("LOAD" to "0.0", "DUMP" to "1.0", "CYCLE_END" to "0.0"), cycle.toSet())
        // Time is stepped by a fifth of the planned 2 hours, from the start.
        update("rule-time", ProductionEvent.Increment)
        // The planned 08:00 to 10:00 is 120 minutes, and a fifth of it is 24. 24 minutes from the
        // 08:10 start gives 08:34.
        assertEquals("${day}T08:34:00.000Z", screens.task("rule-time").actualEndDate)
    }

    @Test
    fun onlyATaskEndedUnfinishedWithAnEndTimeIsSplitWhereTheCompanySplits() {
        // Each call saves the company configuration first. It then compares the task's initial
        // isActivityComplete with the modified task's isActivityComplete and actualEndDate.
        fun splits(initial: Boolean?, ended: Boolean?, end: String? = "2024-05-12T09:00:00.000Z", companySplits: Boolean = true): Boolean {
            RepoPreferences().saveCompanyConfiguration(CbCompanyConfiguration(splitTask = companySplits))
            val mod = CbTask(isActivityComplete = ended, actualEndDate = end)
            return SplitTaskBaker(shift.app, CbTask(isActivityComplete = initial), mod).shouldCreateSplitTask()
        }
        // A split needs all of these: the end marks the task not complete, the initial value is
        // not false, an end time is present and the company splits.
        assertEquals(true, splits(null, false))
        assertEquals(true, splits(true, false))
        assertEquals(false, splits(false, false))
        assertEquals(false, splits(null, true))
        assertEquals(false, splits(null, false, end = null))
        assertEquals(false, splits(null, false, companySplits = false))
    }

    private fun update(taskId: String, event: ProductionEvent) {
        // loaded waits, by reading the private mOperationsConfig field, until the event can be
        // handled with the operation's configuration.
        val baker = screens.loaded(UpdateTaskBakerV2(taskId, shift.app))
        shift.await { baker.onSuspendingEvent(event) }
    }
}
