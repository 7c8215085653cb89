/*
 * Shows two pull-to-refresh topic lists for one fixed forum, the forum-wide list and the signed-in
 * user's own list, and swaps their visibility when a tab is tapped. The forum list is first filled
 * from the local store. Both lists then request pages from TopicLoader through loadPage, which
 * builds the arguments and a daily md5 key. The add button opens a camera or gallery dialog, and a
 * camera shot goes through crop and saveImage into the static selectedImages list before
 * PostActivity opens. Opening an article records its source list, so items returned later are
 * appended there.
 */
package com.obdera.med.safe.health.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.date.FilePathUtil;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.adapter.TopicListAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.net.loader.TopicLoader;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝相册帖子
 */
public class BabyPhotoTopicsActivity extends BaseActivity {
    private Button exitButton;
    /**
     * Fixed to 483 in init. It is sent as the forumid argument and used to look up the locally
     * stored forum topics.
     */
    public int forumId;// 版块id
    private TextView titleView;// 标题
    private LinearLayout emptyView;
    private TextView forumTab, myTab;// 主题版块
    /** 我的宝贝相册 */
    XListView myTopicsListView;
    TopicListAdapter myTopicsAdapter;
    /** 全部宝贝相册 */
    XListView forumListView;// ListView
    private TopicListAdapter forumAdapter;// 主题列表适配器
    /** 上传图片的路径 */
    public static List<AddUploadImage> selectedImages = new ArrayList<AddUploadImage>();
    Context context;// 上下文
    private TopicStore2 topicDao;// 数据库
    /** 宝贝相册上传图片 */
    private ImageView addPhotoButton;

    TopicStore cacheManager;// 主题版块的缓存
    ArrayList<TopicItem> myTopics = new ArrayList<TopicItem>();// 不同类型主题
    ArrayList<TopicItem> forumTopics = new ArrayList<TopicItem>();// 不同类型主题
    /**
     * Set to 2 when the forum list loads, and passed to loadPage as its typecode.
     */
    int currentTab = 1;// 判断点击的位置1为我的宝贝

    boolean hasMyTopics = false;// 我的宝贝是否加载过数据
    boolean hasForumTopics = false;// 版块宝贝是否加载过数据

    AlertDialog dialog;// 对话框

    private MessageCallback callback = new BabyPhotoMessageHandler(this);// 消息
    /**
     * Field initializers run in order, so callback already exists when the loader receives it.
     */
    private TopicLoader presenter = new TopicLoader(this, callback);

    @Override
    protected void setContentView() {
        setContentView(R.layout.baby_photo_activity);
    }

    @Override
    protected void init() {
        context = this;
        topicDao = new TopicStore2(context);
        cacheManager = new TopicStore(context);
        forumId = 483;
        // A single dialog is built here and reused by every showPhotoDialog call. Any RESULT_OK
        // activity result cancels it.
        dialog = new AlertDialog.Builder(context).create();// 提示框
    }

    @Override
    protected void handleMessage() {
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        myTopicsListView = (XListView) findViewById(R.id.my_list);
        forumListView = (XListView) findViewById(R.id.forum_list);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("大家的宝贝");
        exitButton = (Button) findViewById(R.id.exit_button);
        addPhotoButton = (ImageView) findViewById(R.id.add_topic_button);
        ImageLoaderUtils.expandTouchArea(addPhotoButton, 10, 10, 10, 10);

        forumTab = (TextView) findViewById(R.id.forum_tab);
        myTab = (TextView) findViewById(R.id.my_tab);
        forumTab.setTextColor(getResources().getColor(R.color.ask_color2));
        forumTab.setText("大家的宝贝");// 版块相册
        myTab.setText("我的宝贝相册");// 我的宝贝
    }

    @Override
    protected void setListeners() {
        exitButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        myTab.setOnClickListener(this);
        forumTab.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForumList();// 初始化帖子
        initMyList();// 初始化我的帖子
        loadTopics();// 加载帖子
    }

