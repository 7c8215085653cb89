/*
 * Turns the Bundle of a JPush broadcast into a PushMessage. Title and text come from the Bundle
 * directly, and the remaining fields come from a JSON string in the extras that holds a second
 * JSON string under "data".
 */
package app.push.parse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.push.model.PushMessage;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析收到的推送通知
 * 
 **/
public class PushMessageParser {

	/**
	 * Bundle fields are read first, so a JSON error later still leaves title, text and the JPush
	 * message ID in place.
	 */
	public static PushMessage parseBundle(Bundle bundle) {
		PushMessage message = new PushMessage();
		message.setMessageKind(0);
		String msgIdStr = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		String titleStr = bundle.getString(JPushInterface.EXTRA_TITLE);
		// Empty custom-message title falls back to the notification title; the message text falls
		// back to the alert the same way.
		if (TextUtils.isEmpty(titleStr)) {
			titleStr = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		}
		message.setTitle(titleStr);
		String msgStr = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		if (TextUtils.isEmpty(msgStr)) {
			msgStr = bundle.getString(JPushInterface.EXTRA_ALERT);
		}
		message.setMessage(msgStr);
		message.setPushId(msgIdStr);
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.i("test", "extraJson=" + extraJson);
		try {
			// Invalid extras JSON throws JSONException, which is caught below, and the Bundle-only
			// message is returned.
			JSONObject extraObj = new JSONObject(extraJson);
			String actionStr = extraObj.optString("action", "");
			if (actionStr != null) {
				message.setAction(actionStr);
			} else {
				message.setAction("command_action_short");
			}
			String extras = extraObj.optString("data");
			// If "data" is missing, optString gives "" and this constructor throws, so only the
			// action has been set by then.
			JSONObject extrasObj = new JSONObject(extras);
			String url = extrasObj.optString("url", "");
			message.setUrl(url);
			String pushID = extrasObj.optString("pushID", "");
			// Replaces the JPush message ID set earlier; when "pushID" is absent the push ID
			// becomes "" rather than keeping that ID.
			message.setPushId(pushID);
			String pushDate = extrasObj.optString("pushDate", "");
			message.setPushDate(pushDate);
			String pushCategory = extrasObj.optString("pushCategory", "");
			message.setPushCategory(pushCategory);
			String pushStyle = extrasObj.optString("pushStyle", "");
			message.setPushStyle(pushStyle);
			String categoryName = extrasObj.optString("categoryName", "");
			message.setCategoryName(categoryName);
			String publisher = extrasObj.optString("publisher", "");
			message.setPublisher(publisher);
			String msg = extrasObj.optString("msg", "");
			message.setMsg(msg);
			String messageID = extrasObj.optString("messageID", "");
			message.setMessageId(messageID);
			String messageType = extrasObj.optString("type", "");
			message.setMessageType(messageType);
			String questionID = extrasObj.optString("questionID", "");
			message.setQuestionId(questionID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return message;
	}

}
