package com.torrivo.data_engine.sources.databases.couchbase

import com.torrivo.couchbasecoremodels.CbModel

/**
 * Per-model callback for batch inserts; individual results and errors are discarded, so failures
 * never reach the batch callback.
 */
class BatchInsertModelCallback : DeQuery.CbModelCallback<CbModel> {
    override fun onResponse(model: CbModel) {
        /*IGNORED*/
    }
    override fun onError(errorCode: Int, errorMessage: String) {
        /*IGNORED*/
    }
    override fun onResponseId(id: String) {
        /*IGNORED*/
    }
}
