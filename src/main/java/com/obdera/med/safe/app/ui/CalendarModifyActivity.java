/*
 * Month calendar used to pick the start of the most recent period, based on a "modifyDate" extra
 * whose first three dash-separated parts are the year, month and day. Each month change, whether
 * from the arrows or a horizontal fling, builds a new CalendarMonthAdapter from that base date
 * plus monthOffset and creates a new GridView for it. The new grid is swapped into the ViewFlipper
 * by inserting it at index 1, flipping, and then removing index 0, so the flipper holds a single
 * grid at rest. The title is rebuilt from the adapter after each swap. The scroll view sends
 * touches to the GestureDetector, whose onFling handles the swipes.
 */
package com.obdera.med.safe.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;
import com.obdera.med.safe.cldr.ui.RecordActivity;
import com.obdera.med.safe.cldr.view.MyScrollView;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.entity.SlideActionListener;
import com.obdera.med.safe.view.DatePickerDialog2;
import com.obdera.med.safe.view.ToastHelper;

@SuppressLint("ResourceAsColor")
public class CalendarModifyActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, SlideActionListener {
	public Activity activity;
    private ToastHelper loadingDialog;
	/**
	 * Receives the shared gestureDetector in setListeners so that swipes over the scroll area
	 * reach onFling.
	 */
	MyScrollView scrollView;
	/** 用于监听手势事件 */
	GestureDetector gestureDetector = null;
	/** 滑动的View */
	private ViewFlipper flipper = null;
	/** 每月日期View的数据适配器 */
	CalendarMonthAdapter adapter = null;
	/** 日历表的gridView */
	private GridView gridView = null;
	/** 日历面板year-month标题 */
	private TextView titleView = null;
	/** 记录操作月份增量 */
	int monthOffset = 0;
	/**
	 * Reset to 0 in initDate and passed unchanged to every adapter built here.
	 */
	int weekOffset = 0;
	/** 当前年份 */
	int year = 0;
	/** 当前月份 */
	int month = 0;
	/** 当前天数 */
	private int day = 0;
	/** 修改日期 */
	private String modifyDate = "";
	/** 左箭头 */
	private ImageView leftArrow;
	/** 右箭头 */
	private ImageView rightArrow;

	private TextView recordLink;
	private Button backButton;
	private Button todayButton;
	private LinearLayout containerLayout;
	/**
	 * Starts at 1 and keeps that value if the package lookup fails.
	 */
	private int appVersionCode;
	/**
	 * Passed as -1 to every adapter; nothing in this class changes it.
	 */
	private int selectedDay = -1;

	/**
	 * Builds a fresh grid on every call and leaves it without an adapter or parent, so callers
	 * must set the adapter and add it to the flipper. The column width is 46, or 60 only on an
	 * exact 480x800 display.
	 */
	@SuppressLint("ResourceAsColor")
	private void createGrid() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		// 获取屏幕宽度
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		gridView = new GridView(this);

		// One column per weekday.
		gridView.setNumColumns(7);

