package com.obdera.med.safe.setting.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.app.ui.AppBaseActivity;

import app.util.DeviceUtils;

public class SettingAbout extends AppBaseActivity
{
  private TextView titleText;
  private TextView versionText;
  private TextView copyrightText;
  private Button backButton;

  private void showAboutInfo()
  {
    // The version comes from the installed package at runtime.
    this.titleText.setText("V" + DeviceUtils.getVersionName(this));
    // The about string holds HTML markup, so it is parsed before display.
    this.versionText.setText(Html.fromHtml(getResources().getString(2131493089)));
    this.copyrightText.setText(getResources().getString(2131493088));
  }

  protected void findViews()
  {
    this.titleText = ((TextView)findViewById(2131231550));
    this.versionText = ((TextView)findViewById(2131231549));
    this.copyrightText = ((TextView)findViewById(2131231650));
    this.backButton = ((Button)findViewById(2131230839));
    // The back button is wired here in findViews, so setListeners has nothing to do.
    this.backButton.setVisibility(0);
    this.backButton.setOnClickListener(this);
  }

  protected void handleMessage()
  {
  }

  protected void init()
  {
  }

  public void onClick(View paramView)
  {
    if (paramView.getId() == 2131230839)
      finish();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    showAboutInfo();
  }

  protected void release()
  {
  }

  protected void setContentView()
  {
    setContentView(2131362016);
  }

  protected void setListeners()
  {
  }
}
