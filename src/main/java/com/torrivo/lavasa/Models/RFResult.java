/*
 * Base for the results an element stores as its value or default value; subclasses supply isEmpty
 * and may override getResult, and toString renders the three known result kinds as text.
 */
package com.torrivo.lavasa.Models;

import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.JSONResult;
import com.torrivo.lavasa.result.StringResult;

public abstract class RFResult {
    public Object getResult() {
        return null;
    }

    public abstract boolean isEmpty();

    /**
     * Any other subclass yields null here rather than a string.
     */
    @Override
    public String toString() {
        if (this instanceof StringResult) {
            return ((StringResult) this).getResult();
        } else if (this instanceof JSONResult) {
            return ((JSONResult) this).getResult().toString();
        } else if (this instanceof JSONArrayResult) {
            return ((JSONArrayResult) this).getResult().toString();
        }
        return null;
    }
}
