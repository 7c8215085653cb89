/*
 * Composes and sends a forum post from a text editor and a horizontal strip of attached images.
 * The images live in the static uploadImages list, which the adapter and the delete dialog also
 * receive. That list keeps a trailing empty AddUploadImage as the "add" tile. Photos arrive
 * through the camera and crop results in onActivityResult, then pass to addPickedImage; deletions
 * come back as a broadcast that removes the entry at deletePosition. On send, saveTopic stores the
 * post as a local draft, and uploadWithImages either asks the server for its time (its callbacks
 * then take over) or calls submitTopic directly, which builds the signed request. findViews reads
 * forumId and forumTitle, which init sets, so init must run first.
 */
package com.obdera.med.safe.faq.ui;

import com.android.volley.toolbox.StringRequest;
import android.Manifest;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.util.DialogHelper;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.FilePathUtil;
import com.obdera.med.safe.faq.adapter.ImageGridAdapter;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.view.DeleteMenstrualCycleView;
import com.obdera.med.safe.faq.view.HorizontalListView;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.request.ImageUploadTask;
import com.obdera.med.safe.forum.request.PostHelper;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.health.ui.BabyPhotoTopicsActivity;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.view.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import app.analysis.util.Md5Util;
import logging.Logs;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 发表帖子
 */
