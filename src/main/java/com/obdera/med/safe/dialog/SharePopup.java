/*
 * A full-screen popup that shares through QQ, WeChat chat, WeChat Moments or SMS. The constructor
 * inflates the content. initData then takes the title, text, link and image from the given item,
 * or from app strings and config when the item is null, creates both share helpers and sizes the
 * window. After that, views are looked up and listeners bound. A tap on any bound view closes the
 * popup before the chosen share runs, and each channel checks network availability first, showing
 * a toast when there is none.
 */
package com.obdera.med.safe.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.share.sdk.JsonUiListener;
import app.share.sdk.QQShareHelper;
import app.share.sdk.WeChatShareHelper;
import app.util.NetworkUtils;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONObject;

/**
 * 分享功能弹出框,包括微信,手机QQ和短信
 * 
 */
public class SharePopup extends PopupWindow implements
		android.view.View.OnClickListener {
	/**
	 * May be null; initData then falls back to string resources and the configured share URL.
	 */
	private HealthInfo shareInfo;
	private String shareTitle;// 分享标题
	private String shareText;// 分享的文字部分
	private String wechatAppId;
	private String targetUrl;
	private QQShareHelper qqShareHelper;
	private WeChatShareHelper wechatShareHelper;
	
	/**
	 * Serves as the QQ image when no item is given; with an item, it is replaced by the item's
	 * content.
	 */
	private String defaultImageUrl = "http://p19.qhimg.com/t019f0f546cbed80ca7.png";
	private Context context;
	private Resources resources;
	private View contentView;
	private View smsView;
	private View wechatView;
	private Button cancelButton;
	private View qqView;
	private View wechatMomentsView;
	private View overlayView;
	private View sheetView;

	public SharePopup(Context context, HealthInfo shareInfo) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.share_popup, null);
		setContentView(contentView);
		this.shareInfo = shareInfo;

		initData();
		initViews();
		bindListeners();
	}

	private void initViews() {
		qqView = contentView.findViewById(R.id.kuaikan_view);
		wechatView = contentView.findViewById(R.id.wechat_view);
		wechatMomentsView = contentView.findViewById(R.id.wechat_moments_view);
		smsView = contentView.findViewById(R.id.sms_view);
		cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
		overlayView = contentView.findViewById(R.id.layout_overly);
		sheetView = contentView.findViewById(R.id.sheet_layout);

	}

	private void initData() {
		if (shareInfo != null) {
			shareTitle = shareInfo.getTitle();
			// A title X gives 我在看【X】，分享给你，快快来看. The item's content becomes the QQ image, and its
			// image URL becomes the link target.
			shareText = "我在看【" + shareTitle + "】，分享给你，快快来看";
			defaultImageUrl = shareInfo.getContent();
			targetUrl = shareInfo.getImageUrl();
		} else {
			shareTitle = context.getString(R.string.share_title);
			shareText = context.getString(R.string.share_content);
			targetUrl = AppConfig.getShareUrl();
		}
		wechatAppId = AppConfig.getWeixinId();
		// Both helpers cast the context to Activity, so a non-Activity context throws
		// ClassCastException here.
		wechatShareHelper = new WeChatShareHelper((Activity) context,
				wechatAppId);
		qqShareHelper = new QQShareHelper((Activity) context,
				AppIds.tertiaryCode);
		resources = context.getResources();
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The 0x44 alpha over black dims the screen behind the sheet.
		setBackgroundDrawable(new ColorDrawable(0x44000000));
	}

	private void bindListeners() {
		qqView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		wechatMomentsView.setOnClickListener(this);
		smsView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The sheet itself gets no listener, so taps on it never reach onClick, while the overlay
		// around it does.
		overlayView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every bound view passes this check, so each click dismisses first; the cancel case then
		// dismisses again.
		if (v.getId() != R.id.sheet_layout) {
			dismiss();
		}
		switch (v.getId()) {
		case R.id.kuaikan_view:
			// Only QQ also checks installation, and it does so before the network check.
			if (isQqInstalled()) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					shareToQq(null);
				} else {
					ToastUtil.show(context, resources.getString(R.string.nonet));
				}
			} else {
				ToastUtil
						.show(context, resources.getString(R.string.uninstall_qq));
			}
			break;
		case R.id.wechat_view:
			if (NetworkUtils.isNetworkAvailable(context)) {
				shareToWechat(0);
			} else {
				ToastUtil.show(context, resources.getString(R.string.nonet));
			}
			break;
		case R.id.wechat_moments_view:
			if (NetworkUtils.isNetworkAvailable(context)) {
				shareToWechat(1);
			} else {
				ToastUtil.show(context, resources.getString(R.string.nonet));
			}
			break;
		case R.id.sms_view:
			if (NetworkUtils.isNetworkAvailable(context)) {
				// "smsto:" with no number opens an SMS composer with the share text as the body.
				Uri uri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", shareText);
				context.startActivity(intent);
			} else {
				ToastUtil.show(context, resources.getString(R.string.nonet));
			}
			break;
		case R.id.cancel_button:
			dismiss();
		}
	}

	/**
	 * 0 is passed for chat and 1 for Moments, straight to the helper; only the text is shared.
	 */
	private void shareToWechat(int timelineSupported) {
		WXAppExtendObject appData = new WXAppExtendObject();
		wechatShareHelper.shareText(timelineSupported, shareText);
	}

	@SuppressLint("SdCardPath")
	private boolean isQqInstalled() {
		// QQ counts as installed when its package data directory exists.
		File file = new File("/data/data/" + "com.tencent.mobileqq");
		return file.exists();
	}

	private void shareToQq(View v) {
		QqShareListener shareListener = new QqShareListener();

		// shareText serves both as the summary and as the final text argument.
		qqShareHelper.shareLinkWithSummary(shareTitle, shareText, targetUrl,
				defaultImageUrl, shareText, shareListener);

	}

	private class QqShareListener extends JsonUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError error) {
			// The error is turned into text by string concatenation inside the toast message.
			ToastUtil.show(context, "分享失败[" + error + "] ");
		}

		@Override
		protected void handleJson(JSONObject json) {

		}

	}
}
