/*
 * Profile screen. It shows the stored user profile and sends each row to an editor: nickname,
 * email, sex and status open UserDataModifyActivity with a type code, birthday opens a
 * DatePickerPopup, and the avatar row opens a bottom chooser for camera or gallery. Images flow
 * through onActivityResult with request codes 1 (camera), 2 (gallery) and 3 (crop). The cropped
 * bitmap is saved to avatarPath before uploadAvatar queues a request. The profile is reread from
 * CalendarDao on each resume.
 */
package com.obdera.med.safe.user.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.AttachmentUploadTask;
import com.obdera.med.safe.account.remote.BitmapCache;
import com.obdera.med.safe.account.remote.ModifyUserInfoClient;
import com.obdera.med.safe.account.remote.NicknameUpdater;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.user.view.DatePickerPopup;
import com.obdera.med.safe.user.view.ToastHelper;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.user.view.CircleImageView;

import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class UserDataActivity extends BaseActivity implements DatePickerPopup.OnDateSelectedListener {
    private CalendarDao userManager;
    private ModifyUserInfoClient userUploader;
    CycleDao cacheManager;
    UserProfile userEntity;
    private Button backButton;
    private TextView titleText;
    CircleImageView avatar;
    private View avatarRow;
    private View nicknameRow;
    private View emailRow;
    private View sharePopupRow;
    private View sexRow;
    private View stateRow;
    private View regionRow;
    private TextView nicknameText;
    private TextView emailText;
    TextView accountText;
    private TextView sexText;
    private TextView stateText;
    private TextView regionText;
    private View anchorView;
    /**
     * Today's date, formatted by DateUtil2 in init; it is the default value handed to the date
     * picker.
     */
    private String dateStamp;
    ImageView bgImage;
    private DatePickerPopup avatarPopup;
    // 弹窗
    private AlertDialog photoDialog;
    private Button photoCameraButton;
    private Button photoAlbumButton;
    private Button photoCancelButton;


    /**
     * Assigned only by takePhoto. Case 1 of onActivityResult rebuilds the photo URI from it, so it
     * must still name the same file when the camera result arrives.
     */
    private File tempFile;
    private Dialog loadingDialog;
    NicknameUpdater networkHelper;
    /**
     * userInfoCallback serves NicknameUpdater. avatarCallback serves ModifyUserInfoClient, which
     * also carries the birthday save from onDateSelected.
     */
    MessageCallback userInfoCallback = new UserDataHandler(this);
    MessageCallback avatarCallback = new UserDataSaveHandler(this);
    AttachmentUploadTask avatarLoader;
    /**
     * Evaluated once, when the activity object is built, from the stored server uid. It sits in
     * the app's private data directory, and the cropped avatar is written to this file.
     */
    String avatarPath = "data/data/com.obdera.med.safe/image" + File.separator + AppPreferences.getInstance().getSeverUid() + ".jpeg";
    /**
     * Empty until loadAvatar first needs it. It then keeps the MD5-based cache path of the first
     * avatar URL seen.
     */
    String avatarCachePath = "";

    @Override
    protected void release() {

    }

    @Override
    protected void init() {
        userManager = new CalendarDao(context);
        // userEntity may be null if nothing is stored. refreshUserInfo and initViews check for
        // that, but uploadImage does not.
        userEntity = userManager.getUserInfo();
        userUploader = new ModifyUserInfoClient(avatarCallback);
        networkHelper = new NicknameUpdater(userInfoCallback, context);
        cacheManager = new CycleDao(context);
        Date today = new Date();
        dateStamp = DateUtil2.formatDate(today);
    }

    @Override
    protected void findViews() {
        this.backButton = (Button) findViewById(R.id.button_back);
        this.titleText = (TextView) findViewById(R.id.top_title);
        this.avatar = (CircleImageView) findViewById(R.id.user_avatar);
        this.avatarRow = findViewById(R.id.row_avatar);
        this.nicknameRow = findViewById(R.id.row_nickname);
        this.emailRow = findViewById(R.id.row_email);
        this.sharePopupRow = findViewById(R.id.row_account);
        this.sexRow = findViewById(R.id.row_sex);
        this.stateRow = findViewById(R.id.row_current_status);
        this.regionRow = findViewById(R.id.row_region);
        this.nicknameText = (TextView) findViewById(R.id.row_nickname_text);
        this.emailText = (TextView) findViewById(R.id.row_email_text);
        this.accountText = (TextView) findViewById(R.id.row_account_text);
        this.sexText = (TextView) findViewById(R.id.row_sex_text);
        this.stateText = (TextView) findViewById(R.id.row_current_status_text);
        this.regionText = (TextView) findViewById(R.id.row_region_text);
        this.anchorView = findViewById(R.id.phone_num);
        this.bgImage = (ImageView) findViewById(R.id.fl_bg_2);

    }

    @Override
    protected void handleMessage() {
        // Replaces the inherited mHandler with a UserDataHandler2 bound to this activity.
        mHandler = new UserDataHandler2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews dereferences backButton, titleText and avatar, so those fields must already be
        // assigned when this line runs.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored profile every time the screen returns to the front. The rows then
        // show what CalendarDao holds now, not the copy loaded in init.
        userEntity = userManager.getUserInfo();
        refreshUserInfo();
    }

    /**
     * 初始化标题和头像
     */
    private void initViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("个人资料");
        if (userEntity != null) {
            // The avatar URL is kept in the profile's city field. loadAvatar shows the bundled
            // default image when the URL is empty or is one of its fixed URLs.
            loadAvatar(userEntity.getCity());
        } else {
            avatar.setImageResource(R.drawable.img_tx);
        }
    }

    private void refreshUserInfo() {
        UserProfile userEntity = this.userEntity;
        if (userEntity != null) {
            this.nicknameText.setText(userEntity.getNickname());

            // Email
            if (UrlUtils.isNotEmpty(this.userEntity.getCompany())) {
                int length = this.userEntity.getCompany().length();
                if (length > 0) {
                    // The company field is shown as the email. After maskEmail, the first min(15,
                    // original length) characters are kept and "..." is always added: a
                    // 20-character address shows 15 characters plus "...", and an 8-character one
                    // shows 8 plus "...".
                    String mail = TextDateUtils.maskEmail(this.userEntity.getCompany());
                    this.emailText.setText(mail.substring(0, Math.min(15, length)) + "...");
                }
            }

            // Birthday
            this.accountText.setText(userEntity.getBirthday());

            // Sex
            if (UrlUtils.isNotEmpty(this.userEntity.getOccupation())) {
                this.sexText.setText(this.userEntity.getOccupation());
            } else {
                this.sexText.setText("女");
            }

            // Status
            switch (userEntity.getEducation()) {
                case 0:
                    this.stateText.setText("单身");
                    break;
                case 1:
                    this.stateText.setText("热恋");
                    break;
                case 2:
                    this.stateText.setText("已婚");
                    break;
                case 3:
                    this.stateText.setText("家有公主");
                    break;
                case 4:
                    this.stateText.setText("家有王子");
                    break;
                case 5:
                    this.stateText.setText("儿女双全");
                    break;
                default:
                    break;
            }

            // Region
            if (UrlUtils.isNotEmpty(this.userEntity.getProvince())) {
                this.regionText.setText(this.userEntity.getProvince());
            } else {
                String username = AppPreferences.getInstance().getUserUsername();
                this.regionText.setText(username);
            }

        }
    }

    @Override
    protected void setListeners() {
        // Every row, the back button and the bgImage backdrop route to onClick. The region row has
        // no case there, so its click falls to default and does nothing.
        bgImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        sharePopupRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        stateRow.setOnClickListener(this);
        regionRow.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_user_data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is ignored, including backing out of the camera, gallery
        // or cropper, and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:// 照相
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Camera result: the photo was written to tempFile, so its URI is rebuilt
                        // the same way takePhoto built it, as a content URI from Android 7.0 and a
                        // file URI before that. The URI is then passed to the cropper.
                        Uri imgUri = FileProvider.getUriForFile(context, "com.obdera.med.safe.provider", tempFile);
                        cropImage(imgUri);
                    } else {
                        Uri imgUri = Uri.fromFile(tempFile);// 从文件中创建uri
                        cropImage(imgUri);
                    }
                    break;
                case 2:// 相册
                    // Gallery result: the picked image's URI arrives as the intent data.
                    cropImage(data.getData());
                    break;
                case 3:// 裁剪照片
                    // Crop result: because return-data was requested, the 250x250 bitmap is in the
                    // extras under "data". It is written as JPEG at quality 75 over avatarPath.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        File file = new File(avatarPath);
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (tempFile != null && tempFile.exists()) {
                        FileUtils.deleteRecursive(tempFile.getAbsolutePath());
                    }
                    // Reached after every crop result, whether or not a bitmap was written.
                    uploadAvatar();
            }
        }
    }

    @Override
    public void onDateSelected(String date) {
        // Only the birthday changes on the in-memory profile, and then the whole profile is sent.
        // The reply goes to avatarCallback, the handler given to userUploader.
        userEntity.setBirthday(date);
        showLoadingDialog("资料上传中...");
        userUploader.modifyUserInfo(this.userEntity);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.row_avatar:
                // 头像
                showPhotoDialog();
                break;
            case R.id.row_nickname:
                // 昵称
                startModifyActivity(16);
                break;
            case R.id.row_email:
                // 邮箱
                startModifyActivity(17);
                break;
            case R.id.row_account:
                // 生日
                showAvatarPopup(this, this, dateStamp, anchorView);

                break;
            case R.id.row_sex:
                // 性别
                startModifyActivity(18);
                break;
            case R.id.row_current_status:
                // 状态
                startModifyActivity(19);
                break;
            case R.id.fl_bg_2:
                // 背景
                hideAvatarPopup();
                break;
            case R.id.btn_take_photo:
                // 拍照
                PermissionHelper.request(context, new TakePhotoPermissionCallback(this), getString(R.string.zjb_photo_permission)
                        ,getString(R.string.zjb_permission_message), Manifest.permission.CAMERA);
                // dismissLoadingDialog closes photoDialog, the camera/gallery chooser, not the
                // progress dialog. The chooser is gone before the next screen opens.
                dismissLoadingDialog();
                break;
            case R.id.btn_choose_photo:
                // 相册
                pickImageFromGallery();
                dismissLoadingDialog();
                break;
            case R.id.button_cancel:
                // 取消
                if (photoDialog != null) {
                    photoDialog.cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择头像
     */
    private void showPhotoDialog() {
        // A new chooser is built on each call. show() comes before setContentView because an
        // AlertDialog installs its own content the first time it is shown, which would replace a
        // layout set earlier.
        photoDialog = new AlertDialog.Builder(this).create();
        photoDialog.show();
        Window window = photoDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Full display width, pinned to the bottom edge, so the chooser spans the screen.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.alpha = 1f; // 透明度
        window.setAttributes(lp);
        // 设置窗口里的内容
        window.setContentView(R.layout.dialog_user_photo);
        // The three buttons belong to the dialog's layout, so they are looked up on its window.
        // Their clicks are handled by this activity's onClick.
        photoCameraButton = (Button) window.findViewById(R.id.btn_take_photo);
        photoAlbumButton = (Button) window.findViewById(R.id.btn_choose_photo);
        photoCancelButton = (Button) window.findViewById(R.id.button_cancel);
        // 拍照监听
        photoCameraButton.setOnClickListener(this);
        // 选择本地照片监听
        photoAlbumButton.setOnClickListener(this);
        // 取消选择
        photoCancelButton.setOnClickListener(this);
    }

    /**
     * 关闭弹窗
     */
    private void dismissLoadingDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.cancel();
        }
    }

    /**
     * 相册获取图片
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // Asks a crop activity for a square 250x250 result returned inline as a bitmap, delivered
        // under request code 3. The read-grant flag lets the cropper open content URIs coming from
        // the app's FileProvider.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 打开相机拍照
     */
    final void takePhoto() {
        // A fresh timestamped file in the external storage root on every call. It is kept in
        // tempFile because case 1 of onActivityResult needs it to find the photo.
        tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "tmp_contact_" + System.currentTimeMillis() + ".jpg");
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(context, "com.obdera.med.safe.provider", tempFile);
        } else {
            imgUri = Uri.fromFile(tempFile);// 从文件中创建uri
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        try {
            intent.putExtra("return-data", true);
            // If no app handles the capture intent, a toast reports the failure and no result
            // arrives.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(UserDataActivity.this, "照相机开启失败");
        }
    }

    /**
     * 开启修改界面
     */
    private void startModifyActivity(int type) {
        Intent intent = new Intent(this, UserDataModifyActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 开启PopupWindow
     *
     * @param context   上下文
     * @param listener  选中监听器
     * @param dateStamp 默认时间戳
     */
    public void showAvatarPopup(Context context, DatePickerPopup.OnDateSelectedListener listener, String dateStamp,
                                View anchorView) {
        // Creates a new DatePickerPopup on each call, shows it at the bottom of anchorView's
        // window and makes bgImage visible. UserDataPopupDismissListener is notified when the
        // popup closes.
        avatarPopup = new DatePickerPopup(context, dateStamp, listener);

        this.avatarPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        this.bgImage.setVisibility(View.VISIBLE);
        avatarPopup.setOutsideTouchable(true);
        avatarPopup.setOnDismissListener(new UserDataPopupDismissListener(this));
    }

    /**
     * 关闭PopupWindow
     */
    final void hideAvatarPopup() {
        if (avatarPopup != null && avatarPopup.isShowing()) {
            avatarPopup.dismiss();
        }
    }

    /**
     * 显示加载窗
     */
    private void showLoadingDialog(String infoString) {
        loadingDialog = LoadingDialog.createLoadingDialog(context, infoString);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 关闭加载窗
     */
    final void dismissAvatarDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 头像上传
     */
    private void uploadAvatar() {
        // The progress dialog appears first. Without a network it is closed right away and a tip
        // toast is shown instead of sending a request.
        showLoadingDialog("头像上传中...");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            dismissAvatarDialog();
            showMessage(context, R.drawable.zjb_user_face_tips, "无网络，请检查网络");
            return;
        }
        if (UrlUtils.isNotEmpty(avatarPath)) {
            // Queues a Volley GET for the server-time endpoint on the application-wide queue. The
            // response goes to AvatarUploadCallback and errors go to UserDataSendListener, both
            // holding this activity.
            String url = AppConfig.getServiceTimeBaseUrl() + "/pfaq/phone/getServerTime.shtm";
            StringRequest request = new StringRequest(url,
                    new AvatarUploadCallback(this), new UserDataSendListener(this));
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    final void showMessage(Activity activity, int picture, String message) {
        ToastHelper.getInstance().showToast(activity, picture, message);
    }

    /**
     * 加载头像
     */
    final void loadAvatar(String avatarUrl) {
        // An empty URL or any of the four fixed URLs shows the bundled default avatar instead of
        // downloading.
        if (UrlUtils.isNotEmpty(avatarUrl)
                && !avatarUrl.equals("http://bbs.forum.example/images/verifying.gif")) {
            if (!avatarUrl.equals("http://bbs.forum.example/images/avatars/noavatar.gif")) {
                if (!avatarUrl.equals("http://bbs.forum.example/images/no_image.gif")) {
                    if (!avatarUrl.equals("http://bbs.forum.example/getresource.php?thumb=1")) {
                        // The cache path is derived from the URL only on the first call. Later
                        // calls keep that path even for a different URL.
                        if (!UrlUtils.isNotEmpty(avatarCachePath)) {
                            avatarCachePath = getImagePath(avatarUrl);
                        }
                        BitmapCache.loadBitmap(avatarUrl, avatarCachePath, new AvatarLoadCallback(this));
                        return;
                    }
                }
            }
        }
        avatar.setImageResource(R.drawable.img_tx);
    }

    final String getImagePath(String imageUrl) {
        String hash = md5Hash(imageUrl);
        return "data/data/com.obdera.med.safe/image" + File.separator + hash;
    }

    public String md5Hash(String text) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            result = toHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider, the decimal String.hashCode of the text is used instead, so
            // the name can be a signed number such as -12345.
            result = String.valueOf(text.hashCode());
        }
        return result;
    }

    private String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // b & 0xFF turns a signed byte into 0..255, so -1 becomes "ff". Single digits are
            // zero-padded, so 10 becomes "0a". A 16-byte digest therefore always yields 32
            // characters.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Hex MD5 of data, 32 characters long. With count 16 it returns only the middle 16 characters.
     */
    final String md5Hex(String data, int count) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data.getBytes());
            byte[] hashedData = md5.digest();
            for (int i = 0; i < hashedData.length; i++) {
                int v = hashedData[i];
                // Adding 256 gives a negative byte's unsigned value, so -16 becomes 240 ("f0"),
                // the same result as the & 0xFF mask in toHexString.
                if (v < 0) {
                    v = v + 256;
                }
                if (v < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count == 16) {
            // substring(8, 24) keeps the 9th through 24th hex digits, dropping 8 from each end of
            // the 32.
            return stringBuffer.toString().substring(8, 24);
        }
        return stringBuffer.toString();
    }
}
