/*
 * ModifyDefaultMessage is a settings screen that shows two stored day counts from CalendarDao's
 * user profile. It reloads them each time the screen resumes. Tapping either row opens
 * ModifyMenstrationNumActivity with a flag that picks which list of values to offer there. The
 * modify button opens a custom confirm/cancel dialog whose handlers receive this activity. The
 * dialog is cancelled in onDestroy if it still exists.
 */
package com.obdera.med.safe.setting.ui;

import com.obdera.med.safe.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.user.entity.UserProfile;

public class ModifyDefaultMessage extends AppBaseActivity
{
  private Button backButton;
  private String backString = "返回";
  private View cycleDaysView;
  private TextView cycleDaysText;
  private View dayCountView;
  /**
   * Package-visible so the dialog's click listeners, which receive this activity, can reach and
   * close it.
   */
  Dialog dialog;
  private Button modifyDayButton;
  private TextView periodDaysText;
  private String titleString = "修改默认周期天数";
  private TextView titleText;

  /**
   * Called from onResume, so values changed on the pick screen show up when the user comes back.
   * It needs findViews to have set the text views first.
   */
  private void refreshData()
  {
    this.titleText.setText(this.titleString);
    this.backButton.setText(this.backString);
    this.backButton.setVisibility(View.VISIBLE);
    UserProfile profile = new CalendarDao(this).getUserInfo();
    int periodDays = profile.getAge();
    String periodValue = "";
    // A stored 0 counts as unset and shows just "天" with no number. A value of 5 shows "5天".
    if (periodDays != 0)
      periodValue = String.valueOf(profile.getAge());
    int cycleDays = profile.getLevel();
    String cycleValue = "";
    if (cycleDays != 0)
      cycleValue = String.valueOf(profile.getLevel());
    this.periodDaysText.setText(periodValue + "天");
    this.cycleDaysText.setText(cycleValue + "天");
  }

  private void showModifyDialog()
  {
    // The dialog is shown before its window content is replaced, so the custom dialog_modify_cycle
    // layout takes the place of the default AlertDialog body.
    this.dialog = new AlertDialog.Builder(this).create();
    this.dialog.show();
    Window window = this.dialog.getWindow();
    window.setContentView(R.layout.dialog_modify_cycle);
    TextView confirmText = (TextView)window.findViewById(R.id.dialog_confirm);
    TextView cancelText = (TextView)window.findViewById(R.id.dialog_cancel);
    confirmText.setOnClickListener(new CalendarSelectClickListener2(this));
    cancelText.setOnClickListener(new CancelDialogClickListener(this));
  }

  protected void findViews()
  {
    super.findViews();
    this.backButton = ((Button)findViewById(R.id.backButton));
    this.modifyDayButton = ((Button)findViewById(R.id.modify_day_button));
    this.titleText = ((TextView)findViewById(R.id.titleTextView));
    this.cycleDaysView = findViewById(R.id.layout_period_days);
    this.dayCountView = findViewById(R.id.layout_cycle_days);
    this.periodDaysText = ((TextView)findViewById(R.id.period_days_text));
    this.cycleDaysText = ((TextView)findViewById(R.id.cycle_days_text));
  }

  protected void init()
  {
    super.init();
  }

  /**
   * The base class handles the click first, then the view id picks the action. Unknown ids do
   * nothing.
   */
  public void onClick(View view)
  {
    super.onClick(view);
    switch (view.getId())
    {
    case R.id.backButton:
      finish();
      return;
    case R.id.modify_day_button:
      showModifyDialog();
      return;
    // Flag 3 makes ModifyMenstrationNumActivity offer the 2–10 day list.
    case R.id.layout_period_days:
    {
      Intent intent = new Intent(this, ModifyMenstrationNumActivity.class);
      intent.putExtra("flag", 3);
      startActivity(intent);
      return;
    }
    // Flag 4 makes ModifyMenstrationNumActivity offer the 20–90 day list.
    case R.id.layout_cycle_days:
    {
      Intent intent = new Intent(this, ModifyMenstrationNumActivity.class);
      intent.putExtra("flag", 4);
      startActivity(intent);
      return;
    }
    default:
      return;
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // A dialog left open when the activity is destroyed is cancelled here. If the dialog was never
    // opened, the field is null and the call is skipped.
    if (this.dialog != null)
      this.dialog.cancel();
  }

  protected void onResume()
  {
    super.onResume();
    refreshData();
  }

  protected void setContentView()
  {
    super.setContentView();
    setContentView(R.layout.activity_modify_default_message);
  }

  /**
   * All four views come from findViews, so this must run after it. Every click comes back to this
   * activity's onClick.
   */
  protected void setListeners()
  {
    super.setListeners();
    this.backButton.setOnClickListener(this);
    this.modifyDayButton.setOnClickListener(this);
    this.cycleDaysView.setOnClickListener(this);
    this.dayCountView.setOnClickListener(this);
  }
}
