/*
 * Drives the home screen, an ActionActivity opened through TaskScreens.home on a day of each
 * test's own, and reads the rows that each tab's TaskListFragment holds in its adapter. page
 * searches the activity's fragment managers, nested ones included, for the fragment of a given
 * PAGE_TYPE. rows selects that tab in the vpTasks pager and waits for its rows. The first test
 * checks which tasks each tab lists. The second taps a row's start action and checks the START
 * progress and the op task it records.
 */
package com.torrivo.shifter.features.task

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.shifter.R
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.task.TaskScreens.Companion.task
import com.torrivo.shifter.features.task.taskList.listView.TaskListFragment
import com.torrivo.shifter.features.task.taskList.listView.TaskListFragment.Companion.PAGE_TYPE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

/**
 * The home screen's task list: the tasks of the logged-in shift, each tab with its own, and a task
 * started from its row's swipe actions.
 */
@RunWith(AppStartRunner::class)
class TaskListTest {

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
    fun homeListsTheShiftsTasksEachTabItsOwn() {
        val day = "2024-05-01"
        // Only list1 and list2 appear below. list3 is of the Night shift, while home logs in on
        // the Day shift, and list4 is INVALID.
        shift.document("list1", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}"""))
        // list2 is started, but its row reads Delayed because of the Down state recorded for T2.
        // Its notes are what the search for RAMP matches.
        shift.document("list2", task(day, """"status":"START","equipment":{"_id":"T2"},"notes":"ramp 2",
            "actualStartDate":"${day}T08:10:00.000Z""""))
        shift.document("list3", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}""", "Night"))
        shift.document("list4", task(day, """"status":"INVALID","equipment":{"_id":"T1"}"""))
        // Truck 2 broke down while on list2.
        shift.document("list2-down", """"type":"_gh_equipment_state","status":"START","refId":"list2","shift":"Day",
            "shiftDate":"$day","start":"${day}T08:30:00.000Z","equipment":{"_id":"T2"},
            "state":{"_id":"down","state":"Down","stateCategory":"AVAILABILITY"}""")
        // Tasks may be started, but the start is not shown.
        shift.document("cap", """"type":"_gh_company_capability_configuration","applicationType":"SUPERVISOR",
            "data":{"taskManagement":{"startTask":{"operations":["Hauling"],"enable":true,"display":false}}}""")
        screens.home(day)
        // A turn of the device builds the screen anew.
        val activity = screens.home.recreate().get()

        assertEquals(setOf("list1" to "Accepted", "list2" to "Delayed"), rows(activity, PAGE_TYPE.ALL).toSet())
        assertTrue(page(activity, PAGE_TYPE.ALL).mTaskListAdapter.currentList.none { it.showStart })
        // Only list2 is started, so it is the only row on the in-progress and delay tabs.
        assertEquals(listOf("list2" to "Delayed"), rows(activity, PAGE_TYPE.IN_PROGRESS))
        assertEquals(listOf("list2" to "Delayed"), rows(activity, PAGE_TYPE.DELAY))
        // The search is case-insensitive: RAMP matches the notes ramp 2.
        page(activity, PAGE_TYPE.SEARCH).mBinding.etSearch.setText("RAMP")
        shift.runMainLooperUntil { page(activity, PAGE_TYPE.SEARCH).mTaskListAdapter.currentList.size == 1 }
        assertEquals("list2", page(activity, PAGE_TYPE.SEARCH).mTaskListAdapter.currentList.single().id)
    }

    @Test
    fun startingATaskFromItsRowRecordsTheStart() {
        val day = "2024-05-02"
        shift.document("start1", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}"""))
        val activity = screens.home(day)
        val list = page(activity, PAGE_TYPE.ALL).mBinding.rvTaskList
        // findViewHolderForAdapterPosition returns null until the list has laid out its first row.
        shift.runMainLooperUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The start action is enabled here because the TaskScreens cap document sets display to
        // true for hauling.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clStartTask).performClick()

        // The click alone changes the row from Accepted to In Progress.
        shift.runMainLooperUntil { rows(activity, PAGE_TYPE.ALL) == listOf("start1" to "In Progress") }
        val progresses = shift.await { RepoProduction().getAllTaskProgressesFor("start1", "user:sup1") }!!
        assertEquals(listOf("START"), progresses.map { it.data?.type })
        // The op task's id joins the task id and the owner id with a colon.
        val opTask = shift.await { RepoProduction().getOpTask("start1:user:sup1") }!!
        assertEquals("START" to "user:sup1", opTask.status to opTask.owner?.id)
    }

    /** The rows a tab shows, once it has shown some. */
    private fun rows(activity: ActionActivity, type: PAGE_TYPE): List<Pair<String, String>> {
        // The pager position is the PAGE_TYPE ordinal, so tab order must match the enum's
        // declaration order.
        activity.findViewById<ViewPager2>(R.id.vpTasks).currentItem = type.ordinal
        // This waits for at least one row, so rows only suits tabs that are expected to list
        // tasks.
        shift.runMainLooperUntil { page(activity, type).mTaskListAdapter.currentList.isNotEmpty() }
        return page(activity, type).mTaskListAdapter.currentList.map { it.id to it.status }
    }

    private fun page(activity: ActionActivity, type: PAGE_TYPE): TaskListFragment {
        // The list pages are found by recursing into each fragment's childFragmentManager as well
        // as the activity's own fragment list.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        shift.runMainLooperUntil { activity.supportFragmentManager.all().any { it is TaskListFragment && it.mPageType == type } }
        return activity.supportFragmentManager.all().first { it is TaskListFragment && it.mPageType == type } as TaskListFragment
    }
}
