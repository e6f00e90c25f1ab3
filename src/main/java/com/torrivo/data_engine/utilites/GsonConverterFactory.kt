/*
 * Converts models to and from string-keyed maps with Gson, using a JSON string as the bridge in
 * each direction. A map is first written out as JSON and then bound to the requested class, and a
 * model goes through the same round trip the other way.
 */
package com.torrivo.data_engine.utilites

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.couchbase.CbConverterFactory

class GsonConverterFactory : CbConverterFactory {
    companion object {
        val TAG = GsonConverterFactory::class.java.simpleName
    }
    override fun <T> toModel(cls: Class<T>, map: Map<String, Any>): T? {
        val gson = Gson()
        val jsonStr = gson.toJson(map)

        // A JSON string that cannot bind to cls is logged with its text, and the caller gets null
        // instead of an exception.
        return try {
            gson.fromJson(jsonStr, cls)
        } catch (ex : Exception) {
            Log.e(TAG, "this thing gave error: $jsonStr")
            null
        }
    }

    override fun toMap(model: CbModel): Map<String, Any> {
        val gson = Gson()
        val typeJson = gson.toJson(model)
        Log.d(TAG, "toMap Obj to Str: $typeJson")
        // Gson reads untyped JSON numbers as Double, so an Int field holding 3 comes back as 3.0
        // in the map.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val typeMapObj = gson.fromJson<Map<String, Any>>(typeJson, type)
        Log.d(TAG, "toMap Str to Map: $typeMapObj")
        return typeMapObj
    }
}
