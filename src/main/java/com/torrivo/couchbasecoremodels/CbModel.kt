/*
 * Abstract base for database models, carrying an _id, a type and any attached blobs.
 */
package com.torrivo.couchbasecoremodels

import java.util.HashMap

abstract class CbModel : DbModel {
    var _id: String? = null
    var type: String? = null
    /**
     * The transient field is left out by serializers that honour the JVM flag; addBlobs is the
     * only outside setter.
     */
    @Transient
    var blobs: Array<out CbBlob>? = null
        private set

    /**
     * The default ignores values and returns this; subclasses override it to fill themselves from
     * a map.
     */
    open fun toModel(values: HashMap<String, Any>): CbModel {
        return this
    }

    fun addBlobs(vararg blobs: CbBlob) {
        this.blobs = blobs
    }



    companion object {
        val TAG = "CbModel"
        val UNSUPPORTED_EXCEPTION_ERROR_MESSAGE = "You must call setModel(T model) method before using this POJO."
    }
}
