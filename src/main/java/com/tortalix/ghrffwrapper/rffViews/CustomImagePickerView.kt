/*
 * Shows an image-picking question in a form: it inflates its own layout, labels it with the
 * element's name and wires the add button to pickImage from BaseCustomImage. Saved results come in
 * through setData, which passes only non-empty JSONResult values to setJSONResult; that copies the
 * "images" array into the shared imagesArray and redraws. getJSONResult builds the output fresh
 * from imagesArray and the question name, so images picked in the base class appear in it.
 * applyStyles recolors the background and title, and the add button when a tint is set.
 */
package com.tortalix.ghrffwrapper.rffViews

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.rffViews.images.BaseCustomImage
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.result.JSONResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("CheckResult")
public class CustomImagePickerView(private val context: Context,
                                   private val elementModel: RFElementModel
) : BaseCustomImage(context, elementModel), RFTypeJSONObject {
    override fun setError(error: String?) {
    }

    /**
     * Rebuilt on each getJSONResult call, so the answers array holds one entry and never grows
     * across calls.
     */
    private var outputData = JSONArray()
    private var answersJson = JSONObject()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.rff_custom_image_picker, null)
        rootView = view

        view.findViewById<TextView>(R.id.tvQuestion)?.run {
            text = elementModel.name
        }
        view.findViewById<LinearLayout>(R.id.add_image)?.run {
            setOnClickListener { pickImage() }
        }

        // Called only after rootView is assigned above, so it receives the inflated layout rather
        // than null.
        setUp(rootView)
    }

    override fun setData(data: RFResult?) {
        // A null, empty or non-JSON result leaves the current images untouched.
        if (!(data == null || data.isEmpty) && data is JSONResult) {
            setJSONResult(data)
        }
    }

    override fun getData(): RFResult {
        return jsonResult as RFResult
    }

    override fun getJSONResult(): JSONResult {
        val jsonObject = JSONObject()
        outputData = JSONArray()
        outputData.put(answersJson)
        jsonObject.put("answers", outputData)
        jsonObject.put("group", "Inspection Item");
        jsonObject.put("images", imagesArray)
        jsonObject.put("question", elementModel.name)
        return JSONResult(jsonObject)
    }

    override fun setJSONResult(jsonResult: JSONResult) {
        try {
            if (jsonResult.result.has("images")) {
                val jarray = jsonResult.result.getJSONArray("images")
                imagesArray = jarray
                renderImages()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun applyStyles() {
        super.applyStyles()

        val style = elementModel.style

        rootView?.setBackgroundColor(RFUtils.getColor(style.backgroundColor))

        rootView?.findViewById<TextView?>(R.id.tvQuestion)?.setTextColor(RFUtils.getColor(style.titleFontColor))



        // Without a tint color the add button keeps the background tint from its layout.
        elementModel.style.tintColor?.let { tintColor ->

            rootView?.findViewById<LinearLayout?>(R.id.add_image)?.backgroundTintList = ColorStateList.valueOf(RFUtils.getColor(elementModel.style.tintColor))
        }


    }

    companion object {
        const val TYPE:String = "CustomImagePickerView"
        val TAG: String = CustomImagePickerView::class.java.simpleName
    }


}
