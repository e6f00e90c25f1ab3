/*
 * Shows one check-all question for the coeur pre-ops layout as a single CheckBox and stores its
 * answer as a JSON object read through getData. The click listener toggles the stored answer:
 * hasData searches outputData for OKAY, and getJSONResult rebuilds outputData from answersJson
 * each time it runs. setJSONResult restores a saved answer and updateField re-checks the box;
 * resetFieldContent clears the box and the stored JSON.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import com.tortalix.ghrffwrapper.R
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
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
class RFCoeurCheckAllCustomPreOps(context: Context, private val elementModel: RFElementModel) :
    RFCustomField(context, elementModel), RFTypeJSONObject {

    companion object {
        private var TAG = RFCoeurCheckAllCustomPreOps::class.java.simpleName

        const val GROUP = "group";
        const val QUESTION = "question";
        const val ANSWERS = "answers";
        const val CREATED_AT = "createAt";
        const val UPDATED_AT = "updatedAt";
        const val VALUE = "value";
        const val COMMENT = "comment";
        const val VALUE_YES = "OKAY"
    }

    /**
     * Rebuilt by getJSONResult, replaced by setJSONResult and edited in place by hasData.
     */
    private var outputData: JSONArray = JSONArray()
    /**
     * The single answer; an empty object means unchecked.
     */
    private var answersJson: JSONObject = JSONObject()
    private var comments:String
    private var rootView: View?
    private var rbYes: CheckBox?
    private var rGroup:RadioGroup?

    init{
        comments = ""
        // Inflated with a null root, so the layout's root layout_ attributes are not applied at
        // inflation.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_rff_check_all_coeur, null)
        rootView?.findViewById<TextView>(R.id.tvQuestion)?.text = elementModel.name
        rGroup = rootView?.findViewById<RadioGroup>(R.id.rgOptions)
        rbYes = rootView?.findViewById<CheckBox>(R.id.rbOkCoeur)
            // A CheckBox toggles itself before its click listener runs, so this listener only
            // brings the stored answer in line: OKAY present means clear it, otherwise store OKAY
            // with timestamps.
            rbYes?.setOnClickListener {
                if (hasData(VALUE_YES)) {
                    answersJson = JSONObject()
                }
                else {
                    answersJson.put(VALUE, VALUE_YES)
                    // The createAt timestamp is kept from the first selection; updatedAt changes
                    // on every selection.
                    if (!answersJson.has(CREATED_AT)) {
                        answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
                    }
                    answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())
                    resetComments()
                }
                // Building this result also rebuilds outputData, which the next click reads.
                elementListeners.onChange(this, getData())
            }

        this.setUp(rootView)
    }

    /**
     * Drops any stored comment and keeps the box checked while the answer holds OKAY.
     */
    private fun resetComments() {
        comments = ""
        answersJson.remove(COMMENT)
        if (answersJson.has(VALUE) && answersJson.getString(VALUE) == VALUE_YES)
            rbYes?.isChecked = true
    }

    /**
     * Output is {answers:[answersJson], group:"Inspection Item", question:name}; with no answer,
     * answers is [{}].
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
                // A missing key or empty array throws JSONException, which is only printed;
                // outputData may already be replaced by then.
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
        // Only OKAY checks the box; other or missing values leave it as it is.
        when (answersJson.optString(VALUE, null)) {
            VALUE_YES -> rbYes?.isChecked = true
        }
    }

    override fun setError(error: String?) {}

    override fun setData(data: RFResult?) {
        // Other result types are logged and ignored.
        if (data is JSONResult) setJSONResult(data) else Log.e(
            this.javaClass.simpleName,
            "Invalid data: $data"
        )
    }

    override fun getData(): JSONResult = this.getJSONResult()

    /**
     * Clears the view and both JSON values, so the next click stores OKAY.
     */
    override fun resetFieldContent() {
        rGroup?.clearCheck()
        rbYes?.isChecked = false
        answersJson = JSONObject()
        outputData = JSONArray()
    }

    /**
     * Only base styling is applied; this field sets no colors or padding of its own.
     */
    override fun applyStyling(element: RFBaseElement) {
        super.applyStyling(element)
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
                    // The match is blanked in place, so this check also changes outputData.
                    outputData.put(i, JSONObject())
                    return true
                }
            }

        }
        return false
    }
}