public class PostActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * The subject is the first 20 characters of the trimmed content: 35 characters give the first
     * 20, and 8 characters give all 8.
     */
    private final int maxSubjectLength = 20;
    private EditText contentEdit;
    private Button submitButton;
    private TextView categoryView;
    private TextView headerView;

    /**
     * Set to this in init; used as the context for the draft store, toasts and dialogs.
     */
    PostActivity activity;

    private Map<String, String> requestParams;
    private String subject;
    String forumTitle;
    private String forumId;
    long postTime;
    private InputMethodManager inputManager;
    private HorizontalListView imageList;
    /**
     * Static, so the list outlives this instance and is shared with the adapter and the delete
     * dialog. The last entry is the empty add tile. onDestroy and the empty-content exits clear
     * the list so the next screen starts empty.
     */
    public static List<AddUploadImage> uploadImages = new ArrayList<AddUploadImage>();
    private ImageGridAdapter imageAdapter;
    private UploadImageReceiver uploadReceiver;
    /**
     * Index of the image tapped in onItemClick, kept until the delete broadcast arrives in
     * UploadImageReceiver.
     */
    private int deletePosition;
    /**
     * Filled by uploadWithImages with the path of every entry except the trailing tile. The same
     * instance is handed to the adapter.
     */
    LinkedList<String> imagePaths = new LinkedList<String>();
    private int topicType;
    private TopicItem topic;
    private TextView publishButton;
    private TextView titleView;
    /**
     * Switched to EDIT_MODE_EDIT_DRAFT by loadEditTopic when a topic extra is present; saveTopic
     * then updates that draft instead of inserting a new one.
     */
    private int editMode = EDIT_MODE_NEW_DRAFT;
    private static final int EDIT_MODE_NEW_DRAFT = 0;
    private static final int EDIT_MODE_EDIT_DRAFT = 1;

    private TopicStore2 topicStore;
    /**
     * Counts the add tile too, so 6 allows 5 real photos; that is why the limit toast shows
     * maxImages - 1. findViews sets it to 11 for forum "483" and to 6 otherwise.
     */
    public static int maxImages = 6;
    /**
     * Taken from the loaded draft's author field, which saveTopic fills with the post time in
     * milliseconds. It stays null for a new post and is returned as the "time" extra.
     */
    String topicTime;
    /**
     * Input for the crop intent and the source uri that addPickedImage reads after cropping.
     */
    Uri imageUri;
    Handler handler;
    AlertDialog imageDialog;
    ImageUploadTask imageUploadTask;

    /**
     * Request 1 is a finished camera capture and immediately starts a crop of the same uri as
     * request 2. Request 2 is the crop result: it adds the image unless the list is already full.
     * Results that are not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//获取照相图片
                // The crop asks for a 120x80 output with a 1:1 aspect ratio and returns the data
                // in the result intent.
                Intent intents = new Intent("com.android.camera.action.CROP");
                intents.setDataAndType(imageUri, "image/*");
                intents.putExtra("crop", "true");
                intents.putExtra("outputX", 120);
                intents.putExtra("outputY", 80);
                intents.putExtra("aspectX", 1);
                intents.putExtra("aspectY", 1);
                intents.putExtra("scale", true);
                intents.putExtra("return-data", true);
                startActivityForResult(intents, 2);
            } else if (requestCode == 2) {
                try {
                    if (uploadImages == null){
                        return;
                    }
                    // The size includes the add tile: with maxImages 6, a list of 5 photos plus
                    // the tile returns without adding anything.
                    if (uploadImages != null && uploadImages.size() >= maxImages) {
                        return;
                    }
                    ContentResolver resolver = this.getContentResolver();
                    // Type 0 resolves the path through the media store query; if that file exists,
                    // addPickedImage also deletes the file at the uri's own path.
                    addPickedImage(imageUri, resolver, 0);
                    // Removes the file behind imageUri if it is still a regular file after the
                    // image was added.
                    if (imageUri == null || !UrlUtils.isNotEmpty(imageUri.getPath())) {
                        return;
                    }
                    File imageFile = new File(imageUri.getPath());
                    if (imageFile.isFile()) {
                        imageFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached after request 1, and after request 2 unless it returned early, so the picker
            // dialog closes once a photo is handled.
            if (imageDialog != null && imageDialog.isShowing())
                imageDialog.cancel();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
        // activity's.
        registerUploadIamgeReceiver();
    }

    //动态注册广播
    private void registerUploadIamgeReceiver() {
        uploadReceiver = new UploadImageReceiver();
        // Only this action is handled; whatever sends the delete broadcast must use the same
        // string.
        IntentFilter intentFilter = new IntentFilter("com.obdera.med.safe.delete.uploadimage");
        registerReceiver(uploadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null) {
            unregisterReceiver(uploadReceiver);
        }
        // The list is static, so without this clear the next PostActivity would show these images.
        uploadImages.clear();
    }

    /**
     * Removes the entry at deletePosition, which onItemClick set before opening the delete dialog,
     * and refreshes the strip.
     */
    class UploadImageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.obdera.med.safe.delete.uploadimage")) {
                uploadImages.remove(deletePosition);
                if (imageAdapter != null)
                    imageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 调用摄像头拿照片
     */
    final void requestCameraPermission() {
        // Delegates to PermissionHelper, which gets CameraPermissionHandler as the callback plus
        // the two permission prompt strings.
        PermissionHelper.request(PostActivity.this,
                new CameraPermissionHandler(PostActivity.this),
                getString(R.string.safe_camera_permission),
                getString(R.string.safe_request_camera_permission),
                Manifest.permission.CAMERA);


    }

    /**
     * Resolves a file path for uri. With type 1 on API 19 or later it uses FilePathUtil; otherwise
     * it reads the media store DATA column. If resolution throws, it decodes the image scaled to
     * the screen and saves it as a JPEG under the app image folder. It then swaps the add tile for
     * the new entry and appends a fresh tile, so the tile stays last.
     */
    private void addPickedImage(Uri uri, ContentResolver resolver, int type) {
        String fileName;
        try {
            if (Build.VERSION.SDK_INT >= 19 && type == 1) {
                fileName = FilePathUtil.getPath(PostActivity.this, uri);
            } else {
                Cursor cursor = this.managedQuery(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                int index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                cursor.moveToFirst();
                fileName = cursor.getString(index);
            }
        } catch (Exception e) {
            // The fallback file is the external storage root, plus AppConfig.getImagePath(), plus
            // the current milliseconds with ".jpg".
            fileName = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

            fileName = fileName + File.separator
                    + AppConfig.getImagePath();

            fileName = fileName + "/" + System.currentTimeMillis() + ".jpg";
            File f = new File(fileName);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                OutputStream fOut = new FileOutputStream(f);
                int screenHeight = this.getWindowManager()
                        .getDefaultDisplay().getHeight();
                int screenWidth = this.getWindowManager().getDefaultDisplay()
                        .getWidth();
                BitmapFactory.Options option = new BitmapFactory.Options();
                // The first decode reads only the image bounds, which the sample ratios below need
                // before the full decode.
                option.inJustDecodeBounds = true;
                option.inPurgeable = true;
                option.inInputShareable = true;
                BitmapFactory.decodeStream(resolver.openInputStream(uri), null,
                        option);

                // Example: a 4000x3000 image on a 1080x1920 screen gives widthRatio ceil(3.70)=4
                // and heightRatio ceil(1.56)=2; both exceed 1, so inSampleSize is 4. If only one
                // ratio exceeds 1, the sample size stays 1.
                int heightRatio = (int) Math.ceil((float) option.outHeight
                        / screenHeight);
                int widthRatio = (int) Math.ceil((float) option.outWidth
                        / screenWidth);

                if (heightRatio > 1 && widthRatio > 1) {
                    if (heightRatio > widthRatio) {
                        option.inSampleSize = heightRatio;
                    } else {
                        option.inSampleSize = widthRatio;
                    }
                } else {
                    option.inSampleSize = 1;
                }
                option.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(
                        resolver.openInputStream(uri), null, option);
                // The picture is written as a JPEG at quality 60 into the file created above.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
            } catch (Exception ex) {
                // If decoding or writing fails, the method returns before the list is touched, so
                // nothing is added.
                return;
            }
        }
        // At least the add tile must be present. It is removed, then the new image and a new tile
        // are appended, keeping the tile last.
        if (uploadImages != null && uploadImages.size() >= 1) {
            uploadImages.remove(uploadImages.size() - 1); //去掉AddUploadImage()的空项
            AddUploadImage addUploadImage = new AddUploadImage();

            // For type 0, a resolved file that exists becomes a file uri and the file at the
            // original uri path is deleted. Otherwise the incoming uri and its path are kept.
            // Other types store the resolved path with the original uri.
            if (type == 0) {
                //原图剪裁
                if (new File(fileName).exists()) {
                    //剪裁图
                    addUploadImage.setUri(Uri.fromFile(new File(fileName)));
                    addUploadImage.setPath(fileName);
                    //原图
                    if (new File(uri.getPath()).isFile()) {
                        new File(uri.getPath()).delete();
                    }
                } else {
                    addUploadImage.setUri(uri);
                    addUploadImage.setPath(uri.getPath());
                }
            } else {
                //本地路径
                addUploadImage.setPath(fileName);
                addUploadImage.setUri(uri);
            }
            uploadImages.add(addUploadImage);
            uploadImages.add(new AddUploadImage());
            // Requires the adapter that findViews creates.
            imageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void findViews() {
        headerView = (TextView) findViewById(R.id.header);

        if (forumId.equals("483")) {
            headerView.setText("晒晒宝贝");
            // Static, so this limit also applies wherever PostActivity.maxImages is read outside
            // this instance.
            maxImages = 11;
        } else {
            maxImages = 6;
        }

        if ("宝贝相册".equals(forumTitle)) {
            // The album selection is copied in before the add tile is appended below, so the tile
            // still ends up last.
            uploadImages.addAll(BabyPhotoTopicsActivity.selectedImages);
        }

        imageList = (HorizontalListView) findViewById(R.id.image_upload_list);
        uploadImages.add(new AddUploadImage());
        // The adapter holds the same list instances, so later changes appear after
        // notifyDataSetChanged.
        imageAdapter = new ImageGridAdapter(imagePaths, getContentResolver(), uploadImages, this);
        imageList.setAdapter(imageAdapter);

        submitButton = (Button) findViewById(R.id.ll_button);
        submitButton.setVisibility(View.VISIBLE);
        // Both buttons route into onClick, which branches on the view id.
        submitButton.setOnClickListener(this);

        publishButton = (TextView) findViewById(R.id.send);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(this);
        publishButton.setText("发布");

    }

    @Override
    protected void handleMessage() {
        initHandler();
    }

    @Override
    protected void init() {

        activity = this;
        topicStore = new TopicStore2(activity);
        forumTitle = getIntent().getStringExtra("forumtitle");
        forumId = getIntent().getStringExtra("forumid");

        categoryView = (TextView) findViewById(R.id.postCategory);
        topic = (TopicItem) getIntent().getParcelableExtra("topic");
        // Default topic type from MainOtherView2; loadEditTopic replaces it with a draft's sort
        // value.
        topicType = MainOtherView2.topicTypeId;
        // Called before the switch so that a draft can supply forumId when the intent has none. It
        // also binds contentEdit, which the hint below needs.
        loadEditTopic();
        String title = "";

        if (UrlUtils.isNotEmpty(forumId)) {
            // Maps the forum id to a category label and folds alias ids into one: 475 becomes
            // "467", 476 and 477 become "468", 474 becomes "470", and 478 becomes "472". Unlisted
            // ids leave the label empty. forumId must be numeric here.
            switch (Integer.valueOf(forumId)) {
                case 164:// 随心问
                    title = "问答•随心问";
                    break;
                case 467:
                case 475:
                    title = "问答•美容美肤";
                    forumId = String.valueOf(467);
                    break;
                case 468:
                case 476:
                case 477:
                    title = "问答•好孕期";
                    forumId = String.valueOf(468);
                    break;
                case 469:
                    title = "问答•减肥瘦身";
                    break;
                case 470: // 问答•寻诊
                case 474:
                    title = "问答•寻诊";
                    forumId = String.valueOf(470);
                    break;
                case 471:
                    title = "问答•情感";
                    break;
                case 472:
                case 478:
                    title = "问答•饮食调理";
                    forumId = String.valueOf(472);
                    break;
                case 473:
                    title = "问答•日历";
                    break;
                case 480:
                    title = "意见反馈";
                    break;
                case 482:
                    title = "问答•育儿";
                    break;
                case 483:
                    title = "问答•宝贝相册";
                    break;
            }
            // titleView is assigned only inside this block, and the lines below use it and
            // forumId, so a non-empty forumId is expected by this point.
            titleView = (TextView) findViewById(R.id.header);

        }
        if (forumId.equals("483")) {
            contentEdit.setHint("亲亲我的宝贝，记录快乐时光~");
        }
        if (forumId.equals("480")) {
            titleView.setText("反馈问题");
        } else {
            titleView.setText("我来说说");
        }
        categoryView.setText(title);

        // Created once and reused by showImageDialog; onActivityResult cancels it after a photo is
        // handled.
        imageDialog = new AlertDialog.Builder(activity).create();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The static image list can change while the activity is stopped, so the strip is redrawn
        // on return.
        imageAdapter.notifyDataSetChanged();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.safe_left_in, R.anim.safe_right_out);
    }

    /**
     * ll_button works as close: empty content clears the images and finishes, while text sets the
     * "falg" extra to "2" and asks for confirmation. send logs the analytics event "409", then
     * checks content, login and network. It saves the draft, returns "falg" "1" with the time, and
     * starts the upload.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String content = contentEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_button:
                if (!UrlUtils.isNotEmpty(content)) {
                    if ("宝贝相册".equals(forumTitle)) {
                        BabyPhotoTopicsActivity.selectedImages.clear();
                    }
                    uploadImages.clear();
                    finish();
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("falg", "2");
                    setResult(RESULT_OK, intent);
                    // Same 20-character subject rule as for sending, so the confirm dialog
                    // receives the value that would be posted.
                    subject = content.substring(0, Math.min(maxSubjectLength, content.length()));
                    showConfirmDialog(content, subject);
                }
                hideKeyboard();
                break;
            case R.id.send:

                MobclickAgent.onEvent(context, "409");

                if (UrlUtils.isBlank(content)) {
                    ToastUtil.show(activity, R.string.safe_question_content_empty);
                } else {
                    subject = content.substring(0, Math.min(maxSubjectLength, content.length()));
                    hideKeyboard();
                    // Without a login, LoginActivity opens with request code 100 and nothing is
                    // saved or sent.
                    if (!PageExtra.getFlagEnabled()) {
                        Toast.makeText(activity, "用户没有登录，请登录", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivityForResult(intent, 100);
                    } else {
                        if (NetworkUtils.isNetworkAvailable(activity)) {//有网络
                            // The draft is stored before any network request starts, and saveTopic
                            // also sets the postTime that submitTopic passes on.
                            saveTopic(content, subject);
                            Intent intent = getIntent();
                            intent.putExtra("falg", "1");
                            intent.putExtra("time", topicTime);
                            setResult(RESULT_OK, intent);
                            uploadWithImages();
                        } else {//无网络
                            Toast.makeText(activity, "无网络，请检查您的网络", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Fills the topic's fields: topicId 200, the full content as subject, the short subject as
     * title, post time millis as author, forum id as rank and topic type as sort. Image paths and
     * uris are joined with commas, the trailing add tile included as the last element, which
     * loadEditTopic skips. With only the tile present, both strings stay empty.
     */
    final void saveTopic(final String content, String subject) {
        if (topic == null)
            topic = new TopicItem();
        postTime = System.currentTimeMillis();
        topic.setTopicId(200);
        topic.setSubject(content);
        topic.setTitle(subject);
        topic.setAuthor(String.valueOf(postTime));
        topic.setRank(Integer.valueOf(forumId));
        topic.setSort(topicType);
        String ExplanationUrlPath = "";
        String ReturnsUrlPath = "";
        if (uploadImages.size() > 1) {
            for (int i = 0; i < uploadImages.size(); i++) {
                ExplanationUrlPath += uploadImages.get(i).getPath() + ",";
                ReturnsUrlPath += uploadImages.get(i).getUri() + ",";
            }
            // Drops the final comma, so "a,b," becomes "a,b".
            if (ExplanationUrlPath.length() > 0 && ExplanationUrlPath.endsWith(",")) {
                ExplanationUrlPath = ExplanationUrlPath.substring(0, ExplanationUrlPath.length() - 1);
            }
            if (ReturnsUrlPath.length() > 0 && ReturnsUrlPath.endsWith(",")) {
                ReturnsUrlPath = ReturnsUrlPath.substring(0, ReturnsUrlPath.length() - 1);
            }
        }
        topic.setExplanation(ExplanationUrlPath);
        topic.setDescription(ReturnsUrlPath);
        if (editMode == EDIT_MODE_EDIT_DRAFT) {
            topicStore.updateDraft(topic);
        } else {
            ArrayList<TopicItem> draftTopics = topicStore.getDrafts();
            // A new draft's level is one past the current draft count: 3 stored drafts give level
            // 4.
            topic.setLevel(draftTopics.size() + 1);
            topicStore.insertDraft(topic);
        }
    }


    /**
     * The dialog is shown before its window content is set. Cancel goes to ClearAndExitListener
     * with the dialog, and commit goes to ConfirmClickListener with the content and subject.
     */
    private void showConfirmDialog(String content, String subject) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.safe_dialog_question);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel);
        TextView commitBtn = (TextView) window.findViewById(R.id.commit);
        cancelBtn.setOnClickListener(new ClearAndExitListener(this, dialog));
        commitBtn.setOnClickListener(new ConfirmClickListener(this, content, subject));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position is the add tile. With maxImages 6 and 6 entries, tapping position 5
        // only shows the limit toast with 5.
        if ((uploadImages == null || uploadImages.size() >= maxImages) && position == (uploadImages.size() - 1)) {
            new ToastHelper().showToast(this, R.drawable.toast_info, "亲，一次最多上传" + (maxImages - 1) + "张图片");
        } else {
            // The list can be empty after a clear, so a tile is re-added and the last-position
            // logic below still finds it.
            if (uploadImages != null && uploadImages.size() == 0){
                uploadImages.add(new AddUploadImage());
            }
            if (position == (uploadImages.size() - 1)) {
                hideKeyboard();
                showImageDialog();
            } else {
                // Kept for UploadImageReceiver, which removes this index when the delete dialog
                // broadcasts.
                deletePosition = position;
                DialogHelper.showDialog(this, new DeleteMenstrualCycleView(this, null, uploadImages, position), "移除这张照片");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows the same close rule as ll_button: empty content clears and finishes, and
        // text opens the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String content = contentEdit.getText().toString().trim();
            if (!UrlUtils.isNotEmpty(content)) {
                if ("宝贝相册".equals(forumTitle)) {
                    BabyPhotoTopicsActivity.selectedImages.clear();
                }
                uploadImages.clear();
                finish();
            } else {
                Intent intent = getIntent();
                intent.putExtra("falg", "2");
                setResult(RESULT_OK, intent);
                subject = content.substring(0, Math.min(maxSubjectLength, content.length()));
                showConfirmDialog(content, subject);
            }
            hideKeyboard();
            // With text the confirm dialog decides; an empty editor still closes through the base
            // class.
            if (UrlUtils.isNotEmpty(content)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    private void hideKeyboard() {
        // Hides the keyboard using the editor's window token, so contentEdit must already be
        // bound.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    protected void setListeners() {
        imageList.setOnItemClickListener(this);
        // Taps on the editor also reach onClick and fall into the default branch.
        contentEdit.setOnClickListener(this);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.safe_faq_new_edit_activity);

    }

    @Override
    protected void release() {

    }


    /**
     * 加载编辑的帖子
     */
    private void loadEditTopic() {
        // Binds contentEdit. init calls this first, so init and onClick can use the editor
        // afterwards.
        contentEdit = (EditText) findViewById(R.id.post_content);
        showKeyboard();
        // 设置策草稿箱内容
        if (topic != null) {
            editMode = EDIT_MODE_EDIT_DRAFT;
            if (!UrlUtils.isNotEmpty(forumId)) {
                forumId = String.valueOf(topic.getRank());
            }
            // The stored subject is parsed as HTML, and the cursor is then moved to the end of the
            // restored text.
            contentEdit.setText(Html.fromHtml(topic.getSubject()));
            Editable etext = contentEdit.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection(etext, etext.length());
            }
            String ExplanationUrlPaths = topic.getExplanation();
            String ReturnsUrlPaths = topic.getDescription();
            // Both strings are split on commas and paired by index, so path i goes with uri i.
            // "a,b,x" restores two images. The add tile is not added here; findViews appends it
            // later.
            if (UrlUtils.isNotEmpty(ExplanationUrlPaths) && UrlUtils.isNotEmpty(ReturnsUrlPaths)) {
                String[] tempExplanationPaths = ExplanationUrlPaths.split(",");
                String[] tempReturnsPaths = ReturnsUrlPaths.split(",");
                if (tempExplanationPaths.length > 0) {
                    // the last saved entry is the empty "add image" placeholder
                    for (int i = 0; i < tempExplanationPaths.length - 1; i++) {
                        AddUploadImage image = new AddUploadImage();
                        image.setPath(tempExplanationPaths[i]);
                        image.setUri(Uri.parse(tempReturnsPaths[i]));
                        uploadImages.add(image);
                    }
                }

            }
            // Restores the draft's timestamp and topic type so a re-sent draft keeps them.
            topicTime = topic.getAuthor();
            topicType = topic.getSort();
        }
    }

    private void showKeyboard() {
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(contentEdit, 2);
        inputManager.toggleSoftInput(2, 2);
    }

    private void initHandler() {

        // PostHandler is created with this activity when the base class calls handleMessage.
        handler = new PostHandler(this);
    }

    private void uploadWithImages() {
        Toast.makeText(this, "闪电发布中...", Toast.LENGTH_SHORT).show();
        // Skips the last entry, the add tile: 3 photos plus the tile give 3 paths.
        for (int i = 0; i < uploadImages.size() - 1; i++) {
            imagePaths.add(uploadImages.get(i).getPath());
        }
        // With images, a request for the server time goes out through the shared Volley queue, and
        // UploadSuccessCallback or UploadErrorCallback continues from there. Without images the
        // post goes straight to submitTopic with an empty image string.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            String url = AppConfig.getServiceTimeBaseUrl()
                    + "/pfaq/phone/getServerTime.shtm";

            StringRequest stringRequest = new StringRequest(url,
                    new UploadSuccessCallback(this), new UploadErrorCallback(this));
            BaseApplication.getInstance().addToRequestQueue(stringRequest);

        } else {//没有图片内容
            submitTopic("");
        }
    }

    public void showImageDialog() {
        // The dialog created in init is reused. Tapping outside closes it, and its three buttons
        // get listener objects that hold this activity.
        imageDialog.setCancelable(true);
        imageDialog.setCanceledOnTouchOutside(true);//点击空白隐藏
        imageDialog.show();
        Window window = imageDialog.getWindow();
        window.setContentView(R.layout.safe_image_dialog);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btnPhoto = (Button) window.findViewById(R.id.btn_photo);
        Button btnDialogCancel = (Button) window.findViewById(R.id.btn_dialog_cancel);
        btnPhoto.setOnClickListener(new PostCancelListener(this));
        btnCancel.setOnClickListener(new PicPickClickListener(this));
        btnDialogCancel.setOnClickListener(new DialogCancelListener(this));
    }

    /**
     * Returns the lowercase hex MD5 of str's bytes in the default charset. Each signed byte is
     * shifted into 0..255 and padded to two digits, so 10 becomes "0a". size 16 returns the middle
     * 16 characters, index 8 to 24, of the 32-character hex string.
     */
    final String md5(String str, int size) {
        StringBuffer fileMd5 = new StringBuffer();
        byte[] buffer;
        try {
            buffer = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            for (int i = 0; i < j; i++) {
                int ret = (int) md[i];
                if (ret < 0) {
                    ret = ret + 256;
                }
                if (ret < 16) {
                    fileMd5.append("0");
                }
                fileMd5.append(Integer.toHexString(ret));
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (size == 16) {
            return fileMd5.toString().substring(8, 24);
        } else {
            return fileMd5.toString();
        }
    }

    /**
     * 提交内容到服务器
     */
    final void submitTopic(String imagePathStr) {

        // Builds the createtopic request. The content is the editor text followed by imagePathStr;
        // ttid is sent only for a positive topic type. postTime, set by saveTopic, goes to
        // PostHelper.submitPost.
        requestParams = new HashMap<String, String>();
        String applytime = DateUtils.formatDate(new Date());
        // The key is the MD5 of the app's key plus the formatted date, and the same date is sent
        // as applytime, so both values come from one timestamp.
        String signStr = AppConfig.getPkey() + applytime;
        String key = Md5Util.md5(signStr);// MD5加密
        requestParams.put("siteid", AppIds.primaryCode);// 站点ID
        requestParams.put("SID",
                PageExtra.getPageSection());
        requestParams.put("act", "createtopic"); // 哪个动作
        requestParams.put("uid", PageExtra.getUserId()); // 用户ID
        requestParams.put("ssouid", AppPreferences.getInstance().getSeverSsouid());
        requestParams.put("forumid", forumId); // 版块
        requestParams.put("content", contentEdit.getText().toString()
                + imagePathStr);
        requestParams.put("subject", subject);
        requestParams.put("key", key); // 加密值
        requestParams.put("applytime", applytime);// 时间
        if (topicType > 0)
            requestParams.put("ttid", String.valueOf(topicType));//主题类型标识
        requestParams.put("platform", "1");
        requestParams.put("appversion", DeviceUtils.getAppVersion(this));
        // 提交到服务器上
        String baseUrl = AppConfig.getBaseUrl();
        String requestUrl = baseUrl + "/interfaces/mobile.addTopic.php";
        Logs.info("addTopic", "type = 1");
        Logs.info("addTopic", requestUrl);
        PostHelper.submitPost(postTime, requestUrl, requestParams,
                "utf-8", this, 1, 0);
    }


}
