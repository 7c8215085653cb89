/*
 * Shows a month grid that the user moves through with the arrow views or a horizontal fling, and
 * in mode 11 offers to delete a stored due date. The shown month is always the base year/month/day
 * plus monthOffset. Each move builds a new CalendarMonthAdapter, a new GridView from setupGrid and
 * a new title, then swaps the grid into the ViewFlipper. initData reads the intent extras and
 * today's date, and findViews and initDeleteMode depend on the mode it sets. The back button and
 * the hardware back key share the same routing to SettingCalculatorActivity or ChooseModeActivity.
 */
package com.obdera.med.safe.cldr.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;
import com.obdera.med.safe.cldr.view.MyScrollView;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar.CalendarItemClickListener;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.entity.SlideActionListener;
import com.obdera.med.safe.setting.ui.SettingCalculatorActivity;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.view.DatePickerDialog2;
import com.obdera.med.safe.view.ToastHelper;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"ResourceAsColor"})
public class CalendarSelectActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, SlideActionListener{

	// Months away from the base month; the arrows and flings change it, and every adapter is built
	// with it. yearOffset is never changed in this class.
	int monthOffset = 0;
	int yearOffset = 0;
	// Base date for the grid. initData sets it to today, and refreshCalendar replaces it with the
	// parsed pregnancyDate in mode 11.
	int year = 0, month = 0;
	// Copied from intent extras in initData ("code", "falg", "modifyCode", "first"). Each keeps
	// its default when the extra is absent.
	private int day = 0, mode = -1, flag = -1, modifyCode = 0,first = -1;
	private String todayDate, pregnancyDate;

	@SuppressWarnings("unused")
	private int versionCode, whereFrom;

	private CalendarMonthAdapter calendarAdapter;

	// Created in initData and shared with the scroll view and onTouchEvent, so flings over either
	// one reach onFling.
	GestureDetector gestureDetector;
	private GridView calendarGrid;
	private ViewFlipper viewFlipper;
	private TextView monthTitleView;
	private Button cancelButton;
	private ImageView leftArrowView, rightArrowView;
	private MyScrollView scrollView;
	private TextView dateHintView;
	private Button confirmButton;
	private CalendarDao pregnancyManager;
	private ToastHelper loadingDialog;

	@SuppressLint("ResourceAsColor")
	private void setupGrid() {
		// Builds a new GridView on every call, because each month swap needs a second flipper
		// child while the old grid is still at index 0. Columns are 46 wide, or 60 only on an
		// exact 480x800 display.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		this.calendarGrid = new GridView(this);
		this.calendarGrid.setNumColumns(7);
		this.calendarGrid.setVerticalScrollBarEnabled(false);
		this.calendarGrid.setColumnWidth(46);
		if ((width == 480) && (height == 800)) {
			this.calendarGrid.setColumnWidth(60);
		}
		// A transparent selector keeps the tapped cell from being highlighted.
		this.calendarGrid.setSelector(new ColorDrawable(0));
		this.calendarGrid.setGravity(Gravity.CENTER);
		this.calendarGrid.setOnTouchListener(new CalendarSelectTouchListener(this));
		// The listener receives the adapter that exists at this moment, so every caller reassigns
		// calendarAdapter before calling setupGrid.
		this.calendarGrid
				.setOnItemClickListener(new CalendarItemClickListener(this,calendarAdapter, pregnancyDate, mode,flag,modifyCode,first));
		this.calendarGrid.setLayoutParams(layoutParams);
	}

	// In mode 11 the hint is hidden and the confirm button becomes the delete action. The grid is
	// drawn in every mode.
	private void initDeleteMode() {
		if (this.mode == 11) {
			this.dateHintView.setVisibility(View.GONE);
			this.confirmButton.setVisibility(View.VISIBLE);
			this.confirmButton.setText("删除该预产期");
		}
		refreshCalendar();
	}

