/*
 * LockActivity shows four one-character password fields with a hint. Each field gets listener
 * objects that receive this activity, so they can call back into it. Text watchers sit on every
 * field. Key listeners sit on fields two to four. The focus helpers wrap their runnables in
 * runOnUiThread, so code off the main thread, such as the delayed keyboard task, can move focus
 * safely. An optional "select" extra turns on selectMode.
 */
package com.obdera.med.safe.setting.ui;

import com.obdera.med.safe.R;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;

import java.util.Timer;

public class LockActivity extends BaseActivity
{
  public Context context;
  String firstPwd;
  String confirmPwd;
  private TextView hintText;
  EditText pwdEdit1;
  EditText pwdEdit2;
  EditText pwdEdit3;
  EditText pwdEdit4;
  public boolean selectMode = false;

  /**
   * The views are looked up here before any listener is attached, because each listener reads them
   * back through this activity.
   */
  private void initViews()
  {
    this.hintText = ((TextView)findViewById(R.id.lock_hint));
    this.pwdEdit1 = ((EditText)findViewById(R.id.lock_pwd_1));
    this.pwdEdit2 = ((EditText)findViewById(R.id.lock_pwd_2));
    this.pwdEdit3 = ((EditText)findViewById(R.id.lock_pwd_3));
    this.pwdEdit4 = ((EditText)findViewById(R.id.lock_pwd_4));
    this.hintText.setText("请输入密码");
    this.pwdEdit1.addTextChangedListener(new LockFirstFieldTextWatcher(this));
    this.pwdEdit2.addTextChangedListener(new LockSecondFieldTextWatcher(this));
    this.pwdEdit3.addTextChangedListener(new LockThirdFieldTextWatcher(this));
    // The first field has no key listener, so key presses there get only the default handling.
    this.pwdEdit2.setOnKeyListener(new LockSecondFieldKeyListener(this));
    this.pwdEdit3.setOnKeyListener(new LockThirdFieldKeyListener(this));
    this.pwdEdit4.setOnKeyListener(new LockFourthFieldKeyListener(this));
    this.pwdEdit4.addTextChangedListener(new LockTextWatcher(this));
    // Delay before the keyboard task runs
    new Timer().schedule(new LockKeyboardTask(this), 998L);
    // Focus requests go through runOnUiThread, so this call and the Timer callback can use the
    // same path.
    focusInput();
  }

  public void focusFourthField()
  {
    runOnUiThread(new LockFocusFourthFieldRunnable(this));
  }

  public void focusInput()
  {
    runOnUiThread(new LockFocusFirstFieldRunnable(this));
  }

  protected void findViews()
  {
  }

  protected void handleMessage()
  {
  }

  protected void init()
  {
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lock);
    this.context = this;
    Bundle extras = getIntent().getExtras();
    // With no extras, selectMode keeps its default of false. A missing "select" key also gives
    // false.
    if (extras != null)
      this.selectMode = extras.getBoolean("select");
    initViews();
  }

  protected void onResume()
  {
    super.onResume();
    this.context = this;
  }

  protected void release()
  {
  }

  public void focusThirdField()
  {
    runOnUiThread(new LockFocusThirdFieldRunnable(this));
  }

  protected void setContentView()
  {
  }

  protected void setListeners()
  {
  }

  public void focusSecondField()
  {
    runOnUiThread(new LockFocusSecondFieldRunnable(this));
  }
}
