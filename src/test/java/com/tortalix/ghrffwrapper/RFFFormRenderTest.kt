/*
 * Exercises the form wrapper end to end under Robolectric. Each test instance builds an activity
 * with a LinearLayout as its content and points the RFFFormRender singleton at a new CbHelper with
 * fixed parent, category and shift values. It renders a one-field form into that container and
 * reads results back through getFormResponse or the database. Clicks go through real views, and
 * the main looper is idled, or polled by await, so that posted work and database callbacks finish
 * before each assertion. The image test starts ImagesActivity with an id extra, taps upload, then
 * fetches the stored document and its attachment by that id.
 */
package com.tortalix.ghrffwrapper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.garvorio.ui.dialog.MaterialDialog
import com.tortalix.ghrffwrapper.common.file
import com.tortalix.ghrffwrapper.data.models.CbDataImage
import com.tortalix.ghrffwrapper.rffViews.RfCommentsActivity
import com.tortalix.ghrffwrapper.rffViews.images.ImagePickDialogFragment
import com.tortalix.ghrffwrapper.rffViews.images.ImagesActivity
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data.AppStartRunner
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The wrapper's form jobs, driven as the app drives them: RFFFormRender renders a definition with
 * the custom fields registered into an activity's container, the check items are answered through
 * their views, and images taken for a form are saved as documents of the form's parent.
 */
@RunWith(AppStartRunner::class)
class RFFFormRenderTest {

    /**
     * Its window hosts the container, so rendered views can be found and clicked, and the
     * activities they start are recorded by its shadow.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val container = LinearLayout(activity).also { activity.setContentView(it) }
    /**
     * Every onFormFilled value in call order; tests assert only on the last one.
     */
    private val filled = ArrayList<Boolean>()
    private val listener = object : WrapperFormListener {
        override fun onFormFilled(isFilled: Boolean) { filled.add(isFilled) }
        override fun onSafetyItemFilled(isFailed: Boolean) {}
    }
    /**
     * The renderer saves through this helper, and the image test queries the same helper to read
     * back what was stored.
     */
    private val helper = CbHelper.Builder(RuntimeEnvironment.getApplication(), "bucket").build()

    init {
        // Runs for every test instance, so each test sets the renderer's helper and context before
        // use; parentId, category and shift reappear in the image test's assertions.
        RFFFormRender.instance().setHelper(helper).setImageCategory("UTIL_FORM").setParentId("form1")
            .setShiftName("Day").setShiftDate("2024-03-05").setOwner("supervisor")
    }

    /**
     * A minimal definition with one page, one section and one required field keyed brakes; the
     * read-only test reuses it by swapping the type string.
     */
    private val preOps = """{"schema":{"meta":{},"form":[{"page1":[{"meta":{},"sectionOne":[
        {"brakes":{"type":"CustomPreOpsView","name":"Brakes","addInfo":true,"validation":{"required":true}}}]}]}]}}"""

    /**
     * Renders with no saved response and the flag set to false, which the read-only test sets to
     * true; idling lets posted view work finish before clicks.
     */
    private fun render() {
        RFFFormRender.instance().renderForm(preOps, null, container, false, listener)
        idle()
    }

    /**
     * Parses the current response and returns the object under data.brakes, the field key from the
     * definition; throws JSONException when that key is absent.
     */
    private fun answer(): JSONObject =
        JSONObject(RFFFormRender.instance().getFormResponse()).getJSONObject("data").getJSONObject("brakes")

    @Test
    fun preOpsCheckItemAnsweredYesGivesItsAnswers() {
        render()
        container.findViewById<View>(R.id.rbYes).performClick()

        val answer = answer()
        assertEquals("OKAY", answer.getJSONArray("answers").getJSONObject(0).getString("value"))
        assertEquals("Inspection Item", answer.getString("group"))
        assertEquals("Brakes", answer.getString("question"))
        assertEquals(0, answer.getJSONArray("images").length())
        assertEquals(true, filled.last())
    }

