/*
 * Sealed base that CbWhere and NestedExpression both extend; it declares no members of its own.
 */
package com.torrivo.data_engine.sources.databases.couchbase.expression

sealed class CbExpression {

}
