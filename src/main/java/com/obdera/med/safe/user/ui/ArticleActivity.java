/*
 * Shows one forum thread: a header with the author's details and the post body, a pull-to-refresh
 * reply list, and a bottom bar for writing a reply with up to five attached images. The post body
 * is HTML split at its img tags into text views and image views. Replies are fetched in pages, and
 * results come back through MessageCallback handlers that call handleReplies or showUserInfo. A
 * sent reply is first shown locally as a pending item of type 100. It is then posted directly, or
 * after a server-time request when images are attached. The static images list is shared with the
 * upload adapter and always ends in one empty placeholder entry.
 */
package com.obdera.med.safe.user.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import app.analysis.util.Md5Util;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.FilePathUtil;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.date.ScreenShot;
import com.obdera.med.safe.faq.adapter.ImageGridAdapter2;
import com.obdera.med.safe.faq.adapter.ReplyAdapter;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.AboutOtherActivity;
import com.obdera.med.safe.faq.ui.OpenLinkActivity;
import com.obdera.med.safe.faq.ui.ScreenShareActivity;
import com.obdera.med.safe.faq.view.HorizontalListView;
import com.obdera.med.safe.faq.view.KeyboardLayout;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.forum.request.FavAddRequest;
import com.obdera.med.safe.forum.request.FavDelRequest;
import com.obdera.med.safe.forum.request.PostHelper;
import com.obdera.med.safe.forum.request.PostListRequest;
import com.obdera.med.safe.forum.request.TopicLoader;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.dialog.SharePopup;
import com.obdera.med.safe.h.favorite.TopicFavoriteDao;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * init must run before findViews, because findViews reads context, favoriteChecker and topicId,
 * which init sets.
 */