    @Test
    fun needsRepairAsksForCommentsThroughTheCommentsScreen() {
        render()
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the host's shadow and the comments screen is built from it directly.
        container.findViewById<View>(R.id.rbNo).performClick()
        val comments = Robolectric.buildActivity(RfCommentsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("INSPECTION FOR \nBrakes", comments.findViewById<TextView>(R.id.tvQuestion).text.toString())
        comments.findViewById<EditText>(R.id.etRepairNotes).setText("Worn pads")
        comments.findViewById<View>(R.id.btSubmit).performClick()
        // Lets work posted by the submit click run before the response is read.
        idle()

        assertTrue(comments.isFinishing)
        val given = answer().getJSONArray("answers").getJSONObject(0)
        assertEquals("NEEDSREPAIR", given.getString("value"))
        assertEquals("Worn pads", given.getString("comment"))
    }

    @Test
    fun savedSlamCheckListIsShownReadOnlyWithItsNotes() {
        // The same field with only its type string changed, so the key stays brakes.
        val slam = preOps.replace("CustomPreOpsView", "CustomSlamChecklistView")
        // As asserted below, the empty first entry leaves rbYes unchecked, while the NEEDSREPAIR
        // and CORRECTED entries check rbNo and rbCorrected, and their comments build the notes
        // text.
        val saved = """{"answers":[{},{"value":"NEEDSREPAIR","comment":"Leak"},{"value":"CORRECTED","comment":"Replaced"}],"images":[]}"""
        // The saved response has the shape getFormResponse returns; with the flag true, the notes
        // button is hidden.
        RFFFormRender.instance().renderForm(slam, """{"data":{"brakes":$saved}}""", container, true, listener)
        idle()

        assertEquals(listOf(false, true, true), listOf(R.id.rbYes, R.id.rbNo, R.id.rbCorrected).map { container.findViewById<CompoundButton>(it).isChecked })
        assertEquals("Repair notes: \nLeak\n\nCorrected notes: \nReplaced", container.findViewById<TextView>(R.id.tvNotes).text.toString())
        assertEquals(View.GONE, container.findViewById<View>(R.id.btnViewNotes).visibility)
        // The response after rendering repeats the saved answers unchanged, compared as JSON text.
        assertEquals(JSONObject(saved).getJSONArray("answers").toString(), answer().getJSONArray("answers").toString())
    }

    @Test
    fun imageTakenForAFormIsSavedAsADataImageOfTheFormsParent() {
        // Writes a 40 by 30 red JPEG to file before ImagesActivity starts; the image/jpeg
        // assertions below check what was saved.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The extra's value becomes the saved document's id: it returns as the result pair's
        // second value and is the key queried below.
        val images = Robolectric.buildActivity(ImagesActivity::class.java,
            Intent(activity, ImagesActivity::class.java).putExtra(ImagePickDialogFragment.BUNDLE_RANDOM_ID, "img1")).setup().get()
        idle()
        // Without a location permission no location is waited for, so no spinner is left over the dialog.
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().any { it.isShowing })
        // The picker is the first DialogFragment the activity added; tapping its upload button
        // leads to the activity finishing with a result.
        val dialog = images.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().first()
        dialog.requireView().findViewById<View>(R.id.fabUploadImage).performClick()
        // The save finishes asynchronously, so the looper is polled until the activity finishes
        // rather than idled once.
        await { images.isFinishing }

        @Suppress("UNCHECKED_CAST")
        val result = shadowOf(images).resultIntent.getSerializableExtra(ImagesActivity.DATA) as Pair<String, String>
        assertEquals("img1", result.second)
        var image: CbDataImage? = null
        var blobs: List<CbBlob>? = null
        // onError fails the test through error(), and onResponse fills image for the await below.
        DeQuery.from<CbDataImage>(helper).get(CbDataImage::class.java, "img1", object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onError(errorCode: Int, errorMessage: String) = error(errorMessage)
            override fun onResponse(model: CbDataImage) { image = model }
            override fun onResponseId(id: String) {}
        })
        await { image != null }
        // Type is checked against the CbDataImage constant; parentId, category and shift come from
        // the init settings.
        assertEquals(listOf(CbDataImage.TYPE, "form1", "UTIL_FORM", "image/jpeg", "Day", result.first),
            image!!.run { listOf(type, parentId, category, mimeType, shift, thumbnail) })
        // The attachment is looked up by the document's name field; exactly one blob, of type
        // image/jpeg, must come back.
        DeQuery.from<CbDataImage>(helper).getAttachment(CbDataImage::class.java, "img1", image!!.name!!, object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onError(errorCode: Int, errorMessage: String) = error(errorMessage)
            override fun onResponse(model: CbDataImage) {}
            override fun onResponseId(id: String) {}
            override fun onAttachmentReceived(byteArray: List<CbBlob>) { blobs = byteArray }
        })
        await { blobs != null }
        assertEquals("image/jpeg", blobs!!.single().mimeType)
    }

    /**
     * Runs the tasks queued on the main looper, including work posted by views and callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, where the database answers, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // Five-second deadline; a condition still false then fails the test with the
        // IllegalStateException thrown by check.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            // A short pause lets background threads progress between looper runs.
            Thread.sleep(5)
        }
    }
}
