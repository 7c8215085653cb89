/*
 * Shows the list of health tests for the current user and lets a rightward swipe close the screen.
 * On creation, loadData starts a network fetch through TestListLoader when a connection is
 * available, or shows a toast when it is not. listCallback receives the result, and showItems
 * merges the new entries into the shared items list, stores them through HealthDao and refreshes
 * the adapter. getPageKey supplies the user id used both for the adapter and for storage.
 */
package com.obdera.med.safe.health.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.net.loader.TestListLoader;
import com.obdera.med.safe.health.adapter.CategoryAdapter;
import com.obdera.med.safe.health.entity.UserInfo;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MenutualDisaseInfoActivity extends BaseActivity {

	XListView listView;
	CategoryAdapter adapter;
	private Button bottomButton;
	/**
	 * Coordinates of the last ACTION_DOWN and ACTION_UP, kept between calls of dispatchTouchEvent
	 * so that a swipe can be measured across the two events.
	 */
	float downX = 0f;
	float upX = 0f;
	float downY = 0f;
	float upY = 0f;
	List<UserInfo> items = new ArrayList<UserInfo>();
	HealthDao healthDbHelper = new HealthDao(this);
	private TextView saveText;
	private TextView titleText;
	/**
	 * Passed to TestListLoader in loadData to receive the fetched test list.
	 */
	private MessageCallback listCallback = new InfoMessageHandler(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			upY = event.getY();
			// A swipe closes the screen when it moves more than 150 px to the right and drifts
			// less than 100 px vertically, upward here and downward in the next check. For
			// example, down at (100,300) and up at (300,260) gives dx=200 and an upward drift of
			// 40, so the screen finishes. A drift of exactly 0 matches neither check.
			if ((upX - downX) > 150 && downY - upY < 100 && downY - upY > 0) {
				this.finish();
				overridePendingTransition(R.anim.keep, R.anim.slide_out_right);
				return true;
			}
			if ((upX - downX) > 150 && upY - downY < 100 && upY - downY > 0) {
				this.finish();
				overridePendingTransition(R.anim.keep, R.anim.slide_out_right);
				return true;
			}

		}
		// Any other gesture goes on to the views, so list scrolling and item clicks still work.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void findViews() {
		listView = (XListView) this.findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		adapter = new CategoryAdapter(this, items, getPageKey());
		listView.setAdapter(adapter);
		listView.setSelector(R.color.trans);
		bottomButton = (Button) this.findViewById(R.id.back_Mine);
		bottomButton.setVisibility(View.VISIBLE);
		bottomButton.setOnClickListener(this);
		saveText = (TextView) this.findViewById(R.id.save_Text);
		saveText.setVisibility(View.GONE);

		titleText = (TextView) this.findViewById(R.id.title_Text);
		titleText.setText("健康测试");
	}

	@Override
	protected void handleMessage() {
	}

	@Override
	protected void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void release() {
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.menutual_disease_info_fragment);
	}

	@Override
	protected void setListeners() {
		this.bottomButton.setOnClickListener(new InfoBackClickListener(this));
		listView.setXListViewListener(new InfoListLoadListener(this), 500);
		listView.setOnItemClickListener(new InfoItemClickListener(this));
	}

	/**
	 * Needs listView to be assigned by findViews first, because startRefresh is called on it.
	 */
	final void loadData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			listView.startRefresh();
			new TestListLoader(this, listCallback).fetchTestList();
		} else {
			ToastHelper toast = new ToastHelper();
			toast.showToast(this, R.string.network_exception, "你好，无网络连接！");
		}
	}

	/**
	 * Falls back to the server uid from AppPreferences when PageExtra holds no user id, and writes
	 * it back so later calls reuse it.
	 */
	public String getPageKey() {
		String userId = PageExtra.getUserId();
		if (!UrlUtils.isNotEmpty(userId)) {
			userId = AppPreferences.getInstance().getSeverUid();
			PageExtra.setUserId(userId);
		}
		return userId;
	}

	final void showItems(List<UserInfo> infos) {
		// Merging relies on UserInfo equality, so a refresh that returns entries already shown
		// adds no duplicates and keeps the existing order.
		for (UserInfo userInfo : infos) {
			if (!items.contains(userInfo))
				items.add(userInfo);
		}

		int size = items.size();
		// Saves every accumulated item, not only the new ones, under the current page key and page
		// label.
		for (int i = 0; i < size; i++) {
			healthDbHelper.saveTest(getPageKey(), PageExtra.getPageLabel(), items.get(i));
		}

		if (this.adapter != null) {
			this.adapter.setItems(items);
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter = new CategoryAdapter(this, items, getPageKey());
			listView.setAdapter(this.adapter);
		}
	}

}
