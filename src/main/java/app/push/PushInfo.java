/*
 * Holds one push notification read from a JSON object: parseJson copies eight keys into private
 * fields, and afterwards only the content can be read, through getContent.
 */
package app.push;

import org.json.JSONObject;

/**
 * 推送信息   进行json解析
 */
public class PushInfo {
	private String pushTitle;
	private int pushId;
	private String pushContent;
	private String pushDate;
	private int pushCategory;
	private String categoryName;
	private String publisher;
	private int pushStyle;

	public PushInfo() {

	}

	public String getContent() {
		return pushContent;
	}

	/**
	 * Missing keys fall back to an empty string or to -1. The id is read from the key "pushID",
	 * not "pushId".
	 */
	public void parseJson(JSONObject json) {
		this.pushTitle = json.optString("pushTitle", "");
		this.pushId = json.optInt("pushID", -1);
		this.pushContent = json.optString("pushContent", "");
		this.pushDate = json.optString("pushDate", "");
		this.pushCategory = json.optInt("pushCategory", -1);
		this.categoryName = json.optString("categoryName", "");
		this.publisher = json.optString("publisher", "");
		this.pushStyle = json.optInt("pushStyle", -1);
	}
}
