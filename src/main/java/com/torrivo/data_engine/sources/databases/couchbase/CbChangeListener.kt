/*
 * Callback for observers of model-list refreshes and single-document changes by id.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.torrivo.couchbasecoremodels.CbModel

interface CbChangeListener<T : CbModel> {
    fun onModelListUpdated(modelList: List<T>)
    fun onModelUpdated(documentId: String)
}
