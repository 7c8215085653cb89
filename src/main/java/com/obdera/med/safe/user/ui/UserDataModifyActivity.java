/*
 * Edits one profile field, chosen by the type extra: 16 nickname, 17 email, 18 sex, 19 status.
 * init builds all four editor fragments from the stored profile, and showFragment shows the one
 * that matches. On save, the value is validated, the profile is reread from CalendarDao, that
 * single field is set, and the whole profile is sent through ModifyUserInfoClient. The result goes
 * to UserDataModifyCallback. A progress dialog opened by save stays up on the send path until
 * something closes it.
 */
package com.obdera.med.safe.user.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.ModifyUserInfoClient;
import com.obdera.med.safe.app.ui.AppFragmentActivity;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.user.fragment.InputModifyFragment;
import com.obdera.med.safe.user.fragment.SexFragment;
import com.obdera.med.safe.user.fragment.StateFragment;
import com.obdera.med.safe.user.view.ToastHelper;
import com.obdera.med.safe.view.LoadingDialog;

import app.util.UrlUtils;

public class UserDataModifyActivity extends AppFragmentActivity {
    /**
     * Taken from the type extra, or 0 when absent. 0 matches no case, so no fragment is shown and
     * save sends nothing.
     */
    int targetType;
    private CalendarDao userManager;
    private ModifyUserInfoClient userUploader;
    CycleDao cacheManager;
    UserProfile userEntity;
    private View buttonBar;
    private Button backButton;
    private TextView titleText;
    private TextView saveButton;

    InputModifyFragment nicknameFragment;
    private InputModifyFragment emailFragment;
    private SexFragment sexFragment;
    private StateFragment stateFragment;

    private Dialog loadingDialog;
    /**
     * Receives the result of each modifyUserInfo call made on save.
     */
    MessageCallback userInfoCallback = new UserDataModifyCallback(this);

    @Override
    protected void release() {

    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        this.targetType = getIntent().getIntExtra("type", 0);
        this.userManager = new CalendarDao(activity);
        this.userEntity = userManager.getUserInfo();
        // Each fragment is seeded from the stored profile: email comes from the company field, sex
        // from occupation and status from the education int.
        this.nicknameFragment = new InputModifyFragment(16, userEntity.getNickname());
        this.emailFragment = new InputModifyFragment(17, userEntity.getCompany());
        this.sexFragment = new SexFragment(this.userEntity.getOccupation());
        this.stateFragment = new StateFragment(this.userEntity.getEducation());
        this.userUploader = new ModifyUserInfoClient(userInfoCallback);
        this.cacheManager = new CycleDao(activity);
    }

    @Override
    protected void findViews() {
        // This is the fragment container view itself, the one the fragments are added to.
        this.buttonBar = findViewById(R.id.fragment_content);
        this.backButton = (Button) findViewById(R.id.button_back);
        this.titleText = (TextView) findViewById(R.id.top_title);
        this.saveButton = (TextView) findViewById(R.id.button_save);
    }

    @Override
    protected void setListeners() {
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_data_modify);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_save:
                // The progress dialog opens before validation. Each rejected value closes it again
                // and shows a tip toast.
                showLoadingDialog();
                switch (targetType) {
                    case 16:
                        String nickName = nicknameFragment.getText();
                        if (UrlUtils.isNotEmpty(nickName)) {
                            // length() counts UTF-16 chars, so every Chinese or Latin character
                            // counts as one: 18 characters in any script pass and 19 are rejected.
                            if (nickName.length() > 9 * 2) {
                                // 判断昵称的长度是否大于九个中文或者18个英文
                                dismissLoadingDialog();
                                ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips,
                                        "昵称长度不能大于9个中文和18个英文");
                            } else {
                                // Rereading right before the change means the upload carries the
                                // currently stored profile with only this one field replaced.
                                userEntity = userManager.getUserInfo();
                                userEntity.setNickname(nickName);
                                userUploader.modifyUserInfo(userEntity);
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips,
                                    "亲，昵称不能为空哦！");
                        }

