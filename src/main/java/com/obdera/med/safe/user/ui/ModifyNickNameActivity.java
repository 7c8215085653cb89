/*
 * Screen for setting the nickname and avatar. The avatar path goes from a bottom picker dialog to
 * the camera (request 1) or the gallery (request 2). Either result goes to a system crop (request
 * 3), which returns a 250×250 bitmap; it is saved as JPEG to avatarFilePath, and then uploadAvatar
 * asks the server for its time. The nickname path checks the text and sends it to NicknameUpdater
 * together with the stored avatar URL, with replies going to NickNameResultHandler. Both paths
 * show progressDialog, which dismissProgress closes.
 */
package com.obdera.med.safe.user.ui;

import com.android.volley.toolbox.StringRequest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.AttachmentUploadTask;
import com.obdera.med.safe.account.remote.BitmapCache;
import com.obdera.med.safe.account.remote.NicknameUpdater;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.user.view.ToastHelper;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.user.view.CircleImageView;

import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;
import app.storage.file.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能：设置昵称以及修改昵称
 */
public class ModifyNickNameActivity extends AppBaseActivity {
    Context activityContext;
    CircleImageView avatarView;
    private EditText nickNameInput;
    private ImageView clearNickNameView;
    private TextView titleView;
    private TextView saveButton;
    private Button backButton;
    private AlertDialog nickNameDialog;
    private Button takePhotoButton, choosePhotoButton, cancelButton;
    private String currentNickName;
    private String entryFlag;
    private CalendarDao userCache;
    UserProfile userEntity;
    /**
     * Built once, when the activity is created, from the server uid stored at that moment.
     */
    String avatarPath = "data/data/com.obdera.med.safe/image" + File.separator
            + AppPreferences.getInstance().getSeverUid() + ".jpeg";
    /**
     * Has the same value as avatarPath. The crop result is written here, and both the upload and
     * the avatar loading read it.
     */
    String avatarFilePath = "data/data/com.obdera.med.safe/image" + File.separator
            + AppPreferences.getInstance().getSeverUid() + ".jpeg";
    /**
     * Holds the camera's output file between startCamera and the request-1 result. It is deleted
     * once the crop has been saved.
     */
    private File cameraImageFile;
    private Dialog progressDialog;
    private NicknameUpdater updateTask;
    String nickName;
    CycleDao avatarLoader;
    AttachmentUploadTask uploadTask;
    MessageCallback updateCallback = new NickNameResultHandler(this);
    /**
     * Empty until loadAvatar first needs it. After that it keeps the first path it was given.
     */
    String cropCachePath = "";

    @Override
    protected void findViews() {
        avatarView = (CircleImageView) findViewById(R.id.account_imv_avatar);
        backButton = (Button) findViewById(R.id.btnHeadBack);
        titleView = (TextView) findViewById(R.id.head_view);
        saveButton = (TextView) findViewById(R.id.register);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("完成");
        nickNameInput = (EditText) findViewById(R.id.login_et_username);
        clearNickNameView = (ImageView) findViewById(R.id.reset_nick_name);
    }

    @Override
    protected void handleMessage() {
        // Puts the avatar upload handler in place as the activity's mHandler.
        mHandler = new AvatarUploadHandler(this);
    }

    @Override
    protected void init() {
        activityContext = this;
        userCache = new CalendarDao(activityContext);
        avatarLoader = new CycleDao(activityContext);
        currentNickName = PageExtra.getPageDesc();
        userEntity = new UserProfile();
        // The "flag" extra decides whether the back button is shown; see loadAvatarAndNickName.
        entryFlag = this.getIntent().getStringExtra("flag");
        updateTask = new NicknameUpdater(updateCallback, this);
    }

    /**
     * @see Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is cropped or uploaded.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri inputUri = FileProvider.getUriForFile(context, "com.obdera.med.safe.provider", cameraImageFile);//通过FileProvider创建一个content类型的Uri
                        cropImage(inputUri);
                    } else {
                        cropImage(Uri.fromFile(cameraImageFile));
                    }
                    break;
                // The gallery returns a content Uri, which goes straight to the cropper.
                case 2:
                    Uri cropUri = data.getData();
                    cropImage(cropUri);
                    break;
                case 3:
                    // The cropper puts the bitmap under "data" because cropImage asks for
                    // return-data. With no extras, nothing is written, but the upload below still
                    // runs.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = bundle.getParcelable("data");
                        File aFile = new File(avatarFilePath);
                        FileOutputStream fileOutputStream;
                        try {
                            fileOutputStream = new FileOutputStream(aFile);
                            // Quality 75 trades size for detail. A write error is only printed,
                            // and the upload still runs on whatever file is there.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the camera leaves a temporary file, so gallery picks skip this.
                    if (null != cameraImageFile && cameraImageFile.exists()) {
                        FileUtils.deleteRecursive(cameraImageFile
                                .getAbsolutePath());
                    }
                    uploadAvatar();
                    break;

            }
        }
    }

    /**
     * 监听在界面上的点击事件
     */
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        int i = v.getId();

