/*
 * Converts models to and from string-keyed maps with Jackson, using a JSON string as the bridge.
 * toMap writes the model to JSON, parses that text again through an org.json JSONObject and reads
 * its text into a Map. toModel writes the map to JSON with a Kotlin-aware mapper and binds it to
 * the class.
 */
package com.torrivo.data_engine.utilites

import android.util.Log
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.couchbase.CbConverterFactory
import org.json.JSONException
import org.json.JSONObject

class JacksonConverterFactory : CbConverterFactory {
    companion object {
        val TAG = JacksonConverterFactory::class.java.simpleName
    }

    override fun toMap(model: CbModel): Map<String, Any> {
        // This mapper has default settings, unlike the one in toModel, so it keeps null fields in
        // the output.
        val mapper = ObjectMapper()

        val typeJsonStr: String = mapper.writeValueAsString(model)
        val obj = JSONObject(typeJsonStr)
        Log.d(TAG, "toMap Obj to Str : $obj")

        val typeRef = object : TypeReference<Map<String, Any>>() {}
        val map: Map<String, Any> = mapper.readValue(obj.toString(), typeRef)
        Log.d(TAG, "toMap Str to Map : $map")

        return map
    }

    @Throws(JsonProcessingException::class, JSONException::class)
    override fun <T> toModel(cls: Class<T>, map: Map<String, Any>): T? {
        val mapper = jacksonObjectMapper()
            .apply {
                // Keys in the map that have no matching property in cls are skipped rather than
                // failing the whole binding.
                configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //only to deserialize
                setSerializationInclusion(JsonInclude.Include.NON_NULL);                              //only to serialize
            }

        // With NON_NULL set, any null values in the map are left out of this JSON.
        val jsonStr = mapper.writeValueAsString(map)

        // This parse runs outside the try, so a JSONException from it leaves the method, as the
        // Throws annotation declares.
        val obj = JSONObject(jsonStr)

        // Only binding failures are caught here; they log the message and the JSON and give null.
        return try {
            mapper.readValue(jsonStr, cls)
        } catch (ex: Exception) {
            Log.e(TAG, "Document to Model error: ${ex.message}")
            Log.e(TAG, "this thing gave error $obj")
            null
        }
    }
}
