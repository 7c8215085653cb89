package app.model.bean;

public class ExtendedStringPair extends DefaultStrings {

    public String remark = "";
    public String extra = "";
}
