/*
 * Builds a single-choice form element: it inflates a layout, fills a RadioGroup with one
 * RadioButton per option from the model's jsonArrayData, and keeps the chosen KeyValuePair in
 * selectedItem. The choice is written out as a JSON object keyed by the option's key. When the
 * model enables addInfo, the object also carries an additionalInfo object with images and comments
 * taken from an RFNotes helper. The same JSON shape is read back to restore the choice and the
 * notes. The init block sets the title, builds the options and then calls setUp, and
 * resetFieldContent rebuilds the options from the base model.
 */
package com.torrivo.lavasa.Views.multichoice

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.imagePicker.ImageMeta
import com.torrivo.lavasa.Views.rfOptions.RFNotes
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class RFSingleSelect(val context: Context, var elementModel: RFElementModel) : RFBaseElement(context, elementModel),
    RFTypeJSONObject {
    companion object {
        /**
         * These keys are used both when writing and when reading, and setJSONResult skips
         * ADDITIONAL_INFO_KEY when it looks for the option key.
         */
        const val ADDITIONAL_INFO_KEY = "additionalInfo"
        const val IMAGE_KEY = "images"
        const val COMMENT_KEY = "comments"
    }

    /**
     * This is the only selection state; while it is null, getJSONResult returns null.
     */
    private var selectedItem: KeyValuePair? = null

    /**
     * The layout is inflated with no parent, so it gets no parent layout params until a caller
     * attaches rootView.
     */
    val rootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_single_select, null)
    }

    private val rgOptions: RadioGroup by lazy {
        rootView.findViewById(R.id.rgSingleSelectContainer)
    }

    private var dataOptions: List<KeyValuePair>? = null

    /**
     * The notes helper is created and bound to rootView only on first access, for example on the
     * first click or when a result is set.
     */
    val mNotes: RFNotes by lazy {
        initializeAddInfo()
    }

    /**
     * The title is set first, then initialize runs setupOptions before setUp(rootView).
     */
    init {
        setupTitle(rootView.findViewById(R.id.tvSingleSelectTitle) as TextView)
        initialize()
    }

    override fun setError(error: String?) {
    }

    private fun initialize() {
        setupOptions()
        setUp(rootView)
    }

    /**
     * Each option's list index becomes its button id, so setJSONResult can select a button with
     * rgOptions.check(index); options [a, b, c] get ids 0, 1 and 2.
     */
    private fun setupOptions() {
        dataOptions = RFUtils.toKeyValList(elementModel .jsonArrayData)
        dataOptions?.forEachIndexed { index, keyValuePair ->
            val button = LayoutInflater.from(context).inflate(R.layout.single_select_button, null) as RadioButton
            button.id = index
            button.text = keyValuePair.value
            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 10)
            button.layoutParams = params
            // A click stores the pair, sends listeners the data rebuilt from it, and then updates
            // whether the notes are shown.
            button.setOnClickListener {
                selectedItem = keyValuePair
                elementListeners.onChange(this, data)
                mNotes.notesVisibilityLogic(data, elementModel .style.isEditability)
            }
            button.isClickable = elementModel.style.isEditability
            button.typeface = ResourcesCompat.getFont(context, R.font.inter_ui_regular)
            rgOptions.addView(button)
            // The group is cleared on every pass, and each button is checked only if it equals
            // selectedItem.
            rgOptions.clearCheck()
            button.isChecked = (selectedItem == keyValuePair)
        }
        // The default is applied only when the model has no value and is editable; setData ignores
        // it unless it is a non-empty JSONResult.
        if (elementModel .value == null && elementModel .style.isEditability) {
            if (elementModel .defaultValue != null) {
                data = elementModel .defaultValue
                this.elementListeners.onChange(this, data)
            }
        }
    }

    open fun initializeAddInfo(): RFNotes {
        // Changes to notes or images notify listeners the same way a new selection does.
        val mNotes = RFNotes(context,object : RFNotes.DataChangeListener {
            override fun dataChanged() {
                elementListeners.onChange(this@RFSingleSelect, data)
            }
        }, elementModel .addInfo)
        mNotes.init(rootView)
        mNotes.setEditability(elementModel .style.isEditability)
        return mNotes
    }

    override fun getData(): RFResult? {
        return jsonResult
    }

    override fun setData(data: RFResult?) {
        if (data != null && !data.isEmpty && data is JSONResult) {
            jsonResult = data
            mNotes.notesVisibilityLogic(data, elementModel .style.isEditability)
        }
    }

    /**
     * For a selected pair ("k1", "Yes") with addInfo on and no notes, the result is
     * {"k1":"Yes","additionalInfo":{"images":[]}}. The images array is always added, but comments
     * only when the notes are not empty; a JSONException is printed and null is returned.
     */
    override fun getJSONResult(): JSONResult? {
        try {
            selectedItem?.let {
                val data = JSONObject()
                data.put(it.key, it.value)
                if (elementModel .addInfo) {
                    val additionalInfo = JSONObject()
                    val imgArr = JSONArray()
                    for (img in mNotes.getFieldImages()) {
                        imgArr.put(img.toJson())
                    }
                    additionalInfo.put(IMAGE_KEY, imgArr)
                    if (mNotes.isNotesNotEmpty) {
                        additionalInfo.put(COMMENT_KEY, mNotes.notesText)
                    }
                    data.put(ADDITIONAL_INFO_KEY, additionalInfo)
                }
                return JSONResult(data)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    override fun setJSONResult(jsonResult: JSONResult?) {
        if (jsonResult != null && !jsonResult.isEmpty) {
            try {
                var key: String? = null
                var keyValuePair: KeyValuePair? = null
                // Every key except additionalInfo is taken in turn, so if there is more than one,
                // the last one iterated wins.
                val keys: Iterator<*> = jsonResult.result.keys()
                while (keys.hasNext()) {
                    val tmp: String = keys.next() as String
                    if (tmp == ADDITIONAL_INFO_KEY) {
                        continue
                    }
                    key = tmp
                }
                // With no option key, the method returns before it changes focusability or notes
                // visibility.
                if (key == null) return
                // last option whose key matches the stored one
                keyValuePair = dataOptions?.findLast { it.key == key }

                selectedItem = keyValuePair
                dataOptions?.let {
                    // indexOf gives -1 when no option matched, and check(-1) clears the group's
                    // selection.
                    val selectedIndex = it.indexOf(selectedItem)
                    rgOptions.check(selectedIndex)
                }
                rgOptions.isFocusable = elementModel .style.isEditability
                if (elementModel .addInfo) {
                    val additionalInfo = jsonResult.result.optJSONObject(ADDITIONAL_INFO_KEY)
                    if (additionalInfo != null) {
                        // optString yields an empty string when comments is missing, so any
                        // existing notes text is overwritten.
                        mNotes.notesText = additionalInfo.optString(COMMENT_KEY)

                        val imgArray = additionalInfo.optJSONArray(IMAGE_KEY)
                        if (imgArray != null) {
                            // The restored images are appended to the helper's current list rather
                            // than replacing it.
                            val imageList = mNotes.getFieldImages()
                            for (i in 0 until imgArray.length()) {
                                val imgObj: JSONObject = imgArray.getJSONObject(i)
                                imageList.add(ImageMeta.fromJson(imgObj))
                            }
                            mNotes.reRenderImageList()
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // This runs even after a JSONException was caught above.
            mNotes.checkNotesVisiblityOnSet()
        } else {
            // For a null or empty result, only focusability is updated and the current selection
            // is kept.
            rgOptions.isFocusable = elementModel .style.isEditability
        }
    }

    private fun setupTitle(tvTitle: TextView) {
        val name = elementModel .name
        tvTitle.text = name
        val validation = elementModel .validation
        if (validation != null) {
            if (validation.isRequired) {
                // Required fields show the title as formatted by RFUtils instead of the plain
                // name.
                val title = RFUtils.getFormattedTitle(name)
                tvTitle.text = title
            }
        }
    }

    override fun resetFieldContent() {
        rgOptions.removeAllViews()
        rgOptions.clearCheck()
        selectedItem = null
        // The element model is reloaded from the base model before the options are rebuilt, so the
        // new buttons follow that model.
        elementModel  = model as RFElementModel
        setupOptions()
    }

    override fun applyStyles() {
        val tvTitle: TextView = rootView.findViewById(R.id.tvSingleSelectTitle)
        val rgContainer: RadioGroup = rootView.findViewById(R.id.rgSingleSelectContainer)
        val singleSelectStyle = elementModel .style
        val fontColor = RFUtils.getColor(singleSelectStyle.fontColor)
        tvTitle.setTextColor(fontColor)
        // Every child is treated as a RadioButton; the tint changes only when the style sets
        // tintColor, and otherwise the button keeps its existing tint.
        for (i in 0 until rgContainer.childCount) {
            val button: RadioButton = rgContainer.getChildAt(i) as RadioButton
            button.setTextColor(fontColor)
            if (singleSelectStyle.tintColor != null) {
                val tintColor = RFUtils.getColor(singleSelectStyle.tintColor);
                button.buttonTintList = ColorStateList.valueOf(tintColor)
            }
        }
    }
}
