/*
 * Shows a month calendar as a seven-column grid inside a ViewFlipper, with arrow buttons and
 * horizontal flings moving it by changing offsetYear, and with the title text opening a year and
 * month picker. The intent's "code" extra drives the screen: it picks the title, shows the
 * due-date panel for 8 and 11, and decides whether the panel button opens the calculator or
 * deletes the due date. Each move builds a new CalendarAdapter and a new GridView, puts that grid
 * into the flipper and removes the old one, so the flipper holds a single child. The BaseActivity
 * hooks fill the view fields and the gesture detector that onCreate, onTouchEvent and the click
 * handlers use.
 */
package com.obdera.med.safe.cldr.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreference;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.adapter.CalendarAdapter;
import com.obdera.med.safe.cldr.helper.CalendarHelper;
import com.obdera.med.safe.cldr.listener.DateSelectListener;
import com.obdera.med.safe.cldr.view.MyScrollView;
import com.obdera.med.safe.setting.ui.SettingCalculatorActivity;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.view.DatePickerDialog2;

import java.util.ArrayList;

/**
 * 日历记录页面
 * 
 */
@SuppressLint("ResourceAsColor")
public class CalendarModifyActivity extends BaseActivity implements OnGestureListener, OnClickListener, DateSelectListener {

	private ViewFlipper flipper = null;
	/**
	 * Created in setListeners and shared with MyScrollView; onTouchEvent forwards to it, so it
	 * must exist before the first touch.
	 */
	GestureDetector gestureDetector = null;
	CalendarAdapter calV = null;
	private GridView gridView = null;
	private TextView titleText = null;
	/**
	 * offsetYear and offsetMonth are passed to every new CalendarAdapter together with year, month
	 * and day; navigation changes only offsetYear, and initData resets both to 0.
	 */
	int offsetYear = 0;
	int offsetMonth = 0;
	int year = 0;
	int month = 0;
	private int day = 0;
	private String modifyDate = "";
	private Button backButton;

	private int versionCode;

	private ImageView leftArrow;

	private ImageView rightArrow;

	private TextView actionText;

	/**
	 * Values of the "code" and "falg" extras, -1 when absent; code 8, 9 and 11 select the titles
	 * and the due-date behavior.
	 */
	private int code = -1;
	private int flag = -1;
	private ArrayList<String> dateList;

	public Activity activity;

	private CalendarHelper calendarHelper;

	private LoadingDialog loadingDialog;

	private MyScrollView scrollView;

	private int modifyCode = 0;

	private LinearLayout pregnancyShowLayout;

	private String pregnancyDate;

	private Button calculatorButton;

	private TextView pregnancyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on findViews having set pregnancyShowLayout, calculatorButton, pregnancyText and
		// flipper; any exception in this block is caught and ignored, which skips the remaining
		// steps.
		try {
			loadingDialog = new LoadingDialog();
			code = this.getIntent().getIntExtra("code", -1);
			// The extra key is spelled "falg"; the calculator intent in onClick uses the same
			// spelling.
			flag = this.getIntent().getIntExtra("falg", -1);
			pregnancyDate = this.getIntent().getStringExtra("pregnancyDate");
			dateList = this.getIntent().getStringArrayListExtra("list");
			if (code == 8 || code == 11) {
				pregnancyShowLayout.setVisibility(View.VISIBLE);
			} else {
				pregnancyShowLayout.setVisibility(View.GONE);
			}
			// For code 11 the panel becomes a delete button: the explanatory text is hidden and
			// the button relabeled.
			if (code == 11) {
				pregnancyText.setVisibility(View.GONE);
				calculatorButton.setText("删除该预产期");
			}
			modifyCode = this.getIntent().getIntExtra("modifyCode", 0);
			refreshCalendar();
			activity = this;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		// Rebuilds the grid on return from another screen, keeping the current offsetYear.
		refreshCalendar();
		super.onRestart();
	}

	public void refreshCalendar() {
		// Clearing the flipper first makes the new grid its only child, at index 0.
		flipper.removeAllViews();
		if (code == 11) {
			// For code 11, pregnancyDate must be non-null and written as year年month月day日; the
			// replacements turn it into year-month-day for splitting, and a non-numeric part
			// throws NumberFormatException.
			String date = pregnancyDate.replace("年", "-").replace("月", "-").replace("日", "");
			int year = Integer.parseInt(date.split("-")[0]);
			int month = Integer.parseInt(date.split("-")[1]);
			int day = Integer.parseInt(date.split("-")[2]);
			calV = new CalendarAdapter(this, getResources(), offsetYear, offsetMonth, year, month, day, -1, code);
		} else {
			calV = new CalendarAdapter(this, getResources(), offsetYear, offsetMonth, year, month, day, -1, code);
		}
		initGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		updateTitle(titleText);
	}

