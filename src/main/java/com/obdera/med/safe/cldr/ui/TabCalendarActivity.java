/*
 * Hosts the calendar and diary screens as two tabs of one TabHost, each tab's content being its
 * own activity. Custom views in the layout switch tabs by tag and recolor the two labels so the
 * active one is rose and the other black. setupTabs looks views up, so it runs after
 * setContentView.
 */
package com.obdera.med.safe.cldr.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 日历和日志的总Activity
 * 
 */
public class TabCalendarActivity extends TabActivity implements View.OnClickListener {
	TabHost tabHost;
	private TextView calendarText;
	private TextView diaryText;
	private View calendarLayout;
	private View diaryLayout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_calendar);
		setupTabs();
		bindClickListeners();
	}

	/**
	 * 配置切换的页签
	 */
	protected void setupTabs() {
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("calendar")
				.setIndicator("Calendar")
				.setContent(
						new Intent(this, CalendarActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("diary")
				.setIndicator("Diary")
				.setContent(new Intent(this, DiaryActivity.class)));
		calendarText = (TextView) findViewById(R.id.calendar_text);
		diaryText = (TextView) findViewById(R.id.diary_text);
		calendarLayout = findViewById(R.id.calendar_layout);
		diaryLayout = findViewById(R.id.diary_layout);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calendar_text:
		case R.id.calendar_layout:
			// Switching by the tag given in setupTabs; a wrong tag would leave the current tab
			// showing.
			tabHost.setCurrentTabByTag("calendar");
			calendarText.setTextColor(getResources().getColor(R.color.rose));
			diaryText.setTextColor(getResources().getColor(R.color.black));			
			break;
		case R.id.diary_text: 
		case R.id.diary_layout:
			// Opening the diary tab also logs an analytics event.
			MobclickAgent.onEvent(this, "201");
			tabHost.setCurrentTabByTag("diary");
			diaryText.setTextColor(getResources().getColor(R.color.rose));
			calendarText.setTextColor(getResources().getColor(R.color.black));			
			break;	
		
		}
	}

	/**
	 * 绑定监听事件
	 */
	private void bindClickListeners() {
		// Only the two layout containers get this activity as their click listener.
		calendarLayout.setOnClickListener(this);
		diaryLayout.setOnClickListener(this);
	}
}
