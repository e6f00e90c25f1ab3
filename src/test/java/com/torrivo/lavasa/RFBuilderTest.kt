/*
 * Exercises the form library end to end under Robolectric: each test renders a JSON form
 * definition through RFBuilder into a container on a bare AppCompatActivity. It then drives the
 * rendered inputs, picker dialogs and the screens the form starts (option list, dynamic section,
 * deficiency) the way a user would. The listener records every onChange payload in `changes` and
 * the latest parse error in `parseError`, and tests check these alongside formResponse and
 * formResponseWithoutValidation. The helpers flatten the view tree to find inputs by hint or views
 * by their text. After any step whose work is posted to the main looper, idle() must run before
 * asserting.
 */
package com.torrivo.lavasa

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.textfield.TextInputLayout
import com.torrivo.lavasa.Controller.RFBuilder
import com.torrivo.lavasa.Listeners.FoundDataCallback
import com.torrivo.lavasa.Listeners.RFFormListener
import com.torrivo.lavasa.ParseAndRender.dynamicSections.RFDynamicSectionActivity
import com.torrivo.lavasa.Views.deficiencyView.DeficiencyActivity
import com.torrivo.lavasa.Views.imagePicker.Image64
import com.torrivo.lavasa.Views.imagePicker.ImageConstants
import com.torrivo.lavasa.Views.multichoice.RFMultiChoiceActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.torrivo.data.AppStartRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.util.Calendar

/**
 * The form library's jobs, driven through the views as a user would: a form is rendered into an
 * activity's container, filled in, and answers through RFBuilder's responses.
 */
@RunWith(AppStartRunner::class)
class RFBuilderTest {

    /**
     * JUnit creates a new test-class instance for each test, so every test gets its own activity,
     * container, change list and parse error.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Each test renders its forms into this vertical container; the error test empties it before
     * rendering a second form.
     */
    private val container = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Holds the onChange payloads in the order they arrived; tests read the first one that matches
     * or the last one.
     */
    private val changes = ArrayList<String>()
    private var parseError: String? = null
    private val listener = object : RFFormListener {
        override fun onLoad() {}
        // The `!!` turns a null payload into a failing NullPointerException rather than recording
        // it.
        override fun onChange(fieldJsonResponse: String?) { changes.add(fieldJsonResponse!!) }
        override fun onPageChange() {}
        override fun onBeforeFormRender() {}
        override fun onSaveClick() {}
        // Only the most recent parse error is kept; it stays null while definitions parse.
        override fun onParseError(error: String?) { parseError = error }
        override fun loadDynamicData(jsonFieldKey: String?, filter: String?, callback: FoundDataCallback?) {}
    }

    init {
        // A ScrollView takes a single direct child, so the container is wrapped and the ScrollView
        // becomes the content view, which places the form inside the activity's window.
        activity.setContentView(ScrollView(activity).apply { addView(container) })
    }

    /** A form of one page and one section holding the given fields. */
    private fun form(section: String, fields: String, meta: String = "{}") =
        """{"schema":{"meta":{},"form":[{"page1":[{"meta":$meta,"$section":[$fields]}]}]}}"""

    /**
     * Five fields, of which only remarks is required. The rendered hints differ from the names:
     * the number field is found by "Enter Age" and the required remarks by "Remarks *".
     */
    private val details = form("details", """
        {"name":{"type":"text","name":"Name"}},
        {"age":{"type":"number","name":"Age"}},
        {"day":{"type":"date","name":"Day","data":{"format":"yyyy-MM-dd"}}},
        {"shift":{"type":"singleSelectionList","name":"Shift","data":[{"d":"Day"},{"n":"Night"}]}},
        {"remarks":{"type":"text","name":"Remarks","validation":{"required":true}}}""")

    /**
     * The context must be registered before generateFormWithString. The optional response prefills
     * answers and errors, and idling flushes the posted rendering work so the views exist when
     * render returns.
     */
    private fun render(definition: String, response: String? = null) = RFBuilder().apply {
        registerContext(activity)
        generateFormWithString(definition, container, listener, response)
        idle()
    }

    /**
     * Runs every task queued on the main looper, which Robolectric does not run on its own.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A lazy depth-first walk that yields a view before its children, so a `first` call stops at
     * the earliest match in layout order.
     */
    private fun views(root: View): Sequence<View> =
        if (root is ViewGroup) sequenceOf(root) + (0 until root.childCount).asSequence().flatMap { views(root.getChildAt(it)) }
        else sequenceOf(root)

    /**
     * The hint must match exactly; `first` throws NoSuchElementException when no layout matches,
     * and the `!!` assumes the layout wraps an EditText.
     */
    private fun input(root: View, hint: String): EditText =
        views(root).filterIsInstance<TextInputLayout>().first { it.hint == hint }.editText!!

    /**
     * Matches the exact text of any TextView, which also covers buttons and option rows.
     */
    private fun text(root: View, text: String): View = views(root).first { it is TextView && it.text.toString() == text }

