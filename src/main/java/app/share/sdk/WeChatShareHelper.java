/*
 * Sends text messages to WeChat through a static IWXAPI, which is created with the first non-empty
 * appId and registered again by each later construction that passes one.
 */
package app.share.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 * 
 */
public class WeChatShareHelper {

	private static IWXAPI api;
	private Activity activity;

	public WeChatShareHelper(Activity activity, String appId) {
		this.activity = activity;
		if(!TextUtils.isEmpty(appId)){
			if (api == null) {
				api = WXAPIFactory.createWXAPI(activity, appId);
			}
			api.registerApp(appId);
		}
	}
	
	private String appendTimestamp(String text){
		// With millis 12345, "text" becomes "text12345", and null text gives just "12345".
		return text == null ? String.valueOf(System.currentTimeMillis()) : text + System.currentTimeMillis();
	}

	public void shareText(int shareType, String text){
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp("text");
		req.message = msg;
		// shareType goes straight into req.scene, and api must already exist from a construction
		// with a non-empty appId.
		req.scene = shareType;
		api.sendReq(req);
	}
}
