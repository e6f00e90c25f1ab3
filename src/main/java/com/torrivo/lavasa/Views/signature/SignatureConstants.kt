/*
 * Shared string keys for a signature's path, its SIGNATURE_64 value and its style.
 */
package com.torrivo.lavasa.Views.signature

object SignatureConstants {
        const val SIGNATURE_PATH  =  "signaturePath"
        const val SIGNATURE_64 =  "signature64"
        const val SIGNATURE_STYLE  =  "signatureStyle"
}
