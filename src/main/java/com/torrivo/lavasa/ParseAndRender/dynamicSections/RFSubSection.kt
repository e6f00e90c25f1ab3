/*
 * Builds a form subsection. The constructor inflates a LinearLayout container, creates one view
 * element for each field model of the RFSectionModel and keeps those elements in a map keyed by
 * field id. A field type registered in RFRegister is built by reflection from its registered
 * class; other types go through fixed type tables, one for dynamic fields and one for the rest.
 * Fields that have a value and an onValueChange script are checked by running that script in a
 * throwaway WebView, and the behaviour it returns is applied to the models and pushed to the
 * matching elements. refreshFields swaps in a new section model, reruns the scripts and refreshes
 * each element on the main thread.
 */
package com.torrivo.lavasa.ParseAndRender.dynamicSections

import android.content.Context
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.torrivo.lavasa.R
import com.torrivo.lavasa.Controller.RFController
import com.torrivo.lavasa.Exceptions.RFCustomViewException
import com.torrivo.lavasa.Models.RFBaseModel
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.Models.RFSectionModel
import com.torrivo.lavasa.ParseAndRender.RFBehaviourApplier
import com.torrivo.lavasa.ParseAndRender.RFRegister
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Validations.ValidationListener
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.RFCreditCard
import com.torrivo.lavasa.Views.RFDatePicker
import com.torrivo.lavasa.Views.RFEditText
import com.torrivo.lavasa.Views.RFEmail
import com.torrivo.lavasa.Views.RFLocation
import com.torrivo.lavasa.Views.RFNumberDecimal
import com.torrivo.lavasa.Views.RFPassword
import com.torrivo.lavasa.Views.RFPdfView
import com.torrivo.lavasa.Views.RFPhone
import com.torrivo.lavasa.Views.RFQuiz
import com.torrivo.lavasa.Views.RFStaticText
import com.torrivo.lavasa.Views.RFTextBox
import com.torrivo.lavasa.Views.RFTextView
import com.torrivo.lavasa.Views.RFTimePicker
import com.torrivo.lavasa.Views.RFUrlField
import com.torrivo.lavasa.Views.deficiencyView.RFDeficiencyView
import com.torrivo.lavasa.Views.dynamicFields.date.RFDynamicDatePicker
import com.torrivo.lavasa.Views.dynamicFields.longText.RFDynamicTextBox
import com.torrivo.lavasa.Views.dynamicFields.number.RFDynamicNumberDecimal
import com.torrivo.lavasa.Views.dynamicFields.shortText.RFDynamicEditText
import com.torrivo.lavasa.Views.dynamicFields.time.RFDynamicTimePicker
import com.torrivo.lavasa.Views.imagePicker.RFCaptureImage
import com.torrivo.lavasa.Views.multichoice.RFMultiSelect
import com.torrivo.lavasa.Views.multichoice.RFMultiSelectList
import com.torrivo.lavasa.Views.multichoice.RFSingleSelect
import com.torrivo.lavasa.Views.multichoice.RFSingleSelectList
import com.torrivo.lavasa.Views.signature.RFSignature
import com.torrivo.lavasa.Views.staticImage.RFStaticImage

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as an RFBaseElement itself so it can sit in a form like a field, but it holds no value of
 * its own: getData, setData and setError are empty and the child elements carry the data.
 */
class RFSubSection(controller: RFController, sectionModel: RFSectionModel) : RFBaseElement(controller.context, sectionModel) {

