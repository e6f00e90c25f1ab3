package com.torrivo.shifter.common.utils

import android.app.Application
import com.torrivo.lavasa.Models.InputOptions
import com.torrivo.lavasa.ParseAndRender.PrefillData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the defaults a form definition declares (collected by RFPrefillParser, keyed by field id)
 * into the form library's [InputOptions]: each default value prefills its field, and an array
 * given to a list field becomes that field's options.
 */
class PrefillUtilities(@Suppress("UNUSED_PARAMETER") application: Application) {

    /** The prefilled values by field id, and the options that carry them to the renderer. */
    fun getPrefilledData(prefill: Map<String, PrefillData>): Pair<JSONObject, InputOptions> {
        val options = InputOptions()
        prefill.forEach { (fieldId, data) ->
            val value = data.value ?: return@forEach
            // The suffix match ignores case. An array given to a field that is not a list is
            // stored as that field's value.
            if (value is JSONArray && data.fieldType?.endsWith("List", true) == true)
                options.customListOptions.put(fieldId, value)
            else
                options.inputJson.put(fieldId, value)
        }
        return options.inputJson to options
    }
}