                        break;
                    case 17:
                        String mail = emailFragment.getText();
                        if (UrlUtils.isNotEmpty(mail)) {
                            // The format check is left to TextDateUtils.isValidEmail; an empty
                            // value is caught first with its own message.
                            if (TextDateUtils.isValidEmail(mail)) {
                                userEntity = userManager.getUserInfo();
                                userEntity.setCompany(mail);
                                userUploader.modifyUserInfo(userEntity);
                            } else {
                                dismissLoadingDialog();
                                ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips,
                                        "亲，邮箱不符合规范哦！");
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips,
                                    "亲，邮箱不能为空哦！");
                        }
                        break;
                    case 18:
                        String sex = sexFragment.getSex();
                        // An empty sex value sends nothing and shows no toast.
                        if (UrlUtils.isNotEmpty(sex)) {
                            userEntity = userManager.getUserInfo();
                            userEntity.setOccupation(sex);
                            userUploader.modifyUserInfo(userEntity);
                        }
                        break;
                    case 19:
                        // The status int from StateFragment is sent without any range check.
                        int state = stateFragment.getState();
                        userEntity = userManager.getUserInfo();
                        userEntity.setEducation(state);
                        userUploader.modifyUserInfo(userEntity);
                        break;
                }

                break;
        }
    }

    private void showFragment() {
        this.backButton.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.VISIBLE);
        // The save button is labelled "done" for every type.
        this.saveButton.setVisibility(View.VISIBLE);
        this.saveButton.setText("完成");
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All four fragments are added to the same container and toggled with show/hide, so
        // switching fields needs no recreate. A recreated screen gets them back from the fragment
        // manager, with the user's unsaved choice, instead of adding four more.
        if (fm.findFragmentByTag("state") == null) {
            ft.add(R.id.fragment_content, this.nicknameFragment, "nickname");
            ft.add(R.id.fragment_content, this.emailFragment, "email");
            ft.add(R.id.fragment_content, this.sexFragment, "sex");
            ft.add(R.id.fragment_content, this.stateFragment, "state");
        } else {
            // Pointing the fields at the restored instances makes later getText, getSex and
            // getState calls read the fragments actually on screen, not the unattached ones built
            // in init.
            this.nicknameFragment = (InputModifyFragment) fm.findFragmentByTag("nickname");
            this.emailFragment = (InputModifyFragment) fm.findFragmentByTag("email");
            this.sexFragment = (SexFragment) fm.findFragmentByTag("sex");
            this.stateFragment = (StateFragment) fm.findFragmentByTag("state");
        }
        // Only the selected fragment is shown and the other three are hidden. The commit sits
        // inside each case, so for a type outside 16 to 19 even the adds above are never
        // committed.
        switch (targetType) {
            case 16:
                this.titleText.setText("修改昵称");
                ft.show(this.nicknameFragment);
                ft.hide(this.emailFragment);
                ft.hide(this.sexFragment);
                ft.hide(this.stateFragment);
                ft.commit();
                break;
            case 17:
                this.titleText.setText("修改邮箱");
                ft.show(this.emailFragment);
                ft.hide(this.nicknameFragment);
                ft.hide(this.sexFragment);
                ft.hide(this.stateFragment);
                ft.commit();
                break;
            case 18:
                this.titleText.setText("性别");
                ft.show(this.sexFragment);
                ft.hide(this.nicknameFragment);
                ft.hide(this.emailFragment);
                ft.hide(this.stateFragment);
                ft.commit();
                break;
            case 19:
                this.titleText.setText("当前状态");
                ft.show(this.stateFragment);
                ft.hide(this.nicknameFragment);
                ft.hide(this.emailFragment);
                ft.hide(this.sexFragment);
                ft.commit();
                break;
        }
    }

    private void showLoadingDialog() {
        // A new dialog on each call, which the back button can close.
        loadingDialog = LoadingDialog.createLoadingDialog(activity, "资料上传中...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showFragment needs backButton, titleText, saveButton and the four fragments to be
        // assigned already.
        showFragment();
    }

    /**
     * 显示错误信息
     */
    final void showErrorMessage(ResponseData response, String tips) {
        // Shows the server's message when there is one. It falls back to tips when the response is
        // null or its message is empty.
        if (response == null) {
            ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips, tips);
        } else {
            if (TextUtils.isEmpty(response.getMsg())) {
                ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips, tips);
            } else {
                ToastHelper.getInstance().showToast(activity, R.drawable.zjb_user_face_tips,
                        response.getMsg());
            }
        }
    }

}
