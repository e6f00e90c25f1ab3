/*
 * Builds a group of CbWhere conditions through chained calls. A factory creates the group with a
 * first condition tagged FIRST. Each and or or call then appends a condition tagged AND or OR and
 * returns the same instance. For example, create(a, w1, 1).and(b, w2, 2).or(c, w3, 3) holds three
 * conditions tagged FIRST, AND and OR, in that order. Calls on one instance keep adding to the
 * same list, and callers read the finished group through nestedConditions.
 */
package com.torrivo.data_engine.sources.databases.couchbase.expression

import com.torrivo.data_engine.sources.databases.DbQuery.WHERE
import com.torrivo.data_engine.sources.databases.couchbase.CbDataSource.CbProperty
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CONCAT
import com.torrivo.data_engine.sources.databases.couchbase.NestedProperty

/**
 * Every public path goes through a factory that adds a first condition, so the list is never empty
 * once an instance exists.
 */
class NestedExpression private constructor() : CbExpression() {

    /**
     * Not assigned in this class; reading it before it has been set throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var concatType: CONCAT
    private val conditions: MutableList<CbWhere> = mutableListOf()

    private constructor(propertyName: String, propertyValue: Any?, compareTo: WHERE) : this() {
        conditions.add(CbWhere.create(CONCAT.FIRST, propertyName, propertyValue, compareTo))
    }


    private constructor(propertyName: NestedProperty, propertyValue: Any?, compareTo: WHERE) : this() {
        conditions.add(CbWhere.create(CONCAT.FIRST, propertyName, propertyValue, compareTo))
    }

    private constructor(propertyName: CbProperty, propertyValue: Any?, compareTo: WHERE) : this() {
        conditions.add(CbWhere.create(CONCAT.FIRST, propertyName, propertyValue, compareTo))
    }

    /**
     * Takes the comparison before the value, the reverse of CbWhere.create, so the arguments are
     * reordered when they are passed on.
     */
    fun and(propertyName: String, compareTo: WHERE, propertyValue: Any?): NestedExpression {
        conditions.add(CbWhere.create(CONCAT.AND, propertyName, propertyValue, compareTo))
        return this
    }

    fun and(propertyName: NestedProperty, compareTo: WHERE, propertyValue: Any?): NestedExpression {
        conditions.add(CbWhere.create(CONCAT.AND, propertyName, propertyValue, compareTo))
        return this
    }

    fun and(propertyName: CbProperty, compareTo: WHERE, propertyValue: Any?): NestedExpression {
        conditions.add(CbWhere.create(CONCAT.AND, propertyName, propertyValue, compareTo))
        return this
    }

    fun or(propertyName: String, compareTo: WHERE, propertyValue: Any?): NestedExpression {
        conditions.add(CbWhere.create(CONCAT.OR, propertyName, propertyValue, compareTo))
        return this
    }

    fun or(propertyName: NestedProperty, compareTo: WHERE, propertyValue: Any?): NestedExpression {
        conditions.add(CbWhere.create(CONCAT.OR, propertyName, propertyValue, compareTo))
        return this
    }

    fun or(propertyName: CbProperty, compareTo: WHERE, propertyValue: Any?): NestedExpression {
        conditions.add(CbWhere.create(CONCAT.OR, propertyName, propertyValue, compareTo))
        return this
    }

    /**
     * Returns a fresh copy on each read, so callers cannot add conditions except through and or
     * or.
     */
    internal val nestedConditions get() = conditions.toList()


    companion object {

        fun create(propertyName: String, compareTo: WHERE, propertyValue: Any?) = NestedExpression(propertyName, propertyValue, compareTo)

        fun create(propertyName: NestedProperty, compareTo: WHERE, propertyValue: Any?) = NestedExpression(propertyName, propertyValue, compareTo)

        fun create(propertyName: CbProperty, compareTo: WHERE, propertyValue: Any?) = NestedExpression(propertyName, propertyValue, compareTo)

    }

}
