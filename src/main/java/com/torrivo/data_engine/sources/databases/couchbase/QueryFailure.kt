/*
 * A failed query result carrying an error code and message.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.torrivo.couchbasecoremodels.CbModel

data class QueryFailure<T: CbModel>(val errorCode: Int, val error: String) : QueryResult<T>()