    /**
     * Set by openArticle and read when the article screen returns with request code 100.
     */
    private int lastClickType = 0;// 0为我的帖子，1为版块帖子

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // 登录返回后从服务器获取我的宝贝
                currentTab = 1;
                myTopicsListView.setVisibility(View.VISIBLE);
                forumListView.setVisibility(View.GONE);
                myTopicsListView.startRefresh();
                myTopicsListView.setFootHintViewVisi(View.GONE);
                // Offset 0 with flag 111 loads the first page. loadPage sends a time only for flag
                // 222, so this call never pages on from the last item.
                loadPage(1, 0, 111);
            } else if (requestCode == 1) {
                // 打开相机后进行图片截取
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(cameraUri, "image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("outputX", 120);
                intent.putExtra("outputY", 80);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 2);
            } else if (requestCode == 2) {
                try {
                    // Stops adding once ten images are selected.
                    if (selectedImages == null || selectedImages.size() >= 10) {
                        return;
                    } else {
                        ContentResolver resolver = getContentResolver();
                        // Type 0 takes the path from the media query instead of FilePathUtil, then
                        // opens PostActivity with the new image.
                        saveImage(cameraUri, resolver, 0);
                        if (cameraUri == null || !UrlUtils.isNotEmpty(cameraUri.getPath())) {
                            return;
                        }
                        // The isFile check skips the delete when saveImage has already removed
                        // this file or the path is not a plain file.
                        File f = new File(cameraUri.getPath());
                        if (f.isFile()) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 100) {
                ArrayList<TopicItem> newList = data.getParcelableArrayListExtra("items");
                data.getStringExtra("time");
                // Items returned by the article screen are appended to the list it was opened
                // from. Any other lastClickType leaves both lists unchanged.
                switch (lastClickType) {
                    case 0:// 我的宝贝
                        myTopics.addAll(newList);
                        myTopicsAdapter.notifyDataSetChanged();
                        break;
                    case 1:// 版块宝贝
                        forumTopics.addAll(newList);
                        forumAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
            if (dialog != null) {
                if (dialog.isShowing() || dialog != null) {
                    dialog.cancel();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the store's clicked marks before finishing, the same as the exit button
            // does.
            cacheManager.clearClicked();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exit_button:
                cacheManager.clearClicked();
                finish();
                break;
            case R.id.forum_tab:
                // 点击版块主题，同时点击版块主页
                MobclickAgent.onEvent(context, "403");
                // Highlights the forum tab, shows its name as the title and hides the empty view
                // before loadTopics decides what to show.
                forumTab.setTextColor(getResources().getColor(R.color.ask_color2));
                titleView.setText(forumTab.getText().toString());
                myTab.setTextColor(getResources().getColor(R.color.ask_color1));
                emptyView.setVisibility(View.GONE);
                loadTopics();
                break;
            case R.id.my_tab:
                switchToMyTab();
                break;
            case R.id.add_topic_button:
                showPhotoDialog();
                break;
        }
    }

    /**
     * 显示对话框
     */
    public void showPhotoDialog() {
        dialog.setCancelable(true);// 设置可否取消
        dialog.setCanceledOnTouchOutside(true);// 设置是否点击外部隐藏
        dialog.show();
        Window window = dialog.getWindow();// 得到里面的window一部分
        // The custom layout is set on the window after show(), so it replaces the dialog's default
        // content.
        window.setContentView(R.layout.head_photo_layout);
        Button cameraButton = (Button) window.findViewById(R.id.btn_photograph);// 拍照
        Button photoButton = (Button) window.findViewById(R.id.btn_photo_choose);// 从图库中选择
        Button cancelButton = (Button) window.findViewById(R.id.cancel_button);// 取消
        // 调用系统相机
        cameraButton.setOnClickListener(new BabyPhotoCancelClickListener(this));
        /** 从图库中选择 */
        photoButton.setOnClickListener(new PhotoPermissionClickListener(this));
        // 点击取消对话框
        cancelButton.setOnClickListener(new DialogCancelClickListener(this));
    }

    /** 打开相机上传图片 */
    Uri cameraUri;

    /** 拍照 */
    final void requestCameraPermission() {
        String permission = "android.permission.CAMERA";
        // Asks for the camera permission with a titled rationale. StoragePermissionRequester
        // receives the outcome.
        PermissionHelper.request(this, new StoragePermissionRequester(this),
                getString(R.string.permission_request_title),
                getString(R.string.permission_photo_rationale), permission);
    }

    /**
     * 刷新论坛适配器
     */
    final void refreshForumAdapter() {

        // On the normal path forumAdapter already exists from initForumList, so this rebinds it to
        // forumTopics and redraws.
        if (forumAdapter == null) {
            forumAdapter = new TopicListAdapter(this, forumTopics);
            forumListView.setAdapter(myTopicsAdapter);
        } else {
            forumAdapter.setTopics(forumTopics);
            forumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新我的宝贝适配器
     */
    final void refreshMyAdapter() {
        // Rebinds myTopicsAdapter to myTopics and redraws. A new adapter is made only if none
        // exists yet.
        if (myTopicsAdapter == null) {
            myTopicsAdapter = new TopicListAdapter(this, myTopics);
            myTopicsListView.setAdapter(myTopicsAdapter);
        } else {
            myTopicsAdapter.setTopics(myTopics);
            myTopicsAdapter.notifyDataSetChanged();
        }
    }

    /** 点击我的宝贝相册 */
    private void switchToMyTab() {
        // Clearing first means loadPage finds no last item, so the reload starts from the newest
        // page with no time argument.
        myTopics.clear();
        titleView.setText(myTab.getText().toString());
        forumTab.setTextColor(getResources().getColor(R.color.ask_color1));
        myTab.setTextColor(getResources().getColor(R.color.ask_color2));
        if (NetworkUtils.isNetworkAvailable(context)) {// 有网情况
            // 判断用户当前是否登录
            if (PageExtra.getFlagEnabled()) {// 当前用户已经登陆
                currentTab = 1;
                // 加载我的宝贝界面
                myTopicsListView.setVisibility(View.VISIBLE);
                forumListView.setVisibility(View.GONE);
                myTopicsListView.setAdapter(myTopicsAdapter);
                myTopicsListView.startRefresh();
                myTopicsListView.setFootIcon(8, R.drawable.human_nostate);
                loadPage(currentTab, 0, 111);
            } else {
                // 打开登陆界面//用户未登录，进行登陆操作
                Intent login = new Intent(context, LoginActivity.class);
                startActivityForResult(login, 0);
            }
        } else {
            // 提示 网络不可用
            myTopicsListView.setVisibility(View.GONE);
            forumListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ToastHelper toastHelper = new ToastHelper();
            toastHelper.showToast(this, R.drawable.laba, "无网络，请检查您的网络");
        }
    }

    /** 加载所有宝贝相册帖子 */
    private void loadTopics() {
        // The local store is read only while the list is empty, so returning to this tab does not
        // add the cached topics twice.
        if (forumTopics.size() == 0) {
            // 加载本地缓存数据
            forumTopics.addAll(topicDao.getForumTopics(forumId, 0));
            forumAdapter.notifyDataSetChanged();
        }
        // 加载服务器数据
        if (NetworkUtils.isNetworkAvailable(context)) {// 有网情况
            // When online, the forum list is shown and refreshed from the first page, even if
            // cached rows were just added.
            currentTab = 2;
            myTopicsListView.setVisibility(View.GONE);
            forumListView.setVisibility(View.VISIBLE);
            forumListView.startRefresh();
            forumListView.setFootHintViewVisi(View.GONE);
            loadPage(currentTab, 0, 111);
        } else {
            // When offline, cached topics are shown if there are any; otherwise the empty view is
            // shown.
            if (forumTopics.size() > 0) {
                forumListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                forumListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            myTopicsListView.setVisibility(View.GONE);
            // 提示 网络不可用
            ToastHelper toastHelper = new ToastHelper();
            toastHelper.showToast(this, R.drawable.laba, "无网络，请检查您的网络");
        }
    }

    /** 初始化宝贝相册帖子 */
    private void initForumList() {
        // Both pull-to-refresh and pull-to-load-more are enabled, and the forum tab starts
        // highlighted.
        forumListView.setPullLoadEnable(true);
        forumListView.setPullRefreshEnable(true);
        forumListView.setXListViewListener(new BabyPhotoSecondRefreshListener(this), 501);
        forumListView.setOnItemClickListener(forumItemClickListener);
        forumAdapter = new TopicListAdapter(this, forumTopics);
        forumListView.setAdapter(forumAdapter);
        forumListView.setSelector(R.color.list_cv);

        forumTab.setTextColor(getResources().getColor(R.color.ask_color2));
        myTab.setTextColor(getResources().getColor(R.color.ask_color1));
        myTopicsListView.setSelector(R.color.list_cv);
    }

    /** 初始化我的宝贝相册帖子 */
    private void initMyList() {
        myTopicsListView.setPullLoadEnable(true);
        myTopicsListView.setPullRefreshEnable(true);
        myTopicsListView.setXListViewListener(new BabyPhotoRefreshListener(this), 502);
        myTopicsListView.setOnItemClickListener(myItemClickListener);
        myTopicsAdapter = new TopicListAdapter(this, myTopics);
        myTopicsListView.setAdapter(myTopicsAdapter);
        myTopicsListView.setFootHintViewVisi(View.GONE);
        myTopicsListView.setSelector(R.color.list_cv);
    }

    /** 版块列表为空时显示空视图，否则显示列表 */
    final void updateEmptyView() {
        // Only the forum list decides the result. With no forum topics, both lists are hidden
        // behind the empty view; otherwise both lists are made visible.
        ArrayList<TopicItem> topics = forumTopics;
        if (topics != null && topics.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            forumListView.setVisibility(View.GONE);
            myTopicsListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            myTopicsListView.setVisibility(View.VISIBLE);
            forumListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存宝贝相册中的图片，以便能在发布界面能够显示
     */
    private void saveImage(Uri imageUri, ContentResolver resolver, int type) {
        String path = null;
        try {
            // On API 19 and later with type 1, the path comes from FilePathUtil; otherwise it
            // comes from the DATA column of a media query. An exception from either falls through
            // to writing a fresh JPEG copy.
            if (Build.VERSION.SDK_INT >= 19 && type == 1) {
                path = FilePathUtil.getPath(this, imageUri);
            } else {
                Cursor cursor = managedQuery(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                        null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            // The fallback file sits under the app image folder on external storage and is named
            // by the current time in milliseconds.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + AppConfig.getImagePath() + "/" + System.currentTimeMillis() + ".jpg";
            File photoFile = new File(path);
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                FileOutputStream saveFile = new FileOutputStream(photoFile);
                int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

                BitmapFactory.Options compressOptions = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight. The stream is reopened
                // afterwards because that decode consumed it.
                compressOptions.inJustDecodeBounds = true;// 只解析出outWidth,outHeight
                // 防止OOM发生
                compressOptions.inPurgeable = true;
                compressOptions.inInputShareable = true;
                InputStream is = resolver.openInputStream(imageUri);
                BitmapFactory.decodeStream(is, null, compressOptions);
                // Example on a 1080x1920 screen: a 4000x2000 image gives ratioHeight
                // ceil(2000/1920)=2 and ratioWidth ceil(4000/1080)=4. The sample size becomes 4,
                // so the decode is 1000x500. A 2000x1000 image has ratioHeight 1 and is decoded at
                // full size.
                int ratioHeight = (int) Math.ceil(compressOptions.outHeight / (float) screenHeight);
                int ratioWidth = (int) Math.ceil(compressOptions.outWidth / (float) screenWidth);
                // Subsampling happens only when both sides exceed the screen, and then the larger
                // ratio wins.
                if (ratioHeight > 1 && ratioWidth > 1) {
                    if (ratioHeight > ratioWidth) {
                        compressOptions.inSampleSize = ratioHeight;
                    } else {
                        compressOptions.inSampleSize = ratioWidth;
                    }
                } else {
                    compressOptions.inSampleSize = 1;
                }
                compressOptions.inJustDecodeBounds = false;
                is = resolver.openInputStream(imageUri);
                Bitmap resultBitmap = BitmapFactory.decodeStream(is, null, compressOptions);
                // The bitmap is re-encoded as JPEG at quality 60 into the fallback file.
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 60, saveFile);
            } catch (Exception e1) {
                // If decoding or writing fails, no image is added and PostActivity is not opened.
                return;
            }
        }
        AddUploadImage upload = new AddUploadImage();
        // Type 0 prefers the resolved file and removes the file behind imageUri. If the resolved
        // path is missing, it keeps imageUri and its path. Other types keep both as given.
        if (type == 0) {
            if (new File(path).exists()) {
                upload.setUri(Uri.fromFile(new File(path)));
                upload.setPath(path);
                if (new File(imageUri.getPath()).isFile()) {
                    new File(imageUri.getPath()).delete();
                }
            } else {
                upload.setUri(imageUri);
                upload.setPath(imageUri.getPath());
            }
        } else {
            upload.setPath(path);
            upload.setUri(imageUri);
        }
        selectedImages.add(upload);
        Intent intent = new Intent(this, PostActivity.class);
        // The forum id is passed as the string "483", matching forumId.
        intent.putExtra("forumid", "483");
        intent.putExtra("forumtitle", "宝贝相册");
        startActivity(intent);
    }

    /** item 点击事件，我的宝贝 */
    private AdapterView.OnItemClickListener myItemClickListener = new BabyPhotoCheckClickListener(this);

    /** 打开我的宝贝文章 */
    final void openArticle(TopicItem topicItem, int lastClickType, ArrayList<TopicItem> topics, int position) {
        // The article screen gets the clicked item, the whole list and startIndex position - 1;
        // for example, a click at position 3 gives 2. Its result comes back as request code 100.
        Intent intent = new Intent(this, WjArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topicItem);
        bundle.putParcelableArrayList("list", topics);
        bundle.putInt("type", 5);
        bundle.putString("formId", String.valueOf(forumId));
        bundle.putInt("startIndex", position - 1);
        intent.putExtras(bundle);
        intent.putExtra("code", lastClickType);
        this.lastClickType = lastClickType;
        startActivityForResult(intent, 100);
    }

    /** item 点击事件，全部宝贝 */
    private AdapterView.OnItemClickListener forumItemClickListener = new BabyPhotoItemClickListener(this);

    /**
     * 对比两个集合，提示loadedTopics中不在shownTopics里的主题数目
     */
    final void notifyNewTopics(ArrayList<TopicItem> loadedTopics, List<TopicItem> shownTopics) {
        // Topics are compared by topicId in a nested loop, so the cost grows with the product of
        // both sizes. Loaded ids 5, 6, 7 against shown ids 6, 7, 8 give count 1 and the toast
        // 新获取1条. With nothing shown yet, no toast appears.
        if (shownTopics.size() > 0) {
            int count = 0;
            // 刷新时，如果有新的主题提示
            for (TopicItem loadedTopic : loadedTopics) {
                boolean check = false;
                for (TopicItem shownTopic : shownTopics) {
                    if (loadedTopic.getTopicId() == shownTopic.getTopicId()) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    count++;
                }
            }
            if (count > 0) {
                ToastHelper toastHelper = new ToastHelper();
                toastHelper.showToast(this, R.drawable.ok, "新获取" + count + "条");
            }
        }
    }

    /**
     * 将新加载的主题中未重复的部分加入版块主题
     */
    void appendNewTopics(ArrayList<TopicItem> newTopics) {
        // A new topic is kept only if its topicId is not already in forumTopics. Repeats within
        // newTopics itself are not checked against each other. When forumTopics is empty, nothing
        // is appended.
        if (newTopics.size() > 0) {
            List<TopicItem> topListTopic = new ArrayList<TopicItem>();
            // 加载更多实现,更多的主题
            boolean check = false;
            if (forumTopics.size() > 0) {
                for (int i = 0; i < newTopics.size(); i++) {
                    check = false;
                    for (int j = 0; j < forumTopics.size(); j++) {
                        if (newTopics.get(i).getTopicId() == forumTopics.get(j).getTopicId()) {
                            check = true;
                            break;
                        }
                    }
                    if (!check) {
                        topListTopic.add(newTopics.get(i));
                    }
                }
                forumTopics.addAll(topListTopic);
                refreshForumAdapter();
            }
        }
    }

    /** 消息回调处理 */
    boolean handleLoadMessage(Message msg) {
        // Code -1 shows a load error toast and -2 is dropped silently; both return true as
        // handled. Any other code returns false.
        switch (msg.what) {
            case -1:
                ToastHelper toastHelper = new ToastHelper();
                toastHelper.showToast(this, R.drawable.ok, "加载数据出错，请重试");
                return true;
            case -2:
                return true;
            default:
                return false;
        }
    }

    /**
     * 加载数据
     *
     * @param typecode 1为我的宝贝，2为版块
     * @param append   偏移量
     */
    public void loadPage(final int typecode, int append, int msgFlag) {
        // The key is the md5 of the app key plus today's date as yyyy-MM-dd, the same date sent as
        // applytime, so it changes with the device's local date.
        Map<String, String> args = new HashMap<String, String>();
        /** 最后一个帖子发表时间 */
        String lastTime = null;
        String applyTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
        // Typecode 1 sends the user id. Any other value loads the forum and adds SID only when the
        // page section is non-empty.
        if (typecode == 1) {
            args.put("uid", PageExtra.getUserId());
            args.put("siteid", AppIds.primaryCode);
            args.put("from", "mytopics");
            if (myTopics.size() > 0) {
                // This is the publish time of the last item in the list being paged.
                lastTime = myTopics.get(myTopics.size() - 1).getPublishTime();
            }
        } else {
            String sid = PageExtra.getPageSection();
            if (sid != null && !sid.equals("")) {
                args.put("SID", PageExtra.getPageSection());
            }
            args.put("from", "forum");
            if (forumTopics.size() > 0) {
                lastTime = forumTopics.get(forumTopics.size() - 1).getPublishTime();
            }
        }
        args.put("offset", String.valueOf(append));
        args.put("pictag", "1");
        args.put("verifytag", "0");
        args.put("newtag", "1");
        args.put("forumid", forumId + "");
        // The time is sent, URL-encoded, only for flag 222 with a non-empty last time. Flag 111
        // never sends it.
        if (msgFlag == 222 && lastTime != null && !lastTime.equals("")) {
            args.put("time", URLEncoder.encode(lastTime));
        }
        args.put("siteid", AppIds.primaryCode);
        // Each request asks for 20 topics.
        args.put("num", String.valueOf(20));
        args.put("key", key);
        args.put("applytime", applyTime);
        presenter.fetchTopics(typecode, append, msgFlag, args);
    }
}
