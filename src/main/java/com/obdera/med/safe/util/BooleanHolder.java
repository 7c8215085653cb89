/*
 * Wraps one Boolean that can be set, including to null.
 */
package com.obdera.med.safe.util;

public class BooleanHolder {
    private Boolean value;

    public void setValue(Boolean b) {
        value = b;
    }
}