        if (i == R.id.btnHeadBack) {
            finish();
        }

        else if (i == R.id.account_imv_avatar) {
            showPickerDialog();
        }

        else if (i == R.id.reset_nick_name) {
            nickNameInput.setText("");
        }

        else if (i == R.id.register) {
            nickName = nickNameInput.getText().toString().trim();
            // Checks the trimmed text by character count: more than 18 characters is refused.
            if (nickName.length() > 18) {
                showToast(context, R.drawable.toast_info, "昵称长度不能大于9个中文或18个英文");
                return;
            }
            if (!UrlUtils.isNotEmpty(nickName)) {
                showToast(context, R.drawable.toast_info, "请输入您的昵称");
                return;
            }
            // The stored avatar URL goes along with the new nickname; it is "" when none is
            // stored.
            UserProfile aEntity = userCache.getUserInfo();
            String avatar = "";
            if (UrlUtils.isNotEmpty(aEntity.getCity())) {
                avatar = aEntity.getCity();
            }
            // The progress dialog is closed later by dismissProgress.
            showProgress("正在设置...");
            updateTask.updateNickname(avatar, nickNameInput.getText().toString()
                    .trim());
        }

        else if (i == R.id.picker_dialog_take_photo) {
            // The picker dialog is closed after the intent starts, whichever option was chosen.
            startCamera();
            dismissPickerDialog();
        }

        else if (i == R.id.picker_dialog_pick_photo) {
            pickFromGallery();
            dismissPickerDialog();
        }

        else if (i == R.id.picker_cancel) {
            if (nickNameDialog != null) {
                nickNameDialog.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have looked up the views and created
        // userCache that this method uses.
        loadAvatarAndNickName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog left open, so its window does not outlive the activity.
        dismissProgress();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_account_nick_name_set);
    }

    @Override
    protected void setListeners() {
        avatarView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearNickNameView.setOnClickListener(this);
    }

    @Override
    protected void release() {

    }

    final String buildAvatarCachePath(String aUrl) {
        // Names the cache file after the URL's 32-character MD5 hex, so the same URL always maps
        // to the same file.
        String filename = md5(aUrl);
        return "data/data/com.obdera.med.safe/image" + File.separator + filename;
    }

