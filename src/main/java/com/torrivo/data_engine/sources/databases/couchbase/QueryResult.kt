package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.Result
import com.torrivo.couchbasecoremodels.CbModel

/**
 * Base type of query results.
 */
sealed class QueryResult<out T: CbModel>{

    //Model Array Property
    data class Models<T: CbModel>(val list : Array<T?>) : QueryResult<T>()

    //Separate list
    data class ListProperty<T: CbModel>(val model: T?, val list: MutableList<Result>): QueryResult<T>()

}
