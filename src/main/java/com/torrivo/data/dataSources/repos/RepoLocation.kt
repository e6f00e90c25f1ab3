/*
 * Provides location data by forwarding both calls to one lazily built DataSourceImplLocation over
 * DatabaseManager.cbHelper.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceLocation
import com.torrivo.data.internal.impl.DataSourceImplLocation
import com.torrivo.data.models.CbLocation

class RepoLocation: DataSourceLocation() {

    /**
     * Built once on the first call and reused by both methods.
     */
    private val mDataSourceLocation: DataSourceLocation by lazy {
        DataSourceImplLocation(DatabaseManager.cbHelper)
    }

    /**
     * The priority map is delivered through res and may be null.
     */
    override fun getLocationPriorityList(res: (Map<String, String>?) -> Unit) {
        mDataSourceLocation.getLocationPriorityList(res)
    }

    /**
     * runAsLiveQuery is passed straight through; res receives the list, or null.
     */
    override fun getAllLocationsList(runAsLiveQuery: Boolean, res: (List<CbLocation>?) -> Unit) {
        mDataSourceLocation.getAllLocationsList(runAsLiveQuery, res)
    }

}
