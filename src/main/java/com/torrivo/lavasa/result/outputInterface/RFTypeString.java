/*
 * Contract for elements whose value is read and written as a StringResult.
 */
package com.torrivo.lavasa.result.outputInterface;

import com.torrivo.lavasa.result.StringResult;

public interface RFTypeString {

    StringResult getStringResult();

    void setStringResult(StringResult string);
}
