package com.torrivo.lavasa.Controller

import android.content.Context
import android.widget.LinearLayout

import com.torrivo.lavasa.Listeners.RFElementEventListener
import com.torrivo.lavasa.Listeners.RFFormListener
import com.torrivo.lavasa.Models.InputOptions
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFFormModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFSectionModel
import com.torrivo.lavasa.ParseAndRender.RFFormParser
import com.torrivo.lavasa.ParseAndRender.RFRegister
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.RFPage
import com.torrivo.lavasa.result.JSONArrayResult

import org.json.JSONObject

/**
 * Runs one rendered form: it owns the model tree of the definition (formJSON), renders each page
 * into the host's container, keeps each field's model in step with its element (the elements'
 * RFElementEventListener) and builds the form's response from the models, so fields never shown
 * still answer with their prefilled values.
 */
class RFController(val context: Context) : RFElementEventListener {

    /**
     * Set by load; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var form: RFFormModel
    lateinit var formJSON: JSONObject
    lateinit var formListener: RFFormListener
    /**
     * Replaced by RFBuilder before load, so the parser knows the host's custom views.
     */
    var register = RFRegister()
    var inputOptions: InputOptions? = null
    /**
     * Kept so setViewMode can render again into the same container.
     */
    private lateinit var container: LinearLayout
    private val pages = ArrayList<RFPage>()

    /**
     * Parses the definition and puts into the models the response's data and errors
     * ({"data":{id: value},"error":{id: message}}) and the input options: inputJson gives fields
     * their default value, customListOptions their options.
     */
    fun load(definition: JSONObject, response: JSONObject?) {
        formJSON = definition
        form = RFFormParser(register).parse(definition)
        // Set before render, since the elements report to the form's listener.
        form.eventListener = this
        val data = response?.optJSONObject("data") ?: JSONObject()
        val errors = response?.optJSONObject("error") ?: JSONObject()
        // Without options, fields keep their own defaults and options.
        val input = inputOptions ?: InputOptions()
        sections().forEach { section ->
            if (section.isDynamic) {
                (RFUtils.createRFResult(data, section.id) as? JSONArrayResult)?.let { section.value = it }
            }
            section.fields.forEach { field ->
                // The fields of a dynamic section are the template of its entries and hold no value.
                if (!section.isDynamic) field.value = RFUtils.createRFResult(data, field.id)
                // optString gives "" for a missing id, which means no error.
                errors.optString(field.id).takeIf { it.isNotEmpty() }?.let { field.errorMessage = it }
                RFUtils.createRFResult(input.inputJson, field.id)?.let { field.defaultValue = it }
                input.customListOptions.optJSONArray(field.id)?.let { field.jsonArrayData = it }
            }
        }
    }

    fun render(container: LinearLayout) {
        this.container = container
        // One RFPage per page in definition order, appended to pages.
        form.pages.forEach { pages.add(RFPage(this, it, container)) }
    }

    /**
     * Makes every part of the form read-only and renders it again, since elements read their
     * editability when they are built.
     */
    fun setViewMode() {
        form.style.editability = false
        form.pages.forEach { page ->
            page.style.editability = false
            page.sections.forEach { section ->
                section.style.editability = false
                section.fields.forEach { it.style.editability = false }
            }
        }
        // The old pages go first; otherwise pages would hold both renders.
        pages.forEach { it.remove() }
        pages.clear()
        render(container)
    }

    override fun onChange(element: RFBaseElement, data: RFResult?) {
        // Only field elements carry answers.
        val model = element.model as? RFElementModel ?: return
        // The fields shown in a dynamic section's entries are read-only copies, not answers.
        if (model.section?.isDynamic == true) return
        // Compared before the model is overwritten.
        val changed = data != model.value
        model.value = data
        // A filled field loses its "required" error; other errors (a validation's behaviour) stay.
        if (model.errorMessage != null && model.errorMessage == requiredError(model) && !isEmpty(model)) {
            // Cleared on the model and on the element, so the answer and the screen agree.
            model.errorMessage = null
            element.setError(null)
        }
        // Always carries "error", empty when there is none.
        val field = JSONObject().put("error", model.errorMessage ?: "")
        // "data" is left out for an empty field.
        if (!isEmpty(model)) field.put("data", data.toString())
        // Sent as {"fieldId":{"error":…,"data":…}}.
        formListener.onChange(JSONObject().put(model.id, field).toString())
        // A new value of a field with an onValueChange check runs its section's checks; the section's refresh
        // shows the same values again, which are no change.
        if (changed && model.validation?.onValueChange != null) {
            // Every page holding the section refreshes it.
            pages.forEach { it.getSection(model.section.id)?.refreshFields(model.section) }
        }
    }

    override fun onBeginEditing(element: RFBaseElement) {}

    override fun onEndEditing(element: RFBaseElement) {}

    /**
     * {"data":{id: value}} of the fields and dynamic sections that hold a value, with "error"
     * ({id: message} of each field's own error, such as a validation's behaviour, and when
     * validating of each required field left empty); without validation only if a field has one.
     */
    fun response(validate: Boolean): String {
        val data = JSONObject()
        val errors = JSONObject()
        sections().forEach { section ->
            if (section.isDynamic) {
                // An empty dynamic section is left out.
                section.value?.takeUnless { it.isEmpty }?.let { data.put(section.id, it.result) }
            } else section.fields.forEach { field ->
                if (!isEmpty(field)) data.put(field.id, field.value.result)
                // Errors are collected for the fields whether or not they hold a value.
                error(field, validate)?.let { errors.put(field.id, it) }
            }
        }
        val response = JSONObject().put("data", data)
        // When validating, "error" is present even when empty, the same shape as RFBuilder's empty
        // response.
        if (validate || errors.length() > 0) response.put("error", errors)
        return response.toString()
    }

    /**
     * Dynamic sections are skipped; a form with no required fields gives true.
     */
    fun areAllMandatoryFieldsFiled(): Boolean =
        sections().filterNot { it.isDynamic }.flatMap { it.fields }.none { it.validation?.isRequired == true && isEmpty(it) }

    /**
     * A field's own error wins over the required one; an empty message counts as none.
     */
    private fun error(field: RFElementModel, validate: Boolean): String? = field.errorMessage?.takeIf { it.isNotEmpty() }
        ?: requiredError(field).takeIf { validate && field.validation?.isRequired == true && isEmpty(field) }

    /**
     * The message names the field, so onChange can tell it from other errors.
     */
    private fun requiredError(field: RFElementModel) = context.getString(R.string.lavasa_required_field, field.name)

    /**
     * A null value and an empty result both count as empty.
     */
    private fun isEmpty(field: RFElementModel) = field.value == null || field.value.isEmpty

    /**
     * Every section of every page, in definition order.
     */
    private fun sections(): List<RFSectionModel> = form.pages.flatMap { it.sections }
}
