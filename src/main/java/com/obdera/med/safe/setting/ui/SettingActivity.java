/*
 * SettingActivity is the main settings screen. Clicks on its items lead to sharing, password
 * protection, push settings, about, feedback and an update check that asks for storage permission
 * first. The delete item opens a confirm dialog. That dialog and the current instance are kept in
 * static fields so that listener classes can reach them. clearAllData cancels clock alarms, resets
 * user state, preferences and database tables, logs out of any Tencent session, and goes back to
 * mode selection. The update dialog is built once and then reused.
 */
package com.obdera.med.safe.setting.ui;

import android.view.Gravity;
import com.obdera.med.safe.R;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.analysis.SignManager;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.ui.ClockRingActivity;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.ui.AnswerPartsActivity;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.dialog.SharePopup;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.user.entity.UserProfile;
import com.tencent.tauth.Tencent;

import app.util.ExitHelper;

import java.util.List;

public class SettingActivity extends AppBaseActivity
{
  /**
   * Set by showConfirmDialog. clearAllData dismisses it, so clearAllData should only run after the
   * dialog was created.
   */
  static AlertDialog confirmDialog;
  /**
   * Set in onCreate. showConfirmDialog uses it as the builder context because that method is
   * static.
   */
  static SettingActivity instance;
  private AlarmManager alarmManager;
  private ModelApplication app;
  private Button backButton;
  private ClockDao clockService;
  Context context;
  Handler handler = new UpdateHandler(this);
  private ProgressDialog progressDialog;
  String pendingUrl = null;
  int mode = 0;
  private SharePopup popupWindow;
  private View pushView;
  private TextView skipText;
  private AlertDialog updateDialog;
  private String updateInfo;
  private TextView titleText;