	public void initData() {
		calendarHelper = new CalendarHelper(this);
		modifyDate = getIntent().getStringExtra("modifyDate");
		offsetYear = 0;
		offsetMonth = 0;
		// modifyDate must hold three dash-separated integers, year first, or parsing throws.
		year = Integer.parseInt(modifyDate.split("-")[0]);
		month = Integer.parseInt(modifyDate.split("-")[1]);
		day = Integer.parseInt(modifyDate.split("-")[2]);
		// versionCode falls back to 1 if the package lookup fails; the stored value is only ever
		// raised, never lowered.
		this.versionCode = 1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.versionCode > AppPreference.getInstance().getVersionCode()) {
			AppPreference.getInstance().setVersionCode(this.versionCode);
		}
		this.code = getIntent().getIntExtra("code", -1);

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The thresholds differ by direction: a leftward fling of more than 20 px moves forward,
		// while a rightward one needs more than 120 px. E.g. x going from 300 to 270 gives 30 > 20
		// and moves forward, but 100 to 200 gives -100 and returns false.
		if (e1.getX() - e2.getX() > 20) {
			offsetYear = offsetYear + 1;
			calV = new CalendarAdapter(this, getResources(), offsetYear, offsetMonth, year, month, day, -1, code);
			initGridView();
			gridView.setAdapter(calV);
			updateTitle(titleText);
			// The new grid goes in at index 1 and is shown, then index 0 is removed, leaving the
			// new grid as the sole child for the next move.
			flipper.addView(gridView, 1);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			flipper.showNext();
			flipper.removeViewAt(0);
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			offsetYear = offsetYear - 1;
			calV = new CalendarAdapter(this, getResources(), offsetYear, offsetMonth, year, month, day, -1, code);
			initGridView();
			gridView.setAdapter(calV);
			updateTitle(titleText);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			// With two children, showPrevious wraps to index 1, the new grid, so the same
			// removeViewAt(0) works here.
			flipper.showPrevious();
			flipper.removeViewAt(0);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void updateTitle(TextView text) {
		StringBuffer sb = new StringBuffer();
		// Produces "<year>年<month>月" followed by a tab, from the adapter's shown year and month.
		sb.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
		text.setText(sb);
	}

	@SuppressLint("ResourceAsColor")
	private void initGridView() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mParams.gravity = Gravity.CENTER;
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// A fresh GridView is made on every call, so its listeners and layout are set again each
		// time.
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setColumnWidth(46);
		// Column width is 46, or 60 only when the display reports exactly 480 by 800.
		if (width == 480 && height == 800) {
			gridView.setColumnWidth(60);
		}
		// A transparent selector hides the default press highlight on cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setGravity(Gravity.CENTER);
		gridView.setOnTouchListener(new GridTouchListener(this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setLayoutParams(mParams);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.left:
			offsetYear = offsetYear - 1;
			calV = new CalendarAdapter(this, getResources(), offsetYear, offsetMonth, year, month, day, -1, code);
			initGridView();
			gridView.setAdapter(calV);
			updateTitle(titleText);
			flipper.addView(gridView, 1);
			// The arrow buttons switch without animation, unlike flings; the animations are set to
			// null because the flipper keeps the last ones set.
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			flipper.showPrevious();
			flipper.removeViewAt(0);
			break;
		case R.id.right:
			offsetYear = offsetYear + 1;
			calV = new CalendarAdapter(this, getResources(), offsetYear, offsetMonth, year, month, day, -1, code);
			initGridView();
			gridView.setAdapter(calV);
			updateTitle(titleText);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			flipper.showNext();
			flipper.removeViewAt(0);
			break;
		case R.id.actionButton:
			Intent intent = new Intent(this, RecordActivity.class);
			intent.putExtra("date", modifyDate);
			startActivity(intent);
			break;
		case R.id.toptext:
			// Picker months are zero-based, hence the minus 1; the day is fixed at 1.
			DatePickerDialog2 picker =
					new DatePickerDialog2(this, new DatePickListener(this), Integer.valueOf(calV.getShowYear()),
							Integer.valueOf(calV.getShowMonth()) - 1, 1, this);
			picker.showAndHideDay(picker);
			break;
		case R.id.prency_calucator:
			// Code 11 deletes the due date shown; code 8 opens the due-date calculator.
			if (code == 11) {
				new CalendarDao(this).deletePregnancy(pregnancyDate);
				// RESULT_OK is set before finish so the launching activity learns that the due
				// date was deleted.
				setResult(RESULT_OK);
			} else {
				Intent calculator = new Intent(this, SettingCalculatorActivity.class);
				// Passes the same flag and code on to the calculator; this screen then finishes in
				// either branch.
				calculator.putExtra("falg", flag);
				calculator.putExtra("code", code);
				startActivity(calculator);
			}
			finish();
			break;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.calendarselect);
	}

	@Override
	protected void init() {
		initData();
	}

	@Override
	protected void setListeners() {
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The detector receives this activity as its listener, so onFling handles its flings;
		// MyScrollView gets the same detector.
		gestureDetector = new GestureDetector(this);
		scrollView = (MyScrollView) findViewById(R.id.myScrollView);
		scrollView.setGestureDetector(gestureDetector);

	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void findViews() {
		leftArrow = (ImageView) findViewById(R.id.left);
		rightArrow = (ImageView) findViewById(R.id.right);
		actionText = (TextView) findViewById(R.id.actionButton);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		titleText = (TextView) findViewById(R.id.toptext);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		actionText.setText("记录");
		actionText.setVisibility(View.GONE);
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		// Titles by code: 8 and 11 get due-date titles, while 9 and any other value, including -1,
		// get the last-period title.
		if (code == 8) {
			titleTextView.setText("选择预产日期");
		} else if (code == 9) {
			titleTextView.setText("最近一次经期开始时间");
		} else if (code == 11) {
			titleTextView.setText("调整预产期日期");
		} else {
			titleTextView.setText("最近一次经期开始时间");
		}

		pregnancyShowLayout = (LinearLayout) findViewById(R.id.prencyShowView);
		calculatorButton = (Button) findViewById(R.id.prency_calucator);
		calculatorButton.setOnClickListener(this);
		pregnancyText = (TextView) findViewById(R.id.prency_textView);
	}

	@Override
	public void onDateSelected(String selectedCalendar) {

	}

	@Override
	protected void release() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDismiss() {
	}

}
