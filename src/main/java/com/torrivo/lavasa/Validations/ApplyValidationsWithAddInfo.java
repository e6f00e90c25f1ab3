package com.torrivo.lavasa.Validations;

/**
 * <h1>
 * Methods to be included to a class designed to handle validations while parsing
 * the json
 * </h1>
 */
@SuppressWarnings("unused")
public interface ApplyValidationsWithAddInfo {


    /**
     * Like the single-argument form, but also receives an extra string the validation can use.
     */
    String validate(String path, String additionalInfo);

}