@SuppressLint("NewApi") public class ArticleActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
	private LinearLayout userInfoLayout;
	private Button backButton;
	int floorNumber;
	/**
	 * Static, so it outlives this instance; onDestroy clears it. The last entry is always an empty
	 * AddUploadImage that acts as the add-image slot, so six entries means five real images.
	 */
	public static ArrayList<AddUploadImage> images = new ArrayList<AddUploadImage>();
	private View replyBar;
	private HorizontalListView uploadListView;
	private Button replyBtn;
	/**
	 * Taken from the intent's ReplyItem floor number in init and sent as the thread id to every
	 * request this screen makes.
	 */
	int topicId;
	Context context;
	/**
	 * Both names point at this same instance.
	 */
	ArticleActivity activity = this, appContext = this;
	Handler handler;
	TopicStore followStore;
	// view of thread title
	private TextView titleView;
	private TextView nicknameView;
	private TextView scoreView;
	Dialog progressDialog;
	private TextView replyCountView;
	private ImageView shareButton;
	private ViewGroup contentLayout;
	

	ImageView favoriteButton;
	private DisplayImageOptions imageOptions;
	private ImageLoaderUtils.ImageFadeListener imageOptionsHolder;
	private SharePopup popupDialog;
	private View headerView;
	XListView listView;
	private TopicLoader topicLoader;
	private PostListRequest replyListRequest;
	private ReplyAdapter replyAdapter;

	Dialog alertDialog;
	public final int pageSize = 20;
	/**
	 * Set from the tapped reply's getFlag() and sent as the second part of "refloor" when replying
	 * to a floor other than zero.
	 */
	private int refFloorIndex;
	private String replyHint;
	/**
	 * Floor being replied to: 0 means the thread itself, otherwise the tapped reply's floor
	 * number.
	 */
	int refloor = 0;
	ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();
	private ReplyItem replyTarget;
	private LinearLayout tabBarLayout;
	Uri cameraUri;
	/**
	 * Total replies as reported by the server, raised by one each time a local pending reply is
	 * added.
	 */
	int replyCount;
	LinkedList<String> uploadPaths = new LinkedList<String>();
	/**
	 * Index that UploadImageReceiver removes from images when the delete broadcast arrives.
	 */
	int deletePosition = 0;
	String signature = "";
	ImageGridAdapter2 uploadAdapter;
	String replyContent;
	private long sessionId;
	protected PostInfo userInfo;
	private LinearLayout cameraLayout;
	private ImageView cameraButton;
	EditText replyInput;
	InputMethodManager inputMethodManager;
	String replyTargetName;
	private ImageView profileButton;
	TopicFavoriteDao favoriteChecker;
	private KeyboardLayout keyboardLayout;
	ImageView inputMask;

	private UploadImageReceiver uploadReceiver;
	private ForumStore favoriteStore;

	// add followers and fav thread
	private FavAddRequest followRequest;
	private FavDelRequest unfollowRequest;

	/**
	 * True while the image picker dialog flow is open, so resetInput keeps the reply target and
	 * hint; onActivityResult sets it back to false.
	 */
	private boolean uploading = false;

	ReplyItem replyItem;
	/**
	 * The locally built reply of type 100 that is shown at the top of the list until a refresh
	 * replaces it.
	 */
	ReplyItem pendingReply;

	/**
	 * Each callback is handed to the request that feeds it: this one to FavDelRequest, then
	 * FavAddRequest, TopicLoader and PostListRequest in order.
	 */
	private MessageCallback favoriteListener = new UnfollowResultHandler(this);
	private MessageCallback followListener = new FollowResultHandler(this);
	private MessageCallback threadListener = new UserInfoResultHandler(this);
	private MessageCallback replyListener = new ListLoadResultHandler(this);

	
	public boolean dispatchTouchEvent(final MotionEvent ev) {   
        return super.dispatchTouchEvent(ev);   
    }   
	

	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText("");

		LayoutInflater.from(this);
		// The header holds the author info and post body; it is added as a list header so it
		// scrolls with the replies.
		headerView = LayoutInflater.from(context).inflate(R.layout.thread_top_info, null);
		replyCountView = (TextView) headerView.findViewById(R.id.replycount);
		nicknameView = (TextView) headerView.findViewById(R.id.nickname_text);
		scoreView = (TextView) headerView.findViewById(R.id.score);
		userInfoLayout = (LinearLayout) headerView.findViewById(R.id.userinfo_layout);
		contentLayout = (LinearLayout) headerView.findViewById(R.id.article_content_text2);

		shareButton = (ImageView) findViewById(R.id.screen_share_btn);
		shareButton.setOnClickListener(this);
		
		profileButton = (ImageView) findViewById(R.id.profile_btn);
		favoriteButton = (ImageView) findViewById(R.id.favorite_btn);
		profileButton.setOnClickListener(this);
		// The favorite icon starts from the local favorite store for this thread and current user,
		// not from a server call.
		boolean isFav = favoriteChecker.isFavorite(topicId, PageExtra.getUserId());
		favoriteButton.setOnClickListener(this);
		if (isFav) {
			favoriteButton.setBackgroundResource(R.drawable.unfollow_button);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.follow_button);
		}
		

		// reply list
		listView = (XListView) findViewById(R.id.xListView);
		listView.setBackgroundColor(getResources().getColor(R.color.xlistview_background_color));
		listView.addHeaderView(headerView);

		replyAdapter = new ReplyAdapter(this, R.layout.reply_item, replies, "");
		listView.setBackgroundColor(Color.WHITE);
		listView.setPullLoadEnable(true);// 显示底部加载视图
		listView.setAdapter(replyAdapter);
		listView.setPullRefreshEnable(true);// 显示顶部刷新视图
		listView.setOnItemClickListener(this);

		// Starts the pull-to-refresh animation at once; the first page itself is requested from
		// onCreate through loadReplies.
		listView.startRefresh();
		listView.setFootHintViewVisi(View.GONE);
		listView.setXListViewListener(new ArticleRefreshListener(this));

		// button
		replyBar = LayoutInflater.from(context).inflate(R.layout.portrait_tab_bar, null);
		replyBar.setVisibility(View.GONE);
		tabBarLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
		tabBarLayout.addView(replyBar);
		replyBtn = (Button) replyBar.findViewById(R.id.send_btn);
		replyBtn.setOnClickListener(this);

		uploadListView = (HorizontalListView) replyBar.findViewById(R.id.upload_img_list);
		// Seeds the placeholder slot so the adapter always has an add-image cell.
		images.add(new AddUploadImage());
		uploadListView.setVisibility(View.GONE);
		uploadAdapter = new ImageGridAdapter2(images, null, activity, 1);
		uploadListView.setAdapter(uploadAdapter);

		cameraButton = (ImageView) replyBar.findViewById(R.id.camera_btn);
		cameraButton.setOnClickListener(this);
		replyInput = (EditText) replyBar.findViewById(R.id.reply_input);
		cameraLayout = (LinearLayout) replyBar.findViewById(R.id.camera_layout);
		cameraLayout.setOnClickListener(this);

		// 得到焦点,如果不获得焦点就无法强制点开输入框
		replyInput.setFocusable(true);
		replyInput.setFocusableInTouchMode(true);
		replyInput.requestFocus();

		inputMask = (ImageView) findViewById(R.id.portrait_tab_bar);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.root_scroll_view);
		
	}
	

	@Override
	protected void handleMessage() {
		initHandler();
	}

	@Override
	protected void init() {
		context = this;
		favoriteStore = new ForumStore(context);
		followStore = new TopicStore(context);
		favoriteChecker = new TopicFavoriteDao(context);
		alertDialog = new AlertDialog.Builder(this).create();

		popupDialog = new SharePopup(this, null);

		imageOptions = ImageLoaderUtils.createDisplayOptions(R.drawable.filepic);
		imageOptionsHolder = new ImageLoaderUtils.ImageFadeListener();

		// The intent must carry a "replyItem" extra; without it the next line fails with a null
		// reference.
		replyItem = getIntent().getParcelableExtra("replyItem");
		topicId = replyItem.getFloorNo();
		floorNumber = replyItem.getRating();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 2 is the camera capture into cameraUri. A sixth entry means five images
		// plus placeholder, so the new photo is ignored.
		case 2:
			try {
				if (images == null || images.size() >= 6) {
					return;
				}

				ContentResolver resolver = activity.getContentResolver();
				// Mode 0 tells loadImageFromUri this came from the camera, so it may delete the
				// source file once a copy exists.
				loadImageFromUri(cameraUri, resolver, 0);
				if (cameraUri == null || !UrlUtils.isNotEmpty(cameraUri.getPath())) {
					return;
				}
				File file = new File(cameraUri.getPath());
				if (file.isFile()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}

		// Whatever the request code, the picker dialog is closed, upload row visibility is
		// recomputed and the uploading flag is cleared.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.cancel();
		}

		updateUploadVisibility();
		uploading = false;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; the keyboard and input mask are then hidden if the
		// mask was showing.
		super.onBackPressed();

		if (inputMask.getVisibility() == View.VISIBLE) {
			InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
			inputMask.setVisibility(View.GONE);
		}

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			DateUtil2.hideKeyboard(this);
			finish();
			break;
		case R.id.favorite_btn:
			MobclickAgent.onEvent(context, "407");
			// Following needs a logged-in user; otherwise the login screen is opened.
			if (PageExtra.getFlagEnabled()) {
				// The local favorite store decides the direction: already a favorite means remove,
				// else add.
				if (favoriteChecker.isFavorite(topicId, PageExtra.getUserId())) {
					unfollowUser();
				} else {
					followUser();
				}
			} else {
				Toast.makeText(ArticleActivity.this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
				ArticleActivity.this.startActivity(intent);
			}
			break;
		case R.id.profile_btn:
			openProfile();
			break;
		
		case R.id.screen_share_btn:
			MobclickAgent.onEvent(activity, "406");
			// The screenshot is taken before the share screen starts, which receives code 1.
			new ScreenShot().takeScreenshot(activity);
			Intent intent = new Intent(activity, ScreenShareActivity.class);
			intent.putExtra("code", 1);
			activity.startActivity(intent);
			break;
		case R.id.camera_btn:
		case R.id.camera_layout:
			// Six entries means five images plus the placeholder, so no more can be picked.
			if (images.size() >= 6) {
				ToastHelper helper = new ToastHelper();
				helper.showToast(activity, R.drawable.submit_error, "亲，一次最多上传5张图片");
			} else {
				uploading = true;
				hideKeyboard();
				showImageDialog();
			}
			break;
		case R.id.reply_input:
			inputMask.setVisibility(View.VISIBLE);
			// With no floor chosen, tapping the input targets the thread itself (refloor 0).
			if (replyTarget == null) {
				setReplyTarget(0);
				replyTarget = null;
			}
			break;
		case R.id.send_btn:
			inputMask.setVisibility(View.GONE);
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "无网络，请检查您的网络", 0).show();
			} else {
				submitReply();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class setup runs inside super.onCreate. The delete broadcast receiver and the
		// first reply load come after it.
		super.onCreate(savedInstanceState);
		uploadReceiver = new UploadImageReceiver();
		registerReceiver(uploadReceiver, new IntentFilter("com.obdera.med.safe.delete.uploadimage"));
		loadReplies();
	}

	@Override
	protected void onDestroy() {
		hideKeyboard();
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
		}
		// images is static, so it is emptied here to keep the next thread from showing this one's
		// attachments.
		images.clear();
		overridePendingTransition(R.anim.in_left_to_right, R.anim.pop_out_left_to_right);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (replies != null) {
			// user clicking on reply
			if (replies.size() != 0) {
				// The list's first two positions come before the replies, so position 2 maps to
				// replies index 0. The upper bound excludes the footer.
				if (position >= 2 && position <= replies.size() + 1) {
					ReplyItem reply = replies.get(position - 2);// 刨去前两条主题帖的数据、、、、包括用户的和发帖头一楼的贴着的
					// Type 100 marks a locally added reply the server has not confirmed yet; it
					// cannot be replied to.
					if (reply.getType() == 100) {
						ToastHelper helper = new ToastHelper();
						helper.showToast((Activity) context, R.drawable.submit_tip, "处理回帖中，下拉刷新可查看状态...");
						return;
					}
					MobclickAgent.onEvent(context, "408");
					inputMask.setVisibility(View.VISIBLE);
					replyTarget = reply;
					setReplyTarget(1);
					showKeyboard();
				}
			}
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter while the input mask is up closes the keyboard and resets the input rather than
		// inserting a newline.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (inputMask.getVisibility() == View.VISIBLE) {
				inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
				inputMask.setVisibility(View.GONE);
				resetInput();
				uploadAdapter.notifyDataSetChanged();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the share popup if open; otherwise it finishes the screen without
			// calling the default handler.
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();
				return true;
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the upload strip in case the static images list changed while this screen was
		// stopped.
		uploadAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.article_activity);
	}

	@Override
	protected void setListeners() {
		// The header's author row, the input mask, the upload strip and the keyboard state all get
		// their own listener objects.
		userInfoLayout.setOnClickListener(new PostClickListener(this));
		inputMask.setOnClickListener(new HideInputClickListener(this));
		uploadListView.setOnItemClickListener(new ArticleItemClickListener(this));
		replyInput.setOnClickListener(this);
		keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
	}

	

	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
	}

	final void requestCameraPermission() {
		// The two strings are the rationale shown first and the one shown after a denial; the
		// callback gets the result.
		PermissionHelper.request(this, new ArticlePermissionCallback(this), getString(R.string.rationale_camera),
				getString(R.string.rationale_ask_again), Manifest.permission.CAMERA);
	}

	/**
	 * Takes the thread author's date from userInfo when it has loaded, else null. It builds the
	 * adapter once and afterwards only swaps its data.
	 */
	private void refreshReplyList() {
		String postDate = null;
		if (userInfo != null) {
			postDate = userInfo.getDate();
		}
		if (null == replyAdapter) {
			replyAdapter = new ReplyAdapter(context, R.layout.reply_item, replies, postDate);
			listView.setAdapter(replyAdapter);
		} else {
			replyAdapter.updateData(replies, postDate);
			replyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Without a network it silently does nothing. The loader is reused, and the thread is fetched
	 * only while userInfo is still null.
	 */
	private void loadThreadInfo() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		if (topicLoader == null) {
			topicLoader = new TopicLoader(topicId, threadListener);
		} else {
			topicLoader.setTopicId(topicId);
		}
		if (userInfo == null) { // only request if empty
			topicLoader.requestTopic();
		}

	}

	/**
	 * Needs userInfo to be set. A sort order of 1 shows a fixed anonymous name instead of the
	 * author's.
	 */
	final void showUserInfo() {
		if (userInfo.getSortOrder() == 1) {
			nicknameView.setText("匿名火星人");
		} else {
			nicknameView.setText(userInfo.getDate());
		}
		scoreView.setText(String.valueOf(userInfo.getReplyCount()));
		replyCountView.setText(String.valueOf(userInfo.getFloor()));
		renderContent(userInfo);
	}

	/**
	 * Order matters: the local pending reply is added and the input and images are reset before
	 * the network call. A failed post therefore still leaves the pending item in the list.
	 */
	private void submitReply() {
		hideKeyboard();

		if (!PageExtra.getFlagEnabled()) {
			Toast.makeText(ArticleActivity.this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		replyContent = replyInput.getText().toString().trim();
		if (UrlUtils.isBlank(replyContent)) {
			Toast.makeText(this, "内容不能为空，请输入正文", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<AddUploadImage> replyImages = new ArrayList<AddUploadImage>();
		// Only entries before the trailing placeholder are read, and only those with a non-empty
		// path are kept. For example, [a, "", b, placeholder] keeps a and b.
		if (images.size() > 1) {
			for (int i = 0; i < images.size() - 1; i++) {
				String path = images.get(i).getPath();
				if (path != null) {
					if (UrlUtils.isNotEmpty(path)) {
						replyImages.add(images.get(i));
						uploadPaths.add(path);
					}
				}
			}
		}
		// The reply's own image list follows the same trailing-placeholder rule, which
		// addLocalReply relies on when it checks size > 1.
		replyImages.add(new AddUploadImage());
		ReplyItem item = new ReplyItem();
		item.setImages(replyImages);
		item.setContent(replyContent);
		item.setFloor(refloor + "");
		item.setName(replyTargetName);
		addLocalReply(item);
		images.clear();
		replyInput.setText("");
		replyInput.setHint("我也说一句");
		replyTarget = null;
		uploadListView.setVisibility(View.GONE);
		images.add(new AddUploadImage());
		Toast.makeText(this, "正在提交回复中...", Toast.LENGTH_SHORT).show();

		// Without attachments the reply is posted at once. With attachments a server-time request
		// is sent first and its callback object takes over.
		if (uploadPaths == null || uploadPaths.isEmpty()) {
			postReply(replyContent);
		} else {
			final String uri = AppConfig.getServiceTimeBaseUrl() + "/pfaq/phone/getServerTime.shtm";
			StringRequest request = new StringRequest(uri, new ArticleUploadCallback(this), new ArticleErrorCallback(this));
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Counts real images before the placeholder; the upload strip is shown only if at least one
	 * has a non-empty path.
	 */
	final void updateUploadVisibility() {
		int count = 0;
		for (int i = 0; i < images.size() - 1; i++) {
			if (UrlUtils.isNotEmpty(images.get(i).getPath())) {
				count++;
			}
		}
		if (count < 1) {
			uploadListView.setVisibility(View.GONE);
		} else {
			uploadListView.setVisibility(View.VISIBLE);
		}
	}

	final void resetInput() {
		// While picking an image, the chosen target and hint are kept. Otherwise an empty input
		// drops back to the default hint and the thread as target.
		if (!uploading) {
			if (!UrlUtils.isNotEmpty(replyInput.getText().toString())) {
				replyInput.setText("");
				replyInput.setHint("我也说一句");
				replyTarget = null;
			}
		}
		// Fewer than two entries means only the placeholder, so the list, pending upload paths and
		// strip are reset to that one slot.
		if (images.size() < 2) {
			images.clear();
			uploadPaths.clear();
			uploadListView.setVisibility(View.GONE);
			images.add(new AddUploadImage());
		}
	}

	private void showKeyboard() {
		// The flag value 2 is passed to both calls; toggleSoftInput is also called so the keyboard
		// opens even if showSoftInput alone does not.
		inputMethodManager.showSoftInput(replyInput, 2);
		inputMethodManager.toggleSoftInput(2, 2);
	}

	private void initHandler() {
		handler = new UploadHandler(this);
	}

	public void openProfile() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "未连接网络", Toast.LENGTH_SHORT).show();
		} else {
			MobclickAgent.onEvent(activity, "405");
			if (userInfo != null) {
				// A status of 1 means the author's profile is hidden, so only a toast is shown.
				// The profile screen gets uid from getUrl() and the nickname from getDate().
				if (userInfo.getStatus() == 1) {
					ToastHelper helper = new ToastHelper();
					helper.showToast(activity, R.drawable.submit_tip, "楼主的秘密深藏心里，多回帖才能打开他的心");
				} else {
					Intent goProfile = new Intent(activity, AboutOtherActivity.class);
					goProfile.putExtra("tab", 0);
					goProfile.putExtra("uid", userInfo.getUrl());
					goProfile.putExtra("nickname", userInfo.getDate());
					activity.startActivity(goProfile);
				}
			} else {
				// userInfo is null until the thread request has returned.
				Toast.makeText(activity, "详情还没加载完，暂且不能操作，请稍后", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void followUser() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "未连接网络", Toast.LENGTH_SHORT).show();
		} else {
			// A cancelable loading dialog is kept in progressDialog. The request object is created
			// once and later only gets the current topicId.
			progressDialog = LoadingDialog.createLoadingDialog(activity, "正在关注，请稍候...");
			progressDialog.setCancelable(true);
			progressDialog.show();
			if (followRequest == null) {
				followRequest = new FavAddRequest(topicId, followListener);
			} else {
				followRequest.setTopicId(topicId);
			}
			followRequest.addFavorite();
		}
	}

	public void unfollowUser() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "未连接网络", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = LoadingDialog.createLoadingDialog(activity, "正在取消关注，请稍候...");
			progressDialog.setCancelable(true);
			progressDialog.show();
			if (unfollowRequest == null) {
				unfollowRequest = new FavDelRequest(topicId, favoriteListener);
			} else {
				unfollowRequest.setTopicId(topicId);
			}
			unfollowRequest.deleteFavorite();
		}
	}

	/**
	 * Flag 111 makes handleReplies replace the whole list instead of appending to it.
	 */
	public void loadReplies() {
		loadThreadInfo();
		requestReplies(0, 111);
	}

	public void showImageDialog() {
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		// The custom layout is set after show(), once the dialog's window exists; the three
		// buttons are looked up in that window.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.upload_dialog_layout);
		Button cancelButton = (Button) window.findViewById(R.id.cancel_btn);
		Button photoButton = (Button) window.findViewById(R.id.photo_btn);
		Button cameraButton = (Button) window.findViewById(R.id.dialog_camera_btn);
		cancelButton.setOnClickListener(new ArticleCancelClickListener(this));
		photoButton.setOnClickListener(new PhotoPickClickListener(this));
		cameraButton.setOnClickListener(new CancelClickListener2(this));
	}

	@SuppressWarnings("deprecation")
	public void renderContent(PostInfo info) {
		contentLayout.removeAllViews();
		List<ImgUrl> images = info.getImages();
		String content = info.getTitle();
		Pattern p = Pattern.compile("<img.+?>", Pattern.DOTALL);
		WindowManager display = getWindowManager();
		int screenWidth = display.getDefaultDisplay().getWidth();
		int screenHeight = display.getDefaultDisplay().getHeight();
		float zoom = screenWidth;
		Matcher m = p.matcher(content);
		// Example: "a<img src=x>b" becomes "a==++**imgb", which splits on "img" into "a==++**" and
		// "b". The first part then splits on "==" into "a" (text) and "++**" (image 0).
		content = m.replaceAll("==++**img");
		String[] imgContents = content.split("img");
		if (imgContents != null && imgContents.length > 0) {
			int imageIndex = 0;
			for (int i = 0; i < imgContents.length; i++) {
				if (imgContents[i].contains("==++**")) {
					String segment = imgContents[i];
					String[] cs = segment.split("==");
					for (int j = 0; j < cs.length; j++) {
						if (cs[j].contains("++**") && images.size() > 0) {
							// If there are more markers than images, rendering stops here and any
							// remaining text is not added.
							if (imageIndex >= images.size()) {
								return;
							}
							ImgUrl img = images.get(imageIndex);
							ImageView imgView = new ImageView(ArticleActivity.this);
							contentLayout.addView(imgView);
							String imageSource = img.getLocalPath();
							int width = img.getWidth();
							int height = img.getHeight();
							// Without a local path, kind and source are used as width and height,
							// and the remote url is loaded.
							if (!UrlUtils.isNotEmpty(imageSource)) {
								width = img.getKind();
								height = img.getSource();
								imageSource = img.getUrl();
							}
							// Two fixed source addresses get special handling: the first with kind
							// 1 shows a bundled drawable, and the second is loaded without sized
							// layout params.
							if ("http://community.example/images/no_image.gif".equals(imageSource) && img.getKind() == 1) {
								imgView.setImageResource(R.drawable.no_image);
							} else if ("http://community.example/site-contents/mobile/thumb/community.example/bufferpicture_audit.png".equals(imageSource)) {
								ImageLoader.getInstance().displayImage(imageSource, imgView, imageOptions, imageOptionsHolder);
							} else {
								// Height is scaled to fill the screen width. On a 1080 px screen,
								// a 540x300 image gets 300*(1080/540) = 600 px; a width of 0 falls
								// back to wrap_content.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width > 0 ? (int) (height * (zoom / width)) : LinearLayout.LayoutParams.WRAP_CONTENT);
								imgView.setLayoutParams(lp);
								imgView.setAdjustViewBounds(true);
								imgView.setScaleType(ImageView.ScaleType.FIT_XY);
								ImageLoader.getInstance().displayImage(imageSource, imgView, imageOptions, imageOptionsHolder);
							}
							imgView.setOnClickListener(new ImageClickListener(this, img));
							imageIndex++;
						} else {
							addTextSegment(cs[j]);
						}
					}
				} else {
					addTextSegment(imgContents[i]);
				}

			}
		}
	}

	/**
	 * mode 1 on API 19+ resolves the path through FilePathUtil; otherwise it queries the media
	 * DATA column. Whatever path is found, the last placeholder is replaced by the new image and a
	 * fresh placeholder is appended.
	 */
	private void loadImageFromUri(Uri uri, ContentResolver resolver, int sdk) {
		String path = "";
		BitmapFactory.Options opts = null;
		try {
			if (android.os.Build.VERSION.SDK_INT >= 19 && sdk == 1) {
				path = FilePathUtil.getPath(activity, uri);
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
				// 获得用户选择的图片的索引值
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				path = cursor.getString(column_index);
			}
		} catch (Exception e) {
			// If the path lookup throws, the image is decoded again from the stream and saved as a
			// new JPEG named by the current time under the app's image folder.
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConfig.getImagePath();
			path = path + "/" + System.currentTimeMillis() + ".jpg";
			File file = new File(path);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			FileOutputStream outo;
			try {
				outo = new FileOutputStream(file);
				int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
				int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
				int ratioHeight = 1;// 宽和高的缩放倍数
				int ratioWidth = 1;
				opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;// 设置仅仅读取图像信息，不读取图像
				opts.inPurgeable = true;// 告诉系统可以在必要的时候回收
				opts.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, opts);
				// Example: a 4000x3000 image on a 1080x1920 display gives ratioWidth ceil(3.7)=4
				// and ratioHeight ceil(1.56)=2. Both are above 1, so inSampleSize is 4. If either
				// ratio is 1, no downsampling is done.
				ratioHeight = (int) Math.ceil((float) opts.outHeight / displayHeight);
				ratioWidth = (int) Math.ceil((float) opts.outWidth / displayWidth);
				if (ratioHeight > 1 && ratioWidth > 1) {
					if (ratioHeight > ratioWidth) {
						opts.inSampleSize = ratioHeight;
					} else {
						opts.inSampleSize = ratioWidth;
					}
				} else {
					opts.inSampleSize = 1;
				}

				opts.inJustDecodeBounds = false;// 读取图像内容
				// 根据缩放倍数读取图像内容
				bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, opts);
				// The downsampled bitmap is written at JPEG quality 60; if decoding or writing
				// fails, no image is added.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outo);
			} catch (final Exception e1) {
				return;
			}
		}
		if (images != null) {
			if (images.size() >= 1) {
				images.remove(images.size() - 1);
				AddUploadImage image = new AddUploadImage();
				// For the camera case (mode 0), an existing resolved file is used and the camera's
				// temp file at the uri is deleted. Otherwise the uri's own path is used.
				if (sdk == 0) {
					if (new File(path).exists()) {
						image.setUri(Uri.fromFile(new File(path)));
						image.setPath(path);

						if (new File(uri.getPath()).isFile()) {
							new File(uri.getPath()).delete();
						}
					} else {
						image.setUri(uri);
						image.setPath(uri.getPath());
					}
				} else {
					image.setPath(path);
					image.setUri(uri);
				}
				images.add(image);
				images.add(new AddUploadImage());

				uploadAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * The request key is the MD5 of the app key plus the same formatted date that is sent as
	 * applytime, so both must use one date value.
	 */
	final void postReply(String content) {
		String SSOUrl = AppConfig.getBaseUrl() + "/interfaces/mobile.addTopic.php";
		Map<String, String> map = new HashMap<String, String>();
		// 以下为接口需要的参数
		String date = DateUtils.formatDate(new Date());
		String clientkey = Md5Util.md5(AppConfig.getPkey() + date);
		map.put("siteid", AppIds.primaryCode);
		map.put("SID", PageExtra.getPageSection()); // SID,没有传入为空
		map.put("act", "createpost"); // 添加新帖(主题)固定参数
		map.put("uid", PageExtra.getUserId()); // 用户uid，没有传入为空
		map.put("topicid", String.valueOf(topicId)); // 帖子ID
		map.put("content", content.trim() + signature);

		map.put("ssouid", AppPreferences.getInstance().getSeverSsouid());
		map.put("key", clientkey);
		map.put("applytime", date);
		// For the thread itself refloor is "0,<uid>". For a floor it is "<floor>,<refFloorIndex>",
		// e.g. "5,3".
		if (refloor == 0) { // 0代表主题贴下面的总回复
			map.put("refloor", refloor + "," + PageExtra.getUserId());
		} else { // 代表回复楼中楼
			map.put("refloor", refloor + "," + refFloorIndex);
		}
		map.put("platform", "1");
		String version = DeviceUtils.getAppVersion(this);
		map.put("appversion", version);
		PostHelper.submitPost(sessionId, SSOUrl, map, "utf-8", this, 2, 0);
	}

	/**
	 * The HTML's URL spans are replaced by LinkSpan objects over the same ranges, so tapping a
	 * link opens OpenLinkActivity instead of the default handler.
	 */
	private void addTextSegment(String str) {
		TextView textView = new TextView(context);
		WindowManager.LayoutParams textParams = new WindowManager.LayoutParams(-1, -2);
		textView.setLayoutParams(textParams);
		textView.setTextSize(14);
		textView.setTextColor(Color.BLACK);
		textView.setText(Html.fromHtml(str));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = textView.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Clearing all spans also drops the formatting that Html.fromHtml produced; only the
			// rebuilt link spans remain.
			style.clearSpans();
			for (URLSpan url : urls) {
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
		textView.setLineSpacing(10, 1.5f);
		contentLayout.addView(textView);
	}

	/**
	 * Opens the given url inside the app's OpenLinkActivity, passed as the "url" extra.
	 */
	public class LinkSpan extends ClickableSpan {
		private String url;

		public LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, OpenLinkActivity.class);
			Bundle b = new Bundle();
			b.putString("url", url);
			intent.putExtras(b);
			context.startActivity(intent);
		}
	}

	/**
	 * Builds the pending item shown at the top of the list. The floor is replyCount + 1, so with
	 * 12 replies it shows as floor 13 and the header count becomes 13.
	 */
	private void addLocalReply(ReplyItem replyItem) {
		String content = replyItem.getContent();
		ArrayList<Integer> countList = new ArrayList<Integer>();
		List<AddUploadImage> images = replyItem.getImages();
		String name = replyItem.getName();
		// getFloor() must hold an integer string; submitReply always sets it from refloor.
		int level = Integer.valueOf(replyItem.getFloor());
		if (UrlUtils.isBlank(content)) {
			return;
		}
		pendingReply = null;
		pendingReply = new ReplyItem();
		pendingReply.setType(100);
		// A size over 1 means at least one real image besides the trailing placeholder.
		if (images.size() > 1) {
			pendingReply.setImages(images);
		}

		// Level 0 prefixes the content with a "reply to thread owner" line; other levels name the
		// floor number and its author.
		if (level == 0) {
			pendingReply.setName(PageExtra.getPageLabel());
			pendingReply.setContent("<p class='refloor'>回复#楼主" + PageExtra.getPageLabel() + "的帖子</p>" + content);
		} else {
			pendingReply.setName(name);
			pendingReply.setContent("<p class='refloor'>回复#" + level + "楼" + name + "的帖子</p>" + content);

		}
		pendingReply.setFloor(replyCount + 1 + "");
		String curDate = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(System.currentTimeMillis()));
		pendingReply.setTime(curDate);
		replies.add(0, pendingReply);
		if (replyAdapter != null) {
			replyAdapter.notifyDataSetChanged();

		}
		replyCount = replyCount + 1;
		replyCountView.setText(String.valueOf(replyCount));
	}

	void requestReplies(int sequence, int flag) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			listView.stopLoading();
			ToastHelper helper = new ToastHelper();
			helper.showToast((Activity) context, R.drawable.submit_error, "无网络，请检查您的网络");
			return;
		}

		if (replyListRequest == null) {
			replyListRequest = new PostListRequest(topicId, sequence, flag, context, replyListener);
		} else {
			replyListRequest.setArgs(topicId, sequence, flag);
		}
		replyListRequest.fetch();
	}

	private void setReplyTarget(int type) {
		if (type == 0) {
			refloor = 0;
			replyHint = "回复#楼主:";
			replyTargetName = PageExtra.getPageLabel();
		} else {
			refloor = Integer.valueOf(replyTarget.getFloor());
			refFloorIndex = replyTarget.getFlag();
			replyTargetName = replyTarget.getName();
			replyHint = "回复#" + refloor + "楼:";
		}
		if (!UrlUtils.isNotEmpty(replyInput.getText().toString())) {
			replyInput.setText("");
			replyInput.setHint(replyHint);
		}
	}

	/**
	 * msg.obj must be a ResponseData whose data is an ArrayList of ReplyItem. arg1 is 111 to
	 * replace the list or 222 to append to it.
	 */
	void handleReplies(Message msg) {
		ResponseData res = (ResponseData) msg.obj;
		ArrayList<ReplyItem> list = (ArrayList<ReplyItem>) res.getData();
		if (list == null) {
			listView.setFootIcon(View.VISIBLE, R.drawable.caret_updown);
			listView.setFootText("亲，已是最新数据");
		} else {
			replyCount = res.getNums();
			replyCountView.setText(String.valueOf(res.getNums()));
			// A full page (20, the pageSize) suggests more may exist, so the footer invites
			// loading more; a shorter page says the data is current.
			if (list.size() >= 20) {
				listView.setFootIcon(View.GONE, R.drawable.caret_updown);
				listView.setFootText("亲，上拉可以加载更多");
			} else {
				listView.setFootIcon(View.VISIBLE, R.drawable.caret_updown);
				listView.setFootText("亲，已是最新数据");
			}

			int type = msg.arg1;
			if (111 == type) {
				replies.clear();
				replies.addAll(list);
			} else if (222 == type) {
				List<ReplyItem> tempList = new ArrayList<ReplyItem>();
				boolean typeEqual;
				if (replies.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						typeEqual = false;
						for (int j = 0; j < replies.size(); j++) {
							if (list.get(i).getType() == replies.get(j).getType()) {
								typeEqual = true;
								break;
							}
						}
						if (!typeEqual) {
							tempList.add(list.get(i));
						}
					}
					replies.addAll(tempList);
				}
			}
			refreshReplyList();
		}

	}

	/**
	 * Hex-encodes the MD5 of the string's bytes, padding each byte to two digits. Mode 16 returns
	 * the 16 characters at indexes 8 to 23 of the 32; any other mode returns all 32.
	 */
	String md5(String string, int humpMode) {
		// 得到一个信息摘要器
		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			byte[] result = digest.digest();
			for (int i = 0; i < result.length; i++) {
				int number = result[i];
				// Java bytes are signed, so adding 256 maps e.g. -1 to 255 before hex formatting.
				if (number < 0) {
					number += 256;
				}
				if (number < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(number));// 16进制
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (humpMode == 16) {
			return buf.toString().substring(8, 24);
		} else {
			return buf.toString();// 32bit
		}

	}

	/**
	 * Handles the delete-upload-image broadcast by removing the entry at deletePosition, if that
	 * index is still in range, and refreshing the strip.
	 */
	class UploadImageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.obdera.med.safe.delete.uploadimage")) {
				if (deletePosition < images.size()) {
					images.remove(deletePosition);
					updateUploadVisibility();
					if (uploadAdapter != null) {
						uploadAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
