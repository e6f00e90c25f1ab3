/*
 * Edits one dynamic-section entry on its own screen by turning the section into a one-section
 * form. onCreate loads the section data into the view model once. Then render builds a fresh
 * builder over the definition cut out by sectionDefinition and prefills it with the data. save
 * reads the builder's response and either renders again with it or hands it back through the
 * shared result slot.
 */
package com.torrivo.lavasa.ParseAndRender.dynamicSections

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torrivo.lavasa.Controller.RFBuilder
import com.torrivo.lavasa.IntentResultSingleton
import com.torrivo.lavasa.Listeners.FoundDataCallback
import com.torrivo.lavasa.Listeners.RFFormListener
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFFBaseActivity
import com.torrivo.lavasa.RFUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds or edits one entry of a dynamic section. The DynamicSection comes through
 * IntentResultSingleton (DYNAMIC_SECTION_REQ); the section's fields are rendered from the form's
 * definition as a form of their own, prefilled with the entry being edited. Save puts the answers
 * ({"data":{fieldId: value}}) into the same slot and broadcasts DYNAMIC_SECTION_INTENT_FILTER; with a
 * required field left empty the screen stays and shows the errors.
 */
class RFDynamicSectionActivity : RFFBaseActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this)[DynamicSectionViewModel::class.java] }
    private var builder = RFBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deficiency)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Only the first creation reads the singleton slot; a recreated screen finds the data
        // already in the view model, which outlives it.
        if (viewModel.sectionModel == null) {
            val section = IntentResultSingleton.getInstance().getData(DynamicSectionUtils.DYNAMIC_SECTION_REQ)
                    // When the slot holds no DynamicSection, the screen closes before any view is
                    // wired.
                    as? DynamicSectionUtils.DynamicSection ?: return finish()
            viewModel.sectionName = section.sectionName
            viewModel.sectionModel = section.rootSectionModel
            viewModel.dataJson = section.dataJson
            viewModel.formJson = section.formJson
            viewModel.registeredViews = section.registeredViews
            viewModel.registeredElements = section.registeredElements
            viewModel.inputOptions = section.inputOptions
        }
        findViewById<TextView>(R.id.tvToolbarTitle).text = viewModel.sectionName ?: viewModel.sectionModel?.name
        findViewById<View>(R.id.ivToolbarBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.ivToolbarOptions).visibility = View.INVISIBLE
        // The "bun_styles" extra is an RFStyleModel as JSON; only its background colour is used,
        // on the form container.
        intent.getStringExtra("bun_styles")?.let { RFUtils.convertToModel(it, RFStyleModel::class.java) }?.let {
            findViewById<View>(R.id.llForm).setBackgroundColor(RFUtils.getColor(it.backgroundColor))
        }
        findViewById<View>(R.id.btSave).setOnClickListener { save() }
        // A new entry has no data, so its form starts from {"data":{}}.
        render(JSONObject().put("data", viewModel.dataJson ?: JSONObject()))
    }

    private fun render(response: JSONObject) {
        // Each render starts a new builder, so save reads the response of the form now on screen
        // and not of one drawn earlier.
        builder = RFBuilder()
        builder.registerContext(this)
        builder.registerFields(viewModel.registeredViews)
        builder.registerElements(viewModel.registeredElements)
        val form = findViewById<LinearLayout>(R.id.llForm)
        form.removeAllViews()
        val definition = try {
            // A definition without the section gives null here, and that null is passed to the
            // builder as it is.
            sectionDefinition(viewModel.formJson!!, viewModel.sectionModel!!.id).toString()
        } catch (e: JSONException) {
            null
        }
        builder.generateFormWithString(definition, form, object : RFFormListener {
            override fun onLoad() {}
            override fun onChange(fieldJsonResponse: String?) {}
            override fun onPageChange() {}
            override fun onBeforeFormRender() {}
            override fun onSaveClick() {}
            override fun onParseError(error: String?) {
                Toast.makeText(this@RFDynamicSectionActivity, R.string.error_invalid_form, Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun loadDynamicData(jsonFieldKey: String?, filter: String?, callback: FoundDataCallback?) {}
        }, response.toString(), viewModel.inputOptions)
    }

    private fun save() {
        RFUtils.hideKeyboard(this)
        val response = JSONObject(builder.formResponse)
        // Errors, such as a required field left empty, keep the screen open: rendering the
        // response again prefills the answers given so far and shows its errors.
        if (response.getJSONObject("error").length() > 0) {
            render(response)
            return
        }
        (IntentResultSingleton.getInstance() as IntentResultSingleton<JSONObject>)
            .setData(DynamicSectionUtils.DYNAMIC_SECTION_REQ, response)
        // The response is in the slot before the broadcast, replacing the DynamicSection there, so
        // a receiver reading the slot on the broadcast finds the answers.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(DynamicSectionUtils.DYNAMIC_SECTION_INTENT_FILTER))
        finish()
    }

    /**
     * The form's definition cut down to the section: its form meta, one page, and the section as a
     * plain one (not dynamic), so that its fields render as an entry's form.
     */
    private fun sectionDefinition(formJson: JSONObject, sectionId: String): JSONObject {
        val schema = formJson.getJSONObject("schema")
        for (formKey in schema.keys()) {
            if (formKey == "meta") continue
            val pages = schema.getJSONArray(formKey)
            for (p in 0 until pages.length()) {
                val page = pages.getJSONObject(p)
                for (pageKey in page.keys()) {
                    if (pageKey == "meta") continue
                    val sections = page.getJSONArray(pageKey)
                    for (s in 0 until sections.length()) {
                        val section = sections.getJSONObject(s)
                        // The first section object holding the id is the one used.
                        if (!section.has(sectionId)) continue
                        // The meta is copied through its text, so setting "dynamic" to false
                        // leaves the form's own definition unchanged; the field array is shared
                        // and only read.
                        val meta = JSONObject(section.optJSONObject("meta")?.toString() ?: "{}").put("dynamic", false)
                        val single = JSONObject().put("meta", meta).put(sectionId, section.getJSONArray(sectionId))
                        // Keeps the form meta, so form styles and validation still cascade, but
                        // drops the page meta. Example: "s2" found in page "p1" of form "f1" gives
                        // {"schema":{"meta":…,"f1":[{"p1":[{"meta":{…,"dynamic":false},"s2":[…]}]}]}}.
                        return JSONObject().put("schema", JSONObject()
                            .put("meta", schema.optJSONObject("meta") ?: JSONObject())
                            .put(formKey, JSONArray().put(JSONObject().put(pageKey, JSONArray().put(single)))))
                    }
                }
            }
        }
        // Reached when no section has the id; render turns this into a null definition.
        throw JSONException("No section $sectionId in the form")
    }
}
