package com.obdera.med.safe.setting.ui;

import com.obdera.med.safe.R;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.app.ui.AppBaseActivity;

import app.util.DeviceUtils;

public class SettingAbout extends AppBaseActivity
{
  private TextView versionText;
  private TextView explainText;
  private TextView copyrightText;
  private Button backButton;

  private void showAboutInfo()
  {
    // A version name of 2.1 is shown as "V2.1".
    this.versionText.setText("V" + DeviceUtils.getVersionName(this));
    // The explanation string is parsed as HTML, so markup in the resource is rendered rather than
    // shown as plain text.
    this.explainText.setText(Html.fromHtml(getResources().getString(R.string.setting_about_explain)));
    this.copyrightText.setText(getResources().getString(R.string.setting_about));
  }

  protected void findViews()
  {
    this.versionText = ((TextView)findViewById(R.id.about_version));
    this.explainText = ((TextView)findViewById(R.id.about_explain));
    this.copyrightText = ((TextView)findViewById(R.id.titleTextView));
    this.backButton = ((Button)findViewById(R.id.backButton));
    // The back button is wired here because setListeners is left empty.
    this.backButton.setVisibility(View.VISIBLE);
    this.backButton.setOnClickListener(this);
  }

  protected void handleMessage()
  {
  }

  protected void init()
  {
  }

  public void onClick(View view)
  {
    if (view.getId() == R.id.backButton)
      finish();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    showAboutInfo();
  }

  protected void release()
  {
  }

  protected void setContentView()
  {
    setContentView(R.layout.activity_setting_about);
  }

  protected void setListeners()
  {
  }
}
