/*
 * Loads a form template, and optionally an existing form's data, for an additional-form screen,
 * then saves submitted JSON as a new form record. Loading starts in init on the IO scope and posts
 * the template definition before posting true to obsDataLoaded. formData and formJson are plain
 * fields written from that coroutine, so readers should wait for the loaded signal. saveForm
 * relies on obsTempDef already holding the definition and stamps the record with refId.
 */
package com.torrivo.shifter.features.additionalForms.add

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.torrivo.data.models.CbUtilForms
import com.torrivo.data.models.CbUtilFormTemplatesDef
import com.torrivo.data.models.getDefinition
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.getRandomUDID
import kotlinx.coroutines.launch

class AddAdditionalFormViewModel(
    context: Application,
    private val args: AdditionalFormArgConfiguration
) : BaseViewModel(context) {


    /**
     * Existing form JSON; stays null when args.formId is null or the form or its data is not
     * found.
     */
    var formData: String? = null

    val obsDataLoaded = MutableLiveData<Boolean>()

    var formJson: String? = null
    /**
     * Generated once at construction, so every save from this instance writes the same _id.
     */
    val refId: String = getRandomUDID()

    var obsTempDef = MutableLiveData<CbUtilFormTemplatesDef?>()
    init {
        loadFormData()
    }

    private fun loadFormData() {

        ioScope.launch {

            val template = repoForms.getAdditionalFromTemplate(args.templeId)
            formData = args.formId?.let {
                val temp = repoForms.getAdditionalFrom(it)
                temp?.data?.toString()
            }
            formJson = template?.data?.toString()

            // A null template skips getDefinition, so null is posted as the definition.
            val def = template?.getDefinition()
            obsTempDef.postValue(def)
            // Posted as true even when the template or form lookup returned nothing.
            obsDataLoaded.postValue(true)
        }
    }

    fun saveForm(formData: String, res: (success: Boolean) -> Unit) {
        ioScope.launch {
            // With no current user nothing is saved and the callback is never invoked.
            getCurrentUser()?.let { user ->
                val utilForm = CbUtilForms()
                utilForm._id = refId
                val jsonParser = JsonParser()
                // Gson's parse throws on malformed JSON and asJsonObject throws for a non-object
                // root; either ends the coroutine before res is called.
                val jsonElement: JsonElement = jsonParser.parse(formData)
                utilForm.data = jsonElement.asJsonObject
                utilForm.owner = user
                utilForm.sessionIdenitifer = repoPreferences.getUserSessionId()
                // Both shift fields become null when no shift details are stored.
                utilForm.shiftDate = repoPreferences.getShiftDetails()?.shiftDate
                utilForm.shift = repoPreferences.getShiftDetails()?.shiftName
                utilForm.createdAt = getCurrentDateInServerFormat()
                utilForm.updatedAt = getCurrentDateInServerFormat()
                utilForm.status = STATUS_DONE
                utilForm.notes = "notes"
                // Reads the current LiveData value, which is null until the posted definition has
                // been delivered on the main thread.
                utilForm.template = obsTempDef.value
                val response = repoForms.saveUtilForm(utilForm)
                // Success means the repository returned a non-null result; the callback runs
                // inside the ioScope coroutine.
                res(response != null)
            }
        }

    }

    companion object {
        private const val STATUS_DONE = "DONE"

    }
}