    private void showProgress(String hint) {
        progressDialog = LoadingDialog.createLoadingDialog(context, hint);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    // 设置头像和昵称的初始值
    private void loadAvatarAndNickName() {
        UserProfile aEntity = userCache.getUserInfo();
        String city = aEntity.getCity();
        // An empty URL or one of the forum's placeholder images counts as having no avatar, and
        // the local default image is shown.
        if (!UrlUtils.isNotEmpty(city)
                || city.equals("http://bbs.forum.example/images/no_image.gif")
                || city.equals("http://bbs.forum.example/images/verifying.gif")
                || city.equals("http://bbs.forum.example/images/avatars/noavatar.gif")
                || city.equals("http://bbs.forum.example/getresource.php?thumb=1")) {
            avatarView.setBackgroundResource(R.drawable.touxiang);
        } else {
            // Loads the image in the background; the callback sets it once it arrives.
            BitmapCache.loadBitmap(city, avatarFilePath, new AvatarLoadCallback2(this));
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("设置昵称和头像");
        nickNameInput.setText(currentNickName);
        // Puts the cursor after the trimmed length. For "Tom " that is 3, before the trailing
        // space.
        nickNameInput.setSelection(nickNameInput.getText().toString().trim()
                .length());
        // The back button shows only when the caller passed flag "1"; otherwise it stays invisible
        // but keeps its space.
        if (UrlUtils.isNotEmpty(entryFlag) && entryFlag.equals("1")) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setText("返回");
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    // 展示更换头像底部弹出框
    private void showPickerDialog() {
        nickNameDialog = new AlertDialog.Builder(ModifyNickNameActivity.this).create();
        // show() comes first, because AlertDialog installs its own layout when it is first shown;
        // the content view set afterwards replaces that layout.
        nickNameDialog.show();
        Window window = nickNameDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Makes the sheet as wide as the display, pinned to the bottom.
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        params.alpha = 1.0f;
        window.setAttributes(params);
        window.setContentView(R.layout.activity_picker_dialog);
        takePhotoButton = (Button) window.findViewById(R.id.picker_dialog_take_photo);
        choosePhotoButton = (Button) window.findViewById(R.id.picker_dialog_pick_photo);
        cancelButton = (Button) window.findViewById(R.id.picker_cancel);
        takePhotoButton.setOnClickListener(this);
        choosePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void startCamera() {
        // The file name is the current time in milliseconds, so each capture gets a new file.
        cameraImageFile = new File(StorageUtils.getStorageDirectory(context),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= 24) {
            outputUri = FileProvider.getUriForFile(context, "com.obdera.med.safe.provider", cameraImageFile);
            // The camera app needs these grants to write into the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            outputUri = Uri.fromFile(cameraImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Request code 1 is what onActivityResult uses to send the photo to cropImage.
        startActivityForResult(intent, 1);
    }

    private void uploadAvatar() {
        // The progress dialog is shown before the network check, so the no-network branch has to
        // close it again.
        showProgress("头像上传中...");
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (UrlUtils.isNotEmpty(avatarFilePath)) {
                // This request only fetches the server time. NickNameUploadCallback and
                // NickNameListener handle its reply or its error.
                String url = AppConfig.getServiceTimeBaseUrl() + "/pfaq/phone/getServerTime.shtm";
                StringRequest request = new StringRequest(url, new NickNameUploadCallback(this), new NickNameListener(this));
                BaseApplication.getInstance().addToRequestQueue(request);
            }
        } else {
            dismissProgress();
            showToast(context, R.drawable.toast_info, "无网络，请检查网络");
        }
    }

    /**
     * 以MD5算法计算摘要，并以32位16进制字符串的形式返回
     */
    public String md5(String content) {
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset, so non-ASCII input can give different
            // digests on different devices.
            messageDigest.update(content.getBytes());
            result = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is missing, the decimal hashCode is used instead, which may be negative, for
            // example "-1234".
            result = String.valueOf(content.hashCode());
        }
        return result;
    }

    private void dismissPickerDialog() {
        if (null != nickNameDialog && nickNameDialog.isShowing()) {
            nickNameDialog.cancel();
        }
    }

    final void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private String toHex(byte[] buf) {
        // Each byte becomes two hex digits, so the capacity is exact: 16 MD5 bytes make 32
        // characters.
        StringBuilder result = new StringBuilder(buf.length * 2);
        for (byte aBuf : buf) {
            // The mask maps signed bytes to 0–255; for example, byte -1 becomes 255, which is
            // "ff".
            int value = aBuf & 255;
            String valueHex = Integer.toHexString(value);
            // Values below 16 give a single digit, so a zero is added: 10 becomes "0a", not "a".
            if (valueHex.length() == 1) {
                result.append('0');
            }
            result.append(valueHex);
        }
        return result.toString();
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images in shared storage; request code 2 sends the result to the
        // cropper.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    final void showToast(Activity context, int type, String toastMsg) {
        // Shows the message through the shared ToastHelper instance, with type choosing the icon
        // drawable.
        ToastHelper.getInstance().showToast(context, type, toastMsg);
    }

    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio keeps the crop square, to match the round avatar view.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop is scaled to 250×250 pixels.
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // return-data makes the cropper put the bitmap in the result extras, which request code 3
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    final void loadAvatar(String aUrl) {
        if (!UrlUtils.isNotEmpty(aUrl)
                || aUrl.equals("http://bbs.forum.example/images/verifying.gif")
                || aUrl.equals("http://bbs.forum.example/images/avatars/noavatar.gif")
                || aUrl.equals("http://bbs.forum.example/images/no_image.gif")
                || aUrl.equals("http://bbs.forum.example/getresource.php?thumb=1")) {
            avatarView.setImageResource(R.drawable.touxiang);
        } else {
            // The path is worked out from the first usable URL only. A later, different URL reuses
            // the same file.
            if (!UrlUtils.isNotEmpty(cropCachePath)) {
                cropCachePath = buildAvatarCachePath(aUrl);
            }
            // AvatarLoadListener gets the bitmap once it is loaded.
            BitmapCache.loadBitmap(aUrl, cropCachePath, new AvatarLoadListener(this));
        }
    }

    final String md5Digest(String content, int length) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            byte[] messageDigest = digest.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                //此处是32位Md5加密
                int value = messageDigest[i];
                // Adding 256 turns a negative signed byte into 0–255, the same result as masking
                // with 255.
                if (value < 0) {
                    value += 256;
                }
                // Pads a single hex digit with a zero, so each byte always takes two characters.
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For length 16, returns the middle part of the 32-character hex, from index 8 up to 24.
        // Any other length returns all 32 characters.
        if (length == 16) {
            return sb.toString().substring(8, 24);
        }
        return sb.toString();
    }
}