	// Rebuilds the single grid at the current monthOffset. In mode 11 pregnancyDate must be
	// non-null and hold year, month and day numbers separated by the year, month and day
	// characters. Those characters are turned into dashes, and the string is split into three
	// integers.
	public void refreshCalendar() {
		this.viewFlipper.removeAllViews();
		if (this.mode == 11) {
			String pDate = this.pregnancyDate.replace("年", "-").replace("月","-");
			pDate = pDate.replace("日", "");
			this.year = Integer.parseInt(pDate.split("-")[0]);
			this.month = Integer.parseInt(pDate.split("-")[1]);
			this.day = Integer.parseInt(pDate.split("-")[2]);
			this.calendarAdapter = new CalendarMonthAdapter(this,getResources(), this.monthOffset, this.yearOffset, this.year,
					this.month, this.day, -1, this.mode);
		} else {
			this.calendarAdapter = new CalendarMonthAdapter(this,getResources(), this.monthOffset, this.yearOffset, this.year,
					this.month, this.day, -1, this.mode);
		}
		setupGrid();
		this.calendarGrid.setAdapter(this.calendarAdapter);
		this.viewFlipper.addView(this.calendarGrid, 0);
		updateMonthTitle(this.monthTitleView);
	}

	// Must run before findViews, because the title text and the grid both depend on mode.
	public void initData() {
		this.pregnancyManager = new CalendarDao(this);
		this.gestureDetector = new GestureDetector(this);
		Date now = new Date();
		// This pattern always yields three dash-separated numeric parts. parseInt accepts the
		// zero-padded month and day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		this.todayDate = format.format(now);
		this.year = Integer.parseInt(this.todayDate.split("-")[0]);
		this.month = Integer.parseInt(this.todayDate.split("-")[1]);
		this.day = Integer.parseInt(this.todayDate.split("-")[2]);
		// Stays 1 when the package lookup throws. The first-calendar preference is only raised,
		// never lowered.
		versionCode = 1;
		try {
			this.versionCode = this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.versionCode > AppPreferences.getInstance().getFirstCalendar()) {
			AppPreferences.getInstance().setFirstCalendar(this.versionCode);
		}
		this.loadingDialog = new ToastHelper();
		this.mode = getIntent().getIntExtra("code", -1);
		this.flag = getIntent().getIntExtra("falg", -1);
		this.whereFrom = getIntent().getIntExtra("where", -1);
		this.first = getIntent().getIntExtra("first", -1);
		this.pregnancyDate = getIntent().getStringExtra("pregnancyDate");
		this.modifyCode = getIntent().getIntExtra("modifyCode", 0);

	}

	// Picks the title from mode. Modes 9 and 10 and any unknown mode share the same text.
	protected void findViews() {
		this.leftArrowView = (ImageView) findViewById(R.id.left);
		this.rightArrowView = (ImageView) findViewById(R.id.right);
		this.viewFlipper = (ViewFlipper) findViewById(R.id.flip_cldr);
		this.monthTitleView = (TextView) findViewById(R.id.label_cldr);
		this.cancelButton = (Button) findViewById(R.id.back);
		this.cancelButton.setVisibility(View.VISIBLE);

		TextView titleView = (TextView) findViewById(R.id.title);
		if (this.mode == 8){
			titleView.setText("选择预产日期");
		}else if(this.mode == 9 || this.mode == 10 ){
			titleView.setText("最近一次经期开始时间");
		}else if(this.mode == 11 ){
			titleView.setText("调整预产期日期");
		}else{
			titleView.setText("最近一次经期开始时间");
		}
		this.confirmButton = (Button) findViewById(R.id.confirmButton);
		this.confirmButton.setOnClickListener(this);
		this.dateHintView = (TextView) findViewById(R.id.month_tip);
	}

	protected void init() {
		initData();
	}

	protected void setContentView() {
		setContentView(R.layout.calendar_select);
	}

