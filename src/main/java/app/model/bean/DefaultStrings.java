/*
 * Serializable title and content pair whose fields start as empty strings rather than null.
 */
package app.model.bean;

import java.io.Serializable;

public class DefaultStrings implements Serializable {

    public String title = "";
    public String content = "";
}
