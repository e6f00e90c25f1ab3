/*
 * Holds a single filter condition: how it joins the condition before it, the property it tests,
 * the value it compares against, and the comparison. The property can be given as a plain name, a
 * NestedProperty or a CbProperty. Each constructor and its matching factory accepts one of these
 * forms, and all of them store it in the same untyped field.
 */
package com.torrivo.data_engine.sources.databases.couchbase.expression

import com.torrivo.data_engine.sources.databases.DbQuery.WHERE
import com.torrivo.data_engine.sources.databases.couchbase.CbDataSource.CbProperty
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CONCAT
import com.torrivo.data_engine.sources.databases.couchbase.NestedProperty

/**
 * The private no-argument constructor leaves the lateinit fields unset, so only the overloads
 * below, which assign all four, can build an instance.
 */
class CbWhere private constructor() : CbExpression() {

    lateinit var concatType: CONCAT
    /**
     * Typed Any because it holds whichever of String, NestedProperty or CbProperty was passed, so
     * readers must check its type.
     */
    lateinit var propertyName: Any
    /**
     * Nullable rather than lateinit, so a null comparison value is accepted.
     */
    var propertyValue: Any? = null
    lateinit var compareTo: WHERE

    constructor(concatType: CONCAT, propertyName: String, propertyValue: Any?, compareTo: WHERE) : this() {
        this.concatType = concatType
        this.propertyName = propertyName
        this.propertyValue = propertyValue
        this.compareTo = compareTo
    }

    constructor(concatType: CONCAT, propertyName: NestedProperty, propertyValue: Any?, compareTo: WHERE) : this() {
        this.concatType = concatType
        this.propertyName = propertyName
        this.propertyValue = propertyValue
        this.compareTo = compareTo
    }

    constructor(concatType: CONCAT, cbProperty: CbProperty, propertyValue: Any?, compareTo: WHERE) : this() {
        this.concatType = concatType
        this.propertyName = cbProperty
        this.propertyValue = propertyValue
        this.compareTo = compareTo
    }

    companion object {

        fun create(type: CONCAT, property: String, value: Any?, compareTo: WHERE) = CbWhere(type, property, value, compareTo)

        fun create(type: CONCAT, nestedProperty: NestedProperty, value: Any?, compareTo: WHERE) = CbWhere(type, nestedProperty, value, compareTo)

        fun create(type: CONCAT, cbProperty: CbProperty, value: Any?, compareTo: WHERE) = CbWhere(type, cbProperty, value, compareTo)
    }
}
