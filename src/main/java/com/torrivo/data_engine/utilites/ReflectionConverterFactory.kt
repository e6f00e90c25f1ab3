/*
 * toMap turns a model into a map through Gson JSON, logging under GsonConverterFactory's tag.
 * toModel instead creates an instance of the class and calls that instance's own public
 * toModel(HashMap) method with the map.
 */
package com.torrivo.data_engine.utilites

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.couchbase.CbConverterFactory
import java.lang.reflect.Method

class ReflectionConverterFactory : CbConverterFactory {
    override fun toMap(model: CbModel): Map<String, Any> {
        val gson = Gson()
        val typeJson = gson.toJson(model)
        Log.d(GsonConverterFactory.TAG, "toMap Obj to Str: $typeJson")
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val typeMapObj = gson.fromJson<Map<String, Any>>(typeJson, type)
        Log.d(GsonConverterFactory.TAG, "toMap Str to Map: $typeMapObj")
        return typeMapObj
    }

    override fun <T> toModel(cls: Class<T>, map: Map<String, Any>): T? {
        return try {
            // getMethod finds only a public method whose parameter type is exactly
            // java.util.HashMap. If it is missing, NoSuchMethodException falls to the catch and
            // gives null.
            val method: Method = cls.getMethod("toModel", HashMap::class.java)
            // A public no-argument constructor is needed here.
            val obj = cls.newInstance()
            // The result is whatever the invoked method returns, cast unchecked to T.
            method.invoke(obj, map) as T?

        } catch (ex : Exception) {
            Log.e("DataFactory", "this thing gave error $this")
            null
        }
    }
}