    /**
     * Looked up in loadFields to decide whether a field type has a custom view class; a registered
     * type wins over the built-in tables, even for names such as text.
     */
    private val mRegister: RFRegister = controller.register
    private val context: Context
    private var sectionModel: RFSectionModel
    /**
     * Field id to element. A later field with the same id replaces the earlier one, and a type
     * that no table knows gets no entry. A custom class whose fallback constructor fails is stored
     * as null. elements and uiScope are declared above init so they are set before setupFields
     * reads them.
     */
    private val elements = ArrayMap<String, RFBaseElement?>()
    /**
     * Main-thread scope for refreshFields; launch posts the block, so its body runs after
     * refreshFields returns rather than inside it.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    init {

        // context is stored before setupFields because loadFields passes it to every element
        // constructor.
        this.context = controller.context
        this.sectionModel = sectionModel
        var layoutView = LayoutInflater.from(controller.context).inflate(R.layout.layout_subsection, null)

        setUp(layoutView)
        val style = this.sectionModel.getStyle()
        layoutView.setBackgroundColor(RFUtils.getColor(style.getBackgroundColor()))
        // The layout root must be a LinearLayout; any other root fails this cast when the
        // subsection is built.
        setFieldsContainer(layoutView as LinearLayout)
        // Runs last, once the container and context are in place.
        setupFields()

    }

    private fun setupFields() {
        loadFields()
        // The ids mapped here are discarded; models changed by a script are handled inside the
        // validation listener instead.
        applyValidation(sectionModel).map { model -> model.getId() }
    }


    private fun loadFields() {
        Log.d(TAG, "Loading fields")
        // lastOrNull() gives null when the section has no fields, so an empty section only logs null.
        val last = sectionModel.getFields().lastOrNull()
        Log.d(TAG, "field Input: " + last?.jsonArrayData)
        for (model in sectionModel.getFields()) {

            // dyanmic picks the dynamic table below; it only matters for types not registered in
            // mRegister.
            val dyanmic = model.getDyanmic()
            val type = model.getType()
            if (mRegister.checkForRegisteredElement(type)) {
                val customView = mRegister.getViewClass(type)
                elements[model.getId()] = createInstanceOfCustomClass(customView, model)
            } else {
                // The dynamic table knows five types; any other type with the dynamic flag set
                // gets no element, even if the static table below has it.
                if (dyanmic) {
                    when (type) {
                        "textBox" -> elements[model.getId()] = RFDynamicTextBox(context, model)
                        "number" -> elements[model.getId()] = RFDynamicNumberDecimal(context, model)
                        "date" -> elements[model.getId()] = RFDynamicDatePicker(context, model)
                        "text" -> elements[model.getId()] = RFDynamicEditText(context, model)
                        "time" -> elements[model.getId()] = RFDynamicTimePicker(context, model)
                    }
                } else {
                    // Several names share a class: sectionTitle builds the same RFEditText as
                    // text, and multiSelectionList and userList both build RFMultiSelectList.
                    when (type) {
                        "text" -> elements[model.getId()] = RFEditText(context, model)
                        "textBox" -> elements[model.getId()] = RFTextBox(context, model)
                        "number" -> elements[model.getId()] = RFNumberDecimal(context, model)
                        "gps" -> elements[model.getId()] = RFLocation(context, model)
                        "signature" -> elements[model.getId()] = RFSignature(context, model)
                        "email" -> elements[model.getId()] = RFEmail(context, model)
                        "date" -> elements[model.getId()] = RFDatePicker(context, model)
                        "time" -> elements[model.getId()] = RFTimePicker(context, model)
                        "imagePicker" -> elements[model.getId()] = RFCaptureImage(context, model)
                        "url" -> elements[model.getId()] = RFUrlField(context, model)
                        "staticImage" -> elements[model.getId()] = RFStaticImage(context, model)
                        "pdf" -> elements[model.getId()] = RFPdfView(context, model)
                        "label" -> elements[model.getId()] = RFStaticText(context, model)
                        "sectionTitle" -> elements[model.getId()] = RFEditText(context, model)
                        "title" -> elements[model.getId()] = RFTextView(context, model)
                        "singleSelection" -> elements[model.getId()] = RFSingleSelect(context, model)
                        "singleSelectionList" -> elements[model.getId()] = RFSingleSelectList(context, model)
                        "multiSelection" -> elements[model.getId()] = RFMultiSelect(context, model)
                        "multiSelectionList",
                        "userList" -> elements[model.getId()] = RFMultiSelectList(context, model)
                        "quiz" -> elements[model.getId()] = RFQuiz(context, model)
                        "deficiency" -> elements[model.getId()] = RFDeficiencyView(context, model)
                        "password" -> elements[model.getId()] = RFPassword(context, model)
                        "phone" -> elements[model.getId()] = RFPhone(context, model)
                        "creditCard" -> elements[model.getId()] = RFCreditCard(context, model)

                    }
                }
            }

        }
    }


    private fun applyValidation(section: RFSectionModel): List<RFBaseModel> {
        var affectedModels: List<RFBaseModel> = ArrayList<RFBaseModel>()
        for (model in section.getFields()) {
            //validating onchange
            if (model.value != null && model.getValidation() != null) {
                val onChange = model.getValidation().onValueChange ?: continue
                // Only the first entry of the onValueChange map is used: its key is the JavaScript
                // function to call and its value is the source that defines it. The map needs at
                // least one entry, since next() on an empty one throws.
                val methodName = onChange.entries.iterator().next().key
                val function = onChange.entries.iterator().next().value
                Log.d(TAG, "applyValidation for field " + model.getId())

                // The script gets the section's response data and the form-level additionInput,
                // which may be null. The answer arrives later through the listener, so the loop
                // goes on to the next field without waiting.
                executeJavaScript(methodName, function,
                        sectionModel.getResponseData(),
                        section.getPage().getForm().getValidation().additionInput,
                        object : ValidationListener {
                            override fun onValidated(response: String?) {
                                // A blank answer means there is nothing to apply.
                                if (response.isNullOrBlank()) return
                                try {
                                    // An answer that is not a JSON object fails to parse here and
                                    // is only printed by the catch below.
                                    val responseJSON = JSONObject(response)
                                    if (!responseJSON.isNull("behaviour")) {
                                        val behaviourValue = responseJSON["behaviour"].toString()
                                        // A behaviour that is itself a JSON object is applied
                                        // across the whole section; any other text is applied to
                                        // the one field whose script ran.
                                        if (isJson(behaviourValue)) {
                                            affectedModels = RFBehaviourApplier().applyBehaviourToSubSection(JSONObject(behaviourValue), section)
                                        } else {
                                            affectedModels = RFBehaviourApplier().applyBehaviour(behaviourValue, model)
                                        }
                                        Log.d(TAG, "applyValidation: filed Input: " + sectionModel.getFields().last().jsonArrayData)
                                        // The fields were refreshed before the result came, so the ones it changed show it
                                        // now, and the form hears of them as of a field's change.
                                        affectedModels.forEach { changed ->
                                            elements[changed.getId()]?.let {
                                                // The cast expects each affected model to be an
                                                // RFElementModel. Its error message and value are
                                                // pushed to the element with the same id, and models
                                                // without an element are passed over.
                                                it.setError((changed as RFElementModel).errorMessage)
                                                it.elementListeners.onChange(it, changed.value)
                                            }
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        })
            }
        }
        Log.d(TAG, "Returning from applyValidation")

        return affectedModels
    }

    internal fun isJson(behaviourValue: String): Boolean {
        try {
            // Parse attempt only; the object is discarded. For example "{}" returns true, and
            // "abc" returns false after printing the trace.
            JSONObject(behaviourValue);
        } catch (e: JSONException) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Tries the (Context, RFElementModel), no-arg and (Context) constructors in turn;
    // ex records whether a usable constructor was found.
    private fun createInstanceOfCustomClass(custom: Class<*>, field: RFElementModel): RFBaseElement? {
        var ex = false
        try {
            var cons: Constructor<*>
            try {
                // If this constructor exists but throws while building, the outer catches turn the
                // failure into RFCustomViewException; only a missing constructor leads on to the
                // fallbacks.
                cons = custom.getDeclaredConstructor(Context::class.java, RFElementModel::class.java)
                cons.isAccessible = true
                ex = true
                // The registered class must extend RFBaseElement: a failed cast here is a
                // ClassCastException, which none of the catches below handle.
                return cons.newInstance(context, field) as RFBaseElement
            } catch (e: NoSuchMethodException) {
                try {
                    // The no-arg and Context-only fallbacks build the view without the field
                    // model, so such a view gets no model from here.
                    cons = custom.getDeclaredConstructor()
                    cons.isAccessible = true
                    // ex is set before newInstance, so a fallback constructor that exists but
                    // throws still counts as found. Its error is printed, the next fallback is
                    // tried, and if that one fails too the method returns null instead of
                    // throwing.
                    ex = true
                    return cons.newInstance() as RFBaseElement
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                }

                try {
                    cons = custom.getDeclaredConstructor(Context::class.java)
                    cons.isAccessible = true
                    ex = true
                    return cons.newInstance(context) as RFBaseElement
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                }

            } catch (e: IllegalAccessException) {
                throw RFCustomViewException(e)
            } catch (e: InvocationTargetException) {
                throw RFCustomViewException(e)
            } catch (e: InstantiationException) {
                throw RFCustomViewException(e)
            }

            // ex is still false only when none of the three constructors exists, which raises the
            // no_constructor_exception message.
            if (!ex)
                throw RFCustomViewException(context.getString(R.string.no_constructor_exception))
            else
                return null
        } catch (e: RFCustomViewException) {
            throw e
        }

    }


    /**
     * Stores the new model first, because the validation listener reads this.sectionModel for its
     * response data. Then, on the main thread, it reruns validation and hands each element its new
     * field model before redrawing it.
     */
    fun refreshFields(sectionModel: RFSectionModel) {
        this.sectionModel = sectionModel
        uiScope.launch {
            // Only starts the scripts; their results arrive after the loop below has refreshed the
            // views, which is why the listener updates the changed elements itself.
            applyValidation(sectionModel)

            // Every field of the section passed in is matched to its element by id. Fields without an
            // element are skipped by the null-safe calls.
            for (i in 0 until sectionModel.getFields().size) {
                val model = sectionModel.getFields()[i]
                val element = elements.get(model.getId())
                element?.setmModel(model)
                element?.refreshView()
            }
        }

    }


