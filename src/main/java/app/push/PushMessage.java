/*
 * Carries one push message as plain strings plus some local state. parseJson fills the server-sent
 * fields from a JSON object, while tag, time and read are set only through setters. Every field
 * has a getter and a setter except time, which has only a setter.
 */
package app.push;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing members changes that value, and instances written before the change no longer
 * deserialize.
 */
public class PushMessage implements Serializable {
    private String uid;
    private String action;
    private String msg;
    private String url;
    private String pushId;
    private String pushTitle;
    private String pushContent;
    private String pushDate;
    private String pushCategory;
    private String categoryName;
    private String pushStyle;
    private String publisher;//发布者
    private String tag;
    private long time;
    /**
     * Starts false, so a newly parsed message counts as unread until setRead(true) is called.
     */
    private boolean read;

    public PushMessage() {

    }

    /**
     * Every value is read with optString, so numeric JSON values such as an integer pushID arrive
     * as their string form. Missing keys become empty strings rather than null, so the adapter's
     * equals and isEmpty calls on these fields never meet null after parsing. tag, time and read
     * are left untouched, so parsing into a reused object keeps their earlier values.
     */
    public void parseJson(JSONObject json) {
        this.uid = json.optString("uid", "");
        this.action = json.optString("action", "");
        this.msg = json.optString("msg", "");
        this.url = json.optString("url", "");
        this.pushId = json.optString("pushID", "");
        this.pushTitle = json.optString("pushTitle", "");
        this.pushContent = json.optString("pushContent", "");
        this.pushDate = json.optString("pushDate", "");
        this.pushCategory = json.optString("pushCategory", "");
        this.categoryName = json.optString("categoryName", "");
        this.pushStyle = json.optString("pushStyle", "");
        this.publisher = json.optString("publisher", "");
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPushCategory() {
        return pushCategory;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushDate() {
        return pushDate;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushStyle() {
        return pushStyle;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return this.read;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setPushCategory(String pushCategory) {
        this.pushCategory = pushCategory;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushStyle(String pushStyle) {
        this.pushStyle = pushStyle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRead(boolean isRead) {
        this.read = isRead;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
