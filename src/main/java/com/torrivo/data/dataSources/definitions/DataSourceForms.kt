package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbUtilFormTemplates
import com.torrivo.data.models.CbUtilForms

/**
 * Forms and their templates.
 */
abstract class DataSourceForms : DataSourceBase() {
    abstract suspend fun getAdditionalFrom(formId: String): CbUtilForms?

    abstract fun getAllAdditionalFormsForShiftLive(userId: String, res: (List<CbUtilForms>?) -> Unit)

    /**
     * Empty when no templates exist; null when the query fails.
     */
    abstract suspend fun getAdditionalFormTemplates(): List<CbUtilFormTemplates>?

    /**
     * Null when no template matches formId.
     */
    abstract suspend fun getAdditionalFromTemplate(formId: String): CbUtilFormTemplates?

    abstract suspend fun saveUtilForm(cbUtilForms: CbUtilForms): CbUtilForms?

}
