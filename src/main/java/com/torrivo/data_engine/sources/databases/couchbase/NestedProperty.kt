package com.torrivo.data_engine.sources.databases.couchbase

/**
 * Create nested property to be used in DEQuery SelectResult Query
 *@param nestedProperty  nested property String
 *@param mainProperty    parent property that contains the nested property
 */
class NestedProperty private constructor(val nestedProperty: String, val mainProperty: String){

    /**
     * Reads as of("a") `in` "b", giving nested property "a" inside parent "b".
     */
    data class OF(val nestedProperty: String){

        infix fun `in`(parentProperty: String): NestedProperty = NestedProperty(nestedProperty, parentProperty)

    }

    companion object{

        /**
         * Static so Java callers can use NestedProperty.of without the companion.
         */
        @JvmStatic
        fun of(nestedProperty: String): OF = OF(nestedProperty)

    }
}
