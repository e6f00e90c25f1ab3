package com.torrivo.lavasa.Validations;

/**
 * <h1>
 * Methods to be included to a class designed to handle validations while parsing
 * the json
 * </h1>
 */
@SuppressWarnings("unused")
public interface ApplyValidations {

    /**
     * Receives the path being validated; the returned string carries the validation result for
     * that path.
     */
    String validate(String path);

}
