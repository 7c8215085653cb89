/*
 * Serializable pair of public strings that both start as null.
 */
package app.model.bean;

import java.io.Serializable;

public class StringPair implements Serializable {

    public String first;
    public String second;
}
