package com.torrivo.shifter.features.task

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.torrivo.data.dataSources.repos.RepoConsolidatedTask
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.ShiftDetails
import com.torrivo.shifter.R
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The task screens of a test's day: the company of [ShiftOnServer], whose hauling tasks may be started,
 * updated and edited, the supervisor on that day's day shift, the home screen and the screens the
 * navigation leads to. The local database outlives a test, so each test takes a day and task ids of its
 * own.
 */
class TaskScreens(val shift: ShiftOnServer) {

    lateinit var home: ActivityController<ActionActivity>
    val activity: ActionActivity get() = home.get()

    init {
        // Written when the screens are made, so a test can put its own "cap" afterwards, as the
        // task list test does.
        shift.document("cap", """"type":"_gh_company_capability_configuration","applicationType":"SUPERVISOR",
            "data":{"taskManagement":{"startTask":{"operations":["Hauling"],"enable":true,"display":true},
            "updateTask":{"operations":["Hauling"],"enable":true,"display":true},
            "editTask":{"operations":["Hauling"],"enable":true,"display":true}}}""")
    }

    /** Pulls the company's documents, logs the supervisor in on day's day shift and opens the home screen. */
    fun home(day: String): ActionActivity {
        // The company's documents are pulled before preferences are read below.
        shift.start()
        RepoPreferences().saveShiftDetails(ShiftDetails("Day", null, null, day))
        // As the login screen leaves it.
        CapabilityProvider.init(RepoPreferences().getCapabilityConfiguration()!!)
        // setup() takes the activity through create, start and resume.
        home = Robolectric.buildActivity(ActionActivity::class.java).setup()
        return activity
    }

    /** Goes where directions lead and answers the screen shown. */
    inline fun <reified T : Fragment> open(directions: NavDirections): T {
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(directions)
        return shown()
    }

    inline fun <reified T : Fragment> shown(): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Navigation completes on the main looper, so the test loops until the screen shown is a
        // T.
        shift.runMainLooperUntil { host.childFragmentManager.primaryNavigationFragment is T }
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    fun task(id: String): CbTask = shift.await { RepoConsolidatedTask().getConsolidatedTask(id) }!!

    /** Waits until the baker has the task and its operation's configuration, as a user does by reading the screen. */
    fun loaded(baker: UpdateTaskBakerV2): UpdateTaskBakerV2 {
        // The baker has no public sign of being loaded, so its private field is read.
        val config = UpdateTaskBakerV2::class.java.getDeclaredField("mOperationsConfig").apply { isAccessible = true }
        shift.runMainLooperUntil { config.get(baker) != null }
        return baker
    }

    companion object {
        /** A hauling task of day's shift (Day unless named), planned 08:00 to 10:00 for 3 loads by Olga. */
        fun task(day: String, body: String, shiftName: String = "Day") = """"type":"_gh_task","shift":"$shiftName",
            "shiftDate":"$day","operation":"Hauling","plannedQuantity":3,$body,
            "plannedStartDate":"${day}T08:00:00.000Z","plannedEndDate":"${day}T10:00:00.000Z",
            "location":{"_id":"pitA","locationName":"Pit A"},"operator":{"_id":"user:op1","username":"olga"}"""

        /** A hauling task of day, started at 08:10 with done loads of its 3 planned. */
        fun started(day: String, done: Int) = task(day, """"status":"START","equipment":{"_id":"T1"},
            "actualStartDate":"${day}T08:10:00.000Z","actualQuantity":$done""")
    }
}
