/*
 * Callback receiving the validation outcome message, named as an error-if-any.
 */
package com.torrivo.lavasa.Validations;

public interface ValidationListener {

    void onValidated(String errorMessageIfAny);

}
