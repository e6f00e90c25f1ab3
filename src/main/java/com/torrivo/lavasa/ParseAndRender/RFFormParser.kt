package com.torrivo.lavasa.ParseAndRender

import com.torrivo.lavasa.Models.RFBaseModel
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFFormModel
import com.torrivo.lavasa.Models.RFPageModel
import com.torrivo.lavasa.Models.RFSectionModel
import com.torrivo.lavasa.Models.RFValidationModel
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Validations.RFJsonValidations

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the model tree of a form definition. As RFPrefillParser walks it: {"schema": {"meta",
 * formKey: [pages]}}, a page {"meta", pageKey: [sections]}, a section {"meta", sectionKey:
 * [fields]}, a field {fieldId: {type, name, data, dynamic, addInfo, validation, style, layout,
 * default}}. A meta gives its level's name, style and validation, and a section's meta "dynamic".
 * Styles cascade: each level's style overrides the levels above it. Throws JSONException on an
 * invalid definition (a bad shape, an unknown field type, an invalid layout).
 */
class RFFormParser(private val register: RFRegister) {

    fun parse(definition: JSONObject): RFFormModel {
        val schema = definition.getJSONObject("schema")
        val form = RFFormModel()
        val formMeta = meta(schema)
        // Only the form meta is given, so the form gets that meta's style and its validation.
        apply(form, formMeta)
        formMeta.optString("name", null)?.let { form.name = it }
        // Validation functions receive the form's additionInput, so the form always has a validation.
        if (form.validation == null) form.validation = RFValidationModel(JSONObject())
        children(schema) { formKey, pages ->
            form.id = form.id ?: formKey
            for (p in 0 until pages.length()) {
                val pageObj = pages.getJSONObject(p)
                val pageMeta = meta(pageObj)
                children(pageObj) { pageKey, sections ->
                    val page = RFPageModel(form, pageKey, pageMeta.optString("name", pageKey))
                    // The form's style is applied first and the page's after it, so the page's
                    // style wins. Validation comes from the page meta only.
                    apply(page, formMeta, pageMeta)
                    form.pages.add(page)
                    for (s in 0 until sections.length()) {
                        val sectionObj = sections.getJSONObject(s)
                        val sectionMeta = meta(sectionObj)
                        children(sectionObj) { sectionKey, fields ->
                            val section = RFSectionModel(page, sectionKey, sectionMeta.optString("name", sectionKey), ArrayList())
                            // A section meta without "dynamic" gives a plain section.
                            section.isDynamic = sectionMeta.optBoolean("dynamic")
                            apply(section, formMeta, pageMeta, sectionMeta)
                            page.sections.add(section)
                            for (f in 0 until fields.length()) {
                                val fieldObj = fields.getJSONObject(f)
                                // One field object may hold several field ids; each becomes a
                                // field, in key order.
                                for (fieldId in fieldObj.keys()) {
                                    section.fields.add(field(section, fieldId, fieldObj.getJSONObject(fieldId), formMeta, pageMeta, sectionMeta))
                                }
                            }
                        }
                    }
                }
            }
        }
        return form
    }

    private fun field(section: RFSectionModel, id: String, def: JSONObject, vararg metas: JSONObject): RFElementModel {
        val name = def.optString("name", id)
        val dynamic = def.optBoolean("dynamic")
        // "data" is passed on only when it is an array or an object; anything else counts as no
        // data.
        val model = when (val data = def.opt("data")) {
            is JSONArray -> RFElementModel(section, id, name, def.getString("type"), dynamic, data)
            is JSONObject -> RFElementModel(section, id, name, def.getString("type"), dynamic, data)
            else -> RFElementModel(section, id, name, def.getString("type"), dynamic)
        }
        // The type is checked after construction, and an unknown type fails the whole parse.
        if (!RFJsonValidations.isValidType(model.type, register)) {
            throw JSONException("Invalid type ${model.type} of field $id")
        }
        model.addInfo = def.optBoolean("addInfo")
        model.showHeaders = def.optBoolean("showHeaders")
        // The null fallback leaves version null when the definition has none.
        model.version = def.optString("version", null)
        // The field's own definition is the last level, so its style overrides all the metas. Only
        // its "validation" is read; without one, the model keeps the validation it already had.
        apply(model, *metas, def)
        model.layout.apply(def.optJSONObject("layout"))
        // The default comes only from the "value" key of a "default" object. A missing or
        // JSON-null value gives a null default.
        def.optJSONObject("default")?.let { model.defaultValue = RFUtils.createRFResult(it, "value") }
        return model
    }

    /** The styles of the given levels, outermost first, and the last level's validation. */
    private fun apply(model: RFBaseModel, vararg levels: JSONObject) {
        // Levels are applied outermost first, so each inner level's style keys overwrite the outer
        // ones.
        levels.forEach { model.style.apply(it.optJSONObject("style")) }
        levels.lastOrNull()?.optJSONObject("validation")?.let { model.validation = RFValidationModel(it) }
    }

    /**
     * A level without "meta" gets an empty object, so every opt call falls back to its default.
     */
    private fun meta(level: JSONObject): JSONObject = level.optJSONObject("meta") ?: JSONObject()

    /** Each key of a level other than "meta", with its array of the next level. */
    private fun children(level: JSONObject, each: (String, JSONArray) -> Unit) {
        for (key in level.keys()) {
            // getJSONArray throws when a non-meta key does not hold an array, and that fails the
            // parse.
            if (key != "meta") each(key, level.getJSONArray(key))
        }
    }
}
