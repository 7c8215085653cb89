/*
 * Shows the user center: for a logged-in user it shows a time-of-day greeting, the mode label, the
 * avatar and a day count, and otherwise a login prompt. `onResume` rebuilds this state on every
 * visit by reading the mode, running `refreshUserView` and then `updateStatusText`. Login state is
 * the `PageExtra.getFlagEnabled()` check. Taps that need a login open `LoginActivity` for a
 * result. `onActivityResult` then uses the request code to open the screen the user first asked
 * for. When the profile has no stored date, a signed profile-status request is sent, and its reply
 * goes to `profileCallback`.
 */
package com.obdera.med.safe.user.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.clock.ui.ClockListActivity;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.BitmapCache;
import com.obdera.med.safe.account.remote.UserInfoLoader;
import com.obdera.med.safe.jpush.WebActivity;
import com.obdera.med.safe.setting.ui.CurrentModelActivity;
import com.obdera.med.safe.setting.ui.SettingActivity;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.user.view.CircleImageView;
import com.obdera.med.safe.view.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import app.analysis.util.Md5Util;
import app.util.FileUtils;
import app.util.UrlUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserCenterActivity extends BaseActivity {

    /**
     * Set from `calendarDao` only in the logged-in branch of `refreshUserView`. It stays null
     * until that branch has run, which `cacheAvatar` checks for.
     */
    UserProfile userProfile;
    CycleDao cycleDao;
    TextView periodText;
    /**
     * Mode read from `AppPreferences` on each resume. Only 1 and 2 change the status label.
     */
    int pregnancyStatus;
    ToastHelper loadingHelper;
    CircleImageView avatarView;

    private TextView welcomeText;
    private TextView statusText;
    private CircleImageView avatarImage;
    private LinearLayout logoutLayout;
    private LinearLayout postTab;
    private LinearLayout collectTab;

    private View loginAvatarView;
    private View loginPromptView;
    private View loggedInView;
    private View myAnswersView;
    private View myPostsView;
    private View modelView;
    private View settingView;
    private LinearLayout profileLayout;
    private View settingsView;
    private CalendarDao calendarDao;
    /**
     * Tab chosen before a login redirect, so that request code 0 in `onActivityResult` can reopen
     * the same tab afterwards.
     */
    int selectedTab = 0;
    /**
     * Receives the reply of the profile-status request built in `refreshUserView`.
     */
    MessageCallback profileCallback = new UserCenterHandler(this);

    @Override
    protected void findViews() {
        postTab = (LinearLayout) findViewById(R.id.tab_forum);
        collectTab = (LinearLayout) findViewById(R.id.tab_collect);
        logoutLayout = (LinearLayout) findViewById(R.id.logout);
        avatarView = (CircleImageView) findViewById(R.id.user_avatar);
        profileLayout = (LinearLayout) findViewById(R.id.userdata_info);
        myPostsView = findViewById(R.id.my_questions);
        myAnswersView = findViewById(R.id.my_answers);
        loginPromptView = findViewById(R.id.unlogined);
        loggedInView = findViewById(R.id.logined);
        modelView = findViewById(R.id.user_model);
        settingView = findViewById(R.id.about_us);
        statusText = (TextView) findViewById(R.id.user_status);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        loginAvatarView = findViewById(R.id.avatar_login_1x);
        welcomeText = (TextView) findViewById(R.id.user_name);
        periodText = (TextView) findViewById(R.id.user_period);
        loggedInView = findViewById(R.id.logined);
        settingsView = findViewById(R.id.setting);
    }

    @Override
    protected void init() {
        // `refreshUserView` reads from `calendarDao`, so it must be set before that runs from
        // `onResume`.
        calendarDao = new CalendarDao(context);
        cycleDao = new CycleDao(context);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return acts. Codes 0 and 1 match the login requests made by
        // `openAboutTab` and the collect tab. Code 100, from the privacy entry, has no case here,
        // so that login returns to this screen without opening anything further.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Intent intent = new Intent(getApplicationContext(), AboutUserActivity.class);
                    intent.putExtra("tab", selectedTab);
                    startActivity(intent);
                    break;
                case 1:
                    startActivity(new Intent(this, UserCollectActivity.class));
                    break;
                case 2:
                    Intent nickIntent = new Intent(this, ModifyNickNameActivity.class);
                    nickIntent.putExtra("flag", "1");
                    startActivity(nickIntent);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.user_model:
                startActivity(new Intent(this, CurrentModelActivity.class));
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            // The avatar and the logged-in header open the profile-data screen with flag "1" when
            // logged in, and otherwise go to login.
            case R.id.user_avatar:
            case R.id.logined:
                if (PageExtra.getFlagEnabled()) {
                    intent = new Intent(this, UserDataActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else {
                    requireLogin();
                }
                break;
            // These avatar views act only when logged out, by sending the user to login. When
            // logged in, a tap does nothing.
            case R.id.avatar_image:
            case R.id.avatar_login_1x:
                if (!PageExtra.getFlagEnabled()) {
                    requireLogin();
                }
                break;
            case R.id.setting:
            case R.id.about_us:
            case R.id.user_setting:
                // Every settings entry sends the same analytics event id before opening
                // `SettingActivity`.
                MobclickAgent.onEvent(this, "111");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tab_forum:
                // `selectedTab` is stored before `openAboutTab` so that a login detour can restore
                // it in `onActivityResult`.
                selectedTab = 0;
                MobclickAgent.onEvent(this, "401");
                openAboutTab(selectedTab);
                break;
            case R.id.my_questions:
                MobclickAgent.onEvent(this, "113");
                selectedTab = 1;
                openAboutTab(selectedTab);
                break;
            case R.id.my_answers:
                MobclickAgent.onEvent(this, "114");
                selectedTab = 2;
                openAboutTab(selectedTab);
                break;
            case R.id.tab_collect:
                if (PageExtra.getFlagEnabled()) {
                    startActivity(new Intent(this, UserCollectActivity.class));
                } else {
                    // Request code 1 makes a successful login continue straight to the collect
                    // screen.
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("catalog", 3);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.menu_clock:
                intent = new Intent(this, ClockListActivity.class);
                startActivity(intent);
                break;
            case R.id.set_private:
                if (PageExtra.getFlagEnabled()) {
                    intent = new Intent(getApplicationContext(), PrivacySecurityActivity.class);
                    startActivity(intent);
                } else {
                    // After this login, request code 100 is not handled by `onActivityResult`, so
                    // the privacy screen is not opened automatically.
                    Toast.makeText(this, "用户没有登录，请登录", Toast.LENGTH_LONG).show();
                    startActivityForResult(new Intent(this, LoginActivity.class), 100);
                }
                break;
            case R.id.policy:
                intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("Url", "http://m.site.example/app_yszc.shtml");
                startActivity(intent);
                break;
            case R.id.permission_desc:
                intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("Url", "http://m.site.example/app_qxsm.shtml");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper = new ToastHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.cancelToast();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips the superclass handler and reports the key as not handled. Every
        // other key is passed to super.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The mode is read before the view refresh so that `updateStatusText` uses the current
        // value, for example after the mode screen changes it.
        pregnancyStatus = AppPreferences.getInstance().getMyMode();
        refreshUserView();
        updateStatusText();
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.user_setting_new);
    }

    @Override
    protected void setListeners() {
        postTab.setOnClickListener(this);
        collectTab.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        profileLayout.setLongClickable(true);
        modelView.setOnClickListener(this);
        findViewById(R.id.menu_clock).setOnClickListener(this);
        findViewById(R.id.set_private).setOnClickListener(this);
        findViewById(R.id.user_setting).setOnClickListener(this);
        findViewById(R.id.policy).setOnClickListener(this);
        findViewById(R.id.permission_desc).setOnClickListener(this);
        settingView.setOnClickListener(this);
        myPostsView.setOnClickListener(this);
        myAnswersView.setOnClickListener(this);
        loginAvatarView.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        loggedInView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
    }

    /**
     * Returns an empty string when no display name is set. Otherwise the hour from `Date.getHours`
     * (0..23, local time) picks the greeting: 0..7 gets the early-morning text, 8..11 the morning
     * text, 12..13 noon, 14..17 afternoon, and 18..23 evening. For example, 13:30 gives the noon
     * greeting.
     */
    private String getGreeting() {
        String displayName = PageExtra.getPageLabel();
        if (UrlUtils.isNotEmpty(displayName)) {
            int hour = new Date().getHours();
            if (hour >= 24 || hour < 8) {
                return "早上好," + displayName;
            } else if (hour >= 8 && hour < 12) {
                return "上午好," + displayName;
            } else if (hour >= 12 && hour < 14) {
                return "中午好," + displayName;
            } else if (hour >= 14 && hour < 18) {
                return "下午好," + displayName;
            } else if (hour >= 18 && hour < 24) {
                return "晚上好," + displayName;
            } else {
                return "你好，" + displayName;
            }
        }
        return "";
    }

    final void updateStatusText() {
        // Any mode value other than 1 or 2 leaves the previous label text in place.
        if (pregnancyStatus == 1) {
            statusText.setText("经期");
        } else if (pregnancyStatus == 2) {
            statusText.setText("孕期");
        }
    }

    final void refreshUserView() {
        // Logged-in branch. It loads the stored profile, switches the visible header and shows the
        // logout row.
        if (PageExtra.getFlagEnabled()) {
            userProfile = calendarDao.getUserInfo();
            loginPromptView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);
            welcomeText.setText(getGreeting());
            logoutLayout.setVisibility(View.VISIBLE);
            // The profile's `getCity` value is used as the avatar URL. Its MD5-named cache path is
            // computed before that value is checked.
            String avatarUrl = userProfile.getCity();
            String cachedAvatarPath = getAvatarPath(avatarUrl);
            // An empty URL, or any of the four server placeholder images, shows the local
            // no-avatar background instead of downloading.
            if (!UrlUtils.isNotEmpty(avatarUrl) || avatarUrl.equals("http://bbs.site.example/images/no_image.gif")
                    || avatarUrl.equals("http://bbs.site.example/images/verifying.gif")
                    || avatarUrl.equals("http://bbs.site.example/images/avatars/noavatar.gif")
                    || avatarUrl.equals("http://bbs.site.example/getresource.php?thumb=1")) {
                avatarView.setBackgroundResource(R.drawable.no_avatar_bg);
            } else {
                BitmapCache.loadBitmap(avatarUrl, cachedAvatarPath, new AvatarCallback(this));
            }
            // The `getSchool` value is treated as a date. When it is present, the day count is
            // shown and the method returns without any network request.
            String dueDate = userProfile.getSchool();
            if (UrlUtils.isNotEmpty(dueDate)) {
                String daysText = getDaysUntil(dueDate);
                periodText.setText(daysText);
                return;
            }
            UserInfoLoader profileLoader = new UserInfoLoader(profileCallback);
            String today = DateUtils.formatDate(new Date());
            // The request is signed with the MD5 of the app key followed by today's formatted
            // date, and the same date is sent as `applytime`.
            String sign = Md5Util.md5(AppConfig.getPkey() + today);
            String username = AppPreferences.getInstance().getUserUsername();
            // A username without '@' gets the configured domain appended to form `ssouid`. For
            // example, "user1" becomes "user1" plus the domain, while a name that already contains
            // '@' is sent unchanged.
            String ssouid = !username.contains("@") ? username + AppConfig.getDomain() : username;
            Map<String, String> params = new HashMap<String, String>();
            params.put("ssouid", ssouid);
            params.put("siteid", AppIds.primaryCode);
            params.put("key", sign);
            params.put("applytime", today);
            String profileUrl = UrlUtils.buildUrl(AppConfig.getBaseUrl() + "/interfaces/mobile.getProfileStatus.php", params);
            profileLoader.requestUserInfo(profileUrl);
            return;
        }
        // Logged-out branch. It shows the login prompt and hides the user header and the logout
        // row.
        loginPromptView.setVisibility(View.VISIBLE);
        loggedInView.setVisibility(View.GONE);
        logoutLayout.setVisibility(View.GONE);
    }

    private void showLogoutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("亲，您真的要退出吗？");
        // The dialog is not cancelable, so only the cancel or confirm buttons in the custom layout
        // close it.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The custom layout is set on the window after `show()`, replacing the content the builder
        // installed. The buttons are then looked up in that layout.
        dialogWindow.setContentView(R.layout.dialog_logout);
        TextView cancelBtn = (TextView) dialogWindow.findViewById(R.id.cancel);
        TextView logoutBtn = (TextView) dialogWindow.findViewById(R.id.confirm);
        cancelBtn.setOnClickListener(new CancelClickListener(this, dialog));
        logoutBtn.setOnClickListener(new LogoutClickListener(this, dialog));
    }

    /**
     * Opens login without a request code, so nothing follows automatically after the login.
     */
    private void requireLogin() {
        if (!PageExtra.getFlagEnabled()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the input's default-charset bytes. Empty input
     * gives null. If MD5 is unavailable, it falls back to the decimal `hashCode` string.
     */
    public String md5(String input) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (digest != null && UrlUtils.isNotEmpty(input)) {
                digest.update(input.getBytes());
                result = toHex(digest.digest());
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(input.hashCode());
        }
    }

    private String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with `0xFF` turns the signed byte into 0..255, and single digits are
            // zero-padded. For example, byte 0x0A gives "0a" and byte -1 gives "ff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    @Override
    protected void handleMessage() {
    }

    @Override
    protected void release() {
    }

    /**
     * Deletes the cached avatar file for the current profile's `getCity` URL. It does nothing when
     * no profile is loaded or the URL is empty.
     */
    final void cacheAvatar() {
        if (userProfile != null && UrlUtils.isNotEmpty(userProfile.getCity())) {
            String cachedPath = getAvatarPath(userProfile.getCity());
            FileUtils.deleteRecursive(cachedPath);
        }
    }

    private void openAboutTab(int tab) {
        if (PageExtra.getFlagEnabled()) {
            Intent intent = new Intent(getApplicationContext(), AboutUserActivity.class);
            intent.putExtra("tab", tab);
            startActivity(intent);
        } else {
            // Request code 0 brings the flow back through `onActivityResult`, which opens
            // `AboutUserActivity` with `selectedTab`.
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        }
    }

    /**
     * Returns the day count from DateUtils.daysBetween plus one. For example, a result of 9
     * shows "10". A sum of 0, or an empty due date, shows "365".
     */
    final String getDaysUntil(String dueDate) {
        if (UrlUtils.isNotEmpty(dueDate)) {
            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String today = formatter.format(now);
            long days = DateUtils.daysBetween(today, dueDate) + 1;
            return days == 0 ? "365" : String.valueOf(days);
        }
        return "365";
    }

    private String getAvatarPath(String avatarUrl) {
        // The same URL always yields the same file name, which lets `cacheAvatar` find and delete
        // the file `refreshUserView` cached.
        String fileName = md5(avatarUrl);
        return "data/data/com.obdera.med.safe/image" + File.separator + fileName;
    }
}
