/*
 * Shows a previously saved screenshot and lets the user send it to WeChat (chat or timeline) or to
 * QQ, go back, or open a share popup. onCreate fixes the image path under the app's image storage
 * directory and decodes it into screenBitmap plus a 150x150 thumbBitmap; loadScreenImage writes
 * into previewImage, so it relies on findViews having run during super.onCreate. Every click
 * arrives in onClick, which checks network (and for QQ, the client) before calling the matching
 * share path, and onDestroy recycles whatever bitmaps are still alive.
 */
package com.obdera.med.safe.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.dialog.SharePopup;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.util.NetworkUtils;
import app.share.sdk.QQShareHelper;
import app.share.sdk.WeChatShareHelper;
import common.extra.app.storage.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ScreenShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the activity itself in init, which is why it can be cast back to Activity for the
	 * share helpers and the window lookup.
	 */
	private Context context;
	// 微信应用ID
	private String wxAppId;
	private String qqAppId;
	// 分享文字
	private String shareText;
	// 分享的图片
	private String screenImagePath;

	private SharePopup sharePopup;
	private Resources resources;
	private View qqShareButton;
	private View wechatSessionButton;
	private View wechatTimelineButton;
	private View smsButton;
	private View shareAnchor;
	private TextView backButton;
	private TextView sharePopupButton;
	private WeChatShareHelper wxShareHelper;
	private QQShareHelper qqShareHelper;
	private ImageView previewImage;

	// 原图片
	private Bitmap screenBitmap;
	// 略缩图
	private Bitmap thumbBitmap;

	@Override
	protected void findViews() {
		this.qqShareButton = findViewById(R.id.social_share_qq);
		this.wechatSessionButton = findViewById(R.id.social_share_wechat_session);
		this.wechatTimelineButton = findViewById(R.id.social_share_wechat_timeline);
		this.smsButton = findViewById(R.id.social_share_by_sms);
		// The SMS entry is hidden here, yet it still receives a listener in setListeners and keeps
		// its branch in onClick.
		this.smsButton.setVisibility(View.GONE);
		this.backButton = (TextView) findViewById(R.id.navigation_back);
		this.shareAnchor = findViewById(R.id.navigation_share);
		this.previewImage = (ImageView) findViewById(R.id.screen_share_preview);
		this.sharePopupButton = (TextView) findViewById(R.id.popup_share);
	}

	@Override
	protected void handleMessage() {
	}

	@Override
	protected void init() {
		this.context = this;
		this.shareText = this.context.getString(R.string.label_android_share_text);
		this.wxAppId = AppConfig.getWeixinId();
		this.qqAppId = AppConfig.getShareUrl();
		this.wxShareHelper = new WeChatShareHelper((Activity) this.context, wxAppId);
		this.qqShareHelper = new QQShareHelper((Activity) this.context, AppIds.tertiaryCode);
		this.resources = context.getResources();
	}

	@SuppressLint("SdCardPath")
	private boolean isQqInstalled() {
		// Presence of QQ is inferred from whether the QQ package's private data directory exists,
		// not from a package manager query.
		File file = new File("/data/data/" + "com.tencent.mobileqq");
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * Listener handed to QQShareHelper.shareImage; completion and cancellation are silent, and
	 * only errors reach the user, as a toast holding the error's string form.
	 */
	private class ShareListener implements IUiListener {
		@Override
		public void onComplete(Object arg0) {
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(UiError error) {
			ToastUtil.showToast(context, "分享失败[" + error + "] ");
		}
	}

	private void shareImageToQq() {
		ShareListener toast = new ShareListener();
		qqShareHelper.shareImage(screenImagePath, toast);
	}

	@Override
	public void onClick(View v) {
		// Every share branch shows the same not-connected toast when offline; for QQ the client
		// check comes first, so with no QQ installed the missing-app message wins even while
		// offline.
		switch (v.getId()) {
		case R.id.social_share_wechat_timeline:
			if (NetworkUtils.isNetworkAvailable(context)) {
				shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
			} else {
				ToastUtil.showToast(context, resources.getString(R.string.label_not_socket_app));
			}

			break;
		case R.id.social_share_wechat_session:
			if (NetworkUtils.isNetworkAvailable(context)) {
				shareToWeChat(SendMessageToWX.Req.WXSceneSession);
			} else {
				ToastUtil.showToast(context, resources.getString(R.string.label_not_socket_app));
			}
			break;
		case R.id.social_share_qq:
			if (isQqInstalled()) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					shareImageToQq();
				} else {
					ToastUtil.showToast(context, resources.getString(R.string.label_not_socket_app));
				}
			} else {
				ToastUtil.showToast(context, resources.getString(R.string.label_not_qq_app));
			}
			break;
		case R.id.social_share_by_sms:
			if (NetworkUtils.isNetworkAvailable(context)) {
				// An "smsto:" URI with no number lets the messaging app ask for a recipient; the
				// body is only shareText, not the image.
				Uri smsToUri = Uri.parse("smsto:");
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				smsIntent.putExtra("sms_body", shareText);
				context.startActivity(smsIntent);
			} else {
				ToastUtil.showToast(context, resources.getString(R.string.label_not_socket_app));
			}
			break;
		case R.id.navigation_back:
			finish();
			break;
		case R.id.popup_share:
			showSharePopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化分享路径
		screenImagePath = StorageUtil.getImagePath(this) + "/ScreenImage.png";
		loadScreenImage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放图片
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
		}
		// 释放略缩图
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		// 释放内存
		System.gc();
	}

	public void loadScreenImage() {
		// decodeFile yields null when the file is absent or not an image, in which case no
		// thumbnail is made and thumbBitmap stays null as well.
		screenBitmap = BitmapFactory.decodeFile(screenImagePath, null);
		if (screenBitmap != null) {
			// Scaled to exactly 150x150 with filtering regardless of aspect ratio; it is used only
			// as the WeChat preview bytes.
			thumbBitmap = Bitmap.createScaledBitmap(screenBitmap, 150, 150, true);
			previewImage.setImageBitmap(screenBitmap);
		}
	}

	@Override
	protected void release() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.forgetpasswordactivity);
	}

	@Override
	protected void setListeners() {
		this.qqShareButton.setOnClickListener(this);
		this.wechatSessionButton.setOnClickListener(this);
		this.wechatTimelineButton.setOnClickListener(this);
		this.smsButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.shareAnchor.setOnClickListener(this);
		this.sharePopupButton.setOnClickListener(this);
	}

	/**
	 * 显示分享菜单弹出窗口
	 */
	public void showSharePopup() {
		sharePopup = new SharePopup(context, null);
		// 显示窗口
		int pos = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		sharePopup.showAtLocation(shareAnchor, Gravity.NO_GRAVITY, 0, pos);
	}

	/**
	 * 分享到微信
	 */
	private void shareToWeChat(int scene) {
		// A fresh API object is created per share, and the app is registered only once WeChat is
		// known to be installed.
		IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
		if (api.isWXAppInstalled()) {
			api.registerApp(wxAppId);
			WXImageObject imageObject = new WXImageObject(screenBitmap);
			WXMediaMessage mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = imageObject;
			mediaMessage.description = shareText;
			// Passing true recycles thumbBitmap once its PNG bytes are taken, which is why
			// onDestroy checks isRecycled before recycling.
			mediaMessage.thumbData = toPngBytes(thumbBitmap, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = mediaMessage;
			req.scene = scene;
			api.sendReq(req);
		} else {
			// 提示用户没有安装微信
			ToastUtil.showToast(context, resources.getString(R.string.label_not_wx_app));
		}
	}

	private String buildTransaction(final String type) {
		// For example "text" with a current time of 42 ms gives "text42"; a null type yields just
		// the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Returns an empty array when the bitmap is null or already recycled, and null only if
	 * compressing or closing throws; the quality value has no effect on PNG, which is lossless.
	 */
	private byte[] toPngBytes(final Bitmap bitmap, final boolean bRecycle) {
		byte[] result = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
				if (bRecycle) {
					bitmap.recycle();
				}
			}
			result = output.toByteArray();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
