/*
 * Collects the docId values of every referenceImages entry across the returned op tasks into one
 * set and resumes the waiting coroutine with it. Duplicates collapse, an empty result gives an
 * empty set, and an error gives null.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbOpTask
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ReferenceImageIdsQueryCallback(
    private val continuation: Continuation<Set<String>?>
) : DeQuery.CbQueryCallback<CbOpTask> {
    override fun onResponse(responseList: List<CbOpTask>) {
        var imageIds = mutableSetOf<String>()
        responseList.forEach {
            val ids = it.referenceImages?.mapNotNull { it.docId }
            ids?.forEach {
                imageIds.add(it)
            }
        }
        continuation.resume(imageIds)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(null)
    }
}
