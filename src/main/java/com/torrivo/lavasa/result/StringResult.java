/*
 * Wraps a String as a result value; the empty string counts as empty, and equality compares the
 * two strings by content.
 */
package com.torrivo.lavasa.result;

import com.torrivo.lavasa.Models.RFResult;

public final class StringResult extends RFResult {

    private String mResult;

    public StringResult(String string) {
        this.mResult = string;
    }


    @Override
    public String getResult() {
        return mResult;
    }

    @Override
    public boolean isEmpty() {
        return mResult.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        // Results of other types, such as JSONResult, never compare equal.
        if (!(o instanceof StringResult))
            return false;
        StringResult result1 = (StringResult) o;
        return result1.getResult().equals(this.getResult());
    }
}
