/*
 * Mode-selection screen that sends the user to Q&A, the calendar or the calculator. Each choice
 * stores the related state, starts the matching activity and finishes this one. On init the screen
 * sets mode 0 and checks whether the forum list needs loading. findViews makes sure a default
 * daily temperature reminder record exists. onCreate requests READ_PHONE_STATE through
 * PermissionHelper with a callback object. Back closes the databases, runs the exit helper and
 * kills the process.
 */
package com.obdera.med.safe.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;
import com.obdera.med.safe.forum.ForumLoader;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.setting.ui.SettingCalculatorActivity;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.DateUtils;

import app.store.ApiCache;
import app.util.ExitHelper;
import app.util.NetworkUtils;

public class ChooseModeActivity extends BaseActivity {
	private TextView qaText;
	private LinearLayout qaLayout;
	private LinearLayout calendarLayout;
	private LinearLayout calculatorLayout;

	/** 获得版块 */

	private ForumLoader forumLoader;
	private ForumStore syncService;
	private ClockDao clockService;
	Context context;
	private String userId;

	/**
	 * Handed to ForumLoader, which reports forum results through it.
	 */
	private MessageCallback forumCallback = new ChooseModeMessageHandler(this);

	/**
	 * Closes both the current and the old database handles before the process is killed.
	 */
	private void clearData() {
		MedSafeDbHelper.getInstance(this).closeDatabase();
		MedSafeDbHelper.getInstance(this).closeOldDatabase();
	}

	/**
	 * 确认是否需要获取版块
	 * */
	private void checkForums() {
		// With enough forums stored locally, a reload happens only when ApiCache.needsRefresh(3,
		// ...) reports the forum endpoint as stale. The entry is marked updated before the load
		// starts, whether or not the load succeeds. With too few forums stored, the list is always
		// loaded.
		if (syncService.hasEnoughForums()) {
			if (ApiCache.needsRefresh(3,
					"/interfaces/mobile.getForums.v2.php")) {
				ApiCache.markUpdated("/interfaces/mobile.getForums.v2.php");
				loadForums();
			}
		} else {
			loadForums();
		}
	}

	/**
	 * 获取版块列表,判断网络，是否调用预加载
	 * */
	private void loadForums() {
		// 判断网络,有网络再去取版块数据
		if (NetworkUtils.isNetworkAvailable(context)) {
			// 加载
			if (forumLoader == null) {
				forumLoader = new ForumLoader(context, forumCallback);
			}
			forumLoader.loadForums();
		} else {
			Toast.makeText(context, "无网络，请您连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void openCalendar() {
		// Sets the ovulation day to 1 and passes code 0 and "falg" 5 to the calendar selector,
		// then closes this screen.
		AppState.setOvulationDay(1);
		Intent intent = new Intent(this, CalendarSelectActivity.class);
		intent.putExtra("code", 0);
		intent.putExtra("falg", 5);
		startActivity(intent);
		finish();
	}

	public void openCalculator() {
		Intent intent = new Intent(this, SettingCalculatorActivity.class);
		// Passes "falg" 1 and code 8 to the calculator.
		intent.putExtra("falg", 1);
		intent.putExtra("code", 8);
		AppState.setOvulationDay(1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void findViews() {
		qaText = (TextView) findViewById(R.id.qa_text);
		qaLayout = (LinearLayout) findViewById(R.id.main_qa_choose_btn);
		calendarLayout = (LinearLayout) findViewById(R.id.calendar_btn);
		calculatorLayout = (LinearLayout) findViewById(R.id.calculator_btn);
		// clockService is created in init, so init must run before findViews.
		CareRecord careRecord = clockService
				.getRecordByText("体温提醒");
		userId = DateUtils.getUid();
		// The default 07:00 reminder is inserted only when no record with this text is found,
		// which avoids a duplicate on repeated visits.
		if (careRecord == null) {
			careRecord = new CareRecord(1, 1, "每天", 1, 1, 1, userId, "07:00",
					"体温提醒", "", "", 1);
			// 存入现在的体温闹钟记录
			clockService.insertClockInfo(careRecord);

		}

	}

	@Override
	protected void init() {
		context = this;
		clockService = new ClockDao(context);
		syncService = new ForumStore(context);

		// Mode 0 is stored on every entry; choosing Q&A changes it to 3.
		AppPreferences.getInstance().setMyMode(0);
		checkForums();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qa_text:
		case R.id.main_qa_choose_btn:
			// Q&A sets mode 3 before opening the answer screen with "tap" 1.
			AppPreferences.getInstance().setMyMode(3);
			Intent intent = new Intent(this, AnswerMainActivity.class);
			intent.putExtra("tap", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.calendar_btn:
			openCalendar();
			break;
		case R.id.calculator_btn:
			openCalculator();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PermissionHelper.request(this, new ChooseModePermissionCallback(this),getString(R.string.permission_read_phone),
				getString(R.string.permission_phone_state_content), Manifest.permission.READ_PHONE_STATE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The databases are closed and the exit helper runs before the process is killed.
			clearData();
			ExitHelper.exitApp(this);
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.fragment_setting_choose_mode);
	}

	@Override
	protected void setListeners() {
		qaText.setOnClickListener(this);
		qaLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		calculatorLayout.setOnClickListener(this);

	}

	@Override
	protected void handleMessage() {

	}

}
