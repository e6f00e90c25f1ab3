package com.tortalix.ghrffwrapper.data.db

import com.tortalix.ghrffwrapper.data.models.CbDataImage

/**
 * Data source for image documents and their attachments
 *
 */

interface DataSourceImage {
    /**
     * Returns null when the document, its id or name, or the attachment cannot be read; failures
     * are not thrown.
     */
    suspend fun getImageAttachment(imageDocId: String):ByteArray?
    suspend fun saveImageData(dataImage: CbDataImage): CbDataImage?
    suspend fun deleteImageData(imageDocId: String): Boolean
}
