/*
 * Shows one check-all pre-ops question as a single Yes control and keeps its answer as a JSON
 * object that the form reads through getData. The click listener toggles the answer: hasData looks
 * for an OKAY value in outputData, and getJSONResult rebuilds outputData from answersJson on every
 * call, so the toggle depends on the last result built. setJSONResult restores a saved answer and
 * updateField re-checks the control, while resetFieldContent clears both the view and the stored
 * JSON.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.CustomCheckYesView
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.RFCustomField
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Accepts and reports values only as JSONResult objects.
 */
class RFCheckAllCustomPreOps(context: Context, elementModel: RFElementModel) :
    RFCustomField(context, elementModel), RFTypeJSONObject {

    companion object {
        private var TAG = RFCheckAllCustomPreOps::class.java.simpleName

        const val GROUP = "group";
        const val QUESTION = "question";
        const val ANSWERS = "answers";
        const val CREATED_AT = "createAt";
        const val UPDATED_AT = "updatedAt";
        const val VALUE = "value";
        const val COMMENT = "comment";
        const val VALUE_YES = "OKAY"
    }

    private val elementModel: RFElementModel
    /**
     * Last answers array: rebuilt by getJSONResult, replaced by setJSONResult and edited in place
     * by hasData.
     */
    private var outputData: JSONArray = JSONArray()
    /**
     * The single answer; an empty object means no answer.
     */
    private var answersJson: JSONObject = JSONObject()
    /**
     * Comment text restored from a saved answer; it is cleared whenever Yes is selected.
     */
    private var comments:String
    private var rootView: View?
    private var rbYes: CustomCheckYesView?
    private var rGroup:RadioGroup?

    init{
        this.elementModel=elementModel
        comments = ""
        // Inflated with a null root, so the layout's root layout_ attributes are not applied at
        // inflation.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_rff_check_all, null)
        rootView?.findViewById<TextView>(R.id.tvQuestion)?.text = elementModel.name
        rGroup = rootView?.findViewById<RadioGroup>(R.id.rgOptions)
        rbYes = rootView?.findViewById<CustomCheckYesView>(R.id.rbCheckAllYes)
            // Trace: the first click finds outputData empty, checks the box and stores value OKAY
            // with both timestamps; getData then rebuilds outputData as [answer], so the next
            // click finds OKAY, unchecks the box and replaces the answer with an empty object.
            rbYes?.setOnClickListener {
                if (hasData(VALUE_YES)) {
                    rbYes?.isChecked = false
                    answersJson = JSONObject()
                }
                else {
                    rbYes?.isChecked = true
                    answersJson.put(VALUE, VALUE_YES)
                    // The createAt timestamp is set once per answer; later selections only move
                    // updatedAt.
                    if (!answersJson.has(CREATED_AT)) {
                        answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
                    }
                    answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())
                    resetComments()
                }
                // Building this result also refreshes outputData, which the next click reads.
                elementListeners.onChange(this, getData())
            }

        this.setUp(rootView)
        setHeight()
    }

    /**
     * Drops any stored comment and re-checks the control when the answer holds OKAY.
     */
    private fun resetComments() {
        comments = ""
        answersJson.remove(COMMENT)
        if (answersJson.has(VALUE) && answersJson.getString(VALUE) == VALUE_YES)
            rbYes?.isChecked = true
    }

    /**
     * Output is {answers:[answersJson], group:"Inspection Item", question:name}; answersJson is
     * stored by reference, so later edits to it show in a returned result.
     */
    override fun getJSONResult(): JSONResult {
        val output = JSONObject()
        outputData = JSONArray()
        outputData.put(answersJson)
        output.put(ANSWERS, outputData)
        output.put(GROUP, "Inspection Item")
        output.put(QUESTION, elementModel.name)
        return JSONResult(output)
    }

    override fun setJSONResult(jsonResult: JSONResult?) {
        if (jsonResult != null) {
            try {
                // A missing answers key or an empty array throws JSONException, which is only
                // printed; with an empty array, outputData has already been replaced.
                val jsonArrayOutputData = jsonResult.result.getJSONArray(ANSWERS)
                outputData = jsonArrayOutputData
                // Only the first answer is used.
                answersJson = jsonArrayOutputData.getJSONObject(0)
                comments = answersJson.optString(COMMENT, "")
                updateField()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun updateField() {
        // Only OKAY checks the control; any other or missing value leaves the check state
        // unchanged.
        when (answersJson.optString(VALUE, null)) {
            VALUE_YES -> rbYes?.isChecked = true
        }
    }

    override fun setError(error: String?) {}

    override fun setData(data: RFResult?) {
        // Any other result type is logged and the field is left unchanged.
        if (data is JSONResult) setJSONResult(data) else Log.e(
            this.javaClass.simpleName,
            "Invalid data: $data"
        )
    }

    override fun getData(): JSONResult = this.getJSONResult()

    /**
     * Clears the view and both JSON values, so the next click takes the unchecked path.
     */
    override fun resetFieldContent() {
        rGroup?.clearCheck()
        rbYes?.isChecked = false
        answersJson = JSONObject()
        outputData = JSONArray()
    }

    override fun applyStyling(element: RFBaseElement) {
        super.applyStyling(element)
        setHeight()
        val style = elementModel.style
        // Colors come from this field's own element model style.
        rootView?.setBackgroundColor(RFUtils.getColor(style.backgroundColor))
        rootView?.findViewById<TextView>(R.id.tvQuestion)?.setTextColor(RFUtils.getColor(style.titleFontColor))
    }

    private fun setHeight() {
        // setPadding takes raw pixels, so the 15 left inset does not scale with screen density.
        rootView?.setPadding(15, 0, 0, 0)
        rootView?.requestLayout()
    }

    // Clears the first stored answer whose value ends with the given value and reports whether one was found.
    private fun hasData(value: String): Boolean {
        val length = outputData.length()
        for (i in 0 until length) {
            val obj = outputData.getJSONObject(i)
            if(obj.has(VALUE)){
                val key = obj.getString(VALUE)
                // endsWith, not equals, so any value ending in OKAY matches.
                if (key.endsWith(value)) {
                    // The match is replaced by an empty object, so this check also changes
                    // outputData.
                    outputData.put(i, JSONObject())
                    return true
                }
            }

        }
        return false
    }
}
