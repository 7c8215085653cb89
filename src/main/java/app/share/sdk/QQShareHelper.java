/*
 * Shares links and local images to QQ through the Tencent SDK and starts QQ login. The Tencent
 * client and appId are static, so every helper uses the client created by the first construction.
 * Each share method builds a Bundle, then sendShare checks that QQ is installed, supplies a
 * default listener and hands the Bundle to a fresh QQShare.
 */
package app.share.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享工具类
 * 
 */
public class QQShareHelper {

	Activity activity;
	public static Tencent tencent;
	public static String appId;

	public QQShareHelper(Activity activity, String appId) {
		this.activity = activity;
		// An empty or null appId throws before any SDK state is touched, though activity is
		// already set.
		if(TextUtils.isEmpty(appId)){
			throw new RuntimeException("QQ App Id is Empty!");
		}
		// This writes the static field, so the latest helper's appId wins while tencent keeps the
		// appId it was created with.
		this.appId = appId.trim();
		if (tencent == null) {
			tencent = Tencent.createInstance(this.appId, activity);
		}
	}

	public void shareTargetLink(String title, String url, String summary, String imageUrl, String appName, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		sendShare(params, listener);
	}

	/**
	 * Takes the same fields as shareTargetLink, but with summary before url in the arguments and
	 * the app share type.
	 */
	public void shareLinkWithSummary(String title, String summary, String url, String imageUrl, String appName, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_APP);
		sendShare(params, listener);
	}

	public void shareImage(String filePath, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath);
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		sendShare(params, listener);
	}

	public void sendShare(Bundle params, IUiListener listener) {
		if(!QQInstallChecker.isQqInstalled(activity)){
			Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
			return ;
		}
		// Without a listener, ShareErrorListener logs results and may toast errors.
		IUiListener listenerFinal = listener == null ? new ShareErrorListener(this) : listener;
		QQShare shareHandler = new QQShare(activity, tencent.getQQToken());
		shareHandler.shareToQQ(activity, params, listenerFinal);
		// A QQShare is created per call and released right after shareToQQ returns.
		shareHandler.releaseResource();
	}

	/**
	 * 仅在会话无效时发起QQ登录
	 * @param scope 授权范围，为空时使用 all
	 * @param listener
	 */
	public void login(String scope, DefaultJsonListener listener) {
		// Does nothing when the session is still valid, so listener is not called in that case.
		if (!tencent.isSessionValid()) {
			scope = TextUtils.isEmpty(scope) ? "all" : scope;
			tencent.login(activity, scope, listener);
			Log.d("QQ", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}
}
