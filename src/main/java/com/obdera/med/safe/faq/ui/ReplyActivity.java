/*
 * Runs a top-anchored reply composer for a forum topic: it collects reply text and up to five
 * images, saves the reply as a local draft and then posts it. Launch extras choose the mode: a
 * "replyItem" reopens a saved draft and restores its text and images, otherwise "floor" picks
 * between replying to the topic starter (0) and to a numbered floor. The static uploadImages list
 * is shared with the image adapter, the delete dialog and the delete broadcast receiver, and its
 * last entry is always a blank "add" placeholder. Sending checks login and non-empty text, then
 * saves the draft and sets the activity result. With no images it posts straight away; otherwise
 * it first requests the server time. Pressing back or touching the root layout with text entered
 * asks whether to save a draft.
 */
package com.obdera.med.safe.faq.ui;

import com.android.volley.toolbox.StringRequest;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.util.DialogHelper;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.FilePathUtil;
import com.obdera.med.safe.faq.adapter.ImageGridAdapter2;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.view.DeleteMenstrualCycleView;
import com.obdera.med.safe.faq.view.HorizontalListView;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.request.ImageUploadTask;
import com.obdera.med.safe.forum.request.PostHelper;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.view.ToastHelper;

import app.analysis.util.Md5Util;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回复帖子
 */
public class ReplyActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnTouchListener {
	// 根布局
	private RelativeLayout rootLayout;
	private EditText contentEdit;
	/**
	 * Floor being replied to; read from the "item" extra only for a new reply to a non-zero floor.
	 */
	private ReplyItem floorItem;
	/**
	 * 1 when a saved draft was reopened, which makes saveReply update that draft instead of
	 * inserting a new one.
	 */
	private int editMode;
	/**
	 * 0 means the reply targets the topic starter; any other value is that floor's number and
	 * shows in the hint.
	 */
	private int floor;
	/**
	 * Author id of the replied post; it is sent as the second half of "refloor" and stored as the
	 * draft flag.
	 */
	private int uid;
	private String nickName;
	/**
	 * Plain-text quote of the replied post; saveReply stores it in the draft's nickname field.
	 */
	private String content;
	String text;
	private String hintText;
	private TextView sendButton;
	private InputMethodManager inputMethodManager;
	// 添加图片按钮
	private ImageView addImageButton;
	// 添加图片区域
	private LinearLayout addImageLayout;
	private HorizontalListView imageList;
	private ImageGridAdapter2 imageAdapter;
	AlertDialog dialog;
	private int selectedPosition;
	private ReplyItem replyItem;
	private UploadImageReceiver uploadReceiver;
	/**
	 * Static, so every instance, the adapter and the delete dialog see one list; the last entry is
	 * a blank placeholder, so 6 entries mean 5 real images.
	 */
	public static ArrayList<AddUploadImage> uploadImages = new ArrayList<AddUploadImage>();
	private TopicStore2 replyStore;
	private String topicId;
	String htmlContent = "";
	/**
	 * Set when the draft is saved; becomes the draft time and is handed to PostHelper.submitPost
	 * with the request.
	 */
	long submitTime;
	ImageUploadTask submitTask;

	/**
	 * onActivityResult reads this after a camera result to add the photo and remove the captured
	 * file.
	 */
	Uri photoUri;

	/**
	 * Filled with image paths in sendReply; if it is non-empty, the server time is fetched before
	 * posting.
	 */
	LinkedList<String> pendingImagePaths = new LinkedList<String>();
	Handler handler;
	// 请求类型标识
	private final int requestSend = 3;
	private final int requestGallery = 4;
	private final int requestDelete = 5;
	private final int requestCamera = 2;
	/**
	 * Appended after the trimmed text in the posted content.
	 */
	String contentSuffix = "";

