package com.torrivo.data_engine.sources.databases.couchbase

import com.torrivo.couchbasecoremodels.CbModel

/**
 * Per-model callback for batch inserts; it tells [onResult] whether the model was saved, so
 * failures reach the batch callback.
 */
class BatchInsertModelCallback(private val onResult: (Boolean) -> Unit) : DeQuery.CbModelCallback<CbModel> {
    override fun onResponse(model: CbModel) {
        onResult(true)
    }
    override fun onError(errorCode: Int, errorMessage: String) {
        onResult(false)
    }
    override fun onResponseId(id: String) {
        /*IGNORED*/
    }
}
