/*
 * Password-entry screen with four EditText boxes, a hint and a close label; the title and hint
 * text are set in findViews. The base activity's hooks set it up: init stores the context and
 * findViews binds the views. setListeners then gives each box its own watcher, adds a key listener
 * to the fourth box, schedules a delayed task and moves focus to the first box. Each watcher,
 * listener and task is built with this activity, so the focus methods and recoverButton are
 * visible to them.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.view.ToastHelper;

import java.util.Timer;

/**
 * 清空密码界面
 */

public class CleanLockActivity extends BaseActivity implements
        View.OnClickListener {
    public Context context;
    public TextView titleView;
    EditText inputOne;
    EditText inputTwo;
    EditText inputThree;
    EditText inputFour;
    String password;
    String confirmPassword;
    ToastHelper loadingDialog;
    private Button confirmButton;
    private TextView hintView;
    Runnable focusTask = new CleanLockKeyboardRunnable(this);
    /**
     * A boxed Boolean that starts false; recoverButton resets it while re-enabling the confirm
     * button.
     */
    private Boolean busy = false;

    /**
     * 输入密码
     */
    private void initInputs() {
        inputOne.addTextChangedListener(new FirstInputWatcher(this));
        inputTwo.addTextChangedListener(new SecondInputWatcher(this));
        inputThree.addTextChangedListener(new ThirdInputWatcher(this));
        inputFour.setOnKeyListener(new CleanLockKeyListener(this));
        inputFour.addTextChangedListener(new CleanLockTextWatcher(this));
        // 让inputOne获得焦点显示键盘
        new Timer().schedule(new CleanLockKeyboardTask(this), 998);
        focusInputOne();
    }

    /**
     * Also makes the close label visible; setListeners then wires it to onClick.
     */
    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("清空密码");
        titleView.setVisibility(View.VISIBLE);
        hintView = (TextView) findViewById(R.id.hint);
        hintView.setText("请输入密码");
        inputOne = (EditText) findViewById(R.id.input_one);
        inputTwo = (EditText) findViewById(R.id.input_two);
        inputThree = (EditText) findViewById(R.id.input_three);
        inputFour = (EditText) findViewById(R.id.input_four);
        confirmButton = (Button) findViewById(R.id.label_close);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        context = this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.label_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ToastHelper();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_clean_lock);
    }

    @Override
    protected void setListeners() {
        // initInputs uses the four inputs, and confirmButton is used on the next line, so
        // findViews must already have run.
        initInputs();
        confirmButton.setOnClickListener(this);
    }

    /**
     * 焦点返回第一各输入框
     */
    public void focusInputOne() {
        // Making the box focusable in touch mode before calling requestFocus lets the request
        // succeed even if the view had been made unfocusable.
        inputOne.setFocusable(true);
        inputOne.setFocusableInTouchMode(true);
        inputOne.requestFocus();
        // 让输入密码的地方获得焦点
    }

    public void focusInputTwo() {
        inputTwo.setFocusable(true);
        inputTwo.setFocusableInTouchMode(true);
        inputTwo.requestFocus();
    }

    public void focusInputThree() {
        inputThree.setFocusable(true);
        inputThree.setFocusableInTouchMode(true);
        inputThree.requestFocus();
    }

    public void focusInputFour() {
        inputFour.setFocusable(true);
        inputFour.setFocusableInTouchMode(true);
        inputFour.requestFocus();
    }

    /**
     * 恢复确认按钮
     */
    void recoverButton() {
        busy = false;
        confirmButton.setEnabled(true);
    }

    @Override
    protected void release() {

    }
}
