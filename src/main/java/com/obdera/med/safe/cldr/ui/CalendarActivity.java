/*
 * Shows a month calendar grid that the user pages by swiping or with the arrow buttons. Every page
 * change builds a new CalendarAdapter and GridView from today's year, month and day plus a month
 * offset, and swaps it into the ViewFlipper so the flipper ends with a single child. Today's date
 * is parsed from a yyyy-MM-dd string into year, month and day, and the same string goes to
 * RecordActivity when the add buttons are tapped. A broadcast receiver and the resume and restart
 * callbacks rebuild the current page. The mode stored in AppPreferences decides which legend
 * labels are visible.
 */
package com.obdera.med.safe.cldr.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cldr.view.MyScrollView;
import com.obdera.med.safe.cldr.adapter.CalendarAdapter;
import com.obdera.med.safe.cldr.model.DateSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/***************************************
 *         日历界面
 * 
 ***************************************/
@SuppressLint("ResourceAsColor")
public class CalendarActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, DateSelectListener {
	private MyScrollView scrollView;
	private TextView prePeriodBtn; // 月经期
	private TextView oPeriodBtn;// 排卵期
	private TextView biProtectBtn;  //排卵日
	private TextView safeText;
	private TextView pregnancyText;
	/**
	 * Mode read from AppPreferences; only 1 and 2 change the legend, and any other value leaves
	 * the views as the layout defines them.
	 */
	private int cycleType = 0;

	private ViewFlipper flipper = null; // / 翻转门
	GestureDetector gestureDetector = null; // 手势
	private CalendarAdapter adapter = null; // 日历的适配器
	private DateRefreshReceiver refreshReceiver; // 日历刷新数据的广播


	/**
	 * Number of months between the shown page and today's month: forward swipes and the right
	 * arrow add 1, backward swipes and the left arrow subtract 1, and every new CalendarAdapter
	 * receives it.
	 */
	private int monthOffset = 0; // / 月偏移
	private int yearOffset = 0; // / 年偏移
	/**
	 * These hold today's date, not the shown month; the shown year and month are read back from
	 * the adapter in updateTitle.
	 */
	private int year = 0; // / 当前年
	private int month = 0; // / 当前月
	private int day = 0; // / 当前日
	private SimpleDateFormat dateFormat = null;
	
	private TextView topTitle; // / 顶部标题
	private TextView backButton; // 返回按钮
	private TextView actionButton; // 上方的添加
	private View actionView;// 增加按钮
	private ImageView leftButton;// 左翻按钮
	private ImageView rightButton;// 右翻按钮

	private GridView gridView; // 日历表格
	/**
	 * Today's date as yyyy-MM-dd text, passed as the "date" extra when an add button opens
	 * RecordActivity.
	 */
	private String selectedDate; // 今天的日期

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// refreshCalendar needs flipper and topTitle already found, and initToday needs dateFormat
		// from initDateAndGesture.
		initCycleViews();
		refreshCalendar();
		initToday();
		
