package com.obdera.med.safe.setting.ui;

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
   * Static so the static showConfirmDialog can build it from instance; clearAllData dismisses it.
   */
  static AlertDialog confirmDialog;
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
    List<CareRecord> localList = this.clockService.getAllClocks();
    for (int i = 0; i < localList.size(); i++)
    {
      // Each PendingIntent must match the one used when the alarm was set: request code 1, the
      // same target and extra, and flag FLAG_UPDATE_CURRENT (134217728).
      this.alarmManager = ((AlarmManager)getApplicationContext().getSystemService("alarm"));
      Intent localIntent = new Intent(this, ClockRingActivity.class);
      localIntent.putExtra("info", localList.get(i));
      PendingIntent localPendingIntent = PendingIntent.getActivity(this, 1, localIntent, 134217728);
      this.alarmManager.cancel(localPendingIntent);
    }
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
    // Preferences are wiped first, then the mode, data time and auto-login are written back with
    // their reset values.
    AppPreferences.getInstance().clearAll();
    AppPreferences.getInstance().setMyMode(0);
    AppPreferences.getInstance().setSafeDataTime("");
    AppPreferences.getInstance().setAutoLogin(false);
    Tencent localTencent = Tencent.createInstance(AppIds.tertiaryCode, getApplicationContext());
    // Logout is called only for a valid QQ session.
    if (localTencent.isSessionValid())
      localTencent.logout(this);
    SQLiteDatabase localSQLiteDatabase = MedSafeDbHelper.getInstance(this).openOldDatabase();
    // Old database tables are cleared only when that database opens.
    if (localSQLiteDatabase != null)
      clearTables(localSQLiteDatabase);
    String[] arrayOfString = getResources().getStringArray(2130837506);
    new CycleDao(this).clearTables(arrayOfString);
    // The confirm dialog is dismissed before leaving, so it is not left on a finishing activity.
    confirmDialog.dismiss();
    startActivity(new Intent(this, ChooseModeActivity.class));
    overridePendingTransition(2130771982, 2130771983);
    finish();
    // Exits after starting mode selection, so no screen holding old data stays in the back stack.
    ExitHelper.exit(this.context);
  }

  final void dismissProgress()
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  protected void findViews()
  {
    this.backButton = ((Button)findViewById(2131230839));
    this.backButton.setVisibility(0);
    this.backButton.setOnClickListener(this);
    this.titleText = ((TextView)findViewById(2131231650));
    this.titleText.setText("设置");
    this.skipText = ((TextView)findViewById(2131230758));
    this.skipText.setVisibility(8);
    this.pushView = findViewById(2131231561);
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

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case 2131230839:
      finish();
      return;
    case 2131230993:
      showConfirmDialog();
      return;
    case 2131231567:
      // Places the share popup at offset 10,10 from the top-left of the anchor view's window.
      this.popupWindow.showAtLocation((View) findViewById(2131231555), 0, 10, 10);
      return;
    case 2131231569:
      startActivity(new Intent(getApplicationContext(), SettingPwdProtectActivity.class));
      return;
    case 2131231561:
      startActivity(new Intent(this, SettingPush.class));
      return;
    case 2131231548:
      openActivity(SettingAbout.class);
      return;
    case 2131231554:
      Intent localIntent = new Intent(this, AnswerPartsActivity.class);
      ReplyGroup localReplyGroup = new ReplyGroup();
      // The feedback forum opens with a fixed count of 480 and the title "意见反馈".
      localReplyGroup.setCount(480);
      localReplyGroup.setTitle("意见反馈");
      localIntent.putExtra("forum", localReplyGroup);
      startActivity(localIntent);
      return;
    // The export item drops out of the switch and asks for storage permission, giving the callback
    // the result.
    case 2131231568:
    }
    PermissionHelper.request(this, new SettingPermissionCallback(this), getString(2131493028), getString(2131493027), "android.permission.WRITE_EXTERNAL_STORAGE");
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Sets the static instance that showConfirmDialog builds its dialog on.
    instance = this;
  }

  protected void onDestroy()
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    super.onDestroy();
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back first closes an open share popup; otherwise it closes this screen.
    if (paramInt == 4)
    {
      if (this.popupWindow.isShowing())
      {
        this.popupWindow.dismiss();
        return true;
      }
      finish();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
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
    setContentView(2131362015);
  }

  protected void setListeners()
  {
    findViewById(2131231568).setOnClickListener(this);
    findViewById(2131231548).setOnClickListener(this);
    findViewById(2131230993).setOnClickListener(this);
    findViewById(2131231567).setOnClickListener(this);
    findViewById(2131231561).setOnClickListener(this);
    findViewById(2131231554).setOnClickListener(this);
    findViewById(2131231569).setOnClickListener(this);
    this.pushView.setOnClickListener(this);
  }

  private void clearTables(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.delete("USER_INFO", null, null);
    paramSQLiteDatabase.delete("REMIND", null, null);
    paramSQLiteDatabase.delete("CALENDAR", null, null);
  }

  private void openActivity(Class paramClass)
  {
    Intent localIntent = new Intent(this, paramClass);
    Bundle localBundle = new Bundle();
    // Every screen opened this way gets "code" set to 1 in its extras.
    localBundle.putInt("code", 1);
    localIntent.putExtras(localBundle);
    startActivity(localIntent);
  }

  final void reportAnalysis()
  {
    new SignManager(context).checkSign();
  }

  /**
   * Needs onCreate to have run first, since it builds on the static instance.
   */
  private static void showConfirmDialog()
  {
    confirmDialog = new AlertDialog.Builder(instance).create();
    confirmDialog.show();
    Window localWindow = confirmDialog.getWindow();
    localWindow.setContentView(2131361881);
    TextView localTextView1 = (TextView)localWindow.findViewById(2131230888);
    TextView localTextView2 = (TextView)localWindow.findViewById(2131231026);
    localTextView1.setOnClickListener(new ExitClickListener());
    localTextView2.setOnClickListener(new CancelLoadingClickListener());
  }

  final void showUpdateDialog()
  {
    // Builds the dialog once and reuses it; the update text is only applied on that first build.
    if (this.updateDialog == null)
    {
      View localView = View.inflate(this.context, 2131362044, null);
      TextView localTextView = (TextView)localView.findViewById(2131231699);
      if (this.updateInfo != null)
        localTextView.setText(Html.fromHtml(this.updateInfo));
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
      // The dialog can't be cancelled, so the user must pick update or cancel; cancel runs
      // KillProcessClickListener.
      localBuilder.setTitle("功能添加").setView(localView).setCancelable(false).setPositiveButton("更新", new OpenLinkClickListener(this)).setNegativeButton("取消", new KillProcessClickListener(this));
      this.updateDialog = localBuilder.create();
    }
    this.updateDialog.show();
  }
}
