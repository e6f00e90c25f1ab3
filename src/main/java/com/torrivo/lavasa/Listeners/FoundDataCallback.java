package com.torrivo.lavasa.Listeners;

/**
 * Handed to the host with {@link RFFormListener#loadDynamicData}; the library calls nothing on it.
 */
public interface FoundDataCallback {
}
