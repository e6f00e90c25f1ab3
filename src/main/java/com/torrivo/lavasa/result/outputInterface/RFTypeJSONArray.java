/*
 * Contract for elements whose value is read and written as a JSONArrayResult.
 */
package com.torrivo.lavasa.result.outputInterface;

import com.torrivo.lavasa.result.JSONArrayResult;

public interface RFTypeJSONArray {

    JSONArrayResult getJSONArrayResult();

    void setJSONArrayResult(JSONArrayResult result);
}
