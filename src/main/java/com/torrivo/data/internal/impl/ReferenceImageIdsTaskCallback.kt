/*
 * Resumes a waiting coroutine with the set of non-null docId values from one task's
 * referenceImages. It gives null when that list is null or the lookup fails. The id and attachment
 * callbacks add no handling of their own.
 */
package com.torrivo.data.internal.impl

import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ReferenceImageIdsTaskCallback(
    private val continuation: Continuation<Set<String>?>,
) : DeQuery.CbModelCallback<CbTask> {
    override fun onResponseId(id: String) {}
    override fun onAttachmentReceived(byteArray: List<CbBlob>) {
        super.onAttachmentReceived(byteArray)
    }

    override fun onResponse(model: CbTask) {
        val imageIds = model.referenceImages?.mapNotNull { it.docId }?.toSet()
        continuation.resume(imageIds)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(null)
    }
}
