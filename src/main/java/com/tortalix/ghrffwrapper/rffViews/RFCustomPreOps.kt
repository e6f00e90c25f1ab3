/*
 * Shows one inspection question with an "okay" check and a "needs repair" check, plus optional
 * repair notes and images. The current answer is kept in answersJson. Every user change is
 * reported through elementListeners.onChange, using the result built by getJSONResult.
 * setJSONResult reads a saved result back in and sets the checks from it. Repair notes are entered
 * in RfCommentsActivity, and they come back through a CommentsReceiver listener that is registered
 * each time that screen opens.
 */
package com.tortalix.ghrffwrapper.rffViews

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.CustomCheckNRView
import com.tortalix.ghrffwrapper.common.CustomCheckYesView
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.show
import com.tortalix.ghrffwrapper.rffViews.images.BaseCustomImage
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RFCustomPreOps(private val context: Context,
        private val elementModel: RFElementModel) :BaseCustomImage(context,elementModel), RFTypeJSONObject {

    /**
     * Rebuilt on every getJSONResult call; after a restore it holds the loaded array until then.
     */
    private var outputData: JSONArray = JSONArray()
    /**
     * Holds the single answer under the keys value, comment, createAt and updatedAt.
     */
    private var answersJson: JSONObject = JSONObject()
    /**
     * Mirrors the COMMENT entry; a blank string means no repair notes have been saved.
     */
    private var comments = ""

    private var rGroup: RadioGroup? = null

    private var rbYes: CustomCheckYesView? = null
    private var ivSafety: ImageView? = null
    private var rbNo: CustomCheckNRView? = null
    private var btViewNotes: MaterialButton? = null
    private var tvNotes: TextView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_rff_pre_ops, null)
        // A required question gets its title from RFUtils.getFormattedTitle; with no validation
        // object the plain name is used.
        rootView?.findViewById<TextView>(R.id.tvQuestion)
                ?.text = elementModel.validation?.let {
                    if (it.isRequired) {
                        (RFUtils.getFormattedTitle(elementModel.name))
                    } else {
                        elementModel.name
                    }
                } ?: elementModel.name

        rGroup = rootView?.findViewById(R.id.rgOptions)
        rbYes = rootView?.findViewById(R.id.rbYes)
        ivSafety = rootView?.findViewById(R.id.ivSafety)
        // Each click handler sets its own check and clears the other, so at most one of the two
        // shows as checked.
        rbYes?.setOnClickListener {
            rbYes?.isChecked = true
            rbNo?.isChecked = false
            saveYes()
        }
        rbNo = rootView?.findViewById(R.id.rbNo)
        rbNo?.setOnClickListener {
            rbNo?.isChecked = true
            rbYes?.isChecked = false
            saveNR()
        }
        btViewNotes = rootView?.findViewById(R.id.btnViewNotes)
        btViewNotes?.setOnClickListener {
            openNotesFillingScreen()
        }
        // The add-image row starts the inherited pickImage flow; the images block itself is shown
        // only when addInfo is set.
        rootView?.findViewById<LinearLayout>(R.id.add_image)?.setOnClickListener {
            pickImage()
        }
        if(elementModel.addInfo){
            rootView?.findViewById<View>(R.id.imagesLayout)?.visibility = View.VISIBLE
        }

        tvNotes = rootView?.findViewById(R.id.tvNotes)


        setUp(rootView)
    }

    private fun saveYes() {

        answersJson.put(VALUE, VALUE_YES)
        // createAt is written once, on the first answer, while updatedAt is refreshed on every
        // change.
        if (!answersJson.has(CREATED_AT)) {
            answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
        }
        answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())

        // This runs after VALUE is set to OKAY, so resetComments clears the notes and re-checks
        // Yes.
        resetComments()

        setData()

    }

    /**
     * With addInfo on, a "needs repair" answer is stored only once notes are saved in the notes
     * screen. Without addInfo it is stored at once.
     */
    private fun saveNR() {
        if (elementModel.addInfo) {
            // Already marked as needing repair: just report; otherwise ask for repair notes
            if (answersJson.has(VALUE) && answersJson.getString(VALUE) == VALUE_NO) {
                setData()
            } else {
                // For example, a first tap on No leaves VALUE absent and opens the notes screen.
                // The answer becomes NEEDSREPAIR only in onRepairCommentsSaved.
                openNotesFillingScreen()
            }
        } else {
            answersJson.put(VALUE, VALUE_NO)
            if (!answersJson.has(CREATED_AT)) {
                answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
            }
            answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())
            setData()
        }
    }

    /**
     * Drops the notes and hides their button. It re-checks Yes only when the stored value is OKAY,
     * so discarding notes on an unanswered item leaves both checks clear.
     */
    private fun resetComments() {
        comments = ""
        answersJson.remove(COMMENT)
        btViewNotes?.hide()
        rbNo?.isChecked = false
        if (answersJson.has(VALUE)) {
            if (answersJson.getString(VALUE) == VALUE_YES) {
                rbYes?.isChecked = true
            }

        }
    }

    /**
     * Example output: {"answers":[{"value":"OKAY","createAt":…,"updatedAt":…}],"group":"Inspection
     * Item","question":name,"images":[…]}.
     */
    override fun getJSONResult(): JSONResult {

        val jsonObject = JSONObject()
        outputData = JSONArray()
        outputData.put(answersJson)
        jsonObject.put(ANSWERS, outputData)
        jsonObject.put(GROUP, "Inspection Item")
        jsonObject.put(QUESTION, elementModel.name)
        jsonObject.put("images", imagesArray)
        jsonObject.put(QUESTION, elementModel.name)

        return JSONResult(jsonObject)
    }

    override fun setJSONResult(jsonResult: JSONResult?) {
        try {
            jsonResult?.let {
                if (it.result.has(ANSWERS)) {
                    val jsonArray = it.result.getJSONArray(ANSWERS)
                    outputData = jsonArray
                    // Only the first answer is read. An empty array makes this throw
                    // JSONException, which skips the image restore and the check update.
                    answersJson = outputData.getJSONObject(0)

                    comments = answersJson.optString(COMMENT, "")
                    if (comments.isNotBlank()) {
                        // Editable forms show the notes behind the button, so they can be reopened
                        // for editing. Read-only forms print the notes inline instead.
                        if (elementModel.style.isEditability) {
                            btViewNotes?.show()
                            tvNotes?.hide()
                        } else {
                            btViewNotes?.hide()
                            tvNotes?.show()
                            tvNotes?.text = "Notes: \n$comments"

                        }
                    }
                }
                // Images are read and drawn after the answer, independently of whether ANSWERS was
                // present.
                if (it.result.has("images")) {
                    imagesArray = it.result.getJSONArray("images")
                    renderImages()
                }
                // Sets the checks from the restored answer.
                updateField()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun updateField() {
        // With a null fallback, a missing value skips the block; values other than the two
        // constants are ignored.
        answersJson.optString(VALUE, null)?.let {
            when (it) {
                VALUE_YES -> {
                    // Restoring only sets the checks; the stored answer and its timestamps are
                    // left as loaded and no change is reported.
                    rbYes?.isChecked = true
                    rbNo?.isChecked = false
                }
                VALUE_NO -> {
                    // Restoring only sets the checks, without reopening the notes screen or
                    // reporting a change.
                    rbNo?.isChecked = true
                    rbYes?.isChecked = false
                }
            }
        }
    }

    override fun setData(data: RFResult?) {
        // Only JSONResult input is applied; anything else, null included, is logged and left out.
        if (data is JSONResult) {
            setJSONResult(data)
        } else {
            Log.e(this.javaClass.simpleName, "Invalid data: $data")

        }
    }

    override fun getData(): JSONResult {
        return getJSONResult()
    }

    /**
     * The message is not shown; the call only refreshes the safety icon.
     */
    override fun setError(error: String?) {
        safetyImageVisibility()
    }

    private fun openNotesFillingScreen() {
        // Passes the question, any existing notes so they can be edited, and the style as JSON to
        // the notes screen.
        context.startActivity(
                Intent(context, RfCommentsActivity::class.java).also {
                    it.putExtra("extraQuestion", elementModel.name)
                    it.putExtra("repairComment", comments)
                    it.putExtra("bun_styles", RFUtils.convertToJson(elementModel.style))
                }
        )
        // The listener writes straight into this element's fields, so results arrive here and not
        // through setData.
        RfCommentsActivity.CommentsReceiver.register(context, object :
                RfCommentsActivity.CommentsReceiver.CommentsListener {
            override fun onDiscard() {
                // Discarding keeps earlier saved notes; the checks are reset only when no notes
                // exist yet.
                if (comments.isBlank()) {
                    resetComments()
                }
            }

            // Saving notes is what records a NEEDSREPAIR answer when addInfo is on; it stamps the
            // times the same way saveYes does.
            override fun onRepairCommentsSaved(comments: String) {
                this@RFCustomPreOps.comments = comments
                answersJson.put(COMMENT, comments)
                answersJson.put(VALUE, VALUE_NO)
                if (!answersJson.has(CREATED_AT)) {
                    answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
                }
                answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())
                btViewNotes?.show()
                setData()
            }
        })
    }

    /**
     * The one place where user changes are reported; it sends a freshly built result each time.
     */
    private fun setData() {
        elementListeners.onChange(this, getData())
    }

    private fun safetyImageVisibility() {
        // The icon shows only when the element's error message equals SAFETY_VALUE and the stored
        // answer is NEEDSREPAIR. INVISIBLE keeps its layout space.
        if (elementModel.errorMessage == SAFETY_VALUE && answersJson.has(VALUE) && answersJson.getString(VALUE) == VALUE_NO) {
            ivSafety?.visibility = View.VISIBLE
        } else {
            ivSafety?.visibility = View.INVISIBLE
        }
    }

    override fun resetFieldContent() {
        rbNo?.isChecked = false
        rbYes?.isChecked = false
        // A new object drops the value and both timestamps, so the next answer gets a fresh
        // createAt.
        answersJson = JSONObject()
        btViewNotes?.hide()

    }

    override fun applyStyling(element: RFBaseElement?) {
        super.applyStyling(element)
        val rfStyle: RFStyleModel = elementModel.style
        rootView?.setBackgroundColor(RFUtils.getColor(rfStyle.backgroundColor))
        rootView?.findViewById<TextView>(R.id.tvQuestion)?.setTextColor(RFUtils.getColor(rfStyle.fontColor))
        // The notes button uses inverted colours: its text takes the background colour and its
        // fill takes the font colour.
        btViewNotes?.setTextColor(RFUtils.getColor(rfStyle.backgroundColor))
        btViewNotes?.backgroundTintList = ColorStateList.valueOf(RFUtils.getColor(elementModel.style.fontColor))
        tvNotes?.setTextColor(RFUtils.getColor(rfStyle.fontColor))
        // The add-image tint is applied only when a tint colour is set.
        if (rfStyle.tintColor != null) {
            rootView?.findViewById<LinearLayout>(R.id.add_image)?.setBackgroundTintList(ColorStateList.valueOf(RFUtils.getColor(rfStyle.tintColor)))
        }
    }

    override fun refreshView() {
        super.refreshView()
    }

    companion object {

        private var TAG = RFCustomPreOps::class.java.simpleName
        /**
         * These are the strings stored under VALUE for the two checks; restoring compares against
         * them exactly.
         */
        const val VALUE_YES = "OKAY"
        const val VALUE_NO = "NEEDSREPAIR"
        const val VALUE = "value"
        const val COMMENT = "comment"
        /**
         * Stored under the key spelled "createAt", which restored data must also use for the
         * first-answer check to see it.
         */
        const val CREATED_AT = "createAt"
        const val UPDATED_AT = "updatedAt"
        const val GROUP = "group"
        const val QUESTION = "question"
        const val ANSWERS = "answers"
        const val SAFETY_VALUE = "Safety item failed"


    }
}