	protected void setListeners() {
		this.leftArrowView.setOnClickListener(this);
		this.rightArrowView.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		// The scroll view receives the detector so that swipes over the scrolling area also change
		// months.
		this.scrollView = (MyScrollView) findViewById(R.id.mScrollview);
		this.scrollView.setGestureDetector(this.gestureDetector);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Each arrow moves one month. The new grid is added at index 1 and shown, then index 0 is
		// removed, so the flipper again holds only the new grid.
		case R.id.left:
			this.monthOffset -= 1;
			this.calendarAdapter = new CalendarMonthAdapter(this, getResources(), this.monthOffset,
					this.yearOffset, this.year, this.month, this.day, -1,
					this.mode);
			setupGrid();
			this.calendarGrid.setAdapter(this.calendarAdapter);
			updateMonthTitle(this.monthTitleView);
			this.viewFlipper.addView(this.calendarGrid, 1);
			this.viewFlipper.showPrevious();
			this.viewFlipper.removeViewAt(0);
			break;
		case R.id.right:
			this.monthOffset += 1;
			this.calendarAdapter = new CalendarMonthAdapter(this, getResources(), this.monthOffset,
					this.yearOffset, this.year, this.month, this.day, -1,
					this.mode);
			setupGrid();
			this.calendarGrid.setAdapter(this.calendarAdapter);
			updateMonthTitle(this.monthTitleView);
			this.viewFlipper.addView(this.calendarGrid, 1);
			this.viewFlipper.showNext();
			this.viewFlipper.removeViewAt(0);
			break;
		case R.id.back:
			// Stays -1 unless AppState reports a non-negative value.
			int ovulationDay = -1;
			if(AppState.getOvulationDay() >= 0){
				ovulationDay = AppState.getOvulationDay();
			}
			// In modes 8–11 the settings calculator is reopened only when flag or whereFrom is 1.
			// In mode 0 ChooseModeActivity opens only when ovulationDay is 1. The activity
			// finishes in every case.
			if ((this.mode == 8) || (this.mode == 9) || (this.mode == 10) || (this.mode == 11)) {
				if ((this.flag == 1) || (this.whereFrom == 1)) {
					Intent intent = new Intent(getApplicationContext(),SettingCalculatorActivity.class);
					intent.putExtra("falg", this.flag);
					intent.putExtra("code", this.mode);
					startActivity(intent);
				}
				finish();
			} else if (this.mode == 0) {
				if(ovulationDay == 1){
					Intent intent = new Intent(getApplicationContext(),ChooseModeActivity.class);
					startActivity(intent);
				}
			}
			finish();
			break;
		case R.id.confirmButton:
			// 删除该预产期
			if (this.mode == 11) {
				// The end date of the first pregnancy record is read before deleting, so it can be
				// compared with the deleted date afterwards.
				String latestDueDate = "";
				if (this.pregnancyManager.getPregnancyInfos().size() != 0) {
					latestDueDate = ((DateRecord) this.pregnancyManager
							.getPregnancyInfos().get(0)).getEndDate();
				}
				this.pregnancyManager.deletePregnancy(this.pregnancyDate);
				// profileComplete drops to 0 when UrlUtils reports any of age, avatar or level
				// empty.
				int profileComplete = 1;
				UserProfile myinfo = new UserInfoDao(this).readUserInfo();
				String avatar = myinfo.getAvatarUrl();
				String grade = String.valueOf(myinfo.getLevel());
				String age = String.valueOf(myinfo.getAge());
				if(!UrlUtils.isNotEmpty(age) || !UrlUtils.isNotEmpty(avatar) || !UrlUtils.isNotEmpty(grade))
					profileComplete = 0;

				// When no dates remain, the stored due date and lock flag are cleared. MyMode
				// becomes 1 for a complete profile. Otherwise it becomes 0 and ChooseModeActivity
				// opens.
				if (this.pregnancyManager.getPregnancyDates().size() == 0) {
					if(profileComplete == 1){//头像、级别、年龄都已设置
						AppPreferences.getInstance().setPPrencyDate("");
						AppPreferences.getInstance().setLockFlag("");
						AppPreferences.getInstance().setMyMode(1);
						setResult(RESULT_OK);
						finish();
					}else{
						AppPreferences.getInstance().setPPrencyDate("");
						AppPreferences.getInstance().setLockFlag("");
						AppPreferences.getInstance().setMyMode(0);
						Intent intent = new Intent(this,ChooseModeActivity.class);
						startActivity(intent);
						setResult(RESULT_OK);
						finish();
					}
				} else if (latestDueDate.equals(this.pregnancyDate) && this.pregnancyManager.getPregnancyDates().size() != 0 && this.pregnancyManager.getPregnancyDates().get(0) != null){	
					AppPreferences.getInstance().setMyMode(0);
					Intent intent = new Intent(this,ChooseModeActivity.class);
					startActivity(intent);
				} 

				// Reached after every mode-11 path, so the caller always gets RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.label_cldr:
			// 显示DatePickerDialog
           DatePickerDialog2 dialog = new DatePickerDialog2(this, new CalendarSelectDateListener(this),
						Integer.valueOf(calendarAdapter.getSelectedDate()),
						Integer.valueOf(calendarAdapter.getMonthText()).intValue() - 1, 1,this);
			dialog.showAndHideDay(dialog);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDeleteMode();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (this.loadingDialog != null) {
			this.loadingDialog.cancelToast();
		}
	}

	// A positive start-minus-end x means a leftward swipe. For example, 300 to 250 gives 50, which
	// is over 20, so the next month opens. 250 to 300 gives -50, which meets neither threshold, so
	// false is returned. Moving backward needs more than 120 pixels.
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > 20.0F) {
			this.monthOffset += 1;
			this.calendarAdapter = new CalendarMonthAdapter(this, getResources(), this.monthOffset,
					this.yearOffset, this.year, this.month, this.day, -1,
					this.mode);
			setupGrid();
			this.calendarGrid.setAdapter(this.calendarAdapter);
			updateMonthTitle(this.monthTitleView);
			this.viewFlipper.addView(this.calendarGrid, 1);
			this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			this.viewFlipper.showNext();
			this.viewFlipper.removeViewAt(0);
			return true;
		}

