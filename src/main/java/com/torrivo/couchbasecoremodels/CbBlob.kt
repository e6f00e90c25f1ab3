/*
 * Holds a named block of bytes with its MIME type. equals and hashCode are overridden because a
 * data class compares ByteArray fields by reference, so two blobs with equal bytes would otherwise
 * differ.
 */
package com.torrivo.couchbasecoremodels

data class CbBlob (
    val name: String,
    val data: ByteArray,
    val mimeType: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CbBlob

        if (name != other.name) return false
        // contentEquals compares the bytes one by one, not the array references.
        if (!data.contentEquals(other.data)) return false
        if (mimeType != other.mimeType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // contentHashCode matches contentEquals, so blobs that are equal also hash alike.
        result = 31 * result + data.contentHashCode()
        result = 31 * result + mimeType.hashCode()
        return result
    }
}
