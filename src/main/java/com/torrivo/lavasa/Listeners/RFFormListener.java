package com.torrivo.lavasa.Listeners;

/**
 * What a host hears from a rendered form (RFBuilder). onChange receives one field's change as
 * {"fieldId":{"data":…,"error":…}}; onParseError the reason a definition could not be rendered.
 */
public interface RFFormListener {

    /**
     * Called only after a successful render, never after onParseError.
     */
    void onLoad();

    void onChange(String fieldJsonResponse);

    void onPageChange();

    /**
     * Called before parsing, so also for a form that then fails.
     */
    void onBeforeFormRender();

    void onSaveClick();

    void onParseError(String error);

    void loadDynamicData(String jsonFieldKey, String filter, FoundDataCallback callback);
}
