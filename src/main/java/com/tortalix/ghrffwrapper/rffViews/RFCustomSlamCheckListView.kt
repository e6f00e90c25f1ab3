/*
 * Shows one inspection checklist question with three toggle options, OKAY, NEEDSREPAIR and
 * CORRECTED, plus optional images, and turns the ticks into a JSON answer. Each option keeps its
 * own answer object. getJSONResult packs the three into outputData, and the click handlers read
 * that array through hasData to decide whether a click ticks or unticks. When addInfo is set,
 * ticking NEEDSREPAIR or CORRECTED opens RfCommentsActivity, and the answer is completed only when
 * its receiver calls back with saved comments or a discard. Every change is reported through
 * elementListeners.onChange with freshly built data.
 */
package com.tortalix.ghrffwrapper.rffViews

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.CustomCheckNCView
import com.tortalix.ghrffwrapper.common.CustomCheckNRView
import com.tortalix.ghrffwrapper.common.CustomCheckYesView
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.show
import com.tortalix.ghrffwrapper.rffViews.images.BaseCustomImage
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements RFTypeJSONObject for the result format and CommentsListener so that it can receive
 * the comments screen's callbacks.
 */
class RFCustomSlamCheckListView(private val context: Context, private val elementModel: RFElementModel) : BaseCustomImage(context, elementModel), RFTypeJSONObject,
    RfCommentsActivity.CommentsReceiver.CommentsListener {

    companion object {
        private var TAG = RFCustomSlamCheckListView::class.java.simpleName
        /**
         * These are stored under VALUE; hasData and removeData match them by suffix, while
         * setJSONResult and updateField compare them exactly.
         */
        const val VALUE_YES = "OKAY"
        const val VALUE_NO = "NEEDSREPAIR"
        const val VALUE_CORRECTED = "CORRECTED"
        const val ANSWERS = "answers"
        const val VALUE = "value"
        const val CREATED_AT = "createAt"
        const val UPDATED_AT = "updatedAt"
        const val GROUP = "group"
        const val QUESTION = "question"
        const val COMMENT = "comment"
    }

    /**
     * Records which option opened the comments screen, so onDiscard knows which answer to roll
     * back; it is null when no screen is pending for a new tick.
     */
    enum class CURRENTSELECTION {
        YES, NO, CORRECTED
    }

    private var currentSelection: CURRENTSELECTION? = null

    /**
     * Holds the last answers array built by getJSONResult or loaded by setJSONResult; hasData and
     * removeData read and edit it, so it reflects the state at the previous onChange or load.
     */
    private var outputData: JSONArray = JSONArray()

    /**
     * Each answer object is an empty JSONObject while its option is unticked, and getJSONResult
     * treats length 0 as no answer.
     */
    private var answersJsonNo = JSONObject()
    /**
     * Copy of the COMMENT key in answersJsonNo, kept as a string for blank checks and for passing
     * to the comments screen.
     */
    private var commentsNo = ""

    private var answersJsonYes = JSONObject()

    private var answersJsonCorrected = JSONObject()
    private var commentsCorrected = ""

    private var rbYes: CustomCheckYesView? = null
    private var rbNo: CustomCheckNRView? = null
    private var rbCorrected: CustomCheckNCView? = null
    private var btViewNotes: Button? = null
    private var tvNotes: TextView? = null

    init {

        // Inflated with no parent view; the finished root is handed to super.setUp at the end of
        // init.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_rff_slam_checklist, null)

        rootView?.findViewById<TextView>(R.id.tvQuestion)?.text = elementModel.name

        rbYes = rootView?.findViewById(R.id.rbYes)
        rbYes?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // hasData both tests and blanks the matching entry in outputData, so this branch
                // is an untick. Replacing the answer object also drops its createAt, so a later
                // re-tick gets a new creation time.
                if (hasData(VALUE_YES)) {
                    rbYes?.isChecked = false
                    answersJsonYes = JSONObject()
                } else {
                    rbYes?.isChecked = true
                    answersJsonYes.put(VALUE, VALUE_YES)
                    if (!answersJsonYes.has(CREATED_AT)) answersJsonYes.put(CREATED_AT, getCurrentDateInServerFormat())
                    answersJsonYes.put(UPDATED_AT, getCurrentDateInServerFormat())
                }

                // Reading data rebuilds outputData via getJSONResult, so the next click sees this
                // click's result.
                elementListeners.onChange(this@RFCustomSlamCheckListView, data)
            }
        })

        rbNo = rootView?.findViewById(R.id.rbNo)
        rbNo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hasData(VALUE_NO)) {
                    rbNo?.isChecked = false
                    commentsNo = ""
                    answersJsonNo = JSONObject()
                    elementListeners.onChange(this@RFCustomSlamCheckListView, data)

                    handelViewNotesOnDeselect()
                } else {
                    rbNo?.isChecked = true

                    // Set before the screen opens so that onDiscard can undo this tick if no
                    // comment is saved.
                    currentSelection = CURRENTSELECTION.NO

                    // With addInfo, the answer is left without VALUE here; onRepairCommentsSaved
                    // fills it in once the comment comes back.
                    if (elementModel.addInfo) {
                        openNotesFillingScreen()
                    } else {
                        answersJsonNo.put(VALUE, VALUE_NO)
                        if (!answersJsonNo.has(CREATED_AT)) answersJsonNo.put(CREATED_AT, getCurrentDateInServerFormat())
                        answersJsonNo.put(UPDATED_AT, getCurrentDateInServerFormat())
                        elementListeners.onChange(this@RFCustomSlamCheckListView, data)
                        // No screen is pending on this path, so the marker is cleared at once.
                        currentSelection = null
                    }
                }
            }
        })

        rbCorrected = rootView?.findViewById(R.id.rbCorrected)
        rbCorrected?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hasData(VALUE_CORRECTED)) {
                    rbCorrected?.isChecked = false
                    commentsCorrected = ""
                    answersJsonCorrected = JSONObject()
                    elementListeners.onChange(this@RFCustomSlamCheckListView, data)

                    handelViewNotesOnDeselect()
                } else {
                    rbCorrected?.isChecked = true
                    currentSelection = CURRENTSELECTION.CORRECTED

                    if (elementModel.addInfo) {
                        openNotesFillingScreen()
                    } else {
                        answersJsonCorrected.put(VALUE, VALUE_CORRECTED)
                        if (!answersJsonCorrected.has(CREATED_AT)) answersJsonCorrected.put(
                            CREATED_AT,
                            getCurrentDateInServerFormat()
                        )
                        answersJsonCorrected.put(UPDATED_AT, getCurrentDateInServerFormat())
                        elementListeners.onChange(this@RFCustomSlamCheckListView, data)
                        currentSelection = null
                    }
                }
            }
        })

        btViewNotes = rootView?.findViewById(R.id.btnViewNotes)
        btViewNotes?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cleared so that a discard after only viewing the notes leaves both answers as
                // they are.
                currentSelection = null
                openNotesFillingScreen()
            }
        })

        rootView?.findViewById<LinearLayout>(R.id.add_image)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    pickImage()
                }
            })
        }

        // The image area is shown only for questions that take extra info.
        if (elementModel.addInfo) {
            rootView?.findViewById<View>(R.id.imagesLayout)?.visibility = View.VISIBLE
        }

        tvNotes = rootView?.findViewById(R.id.tvNotes)

        // Runs after every child view has been looked up and wired, handing the finished root to
        // BaseCustomImage.
        super.setUp(rootView)

        //Background Color

        rootView?.rootView?.setBackgroundColor(context.resources.getColor(R.color.colorBackground));
    }

    /**
     * Looks for the first answer whose VALUE ends with the given string; on a hit it overwrites
     * that slot with an empty object and returns true. Example: after getJSONResult has built
     * [yes, {}, {}] with yes holding OKAY, hasData(VALUE_YES) turns slot 0 into {} and returns
     * true, while answersJsonYes still references the old object. getJSONObject throws if a slot
     * is not an object.
     */
    private fun hasData(value: String): Boolean {

        for (x in 0 until outputData.length()) {
            val answer = outputData.getJSONObject(x)
            if (answer.has(VALUE)) {
                val valueJson = answer.getString(VALUE);
                if (valueJson.endsWith(value)) {
                    outputData.put(x, JSONObject())
                    return true
                }
            }
        }
        return false
    }

    /**
     * Removes, rather than blanks, the first matching entry, so the array shrinks by one; nothing
     * happens when no entry matches.
     */
    private fun removeData(value: String) {

        var removingIndex: Int = -1
        for (x in 0 until outputData.length()) {
            val answer = outputData.getJSONObject(x)
            if (answer.has(VALUE)) {
                val valueJson = answer.getString(VALUE);
                if (valueJson.endsWith(value)) {
                    removingIndex = x
                    break
                }
            }
        }

        if (removingIndex != -1) {
            outputData.remove(removingIndex)
        }
    }

    /**
     * Hides the notes button only when both the No and the Corrected answers are completely empty;
     * a Corrected answer with a value but no comment keeps it visible.
     */
    private fun handelViewNotesOnDeselect() {
        if (answersJsonCorrected.length() == 0 && answersJsonNo.length() == 0) {
            btViewNotes?.let { it.hide() }
        }
    }


    /**
     * Rebuilds outputData with three slots in a fixed order of yes, no and corrected, with empty
     * objects for unticked options, so after this call each index always means the same option.
     * Returns null when there is no answer and no image, for example when all three objects are
     * empty and imagesArray has length 0.
     */
    override fun getJSONResult(): JSONResult? {

        val obj = JSONObject()

        outputData = JSONArray()
        outputData.put(answersJsonYes)
        outputData.put(answersJsonNo)
        outputData.put(answersJsonCorrected)

        obj.put(ANSWERS, outputData)
        obj.put("images", imagesArray)

        // The group label is the same fixed string for every result.
        obj.put(GROUP, "Inspection Item")
        obj.put(QUESTION, elementModel?.name)

        if (answersJsonYes?.length() == 0 && answersJsonNo?.length() == 0 && answersJsonCorrected?.length() == 0 && imagesArray.length() == 0) {
            return null
        } else {
            return JSONResult(obj)
        }
    }

    /**
     * Loaded answers are matched by exact value, and entries without VALUE, including empty slots,
     * are skipped. The answer fields then share objects with outputData, so later edits to them
     * also show in that array. A JSONException from a malformed answers or images field is printed
     * and stops the rest of the load, including updateField.
     */
    override fun setJSONResult(jsonResult: JSONResult?) {

        if (jsonResult != null) {
            try {

                if (jsonResult.result.has(ANSWERS)) {
                    outputData = jsonResult.result.getJSONArray(ANSWERS)
                    for (x in 0 until outputData.length()) {
                        val valueJson = outputData.getJSONObject(x).optString(VALUE, null) ?: continue
                        when (valueJson) {
                            RFCustomSlamCheckListView.VALUE_YES -> answersJsonYes = outputData.getJSONObject(x)
                            RFCustomSlamCheckListView.VALUE_CORRECTED -> answersJsonCorrected = outputData.getJSONObject(x)
                            RFCustomSlamCheckListView.VALUE_NO -> answersJsonNo = outputData.getJSONObject(x)
                        }
                    }
                }


                // Images are redrawn only when the loaded result carries an images key; otherwise
                // the current imagesArray is kept.
                if (jsonResult.result.has("images")) {
                    var objArray: JSONArray? = jsonResult.result.getJSONArray("images")
                    imagesArray = objArray ?: JSONArray()
                    renderImages()
                }

                updateField()

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only ticks boxes and copies comments from the loaded answers; it never unticks, so a box
     * ticked before the load stays ticked. When the style is editable, notes appear as the button;
     * otherwise they appear as read-only text.
     */
    private fun updateField() {

        //Yes Selected
        if (answersJsonYes.optString(VALUE, null) == VALUE_YES) {
            rbYes?.isChecked = true
        }

        if (answersJsonNo.optString(VALUE, null) == VALUE_NO) {
            rbNo?.isChecked = true
            this.commentsNo = answersJsonNo.optString(COMMENT, "")
        }
        if (answersJsonCorrected.optString(VALUE, null) == VALUE_CORRECTED) {
            rbCorrected?.isChecked = true
            this.commentsCorrected = answersJsonCorrected.optString(COMMENT, "")
        }

        if (commentsCorrected.isNotBlank() || commentsNo.isNotBlank()) {
            if (elementModel.style.isEditability) {
                btViewNotes?.let { it.show() }
                tvNotes?.let { it.hide() }
            } else {

                btViewNotes?.let { it.hide() }
                tvNotes?.let { it.show() }

                // Example: commentsNo "leak" and commentsCorrected "fixed" give "Repair notes:
                // \nleak\n\nCorrected notes: \nfixed". With only "fixed", the text starts at
                // "Corrected notes:".
                var strNotes = ""
                if (commentsNo.isNotBlank()) strNotes = "Repair notes: \n" + commentsNo
                if (commentsCorrected.isNotBlank())
                    strNotes += (if (strNotes.isNotBlank())
                        "\n\nCorrected notes: \n" + commentsCorrected
                    else
                        "Corrected notes: \n" + commentsCorrected)
                tvNotes?.text = strNotes
            }
        }
    }

    /**
     * Only a JSONResult is accepted; any other RFResult, or null, is logged and ignored.
     */
    override fun setData(data: RFResult?) {
        if (data is JSONResult) {
            this.setJSONResult(data)
        } else {
            Log.e(this.javaClass.simpleName, "Invalid data: $data")
        }
    }

    /**
     * Every call also rebuilds outputData as a side effect.
     */
    override fun getData(): JSONResult? {
        return getJSONResult()
    }

    override fun setError(error: String?) {}


    /**
     * Existing comments are passed only when non-blank, and currentSelection only when set, so the
     * screen can tell a new tick from a view of saved notes. The receiver is registered after
     * startActivity so that the save or discard callbacks come back to this view.
     */
    private fun openNotesFillingScreen() {
        val intent = Intent(context, RfCommentsActivity::class.java)
        intent.putExtra("bun_styles", RFUtils.convertToJson(elementModel.style))
        intent.putExtra("extraQuestion", elementModel.name)
        if (commentsNo.isNotBlank()) {
            intent.putExtra("repairComment", commentsNo)
        }
        if (commentsCorrected.isNotBlank()) {
            intent.putExtra("correctedComment", commentsCorrected)
        }
        currentSelection?.let { intent.putExtra("currentSelection", it) }
        context.startActivity(intent)

        RfCommentsActivity.CommentsReceiver.register(context, this)
    }

    /**
     * Completes the No answer with the comment and timestamps, keeping the first createAt. The
     * follow-up then unticks whichever option has a blank comment. For example, saving "leak" with
     * no Corrected comment runs resetCorrectedComments, while saving a blank comment with no
     * Corrected comment resets both and hides the button.
     */
    override fun onRepairCommentsSaved(comments: String) {
        this.commentsNo = comments
        answersJsonNo.put(COMMENT, comments)
        answersJsonNo.put(VALUE, VALUE_NO)
        if (!answersJsonNo.has(CREATED_AT)) answersJsonNo.put(CREATED_AT, getCurrentDateInServerFormat())
        answersJsonNo.put(UPDATED_AT, getCurrentDateInServerFormat())
        btViewNotes?.let { it.show() }
        currentSelection = null

        if (commentsCorrected.isNotBlank() || commentsNo.isNotBlank()) {
            if (commentsCorrected.isBlank()) {
                resetCorrectedComments()
            }

            if (commentsNo.isBlank()) {
                resetNoComments()
            }
        } else {
            resetCorrectedComments()
            resetNoComments()
            btViewNotes?.let { it.hide() }
        }
        elementListeners.onChange(this@RFCustomSlamCheckListView, data)
    }

    /**
     * Mirrors onRepairCommentsSaved for the Corrected answer, except that the Corrected box is
     * ticked again at the very end, after any reset in the checks above has unticked it.
     */
    override fun onCorrectedCommentsSaved(comments: String) {
        this.commentsCorrected = comments
        answersJsonCorrected.put(COMMENT, comments)
        answersJsonCorrected.put(VALUE, VALUE_CORRECTED)
        if (!answersJsonCorrected.has(CREATED_AT)) answersJsonCorrected.put(CREATED_AT, getCurrentDateInServerFormat())
        answersJsonCorrected.put(UPDATED_AT, getCurrentDateInServerFormat())
        btViewNotes?.let { it.show() }
        currentSelection = null

        if (commentsCorrected.isNotBlank() || commentsNo.isNotBlank()) {
            if (commentsCorrected.isBlank()) {
                resetCorrectedComments()
            }

            if (commentsNo.isBlank()) {
                resetNoComments()
            }
        } else {
            resetCorrectedComments()
            resetNoComments()
            btViewNotes?.let { it.hide() }
        }
        elementListeners.onChange(this@RFCustomSlamCheckListView, data)

        rbCorrected?.isChecked = true
    }

    /**
     * Rolls back only the option that opened the screen, and only when that option has no saved
     * comment yet. A discard after the View Notes button finds currentSelection null and changes
     * nothing. No onChange is sent here.
     */
    override fun onDiscard() {
        if (currentSelection == CURRENTSELECTION.NO) {
            if (commentsNo.isBlank()) {
                resetNoComments()
                btViewNotes?.let { it.hide() }
            }
        } else if (currentSelection == CURRENTSELECTION.CORRECTED) {
            if (commentsCorrected.isBlank()) {
                resetCorrectedComments()
                btViewNotes?.let { it.hide() }
            }
        }
    }

    private fun resetNoComments() {
        currentSelection = null
        commentsNo = ""
        // The whole answer is cleared, so an unticked option no longer counts as data in
        // getJSONResult.
        answersJsonNo = JSONObject()
        rbNo?.setChecked(false)
    }

    /**
     * Unlike resetNoComments, this removes only the comment key, so answersJsonCorrected keeps its
     * value and timestamps and still counts in getJSONResult.
     */
    private fun resetCorrectedComments() {
        currentSelection = null
        commentsCorrected = ""
        answersJsonCorrected.remove(COMMENT)
        rbCorrected?.setChecked(false)
    }

    /**
     * Unticks Yes and drops the first OKAY entry from outputData; answersJsonYes itself is left as
     * it is.
     */
    override fun resetFieldContent() {
        rbYes?.isChecked = false
        removeData(VALUE_YES)
    }


    /**
     * Colours come from the element's style model and are applied after the base styling. The tint
     * is applied to the image button and the notes button only when tintColor is set.
     */
    override fun applyStyling(element: RFBaseElement?) {
        super.applyStyling(element)

        val styleModel = elementModel.style

        rootView?.apply { setBackgroundColor(RFUtils.getColor(styleModel.backgroundColor)) }

        rootView?.findViewById<TextView>(R.id.tvQuestion)?.apply {
            setTextColor(RFUtils.getColor(styleModel.titleFontColor));
        }

        this.btViewNotes?.let {
            it.setTextColor(RFUtils.getColor(styleModel.fontColor));
        }

        tvNotes?.setTextColor(RFUtils.getColor(styleModel.fontColor));

        if(styleModel.tintColor != null){
            rootView?.findViewById<LinearLayout>(R.id.add_image)?.backgroundTintList = ColorStateList.valueOf(RFUtils.getColor(styleModel.tintColor));
            btViewNotes?.backgroundTintList = ColorStateList.valueOf(RFUtils.getColor(styleModel.tintColor));
        }

    }
}
