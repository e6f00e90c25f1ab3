/*
 * Turns callback-based DeQuery calls on cbHelper into results for the forms data source. The
 * suspend functions wrap a single query, get or save in suspendCoroutine and resume with the model
 * or list, or with null when the callback reports an error. The shift-forms query instead hands
 * its results to a caller lambda and is registered with LiveQueryManager under mInstanceId. Shift
 * date and name are read lazily from preferences the first time that query is built, so shift
 * details must be stored by then.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.dataSources.definitions.DataSourceForms
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.internal.LiveQueryManager
import com.torrivo.data.models.CbUtilFormTemplates
import com.torrivo.data.models.CbUtilForms
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class DataSourceImplForms(private val cbHelper: CbHelper) : DataSourceForms() {

    private val repoPreferences: DataSourceSharedPreference by lazy {
        RepoPreferences()
    }

    /**
     * Read once and then cached for the life of this instance, so later shift changes in
     * preferences are not seen here; the `!!` throws if the shift details or the date are absent.
     */
    private val shiftDate: String by lazy {
        repoPreferences.getShiftDetails()?.shiftDate!!
    }

    /**
     * Same lazy, cached and throwing rules as shiftDate, applied to the shift name.
     */
    private val shiftName: String by lazy {
        repoPreferences.getShiftDetails()?.shiftName!!
    }

    /**
     * Template documents are matched by their type value and sorted A to Z by formName; an error
     * resumes with null instead of an empty list.
     */
    override suspend fun getAdditionalFormTemplates(): List<CbUtilFormTemplates>? = suspendCoroutine { continuation ->
        DeQuery.from<CbUtilFormTemplates>(cbHelper).where("type", DbQuery.WHERE.EQUALS, "_gh_util_form_templates").orderBy("formName", DbQuery.ORDER.ASC)
            .run(CbUtilFormTemplates::class.java, object : DeQuery.CbQueryCallback<Any?> {
                override fun onResponse(responseList: List<*>) {
                    // The cast is unchecked; elements are taken to be CbUtilFormTemplates because
                    // run was given that class.
                    @Suppress("UNCHECKED_CAST")
                    continuation.resume(responseList as List<CbUtilFormTemplates>)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    continuation.resume(null)
                }
            })
    }

    /**
     * Results go to res instead of resuming a coroutine, because a live query's callback may fire
     * more than once. Only forms matching the cached shiftDate and shiftName are returned, newest
     * updatedAt first.
     */
    override fun getAllAdditionalFormsForShiftLive(userId: String, res: (List<CbUtilForms>?) -> Unit) {
        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(
            DeQuery.from<CbUtilForms>(cbHelper)
                .where("type", DbQuery.WHERE.EQUALS, "_gh_util_forms")
                .and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
                .and("shift", DbQuery.WHERE.EQUALS, shiftName)
                .orderBy("updatedAt", DbQuery.ORDER.DSC),
            CbUtilForms::class.java, mInstanceId, object : DeQuery.CbQueryCallback<Any?> {
                override fun onResponse(responseList: List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    res(responseList as List<CbUtilForms>)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    res(null)
                }
            })
    }

    /**
     * Looks up a single template by its document id; a failed lookup resumes with null.
     */
    override suspend fun getAdditionalFromTemplate(formId: String): CbUtilFormTemplates? = suspendCoroutine { continuation ->
        DeQuery.from<CbUtilFormTemplates>(cbHelper).get(CbUtilFormTemplates::class.java, formId, object : DeQuery.CbModelCallback<CbUtilFormTemplates> {
            override fun onResponse(model: CbUtilFormTemplates) {
                continuation.resume(model)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
            }

            // Left empty because only the full model is needed here.
            override fun onResponseId(id: String) {}
        })
    }

    /**
     * Same lookup pattern as getAdditionalFromTemplate, but it loads a filled-in form instead of a
     * template.
     */
    override suspend fun getAdditionalFrom(formId: String): CbUtilForms? = suspendCoroutine { continuation ->
        DeQuery.from<CbUtilForms>(cbHelper).get(CbUtilForms::class.java, formId, object : DeQuery.CbModelCallback<CbUtilForms> {
            override fun onResponse(model: CbUtilForms) {
                continuation.resume(model)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
            }

            override fun onResponseId(id: String) {}
        })

    }

    /**
     * Resumes with the model that the save callback returns, which may differ from the argument,
     * or with null on failure.
     */
    override suspend fun saveUtilForm(cbUtilForms: CbUtilForms): CbUtilForms? = suspendCoroutine { continuation ->
        DeQuery.from<CbUtilForms>(cbHelper).save(CbUtilForms::class.java, cbUtilForms, object : DeQuery.CbModelCallback<CbUtilForms> {
            override fun onResponse(model: CbUtilForms) {
                continuation.resume(model)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
            }

            override fun onResponseId(id: String) {}
        })
    }
}
