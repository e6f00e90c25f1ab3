/*
 * Named query source whose alias qualifies property references; instances come only from of().
 */
package com.torrivo.data_engine.sources.databases.couchbase

class CbDataSource private constructor(val aliasName: String) {
    fun property(property: String): CbProperty {
        return CbProperty(property, this)
    }

    /**
     * Equality uses the property name and the source's identity, because CbDataSource is not a
     * data class.
     */
    data class CbProperty(val property: String, val dataSource: CbDataSource)

    companion object {
        fun of(aliasName: String) = CbDataSource(aliasName)
    }
}
