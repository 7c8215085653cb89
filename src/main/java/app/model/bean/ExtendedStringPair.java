/*
 * Adds remark and extra, both empty by default, while the inherited first and second start as
 * null.
 */
package app.model.bean;

public class ExtendedStringPair extends StringPair {

    public String remark = "";
    public String extra = "";
}
