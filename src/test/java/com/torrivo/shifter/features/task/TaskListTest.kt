package com.torrivo.shifter.features.task

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.data.models.ShiftDetails
import com.torrivo.shifter.R
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.task.taskList.listView.TaskListFragment
import com.torrivo.shifter.features.task.taskList.listView.TaskListFragment.Companion.PAGE_TYPE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The home screen's task list: the tasks of the logged-in shift, each tab with its own, and a task
 * started from its row's swipe actions. The local database outlives a test, so each test has a day
 * and task ids of its own.
 */
@RunWith(AppStartRunner::class)
class TaskListTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer

    @Before
    fun company() {
        shift = ShiftOnServer(folder.root)
        shift.document("cap", CAPABILITIES)
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun homeListsTheShiftsTasksEachTabItsOwn() {
        val day = "2024-05-01"
        shift.document("list1", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}"""))
        shift.document("list2", task(day, """"status":"START","equipment":{"_id":"T2"},"notes":"ramp 2",
            "actualStartDate":"${day}T08:10:00.000Z""""))
        shift.document("list3", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}""", "Night"))
        shift.document("list4", task(day, """"status":"INVALID","equipment":{"_id":"T1"}"""))
        // Truck 2 broke down while on list2.
        shift.document("list2-down", """"type":"_gh_equipment_state","status":"START","refId":"list2","shift":"Day",
            "shiftDate":"$day","start":"${day}T08:30:00.000Z","equipment":{"_id":"T2"},
            "state":{"_id":"down","state":"Down","stateCategory":"AVAILABILITY"}""")
        val activity = home(day)

        assertEquals(setOf("list1" to "Accepted", "list2" to "Delayed"), rows(activity, PAGE_TYPE.ALL).toSet())
        assertEquals(listOf("list2" to "Delayed"), rows(activity, PAGE_TYPE.IN_PROGRESS))
        assertEquals(listOf("list2" to "Delayed"), rows(activity, PAGE_TYPE.DELAY))
        page(activity, PAGE_TYPE.SEARCH).mBinding.etSearch.setText("RAMP")
        shift.runMainLooperUntil { page(activity, PAGE_TYPE.SEARCH).mTaskListAdapter.currentList.size == 1 }
        assertEquals("list2", page(activity, PAGE_TYPE.SEARCH).mTaskListAdapter.currentList.single().id)
    }

    @Test
    fun startingATaskFromItsRowRecordsTheStart() {
        val day = "2024-05-02"
        shift.document("start1", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}"""))
        val activity = home(day)
        val list = page(activity, PAGE_TYPE.ALL).mBinding.rvTaskList
        shift.runMainLooperUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clStartTask).performClick()

        shift.runMainLooperUntil { rows(activity, PAGE_TYPE.ALL) == listOf("start1" to "In Progress") }
        val progresses = shift.await { RepoProduction().getAllTaskProgressesFor("start1", "user:sup1") }!!
        assertEquals(listOf("START"), progresses.map { it.data?.type })
        val opTask = shift.await { RepoProduction().getOpTask("start1:user:sup1") }!!
        assertEquals("START" to "user:sup1", opTask.status to opTask.owner?.id)
    }

    /** Pulls the company's documents, logs the supervisor in on day's day shift and opens the home screen. */
    private fun home(day: String): ActionActivity {
        shift.start()
        onTheDayShift(day)
        return Robolectric.buildActivity(ActionActivity::class.java).setup().get()
    }

    /** The rows a tab shows, once it has shown some. */
    private fun rows(activity: ActionActivity, type: PAGE_TYPE): List<Pair<String, String>> {
        activity.findViewById<ViewPager2>(R.id.vpTasks).currentItem = type.ordinal
        shift.runMainLooperUntil { page(activity, type).mTaskListAdapter.currentList.isNotEmpty() }
        return page(activity, type).mTaskListAdapter.currentList.map { it.id to it.status }
    }

    private fun page(activity: ActionActivity, type: PAGE_TYPE): TaskListFragment {
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        shift.runMainLooperUntil { activity.supportFragmentManager.all().any { it is TaskListFragment && it.mPageType == type } }
        return activity.supportFragmentManager.all().first { it is TaskListFragment && it.mPageType == type } as TaskListFragment
    }

    companion object {
        /** Hauling tasks may be started, updated and edited. */
        const val CAPABILITIES = """"type":"_gh_company_capability_configuration","applicationType":"SUPERVISOR",
            "data":{"taskManagement":{"startTask":{"operations":["Hauling"],"enable":true,"display":true},
            "updateTask":{"operations":["Hauling"],"enable":true,"display":true},
            "editTask":{"operations":["Hauling"],"enable":true,"display":true}}}"""

        /** A hauling task of day's shift (Day unless named), planned 08:00 to 10:00 for 3 loads. */
        fun task(day: String, body: String, shiftName: String = "Day") = """"type":"_gh_task","shift":"$shiftName",
            "shiftDate":"$day","operation":"Hauling","plannedQuantity":3,$body,
            "plannedStartDate":"${day}T08:00:00.000Z","plannedEndDate":"${day}T10:00:00.000Z",
            "location":{"_id":"pitA","locationName":"Pit A"},"operator":{"_id":"user:op1","username":"olga"}"""

        /** The supervisor works day's day shift; the capabilities are read as the login screen leaves them. */
        fun onTheDayShift(day: String) {
            RepoPreferences().saveShiftDetails(ShiftDetails("Day", null, null, day))
            CapabilityProvider.init(RepoPreferences().getCapabilityConfiguration()!!)
        }
    }
}
