/*
 * Base settings screen that leaves every BaseActivity lifecycle hook empty and gives subclasses
 * title-bar helpers. A subclass calls initTitleBar after its layout is set. That call shows the
 * back button, wires it to a BackClickListener and caches the title view. setTitleText writes to
 * that cached view, so initTitleBar must run first.
 */
package com.obdera.med.safe.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;

public class SettingBaseActivity  extends BaseActivity{
	
	private TextView titleText;

	protected TextView backButton;

	@Override
	protected void findViews() {

	}

	protected void initTitleBar() {
		backButton =  findViewById(R.id.button_back);
		backButton.setVisibility(View.VISIBLE);
		titleText = findViewById(R.id.tx_title);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void setTitleText(String title)

	{
		this.titleText.setText(title);
	}

}