	@Override
	protected void findViews() {
		sendButton = (TextView) findViewById(R.id.backAndSend);
		sendButton.setOnClickListener(this);
		addImageButton = (ImageView) findViewById(R.id.add_reply_image);
		addImageButton.setOnClickListener(this);
		imageList = (HorizontalListView) findViewById(R.id.horizontallist_image);
		showSoftKeyboard();
		addImageLayout = (LinearLayout) findViewById(R.id.ll_add);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		// A touch on the root layout goes to onTouch, which closes the page or offers to save a
		// draft.
		rootLayout.setOnTouchListener(this);
	}

	@Override
	protected void handleMessage() {
		initHandler();
	}

	@Override
	protected void release() {
	}

	@Override
	protected void init() {
		contentEdit = (EditText) findViewById(R.id.et_reply_content);
		// 修改窗口参数
		setupWindow();
		floor = getIntent().getIntExtra("floor", 0);
		uid = getIntent().getIntExtra("uid", 0);
		topicId = getIntent().getStringExtra("topicid");
		replyStore = new TopicStore2(ReplyActivity.this);
		// A parcelable draft means edit mode; the draft's fields map back to state the way
		// saveReply wrote them, for example floorNo back into topicId.
		replyItem = getIntent().getParcelableExtra("replyItem");
		if (replyItem != null) {
			editMode = 1;
			uid = replyItem.getFlag();
			nickName = replyItem.getName();
			content = replyItem.getContent();
			topicId = String.valueOf(replyItem.getFloorNo());
			if (floor == 0) {
				hintText = "回复#楼主:";
			} else {
				hintText = "回复#" + floor + "楼:";
			}
			contentEdit.setText(Html.fromHtml(replyItem.getContent()));
			String remarks = replyItem.getRemark();
			String signature = replyItem.getSignature();
			if (UrlUtils.isNotEmpty(remarks) && UrlUtils.isNotEmpty(signature)) {
				// 源文件路径字符串
				String[] pathsRemarks = remarks.split(",");
				// Uri路径字符串
				String[] urisSignatrue = signature.split(",");
				if (pathsRemarks.length > 0) {
					for (int i = 0; i < pathsRemarks.length; i++) {
						AddUploadImage addImage = new AddUploadImage();
						addImage.setPath(pathsRemarks[i]);
						addImage.setUri(Uri.parse(urisSignatrue[i]));
						uploadImages.add(addImage);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// Only camera results add an image, and only while fewer than 6 entries (5 images plus the
		// placeholder) exist.
		if (resultCode == RESULT_OK && requestCode == requestCamera) {
			try {
				if (uploadImages == null || uploadImages.size() >= 6) {
					return;
				}
				ContentResolver cr = getContentResolver();
				// Flag 0 selects the MediaStore lookup and the camera-specific file handling in
				// addPickedImage.
				addPickedImage(photoUri, cr, 0);
				// 拍照后删除SD卡里的原图片
				if (photoUri == null
						|| !UrlUtils.isNotEmpty(photoUri.getPath())) {
					return;
				}
				File file = new File(photoUri.getPath());
				if (file.isFile()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The image-choice dialog is closed whatever the result code was.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		updateImageListVisibility();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.backAndSend:
				if (NetworkUtils.isNetworkAvailable(this)) {
					sendReply();
				} else {
					Toast.makeText(this, "无网络，请检查您的网络", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.ll_add:
			case R.id.add_reply_image:
				imageList.setVisibility(View.VISIBLE);
				// 6 entries are five images plus the trailing placeholder, which is the limit the
				// toast states.
				if (uploadImages.size() == 6) {
					// 图片已达上限（最后一项为添加按钮）
					new ToastHelper()
							.showToast(this, R.drawable.toast_info, "亲，一次最多上传5张图片");
					return;
				}
				hideKeyboard();
				showImageChoiceDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The delete dialog's removal reaches this activity through this broadcast action; the
		// receiver is unregistered in onDestroy.
		uploadReceiver = new UploadImageReceiver();
		registerReceiver(uploadReceiver, new IntentFilter(
				"com.obdera.med.safe.delete.uploadimage"));
		loadInitialData();
	}

	@Override
	protected void onDestroy() {
		hideKeyboard();
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
		}
		// Clearing the static list keeps images from carrying into the next reply page.
		uploadImages.clear();
		overridePendingTransition(R.anim.about_slide_in_top,
				R.anim.about_slide_out_bottom);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Remembered so the receiver knows which entry to drop when the delete broadcast arrives.
		selectedPosition = position;
		DialogHelper.showDialog(this,
				new DeleteMenstrualCycleView(this, null, uploadImages, position),
				"移除这张照片");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with text entered opens the save-draft dialog instead of closing, and the key is
		// consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			text = contentEdit.getText().toString().trim();
			// 点击了返回键，文本框不为空，提示保存到草稿
			if (UrlUtils.isNotEmpty(text)) {
				showSaveDraftDialog(text);
			} else {
				finish();
			}
			DateUtil2.hideKeyboard(ReplyActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The shared list may have changed while the page was stopped, so the adapter is
		// refreshed.
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateImageListVisibility();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		text = contentEdit.getText().toString().trim();
		// 触摸了根布局，文本框不为空，提示保存到草稿
		if (UrlUtils.isNotEmpty(text)) {
			showSaveDraftDialog(text);
		} else {
			finish();
		}
		// Returns false, so the root layout does not consume the touch.
		return false;
	}

	// 监听手指的动作
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only because setContentView sets FLAG_WATCH_OUTSIDE_TOUCH.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void setContentView() {
		// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
		// FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.reply_layout);
	}

	@Override
	protected void setListeners() {
		imageList.setOnItemClickListener(this);
		addImageLayout.setOnClickListener(this);
	}

	/**
	 * Removes the entry at selectedPosition from the shared list and redraws the strip.
	 */
	class UploadImageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.obdera.med.safe.delete.uploadimage")) {
				uploadImages.remove(selectedPosition);
				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Builds or updates the draft record from current state; topicId must hold a decimal integer,
	 * because Integer.valueOf throws otherwise.
	 */
	final void saveReply(String content) {
		if (replyItem == null) {
			replyItem = new ReplyItem();
		}
		submitTime = System.currentTimeMillis();
		replyItem.setFlag(uid);
		replyItem.setName(nickName);
		replyItem.setType(300);
		replyItem.setContent(content);
		replyItem.setNickname(this.content);
		replyItem.setFloor(String.valueOf(floor));
		replyItem.setFloorNo(Integer.valueOf(topicId));
		replyItem.setTime(String.valueOf(submitTime));
		String path = "";
		String signature = "";

		// The loop stops before the last entry to skip the placeholder: [p1, p2, placeholder]
		// gives "p1,p2," and then "p1,p2" after the trailing comma is cut. With only the
		// placeholder, both strings stay empty.
		if (uploadImages.size() > 1) {
			for (int i = 0; i < uploadImages.size() - 1; i++) {
				path = path + uploadImages.get(i).getPath() + ",";
				signature = signature + uploadImages.get(i).getUri() + ",";
			}
			if (path.length() > 0 && path.endsWith(",")) {
				path = path.substring(0, path.length() - 1);
			}
			if (signature.length() > 0 && signature.endsWith(",")) {
				signature = signature.substring(0, signature.length() - 1);
			}
		}
		replyItem.setRemark(path);
		replyItem.setSignature(signature);
		if (editMode == 1) {
			replyStore.updateReplyDraft(replyItem);
		} else {
			// A new draft gets likeCount equal to the number of stored drafts plus one; with 2
			// drafts stored it gets 3.
			ArrayList<ReplyItem> replyItems = replyStore.getReplyDrafts();
			replyItem.setLikeCount(replyItems.size() + 1);
			replyStore.insertReplyDraft(replyItem);
		}
	}

	private void hideKeyboard() {
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				contentEdit.getWindowToken(), 0);
	}

	final void submitReply(String content) {
		String baseUrl = AppConfig.getBaseUrl()
				+ "/interfaces/mobile.addTopic.php";
		Map<String, String> params = new HashMap<String, String>();
		String date = DateUtils
				.formatDate(new Date(System.currentTimeMillis()));
		// The key is the MD5 of the app key plus the formatted date, and the same date goes out as
		// "applytime".
		String pkey = Md5Util.md5(AppConfig.getPkey() + date);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getPageSection());
		params.put("act", "createpost");
		params.put("uid", PageExtra.getUserId());
		params.put("topicid", String.valueOf(topicId));
		params.put("content", content.trim() + contentSuffix);
		params.put("ssouid", AppPreferences.getInstance().getSeverSsouid());
		params.put("key", pkey);
		params.put("applytime", date);
		// 如果是楼主
		if (floor == 0) {
			// 楼层,用户id
			params.put("refloor", "" + floor + "," + uid);
		} else {
			// 楼层,用户id
			params.put("refloor", "" + floor + "," + uid);
		}
		params.put("platform", "1");
		params.put("appversion", DeviceUtils.getAppVersion(this));
		PostHelper.submitPost(submitTime, baseUrl, params, "utf-8", this,
				ReplyActivity.this.requestSend, 0);
	}

	/**
	 * Pins the window to the top edge at full display width and full opacity.
	 */
	private void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		lp.alpha = 1.0f;
		window.setAttributes(lp);
	}

	private void loadInitialData() {
		// 第一个添加图片的图片的为imgaeAdd
		uploadImages.add(new AddUploadImage());
		if (uploadImages.size() > 1) {
			imageList.setVisibility(View.VISIBLE);
		}
		imageAdapter = new ImageGridAdapter2(uploadImages, null, this, 1);
		imageList.setAdapter(imageAdapter);
		if (replyItem == null) {
			if (floor == 0) {
				content = getIntent().getStringExtra("content");
				nickName = getIntent().getStringExtra("nickName");
				hintText = "回复#楼主:";
			} else {// 不是第一楼层
				// A non-zero floor needs the "item" extra; without it, floorItem is null and the
				// next line throws.
				floorItem = getIntent().getParcelableExtra("item");
				nickName = floorItem.getName();
				hintText = "回复#" + floor + "楼:";
				String htmlTxt = floorItem.getContent();
				if (htmlTxt != null) {
					htmlContent = htmlTxt;
				}
				// Only the first "</p>" match is used, and everything up to and including its 4
				// characters is dropped; "<p>Quote</p>Body" becomes "Body".
				if (htmlContent.contains("</p>")) {
					Pattern p = Pattern.compile("</p>");
					Matcher m = p.matcher(htmlContent);
					int beginNum = 0;
					while (m.find()) {
						beginNum = m.start();
						break;
					}
					htmlContent = htmlContent.substring(beginNum + 4);
				}	// 去掉所有的图片
				// 将带有html标签的文字信息去掉
				content = Html.fromHtml(Pattern.compile("<img.+?>", Pattern.DOTALL)
						.matcher(htmlContent).replaceAll("")).toString().trim();
				uid = floorItem.getFlag();

			}
			contentEdit.setHint(hintText);
		}
		// This dialog is reused by showImageChoiceDialog and cancelled in onActivityResult, so it
		// must exist before either runs.
		dialog = new AlertDialog.Builder(this).create();
		Editable editable = contentEdit.getText();
		// Moves the cursor to the end of any restored draft text.
		if (editable instanceof Spannable) {
			Selection.setSelection(editable, editable.length());
		}
	}

	/**
	 * 发送回复
	 */
	private void sendReply() {
		hideKeyboard();
		// Without login the reply is neither saved nor sent, and the login page opens.
		if (!PageExtra.getFlagEnabled()) {
			Toast.makeText(this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
			// 如果没有登录，跳转到登录页面
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			return;
		}
		text = contentEdit.getText().toString().trim();
		// 内容为空
		if (UrlUtils.isBlank(text)) {
			Toast.makeText(this, "内容不能为空，请输入正文", Toast.LENGTH_SHORT).show();
			return;
		}
		// Collects every path except the trailing placeholder.
		for (int i = 0; i < uploadImages.size() - 1; i++) {
			pendingImagePaths.add(uploadImages.get(i).getPath());
		}
		// The reply is saved as a draft before any network request.
		saveReply(text);
		// The result reuses the launching intent and adds the text, the image list and, for a
		// floor reply, the floor and nickname.
		Intent intent = getIntent();
		intent.putExtra("text", text.trim());
		Bundle b = new Bundle();
		b.putParcelableArrayList("lists", uploadImages);
		intent.putExtras(b);
		if (floor != 0) {
			// 如果不是楼主
			intent.putExtra("floor", floor);
			intent.putExtra("nickname", nickName);
		}
		setResult(RESULT_OK, intent);
		Toast.makeText(this, "正在提交回复中...", Toast.LENGTH_SHORT).show();
		// With images, the server time is fetched first, and the callbacks built with this
		// activity handle the reply.
		if (pendingImagePaths == null || pendingImagePaths.isEmpty()) {
			submitReply(text);
		} else {
			String getTimeUrl = AppConfig.getServiceTimeBaseUrl()
					+ "/pfaq/phone/getServerTime.shtm";
			StringRequest requestSmd = new StringRequest(getTimeUrl,
					new ReplyUploadSuccessCallback(this), new ReplyUploadErrorCallback(
					this));
			/**
			 * 取得BaseApplication对象 ，将请求加入请求队列RequestQueue
			 */
			BaseApplication.getInstance().addToRequestQueue(requestSmd);
		}
	}

	final void updateImageListVisibility() {
		// Only hides the strip, when just the placeholder remains; it is shown from onClick and
		// loadInitialData.
		if (uploadImages.size() <= 1) {
			imageList.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置弹出软键盘
	 */
	private void showSoftKeyboard() {
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(contentEdit,
				InputMethodManager.SHOW_FORCED);
		// The explicit showSoftInput is followed by a forced toggle that opens the keyboard as the
		// page appears.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void initHandler() {
		handler = new ReplyHandler(this);
	}

	/**
	 * 弹出对话框
	 */
	private void showSaveDraftDialog(String text) {
		// A new dialog is created on each call. The custom layout is set on its window after
		// show(), because AlertDialog installs its own content when shown.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window_ = dialog.getWindow();
		window_.setContentView(R.layout.exit_dialog_layout);
		TextView cancel = (TextView) window_.findViewById(R.id.dialog_cancel);
		TextView sure = (TextView) window_.findViewById(R.id.exit_this_page);
		cancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
		sure.setOnClickListener(new ExitDialogClickListener(this, dialog));
	}

	/**
	 * Hex MD5 of str in the platform default charset. Negative bytes get 256 added (-1 becomes
	 * 255, "ff") and values under 16 get a leading zero (10 becomes "0a"). codeLen 16 returns the
	 * middle 16 of the 32 characters, and any other value returns all 32.
	 */
	final String md5Hex(final String str, final int codeLen) {
		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (codeLen == 16)
			return buf.toString().substring(8, 24);

		return buf.toString();
	}

	/**
	 * 往上传图片的list中添加一张图片
	 */
	private void addPickedImage(Uri imageUri, ContentResolver cr, int flag) {
		String path;
		try {

			// Flag 1 on API 19 or later resolves the path through FilePathUtil; every other case
			// reads the MediaStore DATA column.
			if (Build.VERSION.SDK_INT >= 19 && flag == 1) {
				path = FilePathUtil.getPath(this, imageUri);
			} else {
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor actualimagecursor = managedQuery(imageUri, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				path = actualimagecursor.getString(actual_image_column_index);
			}

		} catch (Exception e) {
			// If lookup fails, the image is re-encoded into a new JPEG named by the current
			// milliseconds under the app image folder on external storage.
			String _path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ AppConfig.getImagePath();
			path = _path + "/" + System.currentTimeMillis() + ".jpg";
			File myCaptureFile = new File(path);
			if (!myCaptureFile.exists()) {
				try {
					myCaptureFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				InputStream imageStream;
				FileOutputStream bos = new FileOutputStream(myCaptureFile);
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass decodes bounds only, to size the downsampling.
				options.inJustDecodeBounds = true;
				options.inPurgeable = true;
				options.inInputShareable = true;
				imageStream = cr.openInputStream(imageUri);
				BitmapFactory.decodeStream(imageStream, null, options);
				// 原始图片的高宽与屏幕的比例
				int heightRatio = (int) Math.ceil(options.outHeight / (float) screenHeight);
				int widthRatio = (int) Math.ceil(options.outWidth / (float) screenWidth);
				if (heightRatio > 1 && widthRatio > 1) {
					if (heightRatio > widthRatio) {
						options.inSampleSize = heightRatio;
					} else {
						options.inSampleSize = widthRatio;
					}
				} else {
					options.inSampleSize = 1;
				}
				options.inJustDecodeBounds = false;
				Bitmap imageBitmap;
				// The stream is reopened because the bounds pass consumed it.
				imageStream = cr.openInputStream(imageUri);
				imageBitmap = BitmapFactory.decodeStream(imageStream, null,
						options);
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			} catch (Exception e1) {
				// A failed copy returns before the list is touched.
				return;
			}
		}
		if (uploadImages == null || uploadImages.size() < 1) {
			return;
		}
		// The placeholder is removed, the image is appended, and a new placeholder is added, so
		// the placeholder stays last.
		uploadImages.remove(uploadImages.size() - 1);
		AddUploadImage addImage = new AddUploadImage();
		if (flag == 0) {
			// For flag 0, an existing resolved file is used as a file URI and the source file at
			// imageUri's path is deleted; otherwise imageUri is used as is.
			if (new File(path).exists()) {
				addImage.setUri(Uri.fromFile(new File(path)));
				addImage.setPath(path);
				if (new File(imageUri.getPath()).isFile()) {
					new File(imageUri.getPath()).delete();
				}
			} else {
				addImage.setUri(imageUri);
				addImage.setPath(imageUri.getPath());
			}
		} else {
			addImage.setPath(path);
			addImage.setUri(imageUri);
		}
		uploadImages.add(addImage);
		// 为了展示的时候添加图片
		uploadImages.add(new AddUploadImage());
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 申请相机权限
	 */
	final void requestCameraPermission() {
		// Asks for the CAMERA permission, with the tips text shown on denial and for the settings
		// prompt.
		PermissionHelper.request(this, new ReplyStoragePermissionHandler(this),
				getString(R.string.tips_permission_camera), getString(R.string.tips_permission_setting),
				Manifest.permission.CAMERA);
	}

	/**
	 * 弹出弹框
	 */
	public void showImageChoiceDialog() {
		// Shows the shared dialog created in loadInitialData, with the take-photo, album and
		// cancel layout.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window_ = dialog.getWindow();
		window_.setContentView(R.layout.to_take_layout);
		Button take_pic = (Button) window_.findViewById(R.id.buttonOne);
		Button use_album = (Button) window_.findViewById(R.id.buttonTwo);
		Button cancel = (Button) window_.findViewById(R.id.buttonThree);
		// 调用拍照
		take_pic.setOnClickListener(new ReplyCancelListener(this));
		// 从相册选择
		use_album.setOnClickListener(new ReplyPicClickListener(this));
		// 取消按钮
		cancel.setOnClickListener(new ReplyDialogCancelListener(this));
	}
}
