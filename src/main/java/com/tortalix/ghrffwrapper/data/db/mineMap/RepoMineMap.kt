package com.tortalix.ghrffwrapper.data.db.mineMap

import com.tortalix.ghrffwrapper.RFFFormRender
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper

/**
 * Delegates every method to one DataSourceImplMineMap built from the helper at construction time.
 */
class RepoMineMap : DataSourceMineMap by DataSourceImplMineMap(cbHelper) {
    companion object {
        // Read on every construction; fails if the form renderer has not set up the helper yet
        private val cbHelper: CbHelper
            get() = RFFFormRender.helper
                ?: throw AssertionError("CbHelper not initialized")
    }

}
