/*
 * Declares callback-based reads of locations and of a location priority map.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbLocation

abstract class DataSourceLocation : DataSourceBase() {

    /**
     * runAsLiveQuery defaults to false, so callers may leave it out.
     */
    abstract fun getAllLocationsList(runAsLiveQuery:Boolean = false, res: (List<CbLocation>?) -> Unit)

    abstract fun getLocationPriorityList(res: (Map<String, String>?) -> Unit)
}
