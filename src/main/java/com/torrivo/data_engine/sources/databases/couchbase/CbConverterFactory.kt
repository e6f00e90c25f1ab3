/*
 * Converts models to property maps and maps back into typed models.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.fasterxml.jackson.core.JsonProcessingException
import com.torrivo.couchbasecoremodels.CbModel
import org.json.JSONException

interface CbConverterFactory {
    fun toMap(model: CbModel): Map<String, Any>
    /**
     * Returns null, or throws a Jackson or JSON exception, when the map cannot become the
     * requested class.
     */
    @Throws(JsonProcessingException::class, JSONException::class)
    fun <T>toModel(cls: Class<T>, map: Map<String,Any>): T?
}