    @Test
    fun formIsRenderedFilledInAndAnswered() {
        val builder = render(details)
        // Nothing has been entered yet, so the required remarks field keeps the form incomplete,
        // and its error sits under its field key.
        assertFalse(builder.areAllMandatoryFieldsFiled())
        assertEquals("Remarks is required", JSONObject(builder.formResponse).getJSONObject("error").getString("remarks"))

        input(container, "Name").setText("Ann")
        input(container, "Enter Age").setText("42")
        // This opens the date picker dialog, which the next lines set to a date and confirm.
        container.findViewById<View>(R.id.etDatePicker).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2024, Calendar.MARCH, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The single choice is made in the option list screen and comes back by broadcast.
        container.findViewById<View>(R.id.et_dropdown).performClick()
        // Building the option list from the intent the dropdown started hands that activity the
        // same extras the form sent.
        val list = Robolectric.buildActivity(RFMultiChoiceActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        // Picking "Night" and pressing Done finishes the list; idling then delivers the broadcast
        // that fills the dropdown.
        text(list.window.decorView, "Night").performClick()
        list.findViewById<View>(R.id.btDone).performClick()
        idle()
        assertTrue(list.isFinishing)
        assertEquals("Night", container.findViewById<EditText>(R.id.et_dropdown).text.toString())
        input(container, "Remarks *").setText("Checked")

        // Local midnight of 5 March 2024, after clear() zeroes every other field. Passing it
        // through RFUtils.convertTimestampToUTC builds the expected date answer the same way the
        // form does.
        val day = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, 5) }.timeInMillis
        val response = JSONObject(builder.formResponse)
        // Number answers come back as strings ("42"), and a single choice comes back as an object
        // of its key and label. The comparison is of serialised text, so it depends on the key
        // order on both sides.
        assertEquals(JSONObject(mapOf("name" to "Ann", "age" to "42", "day" to RFUtils.convertTimestampToUTC(day),
            "shift" to JSONObject(mapOf("n" to "Night")), "remarks" to "Checked")).toString(),
            response.getJSONObject("data").toString())
        // With remarks filled, the error object is empty rather than absent.
        assertEquals(0, response.getJSONObject("error").length())
        assertTrue(builder.areAllMandatoryFieldsFiled())
        // Each onChange payload is an object keyed by the field key, holding that field's error
        // and data.
        assertEquals("""{"name":{"error":"","data":"Ann"}}""", changes.first { it.contains("\"name\"") })
        assertEquals(JSONObject(builder.formResponseWithoutValidation).getJSONObject("data").toString(),
            response.getJSONObject("data").toString())
        // Without validation the data is the same, but the response has no error key at all.
        assertFalse(JSONObject(builder.formResponseWithoutValidation).has("error"))
    }

    @Test
    fun dynamicSectionEntryIsAddedThroughItsScreen() {
        // A section whose meta is marked dynamic is filled one entry at a time on its own screen,
        // and the section key "defects" names the resulting array.
        val builder = render(form("defects", """
            {"title":{"type":"sectionTitle","name":"Title"}},
            {"part":{"type":"text","name":"Part","validation":{"required":true}}}""", """{"name":"Defects","dynamic":true}"""))
        // The add button starts RFDynamicSectionActivity, which is built from that same intent.
        container.findViewById<View>(R.id.ivAddSection).performClick()
        val screen = Robolectric.buildActivity(RFDynamicSectionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        val form = screen.findViewById<View>(R.id.llForm)
        // The section title field is not required, so only Part stays empty here.
        input(form, "Title").setText("Leak")
        // A required field left empty keeps the entry open and shows its error.
        screen.findViewById<View>(R.id.btSave).performClick()
        idle()
        assertFalse(screen.isFinishing)
        // The required field's hint carries " *", and its TextInputLayout shows the message.
        assertEquals("Part is required", views(form).filterIsInstance<TextInputLayout>().first { it.hint == "Part *" }.error)
        input(form, "Part *").setText("Pump")
        screen.findViewById<View>(R.id.btSave).performClick()
        idle()

        assertTrue(screen.isFinishing)
        // The saved entry is stored as an array of field answers under the section key.
        assertEquals("""[{"title":"Leak","part":"Pump"}]""", JSONObject(builder.formResponse).getJSONObject("data").getJSONArray("defects").toString())
        // The entry is listed in the form by its title text.
        assertEquals("Leak", (text(container, "Leak") as TextView).text)
        // In the change payload the section's data is the array serialised as a string, not a
        // nested array.
        assertEquals("""{"defects":{"data":"[{\"title\":\"Leak\",\"part\":\"Pump\"}]","error":""}}""", changes.last())
    }

    @Test
    fun viewModeShowsTheAnswersReadOnly() {
        // The response answers only name and shift; the other fields stay empty.
        val response = """{"data":{"name":"Ann","shift":{"n":"Night"}}}"""
        val builder = render(details, response)
        // View mode is switched on after rendering, and the idle lets it reach every field.
        builder.setViewModeToForm()
        idle()

        val name = input(container, "Name")
        assertEquals("Ann", name.text.toString())
        // Read-only inputs show their answer but can't take focus.
        assertFalse(name.isFocusable)
        assertEquals("Night", container.findViewById<EditText>(R.id.et_dropdown).text.toString())
        container.findViewById<View>(R.id.etDatePicker).performClick()
        // In view mode the date field opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())
        // The response handed in comes back verbatim, with no error key added.
        assertEquals(response, builder.formResponseWithoutValidation)
    }

    @Test
    fun errorsOfAResponseAreShownAndOnlyARequiredOneGoesWhenFilled() {
        // The name error is a custom message, while the remarks error is the ordinary required
        // one.
        val builder = render(details, """{"data":{},"error":{"name":"Safety item failed","remarks":"Remarks is required"}}""")
        val remarks = views(container).filterIsInstance<TextInputLayout>().first { it.hint == "Remarks *" }
        assertEquals("Remarks is required", remarks.error)
        input(container, "Name").setText("Ann")
        remarks.editText!!.setText("Checked")

        // Filling a required field clears its shown error.
        assertEquals(null, remarks.error)
        // The name error is not a required error, so it stays in the response even after name is
        // filled.
        assertEquals("""{"name":"Safety item failed"}""", JSONObject(builder.formResponse).getJSONObject("error").toString())

        // A quiz the user can still answer shows its error too.
        container.removeAllViews()
        render(form("quiz", """{"answer":{"type":"quiz","name":"Answer","data":[{"a":"A"},{"b":"B"}]}}"""),
            """{"data":{},"error":{"answer":"Pick one"}}""")
        // The quiz error arrives through the response and is shown as visible text.
        assertEquals(View.VISIBLE, text(container, "Pick one").visibility)
    }

    @Test
    fun changingToAnotherDeficiencyOpensItsForm() {
        // Options marked deficiency with a form open DeficiencyActivity when chosen; "OK" has
        // neither.
        render(form("checks", """{"pump":{"type":"deficiency","name":"Pump","data":[{"ok":"OK"},
            {"leak":"Leak","deficiency":true,"form":{}},{"crack":"Crack","deficiency":true,"form":{}}]}}"""))
        text(container, "Leak").performClick()
        assertEquals(DeficiencyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Leaving a deficiency asks first; on Change the new one's form opens.
        text(container, "Crack").performClick()
        // The confirmation dialog's Change button accepts the switch to Crack.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btChange).performClick()
        assertEquals(DeficiencyActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun onValueChangeCheckPutsItsBehaviourOnTheField() {
        // The check is a JavaScript function given the form response as a JSON string; the
        // behaviour text it returns becomes the field's error, and an empty text leaves none.
        render(form("checks", """{"brakes":{"type":"text","name":"Brakes","validation":{"onValueChange":{"check":
            "function check(r) { return {behaviour: JSON.parse(r).data.brakes == 'Fail' ? 'Safety item failed' : ''} }"}}}}"""))
        input(container, "Brakes").setText("Fail")
        // The check runs on a value change, and idling lets its result reach the field.
        idle()
        assertEquals("Safety item failed", views(container).filterIsInstance<TextInputLayout>().first { it.hint == "Brakes" }.error)
        // The same text is reported as the field's error in its onChange payload.
        assertEquals("Safety item failed", JSONObject(changes.last()).getJSONObject("brakes").getString("error"))
    }

    @Test
    fun pickerClosedWithoutAPictureLeavesTheNextPickTheOnlyOneWaiting() {
        val builder = render(form("media", """{"photos":{"type":"imagePicker","name":"Photos"}}"""))
        // The first picker screen closes without a picture; the second sends one as the preview does.
        repeat(2) { container.findViewById<View>(R.id.add_image).performClick() }
        // An 8 by 8 bitmap compressed to JPEG at quality 90 gives real image bytes for the Base64
        // payload.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        @Suppress("UNCHECKED_CAST")
        (IntentResultSingleton.getInstance() as IntentResultSingleton<Image64>).setData(15, Image64(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP), ""))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(ImageConstants.INTENT_FILTER_IMAGE)
            .putExtra(ImageConstants.REQUEST_TYPE, ImageConstants.REQUEST_TYPE_ANNOTATE).putExtra("image_64", 15))
        // Waits up to five seconds for the first onChange, idling the main looper between 5 ms
        // sleeps; if none arrives the count below fails.
        val end = System.currentTimeMillis() + 5000
        while (changes.isEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
        // Exactly one photo is kept, from the pick that was still waiting; the closed one adds
        // nothing.
        assertEquals(1, JSONObject(builder.formResponse).getJSONObject("data").getJSONArray("photos").length())
    }

    @Test
    fun unreadableDefinitionIsReportedAndNotRendered() {
        // The type is unknown to the library, so parsing stops with an error.
        val builder = render(form("details", """{"x":{"type":"hologram","name":"X"}}"""))
        assertEquals("Invalid type hologram of field x", parseError)
        // Nothing is added to the container when parsing fails.
        assertEquals(0, container.childCount)
        // The response is then the empty data and error objects.
        assertEquals("""{"data":{},"error":{}}""", builder.formResponse)
    }
}
