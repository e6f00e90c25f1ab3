/*
 * Tests the additional-form feature end to end against a ShiftOnServer company that also serves
 * template tpl1, whose one field, Remarks, is a required text answer. The template list and the
 * form list come from the list view model. open shows the add-form screen through the navigation
 * graph. Because the form's fields are built at run time, remarks finds the answer field by its
 * hint, walking the view tree through views.
 */
package com.torrivo.shifter.features.additionalForms

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.shifter.R
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.additionalForms.add.AdditionalFormArgConfiguration
import com.torrivo.shifter.features.additionalForms.list.AdditionalFormsListViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * An additional form picked from the shift's templates, filled in on its screen, saved for the shift,
 * listed, and opened again read-only.
 */
@RunWith(AppStartRunner::class)
class AdditionalFormTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer

    @Before
    fun start() {
        shift = ShiftOnServer(folder.root)
        // Written before start, so that start's first pull brings the template down with the rest
        // of the config channel.
        shift.document("tpl1", """"type":"_gh_util_form_templates","formName":"Pre-start check","data":{"schema":{
            "meta":{},"form":[{"page1":[{"meta":{},"checks":[{"remarks":{"type":"text","name":"Remarks",
            "validation":{"required":true}}}]}]}]}}""")
        shift.start()
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun formIsFilledInSavedForTheShiftListedAndReopenedReadOnly() {
        val list = AdditionalFormsListViewModel(shift.app)
        // Both lists load asynchronously onto the main looper. The form list arrives empty, as no
        // form exists yet.
        shift.runMainLooperUntil { list.getAdditionalFormTemplates() != null && list.obsAdditionalFormsList.value != null }
        assertEquals(listOf("tpl1" to "Pre-start check"), list.getAdditionalFormTemplates()!!.map { it.id to it.title })
        assertEquals(0, list.obsAdditionalFormsList.value!!.size)

        val (screen, host) = open(AdditionalFormArgConfiguration("tpl1"))
        val done = screen.findViewById<View>(R.id.ivDone)
        // Done stays disabled while the required Remarks field is empty.
        assertFalse(done.isEnabled)
        remarks(screen).setText("All good")
        shift.runMainLooperUntil { done.isEnabled }
        done.performClick()

        // Saving also pops the screen. As the graph's start destination, it leaves no current
        // destination behind, which this wait takes as the screen having closed.
        shift.runMainLooperUntil { list.obsAdditionalFormsList.value!!.isNotEmpty() && host.navController.currentDestination == null }
        val form = list.obsAdditionalFormsList.value!!.single()
        val shiftDetails = RepoPreferences().getShiftDetails()!!
        assertEquals(listOf("tpl1", "DONE", "user:sup1", shiftDetails.shiftName, shiftDetails.shiftDate),
            listOf(form.template?.id, form.status, form.owner?.id, form.shift, form.shiftDate))
        // Answers sit under a data object, keyed by the field's name in the template.
        assertEquals("All good", form.data!!.getAsJsonObject("data").get("remarks").asString)

        // Opened from the list, a saved form shows its answers and can't be saved again.
        val (saved, _) = open(AdditionalFormArgConfiguration(form.template!!.id!!, form._id))
        assertEquals("All good", remarks(saved).text.toString())
        assertFalse(remarks(saved).isFocusable)
        assertFalse(saved.findViewById<View>(R.id.ivDone).isEnabled)
    }

    /** The add-form screen as the navigation graph starts it with these arguments, once its form is shown. */
    private fun open(args: AdditionalFormArgConfiguration): Pair<View, NavHostFragment> {
        // Each call builds a fresh activity and nav host, so the reopened form carries no state
        // from the first one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(R.id.addAdditionalFromFragment)
        host.navController.setGraph(graph, bundleOf("formArgs" to args))
        val screen = activity.findViewById<View>(android.R.id.content)
        // The form's fields are built inside rFFContainer, so any EditText there means the form is
        // shown.
        shift.runMainLooperUntil { screen.findViewById<ViewGroup>(R.id.rFFContainer)?.let { views(it).any { v -> v is EditText } } == true }
        return screen to host
    }

    /**
     * The hint may carry more after the field's name, so only a prefix is matched, and the first
     * match is taken.
     */
    private fun remarks(screen: View): EditText =
        views(screen).filterIsInstance<TextInputLayout>().first { it.hint.toString().startsWith("Remarks") }.editText!!

    private fun views(root: View): Sequence<View> =
        if (root is ViewGroup) sequenceOf(root) + (0 until root.childCount).asSequence().flatMap { views(root.getChildAt(it)) }
        else sequenceOf(root)
}
