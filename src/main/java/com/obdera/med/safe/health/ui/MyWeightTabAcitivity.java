/*
 * Hosts two tabs, each running its own activity, using inflated indicator views whose text colour
 * marks the selected tab, and switches tabs on horizontal flings. Every touch passes through
 * dispatchTouchEvent to a GestureDetector. FlingListener tracks the index in currentTab, wraps it
 * between 0 and lastTabIndex, and then recolours the indicators through highlightTab.
 */
package com.obdera.med.safe.health.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.med.safe.R;

import java.util.ArrayList;
import java.util.List;

public class MyWeightTabAcitivity extends TabActivity {
	TabHost tabHost;
	public List<TextView> tabTextViews = new ArrayList<TextView>();
	/**
	 * The index of the last tab; setupTabs adds two tabs, so it is 1.
	 */
	private static int lastTabIndex = 1;
	int currentTab = 0;
	GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tabhost_layout);
		this.setupTabs();

		gestureDetector = new GestureDetector(new FlingListener());
		touchListener = new TabTouchListener(this);
	}

	private void setupTabs() {
		tabHost = this.getTabHost();
		this.addTab("每日计划", 0, MyweightPlanActivity.class);
		this.addTab("减肥秘籍", 0, WeightPlanListActivity.class);
	}

	/**
	 * The label text doubles as the tab tag, e.g. "tab每日计划". Each title is appended to
	 * tabTextViews in the order tabs are added, so list positions match tab indices.
	 */
	private View addTab(String labelId, int drawableId, Class<?> c) {
		Intent intent = new Intent(this, c);

		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);

		// This label belongs to tab 0, which is the current tab at start, so its title begins in
		// the selected colour.
		if ("每日计划".equals(labelId)) {
			title.setTextColor(this.getResources().getColor(R.color.tab_text_selected));
		}

		title.setOnClickListener(new TabClickListener(this, labelId));
		tabTextViews.add(title);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);

		tabHost.addTab(spec);

		return tabIndicator;
	}

	final void highlightTab(int tabIndex) {
		for (int i = 0; i < tabTextViews.size(); i++) {
			TextView tabText = tabTextViews.get(i);
			if (tabIndex == i) {
				tabText.setTextColor(this.getResources().getColor(R.color.tab_text_selected));
			} else {
				tabText.setTextColor(this.getResources().getColor(R.color.tab_text));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 让GestureDetector响应触碰事件。
		if (gestureDetector.onTouchEvent(ev)) {
			// If the detector reports the gesture as handled, the event is turned into a cancel
			// before children see it, so the views under the finger do not also act on the fling.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		// 返回监听事件
		return super.dispatchTouchEvent(ev);
	}

	class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// 触碰点在Y方向的距离，过大则不视为横向滑动
				float distanceY = Math.abs(e1.getY() - e2.getY());
				// A vertical drift of more than 250 px means the gesture is not taken as a
				// sideways swipe.
				if (distanceY > 250)
					return false;

				// X滑动的距离
				if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
					if (currentTab == lastTabIndex) {
						currentTab = 0;
						tabHost.setCurrentTab(0);
						highlightTab(tabHost.getCurrentTab());
					} else {
						currentTab += 1;
						tabHost.setCurrentTab(1);
						highlightTab(tabHost.getCurrentTab());
					}
					Log.i("test", "right==" + currentTab);
				} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
					// A rightward swipe moves back, wrapping from tab 0 to lastTabIndex; with two
					// tabs, 0 becomes 1.
					if (currentTab == 0) {
						currentTab = lastTabIndex;
					} else {
						currentTab -= 1;
					}
					Log.i("test", "left==" + currentTab);
					tabHost.setCurrentTab(currentTab);
					highlightTab(tabHost.getCurrentTab());
				}
			} catch (Exception e) {
			}
			// Any exception during handling is ignored, and false is returned in every case.
			return false;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
