/*
 * Contract for elements whose value is read and written as a JSONResult.
 */
package com.torrivo.lavasa.result.outputInterface;

import com.torrivo.lavasa.result.JSONResult;

public interface RFTypeJSONObject {

    JSONResult getJSONResult();

    void setJSONResult(JSONResult result);
}
