/*
 * Wraps the list of models that a successful query returns, as a QueryResult.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.torrivo.couchbasecoremodels.CbModel

data class QuerySuccess<out T : CbModel>(val result: List<T>) : QueryResult<T>()