		gridView.setVerticalScrollBarEnabled(false);
		gridView.setColumnWidth(46);
		if (width == 480 && height == 800) {
			gridView.setColumnWidth(60);
		}
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setGravity(Gravity.CENTER);
		// 注册手势事件监听器
		gridView.setOnTouchListener(new CalendarTouchListener(this));
		gridView.setOnItemClickListener(new CalendarItemClickListener(this));
		gridView.setLayoutParams(params);
	}

	/**
	 * Expects modifyDate to have at least three integer parts separated by "-". A missing extra
	 * throws NullPointerException and a non-numeric part throws NumberFormatException.
	 */
	public void initDate() {
		modifyDate = getIntent().getStringExtra("modifyDate");
		monthOffset = 0;
		weekOffset = 0;
		year = Integer.parseInt(modifyDate.split("-")[0]);
		month = Integer.parseInt(modifyDate.split("-")[1]);
		day = Integer.parseInt(modifyDate.split("-")[2]);
		appVersionCode = 1;
		try {
			appVersionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The current version code is stored only when it is larger than the saved one, so this
		// branch runs once per app version.
		if (appVersionCode > AppPreferences.getInstance().getFirstCalendar()) {
			// 第一次使用日历
			AppPreferences.getInstance().setFirstCalendar(appVersionCode);
		}
	}



	@Override
	protected void findViews() {
		leftArrow = (ImageView) findViewById(R.id.left);
		rightArrow = (ImageView) findViewById(R.id.right);
		recordLink = (TextView) findViewById(R.id.recordLink);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		titleView = (TextView) findViewById(R.id.the_title);
		backButton = (Button) findViewById(R.id.btn_exit);
		backButton.setVisibility(View.VISIBLE);
		recordLink.setText("记录");
		recordLink.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("最近一次经期开始时间");
		containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
		todayButton = (Button) findViewById(R.id.modifyDateButton);
		todayButton.setOnClickListener(this);
	}


    @Override
    public void onDismiss() {

    }

    @Override
    public void onSelect(String date) {

    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
		initDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			finish();
			break;
		case R.id.recordLink:
			Intent intent = new Intent(this, RecordActivity.class);
			intent.putExtra("date", modifyDate);
			startActivity(intent);
			break;
		case R.id.modifyDateButton:
		case R.id.the_title:
			// The picker starts at the adapter's year, its month text minus one, and day 1. Both
			// adapter strings must parse as integers.
			final DatePickerDialog2 dialog = new DatePickerDialog2(this,// 返回年月日
					new CalendarDateSetListener(this), Integer.valueOf(adapter
					.getSelectedDate()), Integer.valueOf(adapter.getMonthText())
					- 1, 1,this);
			dialog.showAndHideDay(dialog);
			break;
		case R.id.left:
			// The left arrow moves back one month without animation. With the old grid at index 0
			// and the new one at index 1, showPrevious wraps to index 1, and removing index 0
			// leaves only the new grid.
			monthOffset--;
			adapter = new CalendarMonthAdapter(this, this.getResources(),
					monthOffset, weekOffset, year, month, day, -1, selectedDay);
			createGrid();
			gridView.setAdapter(adapter);
			updateTitle(titleView);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			flipper.showPrevious();
			flipper.removeViewAt(0);
			break;
		case R.id.right:
			// Mirrors the left arrow, moving forward one month with showNext.
			monthOffset++;
			adapter = new CalendarMonthAdapter(this, this.getResources(),
					monthOffset, weekOffset, year, month, day, -1, selectedDay);
			createGrid();
			gridView.setAdapter(adapter);
			updateTitle(titleView);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			flipper.showNext();
			flipper.removeViewAt(0);
			break;
		default:
			break;

		}
	}

	/**
	 * 监听触摸事件，交给手势检测器处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// gestureDetector is created in setListeners, so touches that arrive before it exists
		// would hit a null reference.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 左右滑动切换月份
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// The thresholds differ by direction: a leftward drag of more than 20 px shows the next
		// month, while a rightward drag must exceed 120 px. For example, x 300 to 250 gives 50 and
		// moves forward, but x 100 to 200 gives -100, so neither branch runs and false is
		// returned.
		if (e1.getX() - e2.getX() > 20) {
			monthOffset++;
			adapter = new CalendarMonthAdapter(this, this.getResources(),
					monthOffset, weekOffset, year, month, day, -1, selectedDay);
			createGrid();
			gridView.setAdapter(adapter);
			updateTitle(titleView);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			flipper.removeViewAt(0);
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			monthOffset--;
			adapter = new CalendarMonthAdapter(this, this.getResources(),
					monthOffset, weekOffset, year, month, day, -1, selectedDay);
			createGrid();
			gridView.setAdapter(adapter);
			updateTitle(titleView);
			flipper.addView(gridView, 1);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			flipper.removeViewAt(0);
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the views already having been found during super.onCreate. Any exception in
		// this block is caught and ignored, which leaves the calendar unbuilt.
		try {

			loadingDialog=new ToastHelper();
			containerLayout.setVisibility(View.GONE);
			refreshCalendar();
			activity = this;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if(loadingDialog !=null) loadingDialog.cancelToast();
	}

	@Override
	protected void onRestart() {
		// Rebuilds the grid at the current offset, so returning from another screen shows fresh
		// data.
		refreshCalendar();
		super.onRestart();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/** 当按下移动决定是否消耗此消息 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the activity but still passes the key on to super.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * 刷新日历
	 */
	public void refreshCalendar() {
		// Unlike a month switch, this clears the flipper and adds the grid at index 0 without
		// flipping.
		flipper.removeAllViews();// 移出所有视图组件
		adapter = new CalendarMonthAdapter(this, this.getResources(),
				monthOffset, weekOffset, year, month, day, -1, selectedDay);
		createGrid();// 实例化视图组件
		gridView.setAdapter(adapter);// 设置适配器
		flipper.addView(gridView, 0);
		updateTitle(titleView);
	}

	/**
	 * 更新日历面版上头的标题
	 * 
	 * @param titleView
	 */
	public void updateTitle(TextView titleView) {
		// Produces the adapter's year, then 年, the month, 月 and a tab character.
		StringBuffer dateStr = new StringBuffer();
		dateStr = dateStr.append(adapter.getSelectedDate()).append("年")
				.append(adapter.getMonthText()).append("月").append("\t");
		titleView.setText(dateStr);
	}

	@Override
	protected void release() {

	}

	@Override
	protected void setListeners() {
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		// The same detector serves both onTouchEvent and the scroll view.
		gestureDetector = new GestureDetector(this);
		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		scrollView.setGestureDetector(gestureDetector);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_calendar_modify);
	}

}