		/*
		 * 添加日期刷新的广播接收器
		 */
		refreshReceiver = new DateRefreshReceiver();
		// This action string must equal the one compared in DateRefreshReceiver.onReceive, or the
		// broadcast is never acted on.
		IntentFilter filter = new IntentFilter("com.obdera.med.safe.refreshCalendar");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the case where onCreate ended before the receiver was registered.
		if(refreshReceiver!=null){
			 unregisterReceiver(refreshReceiver);
		}
	}

	/**
	 * 初始化顶部周期说明视图
	 */
	private void initCycleViews() {
		prePeriodBtn = (TextView) findViewById(R.id.menstrual_period);
		oPeriodBtn = (TextView) findViewById(R.id.ovulation_period);
		biProtectBtn = (TextView) findViewById(R.id.ovulation_day);
		pregnancyText = (TextView) findViewById(R.id.pregnancy);
		
		cycleType = AppPreferences.getInstance().getMyMode();

		/**
		 * 根据类型处理按钮显示
		 */
		if (cycleType == 1) {
			prePeriodBtn.setVisibility(View.VISIBLE);
			oPeriodBtn.setVisibility(View.VISIBLE);
			biProtectBtn.setVisibility(View.VISIBLE);
			pregnancyText.setVisibility(View.VISIBLE);
			safeText.setVisibility(View.VISIBLE);
		}else if (cycleType == 2) {
			safeText.setVisibility(View.GONE);
			prePeriodBtn.setVisibility(View.GONE);
			oPeriodBtn.setVisibility(View.GONE);
			biProtectBtn.setVisibility(View.GONE);
			pregnancyText.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(5, 0, 0, 0);
			pregnancyText.setLayoutParams(params);
		} 
	}
	/**
	 * 起初加载当前日期
	 */
	private void initToday() {
		Date date = new Date();
		// dateFormat is only assigned in initDateAndGesture, so that method must have run before
		// this one.
		selectedDate = dateFormat.format(date);
		// Splitting yyyy-MM-dd gives three fields; parseInt drops leading zeros, so "03" becomes
		// month 3.
		year = Integer.parseInt(selectedDate.split("-")[0]);
		month = Integer.parseInt(selectedDate.split("-")[1]);
		day = Integer.parseInt(selectedDate.split("-")[2]);
	}
	/**
	 * 重新回到界面时刷新日历
	 */
	@Override
	protected void onRestart() {
		// Rebuilds the page from the stored offset so the same month reappears after returning to
		// the screen.
		refreshCalendar();
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	
	@Override
	protected void onResume() {
		//恢复界面时刷新日历
		refreshCalendar();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * 重新加载日历
	 */
	public void refreshCalendar() {
		// Clearing first keeps exactly one grid in the flipper before the fresh one is inserted at
		// index 0.
		flipper.removeAllViews();
		adapter = new CalendarAdapter(this, this.getResources(), monthOffset,
				yearOffset, year, month, day, 1);
		setupGridView();
		gridView.setAdapter(adapter);
		flipper.addView(gridView, 0);
		updateTitle(topTitle);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initDateAndGesture() {
		try {
			Date date = new Date();
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			selectedDate = dateFormat.format(date);
			year = Integer.parseInt(selectedDate.split("-")[0]);
			month = Integer.parseInt(selectedDate.split("-")[1]);
			day = Integer.parseInt(selectedDate.split("-")[2]);
			// This activity is the listener, so touches forwarded by onTouchEvent and by the
			// scroll view reach onFling.
			gestureDetector = new GestureDetector(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFling = false;
		// The detector can pass a null start event, and without both points no distance can be
		// measured.
		if (e1 != null && e2 != null) {
			// A swipe toward the left by more than 20 px moves forward, e.g. start x 300 and end x
			// 250 gives 50, so monthOffset goes up by 1.
			if (e1.getX() - e2.getX() > 20) { // 向左滑动
				monthOffset++;
				adapter = new CalendarAdapter(this, getResources(), monthOffset,
						yearOffset, year, month, day, 1); 
				setupGridView();
				gridView.setAdapter(adapter);
				updateTitle(topTitle);
				// The new grid goes in at index 1, showNext moves to it, and removing index 0
				// drops the old grid so one child remains.
				flipper.addView(gridView, 1);
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_out));
				flipper.showNext();
				flipper.removeViewAt(0);
				isFling = true;
			} else if (e1.getX() - e2.getX() < -120) { // 向右滑动
				monthOffset--;
				adapter = new CalendarAdapter(this, getResources(), monthOffset,
						yearOffset, year, month, day, 1);
				setupGridView();
				gridView.setAdapter(adapter);
				updateTitle(topTitle);
				flipper.addView(gridView, 1);
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_right_out));			
				// With two children, showPrevious from index 0 wraps round to index 1, the new
				// grid.
				flipper.showPrevious();
				flipper.removeViewAt(0);
				isFling = true;
			}
		}
		return isFling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector when it exists, which then calls onFling.
		return gestureDetector != null ? gestureDetector.onTouchEvent(event)
				: super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void updateTitle(TextView tv) {
		// Builds "<year>年<month>月" followed by a tab, using the adapter's shown year and month,
		// which already include the offset.
		StringBuffer textDate = new StringBuffer();
		textDate.append(adapter.getShowYear()).append("年")
				.append(adapter.getShowMonth()).append("月")
				.append("\t");
		tv.setText(textDate);

	}

	@SuppressLint("ResourceAsColor")
	private void setupGridView() {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ll.gravity = Gravity.CENTER;
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		gridView = new GridView(this);
		// Seven columns, one per day of the week.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(46);
		// Only a display of exactly 480 by 800 px gets wider 60 px columns; every other size keeps
		// 46.
		if (width == 480 && height == 800) {
			gridView.setColumnWidth(60);
		}
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除选中框
		gridView.setGravity(Gravity.CENTER);
		// Each new grid gets its own touch listener bound to this activity.
		gridView.setOnTouchListener(new GridTouchListener(this));
		gridView.setLayoutParams(ll);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true so the key is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.backButton:
				this.finish();
				break;
			// The arrows rebuild the page like a swipe but set no animations, so the flipper
			// reuses whichever animations the last swipe set.
			case R.id.left:
				monthOffset--;
				adapter = new CalendarAdapter(this, getResources(), monthOffset,
						yearOffset, year, month, day, 1);
				setupGridView();
				gridView.setAdapter(adapter);
				updateTitle(topTitle);
				flipper.addView(gridView, 1);
				flipper.showPrevious();
				flipper.removeViewAt(0);
				break;
			case R.id.right:
				monthOffset++;
				adapter = new CalendarAdapter(this, getResources(), monthOffset,
						yearOffset, year, month, day, 1);
				setupGridView();
				gridView.setAdapter(adapter);
				updateTitle(topTitle);
				flipper.addView(gridView, 1);
				flipper.showNext();
				flipper.removeViewAt(0);
				break;
			// Both add views open RecordActivity for today's date.
			case R.id.actionButton:// 上方的+号
			case R.id.action_Button:
				Intent intent = new Intent(this, RecordActivity.class);
				intent.putExtra("date", selectedDate);
				this.startActivity(intent);
				break;
		
		}
		
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.calendar);
	}

	@Override
	protected void init() {
		initDateAndGesture();	
	}

	@Override
	protected void setListeners() {
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		actionView.setOnClickListener(this);
	}

	@Override
	protected void handleMessage() {
		
	}

	@Override
	protected void findViews() {
		leftButton=(ImageView) findViewById(R.id.left);
		rightButton=(ImageView) findViewById(R.id.right);
		actionButton=(TextView) findViewById(R.id.actionButton);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		topTitle = (TextView) findViewById(R.id.toptext);
		backButton = (TextView) findViewById(R.id.backButton);
		backButton.setBackgroundColor(0);
		actionButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		scrollView = (MyScrollView) findViewById(R.id.myScrollView);
		// Sharing the detector lets swipes over the scroll view also page the calendar.
		scrollView.setGestureDetector(gestureDetector);
		actionView=findViewById(R.id.action_Button);	
		safeText = (TextView) findViewById(R.id.safe);
	}

	@Override
	protected void release() {
		
	}

	@Override
	public void onDataChanged() {
		
	}

	@Override
	public void onDateSelected(String date) {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("date", date);
		this.startActivity(intent);
	}

	
	/**
	 * 
	 *  日历刷新的广播接收器
	 */
	class DateRefreshReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (app.util.UrlUtils.isNotEmpty(action)) {
					// Compared without regard to case; other actions are ignored.
					if (action.equalsIgnoreCase("com.obdera.med.safe.refreshCalendar")) {
						refreshCalendar();
					}
				}
			}
		}
	
}