		if (e1.getX() - e2.getX() < -120.0F) {
			this.monthOffset -= 1;
			this.calendarAdapter = new CalendarMonthAdapter(this, getResources(), this.monthOffset,
					this.yearOffset, this.year, this.month, this.day, -1,
					this.mode);
			setupGrid();
			this.calendarGrid.setAdapter(this.calendarAdapter);
			updateMonthTitle(this.monthTitleView);
			this.viewFlipper.addView(this.calendarGrid, 1);
			this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			this.viewFlipper.showPrevious();
			this.viewFlipper.removeViewAt(0);
			return true;
		}
		return false;

	}

	// Repeats the back-button routing, then still passes the key to the superclass.
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int ovulationDay = -1;
			if(AppState.getOvulationDay() >= 0){
				ovulationDay = AppState.getOvulationDay();
			}
			if ((this.mode == 8) || (this.mode == 9) || (this.mode == 10) || (this.mode == 11)) {
				if ((this.flag == 1) || (this.whereFrom == 1)) {
					Intent intent = new Intent(getApplicationContext(),SettingCalculatorActivity.class);
					intent.putExtra("falg", this.flag);
					intent.putExtra("code", this.mode);
					startActivity(intent);
				}
				finish();
			} else if (this.mode == 0) {
				if(ovulationDay == 1){
					Intent intent = new Intent(getApplicationContext(),ChooseModeActivity.class);
					startActivity(intent);
				}
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onLongPress(MotionEvent e) {
	}

	// Rebuilds the grid at the current monthOffset before the superclass restarts, so the same
	// month is shown again.
	protected void onRestart() {
		refreshCalendar();
		super.onRestart();
	}

	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	// Uses the adapter's getSelectedDate as the year and getMonthText as the month, each followed
	// by its character and then a tab.
	public void updateMonthTitle(TextView titleView) {
		StringBuffer title = new StringBuffer();
		title.append(this.calendarAdapter.getSelectedDate())
				.append("年");
		title.append(this.calendarAdapter.getMonthText()).append(
				"月");
		title.append("\t");
		titleView.setText(title);
	}

	protected void handleMessage() {
	}

	protected void release() {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onSelect(String result) {
	}

	@Override
	public void onDismiss() {
	}

}
