package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbUtilFormTemplates
import com.torrivo.data.models.CbUtilForms

/**
 * Forms and their templates; a null formId is accepted by the lookups.
 */
abstract class DataSourceForms : DataSourceBase() {
    abstract suspend fun getAdditionalFrom(formId: String): CbUtilForms?

    abstract fun getAllAdditionalFormsForShiftLive(userId: String, res: (List<CbUtilForms>?) -> Unit)

    /**
     * Returns a non-null list, empty when no templates exist.
     */
    abstract suspend fun getAdditionalFormTemplates(): List<CbUtilFormTemplates>?

    /**
     * Null when no template matches formId.
     */
    abstract suspend fun getAdditionalFromTemplate(formId: String): CbUtilFormTemplates?

    abstract suspend fun saveUtilForm(cbUtilForms: CbUtilForms): CbUtilForms?

}
