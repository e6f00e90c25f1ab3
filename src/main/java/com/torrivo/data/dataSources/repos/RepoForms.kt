/*
 * Provides additional form templates and filled-in utility forms by forwarding each call to one
 * DataSourceImplForms built on first use. Each result is returned unchanged.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceForms
import com.torrivo.data.internal.impl.DataSourceImplForms
import com.torrivo.data.models.CbUtilFormTemplates
import com.torrivo.data.models.CbUtilForms

class RepoForms: DataSourceForms() {

    /**
     * Lazy so DatabaseManager.cbHelper runs on first form access, not at construction.
     */
    private val mDataSourceForms: DataSourceForms by lazy {
        DataSourceImplForms(DatabaseManager.cbHelper)
    }

    override suspend fun getAdditionalFormTemplates(): List<CbUtilFormTemplates>? {
        return mDataSourceForms.getAdditionalFormTemplates()
    }

    /**
     * Results for the given userId arrive through res rather than as a return value, and the list
     * may be null.
     */
    override fun getAllAdditionalFormsForShiftLive(userId: String, res: (List<CbUtilForms>?) -> Unit) {
        mDataSourceForms.getAllAdditionalFormsForShiftLive(userId, res)
    }

    /**
     * Looks up a template by formId, whereas getAdditionalFrom below returns the form itself for
     * the same kind of id.
     */
    override suspend fun getAdditionalFromTemplate(formId: String): CbUtilFormTemplates? {
        return mDataSourceForms.getAdditionalFromTemplate(formId)
    }

    override suspend fun getAdditionalFrom(formId: String): CbUtilForms? {
        return mDataSourceForms.getAdditionalFrom(formId)
    }

    /**
     * Returns the delegate's saved form, or null.
     */
    override suspend fun saveUtilForm(cbUtilForms: CbUtilForms): CbUtilForms? {
        return mDataSourceForms.saveUtilForm(cbUtilForms)
    }


}
