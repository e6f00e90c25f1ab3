/*
 * Turns a join condition whose propertyName is a CbDataSource.CbProperty into a property
 * expression read from that data source's alias; any other propertyName kind yields null.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.Expression
import com.torrivo.data_engine.sources.databases.couchbase.expression.CbWhere

internal object JoinExpressionLambda : Function1<CbWhere, Expression?> {

    override fun invoke(joinCondition: CbWhere): Expression? {
        return when (val value = joinCondition.propertyName) {
            is CbDataSource.CbProperty ->
                Expression.property(value.property).from(value.dataSource.aliasName)
            else -> null
        }
    }

}
