/*
 * Renders a quiz question as a vertical list of checkboxes, one per key/value option from the
 * model's jsonArrayData, and tracks the ticked options in selectedItems. Each tap toggles an
 * option in that set and pushes the new data to elementListeners. getJSONResult turns the set into
 * a JSON object of key to value, and setJSONResult does the reverse by ticking boxes by key. It
 * relies on checkbox positions in checkBoxContainer matching option positions in dataOptions.
 */
package com.torrivo.lavasa.Views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.multichoice.KeyValuePair
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject
import org.json.JSONException
import org.json.JSONObject

class RFQuiz : RFBaseElement, RFTypeJSONObject {
    val context: Context
    var elementModel: RFElementModel
    private var dataOptions: List<KeyValuePair>? = null
    val rootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_quiz, null)
    }
    private val checkBoxContainer: LinearLayout by lazy { rootView.findViewById(R.id.llOptionsContainer) }
    /**
     * This is an insertion-ordered set (mutableSetOf gives a LinkedHashSet), so getJSONResult
     * writes keys in the order the options were ticked.
     */
    internal var selectedItems = mutableSetOf<KeyValuePair>()

    constructor(
        context: Context,
        elementModel: RFElementModel
    ) : super(context, elementModel) {
        this.context = context
        this.elementModel = elementModel
        val tvTitle = rootView.findViewById<TextView>(R.id.tvQuizTitle)
        setupTitle(tvTitle)
        initialize()
    }

    private fun initialize() {
        setupOptions()
        setUp(rootView)
    }

    private fun setupOptions() {
        dataOptions = RFUtils.toKeyValList(elementModel.jsonArrayData)
        dataOptions?.forEachIndexed { index, option ->
            val singleCheckBox = LayoutInflater.from(context)
                .inflate(R.layout.multi_select_button, null) as CheckBox
            singleCheckBox.id = index
            singleCheckBox.text = option.value
            if (elementModel.style.isEditability) {
                singleCheckBox.isFocusable = true
            } else {
                singleCheckBox.isFocusable = false
            }
            val innerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            innerParams.setMargins(0, 0, 0, 10);
            singleCheckBox.layoutParams = innerParams
            // selectedItems is empty on the first build and after resetFieldContent, so the boxes
            // start unticked here.
            singleCheckBox.isChecked = selectedItems.contains(option)
            // The CheckBox flips its own checked state, and this handler only mirrors that change
            // in selectedItems and reports it.
            singleCheckBox.setOnClickListener {
                //// add selected item to list or remove from list
                if (selectedItems.contains(option)) {
                    selectedItems.remove(option)
                } else {
                    selectedItems.add(option)
                }
                elementListeners.onChange(this, data)
            }
            // This is set after the listener because setOnClickListener makes the view clickable,
            // which would let read-only boxes toggle.
            singleCheckBox.isClickable = elementModel.style.isEditability
            singleCheckBox.typeface =
                ResourcesCompat.getFont(context, R.font.inter_ui_regular)
            checkBoxContainer.addView(singleCheckBox)
        }

        // A default value is applied only to an editable field whose model has no value yet. It is
        // written through data and reported to listeners as if the user had picked it.
        if (elementModel.value == null && elementModel.style.isEditability) {
            elementModel.defaultValue?.let {
                data = it
                elementListeners.onChange(this, data)
            }
        }
    }

    override fun getData(): RFResult? {
        return jsonResult
    }

    override fun setData(data: RFResult?) {
        // Any input other than a non-empty JSONResult is ignored, including null, so the current
        // selection stays.
        if (data is JSONResult && data?.isEmpty() == false) {
            jsonResult = data
        }
    }

    override fun setError(error: String?) {
        (rootView.findViewById<TextView>(R.id.tvError)).text = error
        // The error text is shown only on editable fields; read-only fields keep its space but
        // hide it.
        if (elementModel.style.isEditability) {
            rootView.findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.tvError).visibility = View.INVISIBLE
        }
    }

    override fun getJSONResult(): JSONResult? {
        // With nothing ticked this returns null rather than an empty object. Example: ticking
        // ("a","Apple") then ("c","Cherry") yields {"a":"Apple","c":"Cherry"}. If options share a
        // key, the last value put wins.
        if (selectedItems.isEmpty()) {
            return null
        }
        var jsonResult: JSONResult? = null
        try {
            val jsonObject = JSONObject()
            selectedItems.forEach {
                jsonObject.put(it.key, it.value)
            }
            jsonResult = JSONResult(jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonResult
    }

    override fun setJSONResult(jsonResult: JSONResult?) {
        if (jsonResult == null || jsonResult.isEmpty()) {
            return
        }
        // The old selection is cleared only once there is something to load, so null or empty
        // input keeps the current ticks.
        selectedItems.clear()
        for (i in 0 until checkBoxContainer.childCount) {
            (checkBoxContainer.getChildAt(i) as CheckBox).isChecked = false
        }
        val itt = jsonResult.result.keys()
        while (itt.hasNext()) {
            val key: String = itt.next()
            // The additionalInfo key is skipped, and keys that match no option are passed over
            // silently. For a matching key, the option's index in dataOptions selects the checkbox
            // at the same position in checkBoxContainer.
            if (key != "additionalInfo") {
                val selectedItem = dataOptions?.findLast { it.key == key }
                selectedItem?.let { it ->
                    val index = dataOptions?.indexOf(it)
                    val resultCheckBox = index?.let {
                        checkBoxContainer.getChildAt(
                            it
                        )
                    } as CheckBox
                    resultCheckBox.isChecked = true
                    selectedItems.add(it)
                }
            }
        }
    }

    private fun setupTitle(tvTitle: TextView) {
        val name = elementModel.name
        tvTitle.text = name
        // Required fields show their title through RFUtils.getFormattedTitle, and all other fields
        // show the plain name.
        elementModel.validation?.let {
            if(it.isRequired){
                tvTitle.text = RFUtils.getFormattedTitle(name)
            }
        }
    }

    override fun resetFieldContent() {
        // The views and the selection are dropped first so that setupOptions rebuilds from the
        // current model with a clean state, and it may apply the default value again.
        checkBoxContainer.removeAllViews()
        selectedItems.clear()
        elementModel = model as RFElementModel
        setupOptions()
    }
}
