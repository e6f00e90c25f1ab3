package com.torrivo.lavasa.Exceptions;

/**
 * A registered custom view could not be built (no usable constructor, or its constructor failed).
 */
public class RFCustomViewException extends RuntimeException {

    /**
     * Unchecked: RFBuilder reports it through onParseError with other runtime failures.
     */
    public RFCustomViewException(Throwable cause) {
        super(cause);
    }

    public RFCustomViewException(String message) {
        super(message);
    }
}
