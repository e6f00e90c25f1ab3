/*
 * Renders one inspection question as a two-choice radio field, OKAY or NEEDSREPAIR, and exchanges
 * its answer with the form engine as JSON. The init block inflates the layout, wires the buttons
 * and hands the root view to setUp. Each click writes the value and timestamps into answersJson
 * and then reports getData to the listener. getJSONResult wraps that single answer in an answers
 * array with a fixed group and the element name as question, and setJSONResult reads the first
 * entry back and checks the matching button.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortalix.ghrffwrapper.R
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.lavasa.Listeners.RFElementEventListener
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFValidationModel
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.RFCustomField
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RFCoeurCustomField(val context: Context, private val elementModel: RFElementModel) : RFCustomField(context, elementModel), RFTypeJSONObject {

    private var mParent: ConstraintLayout? = null
    private var mTitle: TextView? = null
    private var ivSafety: ImageView? = null
    /**
     * Captured once from the inherited elementListeners at construction, so replacing
     * elementListeners later does not reach the click handlers.
     */
    private var mListener: RFElementEventListener? = elementListeners
    private var mInflater: LayoutInflater? = null
    /**
     * Rebuilt on every getJSONResult call, so it only ever holds the current answer.
     */
    private var outputData: JSONArray = JSONArray()
    /**
     * The single answer object: it is empty after construction or reset and holds value, createAt
     * and updatedAt once a button has been clicked.
     */
    private var answersJson: JSONObject = JSONObject()
    private var mRadioGroup: RadioGroup? = null
    private var okBtn: RadioButton? = null
    private var nrBtn: RadioButton? = null

    init {
        mInflater = LayoutInflater.from(context)
        mParent = mInflater?.inflate(R.layout.layout_coeur_custom_field, null) as ConstraintLayout
        mTitle = mParent?.findViewById(R.id.tvTitle)
        ivSafety = mParent?.findViewById(R.id.ivSafety)
        mRadioGroup = mParent?.findViewById(R.id.radioGroup)

        okBtn = mParent?.findViewById(R.id.rbOk)
        nrBtn = mParent?.findViewById(R.id.rbNeedRepair)

        mTitle?.text = elementModel.name

        // Shared by both buttons so each click pushes a freshly built result to the listener.
        val notifyChange = {
            mListener?.onChange(this, getData())
        }

        okBtn?.setOnClickListener {
            // Choosing OKAY hides the safety icon at once, but choosing NEEDSREPAIR does not show
            // it; only setError can do that.
            ivSafety?.visibility = View.INVISIBLE
            answersJson.put(VALUE, VALUE_YES)

            // createAt is written on the first click only and survives later toggles, while
            // updatedAt moves on every click; clicking OKAY and then NEEDSREPAIR keeps the first
            // time in createAt and the second in updatedAt.
            if (!answersJson.has(CREATED_AT)) {
                answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
            }
            answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())
            notifyChange()
        }

        nrBtn?.setOnClickListener {
            answersJson.put(VALUE, VALUE_NO)
            if (!answersJson.has(CREATED_AT)) {
                answersJson.put(CREATED_AT, getCurrentDateInServerFormat())
            }
            answersJson.put(UPDATED_AT, getCurrentDateInServerFormat())
            notifyChange()
        }

        // Runs after the plain name was set above and swaps in the required-field format when
        // validation demands it.
        setupTitle(elementModel.validation)

        // Hands the inflated layout to the base class once every view has been found and wired.
        setUp(mParent)
    }

    private fun safetyImageVisibility(){
        // The icon appears only when all three hold: the model's error message equals
        // SAFETY_VALUE, an answer exists, and that answer is NEEDSREPAIR.
        if (elementModel.errorMessage == SAFETY_VALUE && answersJson.has(VALUE) && answersJson.getString(VALUE) == VALUE_NO) {
            ivSafety?.visibility = View.VISIBLE
        }else{
            ivSafety?.visibility = View.INVISIBLE
        }
    }

    override fun setData(data: RFResult?) {
        // Only a JSONResult is accepted; any other type is logged and leaves the field unchanged.
        if (data is JSONResult)
            setJSONResult(data)
        else
            Log.e(this::class.java.simpleName, "Invalid data: $data")
    }

    /**
     * The error text itself is not displayed; the call only re-evaluates the safety icon.
     */
    override fun setError(error: String?) {
        safetyImageVisibility()
    }

    override fun getData(): RFResult {
        return getJSONResult()
    }

    override fun getJSONResult(): JSONResult {
        // For example, after clicking OKAY on an element named Brakes, this returns
        // {answers:[{value:OKAY, createAt:…, updatedAt:…}], group:Inspection Item,
        // question:Brakes}.
        val obj = JSONObject()
        outputData = JSONArray()
        outputData.put(answersJson)
        obj.put(ANSWERS, outputData)
        obj.put(GROUP, "Inspection Item")
        obj.put(QUESTION, elementModel.name)
        return JSONResult(obj)
    }

    /**
     * Expects the shape getJSONResult produces. Null input is ignored, and a missing or empty
     * answers array throws JSONException, which is printed and leaves answersJson as it was.
     */
    override fun setJSONResult(jsonResult: JSONResult?) {
        try {
            if (jsonResult != null) {
                outputData = jsonResult.result.getJSONArray(ANSWERS)
                // Later clicks write into this loaded object, so an existing createAt is kept.
                answersJson = outputData.getJSONObject(0)
                updateField()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun updateField() {
        // Loading only sets the checks; the loaded answer and its timestamps are left as they are.
        // Unknown or missing values change nothing.
        when (answersJson.optString(VALUE, null)) {
            VALUE_NO -> nrBtn?.isChecked = true
            VALUE_YES -> okBtn?.isChecked = true
        }
    }

    private fun setupTitle(validation: RFValidationModel?){
        val name = elementModel.name
        mTitle?.text = name
        if(validation != null && validation.isRequired){
            mTitle?.text = RFUtils.getFormattedTitle(name)
        }
    }

    override fun resetFieldContent() {
        // Clearing answersJson as well means the next click records a new createAt.
        mRadioGroup?.clearCheck()
        answersJson= JSONObject()
    }

    override fun applyStyling(element: RFBaseElement?) {
        super.applyStyling(element)
        val style = elementModel.style
        mParent?.setBackgroundColor(RFUtils.getColor(style.backgroundColor))
        // Looks the title up again by id; it is the same view held in mTitle.
        mParent?.findViewById<TextView>(R.id.tvTitle)
                ?.setTextColor(RFUtils.getColor(style.fontColor))
        okBtn?.setTextColor(RFUtils.getColor(style.fontColor))
        nrBtn?.setTextColor(RFUtils.getColor(style.fontColor))
    }

    companion object {
        val TAG = RFCoeurCustomField::class.java.name
        const val ANSWERS = "answers"
        const val QUESTION = "question"
        const val GROUP = "group"
        const val VALUE = "value"
        const val VALUE_NO = "NEEDSREPAIR"
        const val VALUE_YES = "OKAY"
        const val CREATED_AT = "createAt"
        const val UPDATED_AT = "updatedAt"
        const val SAFETY_VALUE = "Safety item failed"
    }

}
