/*
 * Shows a titled list of checkboxes, one per option in the element model, and turns the ticked
 * options into a JSON object keyed by option key. When addInfo is set, that object also carries a
 * block of images and notes text taken from mNotes. Building the object runs setupTitle, then
 * setupOptions, which inflates the checkboxes and may apply a default value, then the base setUp
 * on rootView. Each click updates selectedItems and reports getData to elementListeners.
 * setJSONResult reads back the shape that getJSONResult writes, ticking boxes and refilling the
 * notes.
 */
package com.torrivo.lavasa.Views.multichoice

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFDialogUtils
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.imagePicker.ImageMeta
import com.torrivo.lavasa.Views.rfOptions.RFNotes
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class RFMultiSelect(
    val context: Context,
    var elementModel: RFElementModel
) : RFBaseElement(context, elementModel), RFTypeJSONObject {

    /**
     * Keys of the additional-info block. ADDITIONAL_INFO_KEY sits among the option keys, so
     * setJSONResult has to skip it when matching options.
     */
    companion object {
        const val IMAGE_KEY = "images"
        const val COMMENT_KEY = "comments"
        const val ADDITIONAL_INFO_KEY = "additionalInfo"
    }

    /**
     * Lazy delegates are set up in declaration order before the init block below. The init block
     * has to stay after these properties: if it ran first, the plain initializers of selectedItems
     * and dataOptions would then overwrite what setupOptions had just filled in.
     */
    private val checkBoxContainer by lazy { rootView.findViewById<LinearLayout>(R.id.llMultiSelectContainer) }
    private var selectedItems: MutableSet<KeyValuePair> = mutableSetOf()
    val rootView: View by lazy {
        LayoutInflater.from(this.context).inflate(R.layout.layout_multi_select, null)
    }
    /**
     * Built on first access, which attaches the notes views to rootView and applies editability.
     */
    val mNotes: RFNotes by lazy { initializeAddInfo() }

    private var dataOptions: List<KeyValuePair>? = null

    init {
        setupTitle(rootView.findViewById(R.id.tvMultiSelectTitle))
        initialize()
    }

    private fun initialize() {
        setupOptions()
        super.setUp(rootView)
    }

    private fun setupOptions() {
        // The position of each option in dataOptions matches its checkbox id and its child index
        // in checkBoxContainer. setJSONResult relies on this when it finds a checkbox by option
        // index.
        dataOptions = RFUtils.toKeyValList(elementModel.jsonArrayData)
        dataOptions?.forEachIndexed { index, keyValuePair ->
            val checkBox =
                LayoutInflater.from(context)
                    .inflate(R.layout.multi_select_button, null) as CheckBox
            checkBox.id = index
            checkBox.text = keyValuePair.value
            checkBox.isFocusable = elementModel.style.isEditability

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 10)
            checkBox.layoutParams = layoutParams
            // Both at construction and after resetFieldContent, selectedItems is empty here, so
            // every box starts unticked.
            checkBox.isChecked = selectedItems.contains(keyValuePair)
            checkBox.setOnClickListener {
                if (selectedItems.contains(keyValuePair)) {
                    selectedItems.remove(keyValuePair)
                } else {
                    selectedItems.add(keyValuePair)
                }
                // CheckBox flips its checked state before the click listener runs, so a false
                // value here means the user just unticked this box.
                val isunCheckedInput = !checkBox.isChecked
                // For example, if only option A is ticked and the user unticks it while notes or
                // images exist, selectedItems is now empty and the user is asked before anything
                // is reported.
                if (isunCheckedInput && selectedItems.size == 0 && mNotes.isNotesAndImagesNotEmpty) {
                    RFDialogUtils.showTwoButtonDialog(
                        context,
                        context.getString(R.string.important),
                        "Do you want to reset notes?",
                        null,
                        object : RFDialogUtils.OnPositiveClickListener {
                            // Reset path: with nothing selected, getJSONResult returns null, so
                            // listeners and the notes visibility logic both receive null.
                            override fun onClick() {
                                elementListeners.onChange(this@RFMultiSelect, data)
                                mNotes.notesVisibilityLogic(
                                    data,
                                    elementModel.style.isEditability
                                )
                            }

                        },
                        context.getString(
                            R.string.reset
                        ),
                        object : RFDialogUtils.OnNegativeClickListener {
                            // Cancel path: this re-ticks the box and restores the set to its state
                            // before the click. No change is reported because nothing changed.
                            override fun onClick() {
                                checkBox.isChecked = true
                                selectedItems.add(keyValuePair)
                            }
                        },
                        context.getString(R.string.cancel)
                    )
                } else {
                    elementListeners.onChange(this@RFMultiSelect, data)
                    mNotes.notesVisibilityLogic(
                        data,
                        elementModel.style.isEditability
                    )
                }
            }
            // A non-editable element ignores clicks, so selectedItems can then only change through
            // setJSONResult or resetFieldContent.
            checkBox.isClickable = elementModel.style.isEditability
            checkBox.typeface = ResourcesCompat.getFont(context, R.font.inter_ui_regular)
            checkBoxContainer.addView(checkBox)
        }

        // The default is applied only when the model has no stored value and the field is
        // editable. The change is then reported right away.
        if (elementModel.value == null && elementModel.style.isEditability && elementModel.defaultValue != null) {
            data = elementModel.defaultValue
            elementListeners.onChange(this@RFMultiSelect, data)
        }
    }

    /**
     * Open, so subclasses can supply their own notes. Any notes change re-reports the full current
     * data.
     */
    open fun initializeAddInfo(): RFNotes {
        val mNotes =
            RFNotes(
                context,
                object : RFNotes.DataChangeListener {
                    override fun dataChanged() {
                        elementListeners.onChange(this@RFMultiSelect, data)
                    }
                },
                elementModel.addInfo
            )
        mNotes.init(rootView)
        mNotes.setEditability(elementModel.style.isEditability)
        return mNotes
    }

    override fun getData(): RFResult? {
        return getJSONResult()
    }

    /**
     * Null input, empty input and any RFResult that is not a JSONResult are ignored. The current
     * selection is then left as it is.
     */
    final override fun setData(data: RFResult?) {
        data?.let {
            if (!it.isEmpty()) {
                if (it is JSONResult) {
                    setJSONResult(it)
                    mNotes.notesVisibilityLogic(it, elementModel.style.isEditability)
                }
            }
        }
    }

    override fun setError(error: String?) {

    }

    override fun getJSONResult(): JSONResult? {
        // With nothing selected the result is null, even if notes or images exist.
        if (selectedItems.isEmpty()) {
            return null
        }
        // For example, options a:"Red" and b:"Blue" with Blue ticked and a comment of x give
        // {"b":"Blue","additionalInfo":{"images":[...],"comments":"x"}}. The images array is
        // written whenever addInfo is set, even when it is empty.
        return try {
            val jsonObject = JSONObject()
            selectedItems.forEach {
                jsonObject.put(it.key, it.value)
            }
            if (elementModel.addInfo) {
                val jso = JSONObject()
                val jsA = JSONArray()
                mNotes.fieldImages.forEach {
                    jsA.put(it.toJson())
                }
                jso.put(IMAGE_KEY, jsA)
                if (mNotes.isNotesNotEmpty) {
                    jso.put(COMMENT_KEY, mNotes.notesText)
                }
                jsonObject.put(
                    ADDITIONAL_INFO_KEY,
                    jso
                )
            }
            JSONResult(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Every box is unticked and the set is cleared first, so keys missing from the input end up
     * unselected.
     */
    override fun setJSONResult(jsonResult: JSONResult?) {
        if (jsonResult != null) {
            if (!jsonResult.isEmpty()) {
                selectedItems.clear()
                for (i in 0 until checkBoxContainer.childCount) {
                    (checkBoxContainer.getChildAt(i) as CheckBox).isChecked = false
                }

                // Only the keys are matched against the options; the stored values are not
                // compared. A key with no matching option is skipped.
                jsonResult.result.keys().forEach {
                    if (it != ADDITIONAL_INFO_KEY) {
                        val keyValuePair = dataOptions?.lastOrNull { k -> k.key == it }
                        keyValuePair?.let { kV ->
                            val indexOfKV = dataOptions?.indexOf(kV)
                            (checkBoxContainer.getChildAt(indexOfKV!!) as CheckBox).isChecked =
                                true;
                            selectedItems.add(kV)
                        }
                    }
                }
                if (elementModel.addInfo) {
                    try {
                        // Notes are read only when the additional-info object exists and is
                        // non-empty. A malformed block is logged and the option selection above is
                        // kept.
                        if (jsonResult.result.has(ADDITIONAL_INFO_KEY)
                            && jsonResult.result.getJSONObject(ADDITIONAL_INFO_KEY).length() > 0
                        ) {
                            val additionalIno =
                                jsonResult.result.getJSONObject(ADDITIONAL_INFO_KEY)
                            mNotes.setNotesText(additionalIno.optString(COMMENT_KEY))
                            val jsArray = additionalIno.optJSONArray(IMAGE_KEY)
                            jsArray?.let {
                                for (i in 0 until jsArray.length()) {
                                    // Images from the input are appended to mNotes.fieldImages,
                                    // which is not cleared here.
                                    mNotes.fieldImages.add(
                                        ImageMeta.fromJson(
                                            jsArray.getJSONObject(
                                                i
                                            )
                                        )
                                    )
                                }
                                mNotes.reRenderImageList()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // This runs for every non-empty result, including when addInfo is off.
                mNotes.checkNotesVisiblityOnSet()
            }
        }

    }

    private fun setupTitle(tvTitle: TextView) {
        val title = elementModel.name
        tvTitle.text = title
        // A required field shows its title through RFUtils.getFormattedTitle, and any other field
        // shows the plain name.
        if (elementModel.validation != null
            && elementModel.validation.isRequired
        ) tvTitle.text = RFUtils.getFormattedTitle(title)
    }

    /**
     * Views and the set are cleared before setupOptions so that the rebuilt checkboxes start at
     * index 0 again. The model is reloaded from the base class first.
     */
    override fun resetFieldContent() {
        checkBoxContainer.removeAllViews()
        selectedItems.clear()
        elementModel = super.getModel() as RFElementModel
        setupOptions()
    }

    /**
     * The font colour applies to the title and every checkbox. The button tint is changed only
     * when the style defines tintColor.
     */
    override fun applyStyles() {
        val tvTitle = rootView.findViewById<TextView>(R.id.tvMultiSelectTitle)
        val llContainer = rootView.findViewById<LinearLayout>(R.id.llMultiSelectContainer)
        val fontColor = RFUtils.getColor(elementModel.style.fontColor)
        tvTitle.setTextColor(fontColor)
        for (i in 0 until llContainer.childCount) {
            val checkBox = llContainer.getChildAt(i) as CheckBox
            checkBox.setTextColor(fontColor)
            if (elementModel.style.tintColor != null) {
                checkBox.buttonTintList =
                    ColorStateList.valueOf(RFUtils.getColor(elementModel.style.tintColor))
            }
        }
    }
}