    /**
     * A subsection has no error of its own to show.
     */
    override fun setError(error: String?) {

    }

    /**
     * The subsection holds no value; field data lives in the child elements.
     */
    override fun getData(): RFResult? {
        return null
    }

    /**
     * Nothing to store at this level.
     */
    override fun setData(data: RFResult?) {

    }

    private fun executeJavaScript(methodName: String, function: String, responseJson: JSONObject, additionInfo: JSONObject?, listener: ValidationListener) {
        // A new WebView is made for every script run and is not attached to any layout; the
        // function source is embedded in a script tag so that the page defines it.
        val webview = WebView(context)
        val javascript = "<html><script>\n$function\n</script>\n<body>Running validation</body></html>"
        val settings = webview.settings
        settings.javaScriptEnabled = true
        // Loaded as inline HTML with an empty base URL. The function exists only once this page
        // has loaded, hence the call waits for onPageFinished.
        webview.loadDataWithBaseURL("", javascript, "text/html", "UTF-8", "")

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                val script: String
                if (additionInfo == null) {
                    // responseJson is inserted as an object literal and JSON.stringify turns it
                    // back into text, so the function receives a string. For methodName validate
                    // and data {"a":1} the script is validate(JSON.stringify({"a":1})); when
                    // additionInfo is present, a second stringified argument follows.
                    script = methodName + "(JSON.stringify(" + responseJson + "))"
                } else {
                    script = methodName + "(JSON.stringify(" + responseJson + "),JSON.stringify(" + additionInfo + "))"
                }

                // evaluateJavascript delivers the function's result as JSON text on the main
                // thread, and it goes to the listener unchanged.
                webview.evaluateJavascript(script) { s ->
                    listener.onValidated(s)
                }
            }
        }
    }

    companion object {

        /**
         * Log tag shared by every log call here; it equals the class's simple name, RFSubSection.
         */
        internal val TAG = RFSubSection::class.java.simpleName
    }
}
