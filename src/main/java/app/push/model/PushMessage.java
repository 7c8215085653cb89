/*
 * A serializable holder for the fields of one received push notification, written through setters
 * and read back through getters. PushMessageParser creates it and fills most fields from a JPush
 * intent Bundle and its extras JSON. Every field is a String except messageKind, so any field that
 * is never set stays null, and messageKind stays 0.
 */
package app.push.model;

import java.io.Serializable;

/**
 * 这是从极光收到的推送消息实体
 * 
 **/
public class PushMessage implements Serializable {

	/**
	 * Action name from the "action" key of the extras JSON; the parser stores an empty string when
	 * that key is absent.
	 */
	private String action;
	/** 消息内容ID */
	private String messageId;
	/** 标题 */
	private String title;
	/** 摘要、推送内容 */
	private String message;
	/** 图片连接 */
	private String imageUrl;
	/** 摘要 */
	private String detail;
	private String content;
	/** url */
	private String url;
	/** 消息类型 */
	private String messageType;
	/**
	 * The parser always sets this to 0.
	 */
	private int messageKind;
	/**
	 * Apart from expireTime and channel, the parser fills these from the nested "data" object of
	 * the extras, using an empty string for each missing key.
	 */
	private String expireTime, pushStyle, channel, pushCategory, categoryName,
			publisher, msg, questionId, pushDate, pushId;

	public void setMessageKind(int messageKind) {
		this.messageKind = messageKind;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getMessageKind() {
		return messageKind;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPushCategory(String pushCategory) {
		this.pushCategory = pushCategory;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getChannel() {
		return channel;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getPushCategory() {
		return pushCategory;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The parser calls this twice: first with the JPush message ID, then with the "pushID" value
	 * from the extras.
	 */
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setPushStyle(String pushStyle) {
		this.pushStyle = pushStyle;
	}
	
	public String getPushDate() {
		return pushDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPushId() {
		return pushId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getPushStyle() {
		return pushStyle;
	}

	/**
	 * The parser passes the "type" key of the extras here.
	 */
	public void setMessageType(String type) {
		this.messageType = type;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDetail() {
		return detail;
	}

	public String getUrl() {
		return url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