  // Cancels all alarms, resets stored state and local data, then returns to mode selection
  final void clearAllData()
  {
    // For each stored clock, a PendingIntent with request code 1 aimed at ClockRingActivity is
    // built and passed to cancel, which cancels a matching registered alarm.
    List<CareRecord> clocks = this.clockService.getAllClocks();
    for (int i = 0; i < clocks.size(); i++)
    {
      this.alarmManager = ((AlarmManager)getApplicationContext().getSystemService("alarm"));
      Intent intent = new Intent(this, ClockRingActivity.class);
      intent.putExtra("info", clocks.get(i));
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, 134217728);
      this.alarmManager.cancel(pendingIntent);
    }
    // The user profile is cleared on a fresh ModelApplication object and then replaced with an
    // empty profile on the running application.
    new ModelApplication().setUserInfo((UserProfile)null);
    this.app.setUserInfo(new UserProfile());
    PageExtra.setFlagEnabled(false);
    PageExtra.setPageIndex(0);
    PageExtra.setUserId("");
    PageExtra.setPageSection("");
    PageExtra.setPageLabel("");
    PageExtra.setPageBody("");
    PageExtra.setPageDesc("");
    AppState.setLastPeriodDate("");
    AppState.setCycleLength(0);
    AppState.setLatestDate("");
    AppState.setCurrentDay(0);
    AppState.setPeriodLength(0);
    AppState.setReminderDays(0);
    AppState.setOvulationDay(0);
    // The preferences are cleared first, then the mode, safe-data time and auto-login are written
    // back with their reset values.
    AppPreferences.getInstance().clearAll();
    AppPreferences.getInstance().setMyMode(0);
    AppPreferences.getInstance().setSafeDataTime("");
    AppPreferences.getInstance().setAutoLogin(false);
    Tencent tencent = Tencent.createInstance(AppIds.tertiaryCode, getApplicationContext());
    // Logout is attempted only for a valid session.
    if (tencent.isSessionValid())
      tencent.logout(this);
    SQLiteDatabase oldDatabase = MedSafeDbHelper.getInstance(this).openOldDatabase();
    // The old database may not exist. Only when it opens are its USER_INFO, REMIND and CALENDAR
    // tables emptied.
    if (oldDatabase != null)
      clearTables(oldDatabase);
    // The tables cleared through CycleDao come from the clear_tables resource array, so the list
    // can change without touching this code.
    String[] tableNames = getResources().getStringArray(R.array.clear_tables);
    new CycleDao(this).clearTables(tableNames);
    // The confirm dialog is closed before the new screen starts and this one finishes. The process
    // exit helper runs last.
    confirmDialog.dismiss();
    startActivity(new Intent(this, ChooseModeActivity.class));
    overridePendingTransition(2130771982, 2130771983);
    finish();
    ExitHelper.exit(this.context);
  }

  /**
   * Does nothing if no progress dialog was ever created.
   */
  final void dismissProgress()
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  protected void findViews()
  {
    this.backButton = ((Button)findViewById(R.id.backButton));
    this.backButton.setVisibility(View.VISIBLE);
    this.backButton.setOnClickListener(this);
    this.titleText = ((TextView)findViewById(R.id.titleTextView));
    this.titleText.setText("设置");
    this.skipText = ((TextView)findViewById(R.id.skip_text));
    // The skip label from the shared title layout is hidden on this screen.
    this.skipText.setVisibility(View.GONE);
    this.pushView = findViewById(R.id.setting_push);
  }

  protected void handleMessage()
  {
  }

  protected void init()
  {
    this.context = this;
    this.app = ((ModelApplication)getApplicationContext());
    this.popupWindow = new SharePopup(this, null);
    this.clockService = new ClockDao(this);
  }

  public void onClick(View view)
  {
    // Each case returns, so only setting_update falls through to the permission request after the
    // switch.
    switch (view.getId())
    {
    default:
      return;
    case R.id.backButton:
      finish();
      return;
    case R.id.delete:
      showConfirmDialog();
      return;
    case R.id.setting_share:
      // The share popup is placed at offset 10,10 relative to the setting_root view, with no
      // gravity.
      this.popupWindow.showAtLocation((View) findViewById(R.id.setting_root), Gravity.NO_GRAVITY, 10, 10);
      return;
    case R.id.setting_pwd:
      startActivity(new Intent(getApplicationContext(), SettingPwdProtectActivity.class));
      return;
    case R.id.setting_push:
      startActivity(new Intent(this, SettingPush.class));
      return;
    case R.id.setting_about_item:
      // Opens the about screen through openActivity, which adds "code" = 1 to the Intent.
      openActivity(SettingAbout.class);
      return;
    case R.id.setting_feedback:
      Intent intent = new Intent(this, AnswerPartsActivity.class);
      ReplyGroup forum = new ReplyGroup();
      // The feedback entry opens AnswerPartsActivity with a ReplyGroup carrying this count and the
      // "意见反馈" title.
      forum.setCount(480);
      forum.setTitle("意见反馈");
      intent.putExtra("forum", forum);
      startActivity(intent);
      return;
    case R.id.setting_update:
    }
    // Reached only for setting_update. The storage permission prompt comes first, and
    // SettingPermissionCallback receives this activity to continue afterwards.
    PermissionHelper.request(this, new SettingPermissionCallback(this), getString(R.string.permission_storeage_title), getString(R.string.permission_storeage_content), "android.permission.WRITE_EXTERNAL_STORAGE");
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
  }

  protected void onDestroy()
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back closes the share popup first if it is showing. Otherwise it finishes the activity.
    // Either way the key is consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.popupWindow.isShowing())
      {
        this.popupWindow.dismiss();
        return true;
      }
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onResume()
  {
    super.onResume();
  }

  protected void release()
  {
  }

  protected void setContentView()
  {
    setContentView(R.layout.activity_setting);
  }

  protected void setListeners()
  {
    findViewById(R.id.setting_update).setOnClickListener(this);
    findViewById(R.id.setting_about_item).setOnClickListener(this);
    findViewById(R.id.delete).setOnClickListener(this);
    findViewById(R.id.setting_share).setOnClickListener(this);
    findViewById(R.id.setting_push).setOnClickListener(this);
    findViewById(R.id.setting_feedback).setOnClickListener(this);
    findViewById(R.id.setting_pwd).setOnClickListener(this);
    // pushView is the same setting_push view, so this registers the same listener on it again.
    this.pushView.setOnClickListener(this);
  }

  private void clearTables(SQLiteDatabase database)
  {
    database.delete("USER_INFO", null, null);
    database.delete("REMIND", null, null);
    database.delete("CALENDAR", null, null);
  }

  /**
   * Every activity opened this way receives a "code" extra of 1.
   */
  private void openActivity(Class activityClass)
  {
    Intent intent = new Intent(this, activityClass);
    Bundle extras = new Bundle();
    extras.putInt("code", 1);
    intent.putExtras(extras);
    startActivity(intent);
  }

  final void reportAnalysis()
  {
    new SignManager(context).checkSign();
  }

  /**
   * Static, so it works through the saved instance. The confirm button is handled by
   * ExitClickListener and the cancel button by CancelLoadingClickListener.
   */
  private static void showConfirmDialog()
  {
    confirmDialog = new AlertDialog.Builder(instance).create();
    confirmDialog.show();
    Window window = confirmDialog.getWindow();
    window.setContentView(R.layout.dialog_exit);
    TextView confirmText = (TextView)window.findViewById(R.id.dialog_confirm);
    TextView cancelText = (TextView)window.findViewById(R.id.dialog_cancel);
    confirmText.setOnClickListener(new ExitClickListener());
    cancelText.setOnClickListener(new CancelLoadingClickListener());
  }

  /**
   * The dialog is built only on the first call and reused after that, so later changes to
   * updateInfo do not reach it. It cannot be cancelled, so the user must press "更新" or "取消".
   */
  final void showUpdateDialog()
  {
    if (this.updateDialog == null)
    {
      View dialogView = View.inflate(this.context, R.layout.dialog_update, null);
      TextView contentText = (TextView)dialogView.findViewById(R.id.update_content);
      // With no update info, the layout's own text stays in place.
      if (this.updateInfo != null)
        contentText.setText(Html.fromHtml(this.updateInfo));
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("功能添加").setView(dialogView).setCancelable(false).setPositiveButton("更新", new OpenLinkClickListener(this)).setNegativeButton("取消", new KillProcessClickListener(this));
      this.updateDialog = builder.create();
    }
    this.updateDialog.show();
  }
}
