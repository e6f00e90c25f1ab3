/*
 * Callbacks the image dialogs use to report an upload, cancel or delete.
 */
package com.tortalix.ghrffwrapper.rffViews.images

interface ImageSaveListener {
    fun upload(pair: Pair<String, String>)
    fun uploadPDF(documentId: String){}
    fun cancel()
    fun delete()
}
