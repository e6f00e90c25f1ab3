/*
 * Delegates every DataSourceImage call to a DataSourceImplImage.
 */
package com.tortalix.ghrffwrapper.data.db

import com.tortalix.ghrffwrapper.RFFFormRender
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper

class RepoImageData : DataSourceImage by DataSourceImplImage(cbHelper)
{
    companion object {
        /**
         * Read at construction; a null RFFFormRender.helper throws AssertionError.
         */
        private val cbHelper: CbHelper
            get() = RFFFormRender.helper ?: throw AssertionError("CbHelper not initialized")
    }

}
