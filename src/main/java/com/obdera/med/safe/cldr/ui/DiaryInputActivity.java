/*
 * Lets the user write, edit or clear the diary note for one day and stores it through CalendarDao.
 * The diary text is kept in the CycleRecord's start-date field and the save timestamp in its note
 * field. init reads insertDate, type and saveTime from the intent and loads the record. loadDiary
 * fills the editor for type 2, and saveDiary saves or deletes before broadcasting a calendar
 * refresh. The window is pinned to the top at full width, and any touch that reaches the activity
 * closes it.
 */
package com.obdera.med.safe.cldr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.view.ToastViewRecord;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.ImageLoaderUtils;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日记输入界面
 */
public class DiaryInputActivity extends BaseActivity {

	private Button backButton;
	private Button saveButton;
	private EditText contentEdit;
	private String insertDate;
	private int type;
	private CalendarDao dataManager;
	private CycleRecord diaryRecord;// 当天对应的CycleRecord实体
	private String saveTime = "";// 记录的保存时间
	private Toast customToast;
	private ToastViewRecord toastView;
	private View toastRootView;

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// hide keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Needs contentEdit, so it only works after findViews has run.
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	/**
	 * 当前时间
	 */
	private String currentTimestamp() {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return format.format(now);
	}

	@Override
	protected void findViews() {
		backButton = (Button) this.findViewById(R.id.back);
		saveButton = (Button) findViewById(R.id.date_save_btn);
		contentEdit = (EditText) findViewById(R.id.msg_content);
		
		//扩大保存按钮的点击区域
		ImageLoaderUtils.expandTouchArea(saveButton, 10, 10, 10, 10);
	}

	@Override
	protected void handleMessage() {
	}

	@Override
	protected void init() {
		// Type 1 loads by date and type 2 by save time. Any other type leaves diaryRecord null,
		// which saveDiary would dereference, so callers pass 1 or 2.
		dataManager = new CalendarDao(this);
		Intent intent = getIntent();
		insertDate = intent.getStringExtra("insertDate");
		type = intent.getIntExtra("type", 0);
		saveTime = intent.getStringExtra("saveTime");
		if (type == 1) { // 此时为日期对应的diary
			diaryRecord = dataManager.getRecordByDate(insertDate);
		} else if (type == 2) {
			diaryRecord = dataManager.getFullRecordBySaveTime(saveTime);
		} 
	}

	protected void release() {
	}

	protected void setContentView() {
		setContentView(R.layout.diary_msg_input);
	}

	protected void setListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			hideKeyboard();
			finish();
			break;
		case R.id.date_save_btn:
			saveDiary();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it uses contentEdit and dataManager.
		loadDiary();
		setupWindow();
	}

	/**
	 * 加载日记内容
	 */
	private void loadDiary() {
		customToast = new Toast(this);// 自定义toast
		toastView = new ToastViewRecord(this, "");// 设置toastview
		toastRootView = toastView.getView();

		// Reloads the record, preferring saveTime and falling back to insertDate. The stored text
		// is placed in the editor with the cursor at its end.
		if (type == 2) {
			if (UrlUtils.isNotEmpty(saveTime)) {
				diaryRecord = dataManager.getFullRecordBySaveTime(saveTime);
			} else {
				diaryRecord = dataManager.getRecordByDate(insertDate);
			}
			
			if (UrlUtils.isNotEmpty(diaryRecord.getStartDate())) {
				contentEdit.setText(diaryRecord.getStartDate());
				contentEdit.setSelection(contentEdit.getText().toString().length());
			}
		}
	}

	/**
	 * 保存日记
	 */
	public void saveDiary() {
		diaryRecord.setRecordDate(insertDate);
		// The note starts as the current time and is replaced by saveTime when one was passed, so
		// an edited entry keeps its original save time.
		diaryRecord.setNote(currentTimestamp());
		// The text is trimmed, so whitespace-only input takes the empty branch.
		if (UrlUtils.isNotEmpty(contentEdit.getText().toString().trim())) {
			diaryRecord.setStartDate(contentEdit.getText().toString().trim());
			if (UrlUtils.isNotEmpty(saveTime))
				diaryRecord.setNote(saveTime);
			
			dataManager.saveRecordBySaveTime(diaryRecord);
			setResult(Activity.RESULT_OK);
			toastView.setViewBackground(toastRootView.findViewById(R.id.root_view), getResources().getDrawable(R.drawable.toast_bg));
			toastView.setViewText((TextView) toastRootView.findViewById(R.id.hit_view), "已保存");
			toastView.setViewInVisibility(toastRootView.findViewById(R.id.loading_view));
			customToast.setView(toastView);
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.show();
			finish();
		} else { //内容为空，则从表中删除本条记录
			//有保存时间时按保存时间删除
			if (UrlUtils.isNotEmpty(saveTime)) {
				dataManager.deleteRecordBySaveTime(saveTime);
			} else if (type == 2) {
				dataManager.deleteRecordByDate(insertDate);
			} 
			
			toastView.setViewBackground(toastRootView.findViewById(R.id.root_view), getResources().getDrawable(R.drawable.toast_alarm_bg));
			toastView.setViewText((TextView) toastRootView.findViewById(R.id.hit_view), "日记内容为空！");
			toastView.setViewInVisibility(toastRootView.findViewById(R.id.loading_view));
			customToast.setView(toastView);
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.show();
			finish();
		}

		// Runs after both branches even though finish was already called, so the keyboard is
		// hidden and the calendar refresh is broadcast on every save.
		DateUtil2.hideKeyboard(this);
		
		//发送刷新日历的广播
		Intent intent = new Intent("com.obdera.med.safe.refreshCalendar");
		context.sendBroadcast(intent);
	}

	/**
	 * 对窗口进行设置
	 */
	private void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window sits at the top, spans the display width and is fully opaque.
		window.setGravity(Gravity.TOP);
		params.width = getWindowManager().getDefaultDisplay()
				.getWidth();
		params.alpha = 1.0F;
		window.setAttributes(params);
	}

	protected void onPause() {
		hideKeyboard();
		super.onPause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			hideKeyboard();
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Any touch not taken by a child view closes the screen without saving.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
