package com.torrivo.lavasa.Constants;

/**
 * Values a form definition may give in a date or time field's data "format".
 */
public final class RFConstants {

    /**
     * SimpleDateFormat syntax; "MMM" prints the month's short name in the device locale.
     */
    public static final String[] DATE_FORMATS = {
            "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "MM-dd-yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "dd MMM yyyy"};

    /** 12-hour (the default) and 24-hour clock. */
    public static final String[] TIME_FORMATS = {"hh:mm a", "HH:mm"};

    /**
     * Holds constants only.
     */
    private RFConstants() {
    }
}
