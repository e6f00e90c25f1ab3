package com.torrivo.lavasa.Listeners;

/**
 * How the signature screen reports back to the field that opened it.
 */
public interface SignatureCallback {

    /**
     * @param filePath the saved PNG, or null when the signature was cleared
     */
    void signatureSaved(String filePath);

    /**
     * Nothing was saved; signatureSaved(null) is the separate case of clearing.
     */
    void signatureCancelled();
}
