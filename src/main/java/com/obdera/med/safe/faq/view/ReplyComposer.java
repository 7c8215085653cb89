/*
 * Drives an inflated reply panel: it collects text and up to five attached images, hands a
 * ReplyItem to the host callback, then posts the reply. Attached images live in the static
 * uploadImages list, which resetAll, submit and clearIfEmpty rebuild ending in one blank
 * AddUploadImage used as the add slot, so real images are at indices below size-1. submit checks
 * login and text, resets the panel, and either requests server time through Volley when image
 * paths are pending or calls sendReply at once. The host must forward onActivityResult so captured
 * photos are loaded. fillHint and setReplyTarget decide whether a reply targets the topic starter
 * or a floor.
 */
package com.obdera.med.safe.faq.view;

import com.android.volley.toolbox.StringRequest;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.util.DialogHelper;
import com.obdera.med.safe.faq.adapter.ImageGridAdapter2;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.forum.request.PostHelper;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.FilePathUtil;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.view.ToastHelper;

import app.analysis.util.Md5Util;
import logging.Logs;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ReplyComposer implements OnItemClickListener, OnClickListener{
	private TopicItem topic;
	private View rootView;
	private EditText inputEdit;
	private ImageView cameraButton;
	private HorizontalListView imageListView;
	private Button submitButton;
	private LinearLayout imageContainer;
	Uri cameraUri;
	private InputMethodManager inputMethodManager;
	private String referFloor,hintPrefix;
	private ImageGridAdapter2 imageAdapter;
	private ReplyItem replyTarget;
	private int topicId;
	private String authorName;
	private int replyFloor;
	String content;
	/**
	 * Static, so it is shared by every instance, and the same list object is handed to
	 * ImageGridAdapter2 and DeleteMenstrualCycleView; a size of 6 means five images plus the blank
	 * slot.
	 */
	public static ArrayList<AddUploadImage> uploadImages = new ArrayList<AddUploadImage>();
	/**
	 * Filled by submit with the image paths to upload; cleared by sendReply, resetAll and
	 * clearIfEmpty.
	 */
	LinkedList<String> pendingPaths = new LinkedList<String>();
	/**
	 * Appended after the trimmed content in sendReply.
	 */
	String suffix = "";

	/**
	 * True from opening the photo dialog until onActivityResult ends; while set, clearIfEmpty
	 * leaves the hint and reply target alone.
	 */
	private boolean uploading = false;// 是否正在选择照片
	/**
	 * Position of the last tapped image, used later by removeSelectedImage.
	 */
	private int selectedIndex;
	private long sendTaskId;
	Handler handler;
	Activity activity;
	WjArticleActivity.ReplyActionListener callback;
	AlertDialog photoDialog;

	public ReplyComposer(Context context, TopicItem topic,WjArticleActivity.ReplyActionListener callback) {
		activity = (Activity) context;
		this.callback = callback;

		topicId = topic.getTopicId();
		// "0" marks a reply to the topic starter; sendReply parses this with Integer.valueOf, so
		// it must stay numeric.
		referFloor = "0";// 表示给楼主回复
		replyFloor = topic.getRating();
		authorName = PageExtra.getPageDesc();
		// The topic must be stored before fillHint(0) can run from a click.
		setTopic(topic);
		initViews();
		// Must follow initViews, since it attaches listeners to the inflated views and creates the
		// handler via onInit.
		bindListeners();
	}
	
	final void requestCameraPermission(){
		PermissionHelper.request(activity, new CameraPermissionRequester(this),activity.getString(R.string.gaps_permission), activity.getString(R.string.gaps_denied),
				Manifest.permission.CAMERA);
	}
	
	private void initViews() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.reply_composer, null);
		// Starts hidden; the host obtains it through getRootView.
		rootView.setVisibility(View.GONE);
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		submitButton = (Button) rootView.findViewById(R.id.btn_reply);
		imageContainer = (LinearLayout) rootView.findViewById(R.id.image_container);
		inputEdit = (EditText) rootView.findViewById(R.id.reply_content);
		cameraButton = (ImageView)rootView.findViewById(R.id.demo);
		imageListView = (HorizontalListView) rootView.findViewById(R.id.ListView_post);


		// Appends the blank add slot; because the list is static, this adds to whatever entries
		// are already there.
		uploadImages.add(new AddUploadImage());
		imageListView.setVisibility(View.GONE);
		// The adapter reads this same list, so notifyDataSetChanged reflects later changes to it.
		imageAdapter = new ImageGridAdapter2(uploadImages, null, activity, 1);
		imageListView.setAdapter(imageAdapter);
		photoDialog = new AlertDialog.Builder(activity).create();
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
	}

	private void submit() {
		hideKeyboard();
		// When not logged in, the user is sent to LoginActivity and the text and images stay in
		// place.
		if (!PageExtra.getFlagEnabled()) {
			Toast.makeText(activity,  "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			return;
		}
		// 判断文字的合法性
		content = inputEdit.getText().toString().trim();
		if (UrlUtils.isBlank(content)) {
			Toast.makeText(activity,  "内容不能为空，请输入正文", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<AddUploadImage> replyImages = new ArrayList<AddUploadImage>();
		// The loop stops before the trailing blank slot and skips entries without a path; for [a,
		// b, blank], replyImages becomes [a, b, new blank] and pendingPaths gets a and b.
		if (uploadImages.size() > 1) {
			for (int i = 0; i < uploadImages.size() - 1; i++) {
				// 将有图片的路径加入到队列
				String path = uploadImages.get(i).getPath();
				if (path != null && UrlUtils.isNotEmpty(path)) {
					replyImages.add(uploadImages.get(i));
					pendingPaths.add(path);
				}
			}
		}
		replyImages.add(new AddUploadImage());
		ReplyItem reply = new ReplyItem();
		reply.setImages(replyImages);
		reply.setContent(content);
		reply.setFloor(referFloor);// 会有这条回复指向的楼层号
		reply.setName(authorName);
		// The host gets the reply before any network call, so it can show it while the upload
		// runs.
		callback.onReply(reply);

		Toast.makeText(activity,  "正在提交回复中...", Toast.LENGTH_SHORT).show();
		// The panel is reset before sending; the text survives in the content field for sendReply.
		uploadImages.clear();
		inputEdit.setText("");
		inputEdit.setHint("我也说一句");
		replyTarget = null;// 默认回复楼主
		imageListView.setVisibility(View.GONE);
		uploadImages.add(new AddUploadImage());
		// With images, UploadCallback and UploadErrorCallback handle the server-time response, and
		// sendReply is not called from here.
		if (pendingPaths != null && pendingPaths.size() > 0) {
			// 说明有图片需要进行上传到服务器，先获取服务器时间
			String urlString = AppConfig.getServiceTimeBaseUrl() + "/pfaq/phone/getServerTime.shtm";
			StringRequest strReq = new StringRequest(urlString, new UploadCallback(this),
					new UploadErrorCallback(this));
			BaseApplication.getInstance().addToRequestQueue(strReq);
		} else {
			sendReply(content);
		}
	}

	private void bindListeners() {
		inputEdit.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		imageContainer.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		imageListView.setOnItemClickListener(this);
		onInit();//初始化
	}

	final void refreshImageListVisibility() {
		// 判断图片变化时的ListView显隐
		int imageCount = 0;
		// Counts paths below the last index; for [a, blank] the count is 1, so the list becomes
		// visible.
		for (int i = 0; i < uploadImages.size() - 1; i++) {
			if (UrlUtils.isNotEmpty(uploadImages.get(i).getPath())) {
				imageCount = imageCount + 1;
			}
		}
		if (imageCount < 1) {
			imageListView.setVisibility(View.GONE);
		} else {
			imageListView.setVisibility(View.VISIBLE);
		}
	}

	private void showKeyboard() {
		inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
		inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void createHandler() {
		handler = new UploadHandler(this);
	}
	
	public void clearIfEmpty(){
	    // Resets the hint and target only when no photo pick is running and the text is empty; a
	    // list under two entries holds at most the blank slot and is rebuilt to exactly one.
	    if (!uploading&&(!UrlUtils.isNotEmpty(inputEdit.getText().toString()))) {
	        inputEdit.setText("");
	        inputEdit.setHint("我也说一句");
	        replyTarget = null;
	    }
	    if(uploadImages.size()<2){
	        uploadImages.clear();
	        pendingPaths.clear();
	        imageListView.setVisibility(View.GONE);
	        uploadImages.add(new AddUploadImage());
	    }
        
	}
   public  void showPhotoDialog() {
		// The dialog is created once in initViews and reused; its layout is set on the window
		// after show(), and the buttons are looked up again each time.
		photoDialog.setCancelable(true);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.show();
		Window window = photoDialog.getWindow();
		window.setContentView(R.layout.dialog_camera_album);

		// 显示变化后的图片数量
		Logs.debug("wll", "图片个数 count="+uploadImages.size());
		Button cancel = (Button) window.findViewById(R.id.cancel);
		Button camera = (Button) window.findViewById(R.id.camera);
		Button album = (Button) window.findViewById(R.id.album);
		cancel.setOnClickListener(new CancelClickListener(this));
		// The camera button goes through the storage permission listener before any capture.
		camera.setOnClickListener(new StoragePermissionClickListener(this));// set permission
		album.setOnClickListener(new PickerDialogClickListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加图片
		case R.id.demo:
		case R.id.image_container:// 点击空白的地方
			// Six entries means five images plus the blank slot, so no more can be added.
			if (uploadImages.size() >= 6) {
				new ToastHelper().showToast(activity, R.drawable.photo_alert_2, "亲，一次最多上传5张图片");
			}
			else{
				// Stays true until onActivityResult clears it.
				uploading = true;
				hideKeyboard();
				showPhotoDialog();
			}
			break;
		case R.id.btn_reply:
		    // The network check comes first, so the login and text checks in submit run only when
		    // online.
		    if (!NetworkUtils.isNetworkAvailable(activity)) {
		      Toast.makeText(activity, "无网络，请检查您的网络", Toast.LENGTH_SHORT).show();
		      return;
		    }
		      WjArticleActivity.closeKeyboardButton.setVisibility(View.GONE);
              submit();
			break;
		case R.id.reply_content:
			// 点击输入框的时候
	          WjArticleActivity.closeKeyboardButton.setVisibility(View.VISIBLE);
			// Only with no floor chosen does a tap reset the target to the topic starter; a target
			// set by setReplyTarget is kept.
			if (replyTarget == null) {// 回复楼主
				fillHint(0);
				replyTarget = null;
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击图片弹出移除对话框
		selectedIndex = position;
		// The dialog view gets the shared list and the position; removeSelectedImage removes the
		// entry at the stored selectedIndex.
		DeleteMenstrualCycleView contentView = new DeleteMenstrualCycleView(activity, null, uploadImages, position);
		DialogHelper.showDialog(activity, contentView, "移除这张照片");
	}
	
	public void removeSelectedImage(){
	    // The bound check covers the list having shrunk since the tap, for example after a reset.
	    if (selectedIndex < uploadImages.size()) {
            uploadImages.remove(selectedIndex);
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
            refreshImageListVisibility();
        }
	}
	
	public View getInputView(){
		return inputEdit;
	}
	
	public View getRootView(){
		return rootView;
	}
	
	
    protected void onInit(){
		createHandler();
	}
    
    public void clearImages(){
        hideKeyboard();
        // Unlike resetAll, this does not re-add the blank slot or clear pendingPaths.
        uploadImages.clear();
        
    }
    
    public void notifyImagesChanged(){
        imageAdapter.notifyDataSetChanged();
        refreshImageListVisibility();
    }
    
	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}
	
	/**
	 * Type 0 reads the topic fields; any other value reads replyTarget, which must then be
	 * non-null.
	 */
	private void fillHint(int replyType) {
		if (replyType == 0) {// 给楼主的回复
			topicId = topic.getTopicId();
			referFloor = "0";// 表示给楼主的回复
			replyFloor = topic.getRating();
			hintPrefix = "回复#楼主:";
			authorName = PageExtra.getPageDesc();
		} else {
			//给非楼主的回复
			topicId = replyTarget.getFloorNo();
			referFloor = replyTarget.getFloor();
			replyFloor = replyTarget.getFlag();
			authorName = replyTarget.getSignature();
			// For example, a floor value of "5" gives the hint "回复#5楼:".
			hintPrefix = "回复#" + referFloor + "楼:";
		}
		// The target fields are updated even when text exists; only the hint is skipped.
		if (UrlUtils.isNotEmpty(inputEdit.getText().toString())) {
			// 如果当前编辑框中有字符，就不显示提示语
			return;
		}
		// 回复时填写提示性的文字，
		// 当编辑框中没有字符的时候，显示提示性的语句
		inputEdit.setText("");
		inputEdit.setHint(hintPrefix);
	}

	public void setTopic(TopicItem topic) {
		this.topic = topic;
	}
	
	public void resetAll(){
        uploadImages.clear();
        pendingPaths.clear();
        inputEdit.setText("");
        inputEdit.setHint("我也说一句");
        replyTarget = null;// 默认回复楼主
        imageListView.setVisibility(View.GONE);
        uploadImages.add(new AddUploadImage());
	}
	
	public void setReplyTarget(ReplyItem replyTarget) {
		this.replyTarget = replyTarget;
		// The target fields are filled before the keyboard is shown.
		fillHint(1);
        WjArticleActivity.closeKeyboardButton.setVisibility(View.VISIBLE);
		showKeyboard();
	}


	void sendReply(String content) {
		String url = AppConfig.getBaseUrl() + "/interfaces/mobile.addTopic.php";
		Map<String, String> params = new HashMap<String, String>();
		String applyTime = DateUtils.formatDate(new Date());
		// The key is the MD5 of the configured pkey concatenated with the same time string sent as
		// applytime.
		String pkey = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getPageSection());
		params.put("act", "createpost");
		params.put("uid", PageExtra.getUserId());// 用户id
		params.put("topicid", String.valueOf(topicId));// 回复topicid楼层
		params.put("content", content.trim() + suffix);// 回复的内容
		params.put("ssouid", AppPreferences.getInstance().getSeverSsouid());
		params.put("key", pkey);
		params.put("applytime", applyTime);
		// Integer.valueOf throws on a non-numeric referFloor; both branches send the two floor
		// values joined by a comma, such as "0,12".
		if (Integer.valueOf(referFloor) == 0) {
			params.put("refloor", referFloor + "," + replyFloor);
		} else {
			params.put("refloor", referFloor + "," + replyFloor);// 用豆号分隔
		}
		params.put("platform", "1");
		params.put("appversion", DeviceUtils.getAppVersion(activity));
		// Pending paths are dropped before the post starts.
		pendingPaths.clear();
		PostHelper.submitPost(sendTaskId, url, params, "utf-8", activity, 2, 0);
	}


	/**
	 * Builds a lowercase hex MD5 of origin's default-charset bytes: each byte is mapped to 0..255
	 * and zero-padded, so -1 gives "ff" and 10 gives "0a", making 32 characters; a length of 16
	 * returns characters 8 to 23.
	 */
	final String md5Hex(String origin, int length) {

		StringBuffer stringBuffer = new StringBuffer();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.update(origin.getBytes());
			byte[] bytes = messageDigest.digest();
			int value;
			for (int offset = 0; offset < bytes.length; offset++) {
				value = bytes[offset];
				if (value < 0) {
					value += 256;
				}
				if (value < 16) {
					stringBuffer.append("0"); // 补齐两位

				}

				stringBuffer.append(Integer.toHexString(value));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (length == 16) {

			return stringBuffer.toString().substring(8, 24);
		}
		return stringBuffer.toString();
	}

	/**
	 * 照相后返回设置图片的Uri
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 2 is handled as a camera capture through cameraUri, set before the capture.
		if (requestCode == 2) {
			try {
				if (uploadImages == null || uploadImages.size() >= 6) {
					return;
				}
				// 从照相机获取的uri 由于Data为空
				ContentResolver cr = activity.getContentResolver();
				// Type 0 takes the camera branch of loadImage; the temporary capture file is
				// deleted afterwards.
				loadImage(cameraUri, cr, 0);
				if (cameraUri == null || !UrlUtils.isNotEmpty(cameraUri.getPath())) {
					return;
				}
				File tempFile = new File(cameraUri.getPath());
				if (tempFile.isFile()) {
					// 先删除照相机拍摄的照片
					tempFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For every request code, the dialog is closed, visibility is refreshed and the picking
		// flag is cleared.
		if (photoDialog != null && photoDialog.isShowing()) {
			photoDialog.cancel();
		}
		refreshImageListVisibility();// 选取过照片之后就显现了
		uploading = false;
	}

	/** 加载手机存储的照片 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	private void loadImage(Uri uri, ContentResolver cr, int type) {
		String path = null;
		try {
			// Type 1 on KitKat and later resolves the path with FilePathUtil; otherwise the
			// MediaStore DATA column is queried.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && type == 1) {
				path = FilePathUtil.getPath(activity, uri);
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				// Any failure here, such as a null cursor or a missing column, falls into the
				// catch, which re-encodes the image into a new file.
				Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}
		} catch (Exception e) {
			// 设置路径，把它缓存到手机的存储当中
			String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ AppConfig.getImagePath();
			// The file is named by the current time in milliseconds.
			String fileName = System.currentTimeMillis() + ".jpg";
			path = tempPath + "/" + fileName;
			File file = new File(path);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
				int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

				Options opts = new Options();
				int option = 0;
				opts.inJustDecodeBounds = true;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
				// The sample size is the larger ceiling ratio, applied only when both exceed 1;
				// for a 4000x3000 image on a 1080x1920 screen, the ratios are 4 and 2, giving 4.
				// If only one exceeds 1, the sample size is 1.
				int heightRatio = (int) Math.ceil(opts.outHeight / (float) screenHeight);
				int widthRatio = (int) Math.ceil(opts.outWidth / (float) screenWidth);
				if (heightRatio > 1 && widthRatio > 1) {
					if (heightRatio > widthRatio) {
						option = heightRatio;
					} else {
						option = widthRatio;
					}
				} else {
					option = 1;
				}
				opts.inSampleSize = option;
				opts.inJustDecodeBounds = false;

				// The image is written as JPEG at quality 60 to the new file.
				BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts).compress(CompressFormat.JPEG, 60, fos);

			} catch (Exception e2) {

				// When re-encoding fails, nothing is added to the list.
				return;
			}
		}
		// 此处将数据显示在页面上
		if (uploadImages != null && uploadImages.size() >= 1) {
			// 将最后一添加的项去掉
			uploadImages.remove(uploadImages.size() - 1);
			// The blank slot at the end is removed, the image is appended, then a fresh blank is
			// re-added.
			AddUploadImage image = new AddUploadImage();
			if (type == 0) {
				// If the resolved file exists, it is used and the file at the uri's own path is
				// deleted; otherwise the uri and its path are stored.
				if (new File(path).exists()) {
					image.setUri(Uri.fromFile(new File(path)));
					image.setPath(path);
					// 删除照相机照的照片
					if (new File(uri.getPath()).isFile()) {
						new File(uri.getPath()).delete();
					}
				} else {
					image.setUri(uri);
					image.setPath(uri.getPath());

				}
			} else {
				// Other types keep the resolved path with the original uri.
				image.setPath(path);
				image.setUri(uri);
			}
			uploadImages.add(image);
			uploadImages.add(new AddUploadImage());
			imageAdapter.notifyDataSetChanged();
		}
	}
}
