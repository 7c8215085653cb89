/*
 * A full-screen share sheet for a HealthInfo item. The constructor inflates the layout, fills in
 * the share text, links and SDK helpers, then finds and wires the buttons. onClick dismisses the
 * sheet and routes to QQ, a WeChat chat, WeChat moments or an SMS composer. WeChat sharing
 * downloads a thumbnail on a background thread, scales it to 80 by 80 JPEG bytes and sends a
 * webpage request through the WeChat API. The context passed in must be an Activity, because
 * initData casts it.
 */
package com.obdera.med.safe.health.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.share.sdk.QQShareHelper;
import app.util.NetworkUtils;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.util.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 本类描述：分享类
 * */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SharePopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {
	private View contentView;
	private WeChatRegistrar shareHelper;
	// 获取appId
	private String appId;
	/**
	 * The WeChat worker thread sets this on each share. It holds the last downloaded image, or
	 * null when the download failed.
	 */
	private Bitmap thumbnail;
	private Context context;
	private View qqShareView, wechatFriendsView, wechatMomentsView, smsView;
	private Button closeButton;
	private View dismissArea;
	private String title;
	private String shareText;
	private String contentTitle;
	private Resources resources;
	/**
	 * initData replaces this default whenever shareContent is non-null.
	 */
	private String imageUrl = "http://p19.qhimg.com/t019f0f546cbed80ca7.png";
	private QQShareHelper shareApi;
	private HealthInfo shareContent;
	private View contentArea;
	private String shareUrl;
	public SharePopupWindow(Context cx, HealthInfo healthInfo,String title) {
		super(cx);
		this.context = cx;
		this.title = title;
		this.shareContent = healthInfo;
		LayoutInflater inflater = (LayoutInflater) cx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.cdel_health_layout_share, null);
		this.setContentView(contentView);
		initData();
		// bindViews must run before bindListeners, which calls setOnClickListener on the views it
		// finds.
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		qqShareView = contentView.findViewById(R.id.share_qq);
		wechatFriendsView = contentView.findViewById(R.id.share_wechat_friends);
		wechatMomentsView = contentView.findViewById(R.id.share_wechat_moments);
		smsView = contentView.findViewById(R.id.share_sms);
		closeButton = (Button) contentView.findViewById(R.id.btn_close);
		dismissArea = contentView.findViewById(R.id.popup_parent);
		contentArea = contentView.findViewById(R.id.share_content_area);

	}

	private void initData() {
		if(shareContent!=null){
			contentTitle = shareContent.getTitle();
			// title must be non-null whenever healthInfo is given, because replace is called on
			// it. Spaces are stripped, so "B C" becomes "BC".
			title = title.replace(" ", "");
			// For example, contentTitle "A" and title "BC" give "我在看【A-BC】，分享给你，快快来看".
			shareText = "我在看【"+contentTitle+"-"+title+"】，分享给你，快快来看";
			// imageUrl takes the item's getContent value and shareUrl takes its getImageUrl value.
			imageUrl = shareContent.getContent();
			shareUrl = shareContent.getImageUrl();
		}
		appId = AppConfig.getWeixinId();
		resources = context.getResources();
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 0x44000000 is black at alpha 0x44 out of 0xFF, which dims the whole screen behind the
		// sheet.
		this.setBackgroundDrawable(new ColorDrawable(0x44000000));
		// Both casts throw ClassCastException unless the constructor received an Activity.
		shareHelper = new WeChatRegistrar((Activity) context, appId);
		shareApi = new QQShareHelper((Activity) context, AppIds.tertiaryCode);
	}

	private void bindListeners() {
		qqShareView.setOnClickListener(this);
		wechatFriendsView.setOnClickListener(this);
		wechatMomentsView.setOnClickListener(this);
		smsView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		dismissArea.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click except on the content area dismisses first. The content area gets no
		// listener in bindListeners, so each handled click closes the sheet before sharing; a
		// click on dismissArea matches no case and only closes it.
		if (v.getId() != R.id.share_content_area){
			this.dismiss();
		}
		switch (v.getId()) {
		case R.id.share_qq:
			if (this.isQqInstalled()) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// shareToQq never reads its View argument, so null is passed.
					this.shareToQq(null);
				} else {
					ToastUtil.show(context, resources.getString(R.string.errcode_no_net1));
				}
			} else {
				ToastUtil.show(context, resources.getString(R.string.errcode_no_qq));
			}
			break;
		case R.id.share_wechat_friends:
			if (NetworkUtils.isNetworkAvailable(context)) {
				// Scene 0 sends to a chat, and ktype 1 leaves the message title unset. Moments use
				// scene 1 with ktype 2, which also sets the title.
				this.shareToWeChat(0, 1);
			} else {
				ToastUtil.show(context, resources.getString(R.string.errcode_no_net1));
			}
			break;
		case R.id.share_wechat_moments:
			if (NetworkUtils.isNetworkAvailable(context)) {
				this.shareToWeChat(1, 2);
			} else {
				ToastUtil.show(context, resources.getString(R.string.errcode_no_net1));
			}
			break;
		case R.id.share_sms:
			if (NetworkUtils.isNetworkAvailable(context)) {
				// The link is appended directly after the share text, with no separator.
				String smsBody = shareText + shareUrl;
				// An smsto: URI with no number opens the composer with an empty recipient.
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", smsBody);
				context.startActivity(it);
			} else {
				ToastUtil.show(context, resources.getString(R.string.errcode_no_net1));
			}
			break;
		case R.id.btn_close:
			// dismiss already ran above, so this case only ends the switch.
			this.dismiss();
			break;
		}
	}

	/** 构建微信分享缩略图byte[]对象. */
	private static byte[] createThumbnail(Bitmap bitmap, boolean isFile) {
		// A null bitmap, such as the result of a failed download, yields null.
		if (bitmap != null) {
			final int THUMB_WIDTH = 80;
			final int THUMB_HEIGHT = 80;
			Bitmap thumbBmp = Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(thumbBmp);
			int w = 0;
			int h = 0;
			// This crops the largest square anchored at the top-left corner. For a 300 by 200
			// source, w and h are both 200, and that 200 by 200 region is scaled to 80 by 80.
			if(bitmap.getHeight() > bitmap.getWidth()){
				w = bitmap.getWidth();
				h = bitmap.getWidth();
			}else{
				w = bitmap.getHeight();
				h = bitmap.getHeight();
			}
			canvas.drawBitmap(bitmap, new Rect(0, 0,w, h),
					new Rect(0, 0, THUMB_WIDTH, THUMB_HEIGHT), null);
			// The source is recycled only when isFile is true; shareToWeChat passes false.
			if (isFile)
				bitmap.recycle();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			thumbBmp.recycle();
			byte[] result = baos.toByteArray();
			try {
				baos.close();
			} catch (Exception e) {
			}
			return result;
		}
		return null;
	}

	private String uniqueId(String s) {
		// For example, with s = "webpage" at millisecond time 1234 the id is webpage1234. Two
		// calls made in the same millisecond get the same id.
		if (s == null)
			return String.valueOf(System.currentTimeMillis());
		return s + System.currentTimeMillis();
	}

	/**
	 * download Bitmap
	 */
	public final Bitmap downloadBitmap(String downloadUrl) {
		// This blocks on the network, so callers must stay off the main thread. An I/O error is
		// printed and null is returned, as is an undecodable stream.
		Bitmap bitmap = null;
		try {
			// 应用程序需加上访问网络的权限
			URL myFileUrl = new URL(downloadUrl);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			// 连接上此对象所代表的资源
			conn.connect();
			// 取得返回的数据
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 分享到微信
	 * 
	 * @param type
	 *            1分享到朋友圈，0分享给微信朋友
	 */
	@SuppressLint("NewApi")
	@TargetApi(9)
	private void shareToWeChat(final int type, final int ktype) {
		// These StrictMode policies apply to the whole thread and VM for this call only; the
		// previous ones are put back at its end.
		StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
		StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// penaltyDeath ends the process if a leaked SQLite or closeable object is detected while
		// this policy is in force.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
		// 判断是否安装了微信
		if (wxapi.isWXAppInstalled()) {
			// 将appId注册到微信
			wxapi.registerApp(appId);
			// The thumbnail download blocks, so it and the send run off the click handler's thread.
			new Thread(new Runnable() {
				public void run() {
					// The worker thread reads imageUrl and shareUrl, which initData set when the
					// sheet was built.
					thumbnail = downloadBitmap(imageUrl);
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareUrl;
					WXMediaMessage message = new WXMediaMessage(webpage);
					// 分享到朋友圈时设置标题
					if (ktype == 2) {
						message.title = shareText;
					}
					message.description = shareText;
					byte[] thumb = createThumbnail(thumbnail, false);
					message.thumbData = thumb;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = uniqueId("webpage");
					req.message = message;
					// type becomes the WeChat scene: 0 for a chat, 1 for moments.
					req.scene = type;
					wxapi.sendReq(req);
				}
			}).start();
		} else {
			ToastUtil.show(context, resources.getString(R.string.errcode_no_wx));
		}
		// The previous policies are restored right after the worker thread starts, without waiting
		// for it to finish.
		StrictMode.setThreadPolicy(threadPolicy);
		StrictMode.setVmPolicy(vmPolicy);
	}

	/**
	 * 判断QQ是否安装
	 */
	@SuppressLint("SdCardPath")
	private boolean isQqInstalled() {
		/** QQ包名 */
		String PACKAGE_NAME = "com.tencent.mobileqq";
		// This tests only whether QQ's data directory exists.
		if (new File("/data/data/" + PACKAGE_NAME).exists() == true) {
			return true;
		} else {
			return false;
		}
	}

	private void shareToQq(View v) {
		QQReqListener listener = new QQReqListener();
		// shareText is passed twice, in the third and fifth argument positions.
		shareApi.shareTargetLink(contentTitle, shareUrl, shareText, imageUrl,
				shareText, listener);
	}

	/**
	 * Only errors reach the user, as a toast showing the error's string form; completion and
	 * cancellation do nothing.
	 */
	private class QQReqListener implements IUiListener {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError error) {
			ToastUtil.show(context, "分享失败[" + error + "] ");
		}
	}
}
