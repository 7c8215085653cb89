/*
 * Shows the records saved for one chosen day and the cycle or pregnancy status of that day, with a
 * horizontal gallery of every day of one year for picking the day. init builds the year's day list
 * and reads the database; findViews binds the gallery to that list; onCreate then selects the day
 * and fills the list. Each gallery selection rebuilds dateText, swaps the month header and calls
 * loadSelectedDay, which picks the status display by statusMode and refills the swipeable record
 * list through refreshRecords. Swiping a row open wires its delete button, and a period-change
 * broadcast re-requests the status while the activity lives.
 */
package com.obdera.med.safe.cldr.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.SlideItem;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.adapter.RecordListAdapter;
import com.obdera.med.safe.cldr.adapter.SelectableListAdapter;
import com.obdera.med.safe.cldr.view.ToastViewRecord;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.health.entity.Score;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.slideListView.SlideListView;
import com.obdera.med.safe.view.slideListView.SlideView;
import com.umeng.analytics.MobclickAgent;

import app.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 记录页面，记录每天的信息
 *
 */
@SuppressLint("ResourceAsColor")
public class RecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, SlideView.OnSlideListener {

	/**
	 * Formats and parses plain "yyyy-MM-dd" day strings; dateText, todayText and the gallery keys
	 * all use this shape.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Time of the last onResume; resumeTimeText is its formatted form and is the reference point
	 * for the "days ago" labels.
	 */
	Date resumeDate;
	String resumeTimeText;
	/**
	 * Day currently shown, parsed from dateText in loadSelectedDay; it stays null until that
	 * method runs, and onResume compares it with today.
	 */
	private Calendar selectedDate;
	private Calendar today;
	/**
	 * Full date-time format created in onResume and shared by buildDaysAgoText and isValidDate;
	 * isValidDate also switches it to strict parsing.
	 */
	SimpleDateFormat timeFormat;
	// 记录对象
	private CycleRecord currentRecord;
	// 记录管理器
	CalendarDao recordManager;
	private UserInfoDao dataHelper;
	private UserProfile userInfo;
	// 标记日期
	private String recordDate;
	String dateText;
	private String recordKey;
	private String recordTitle;
	// 底层布局
	private View contentView;
	// 分割线
	private ImageView imageView;

	private RecordListAdapter recordAdapter;
	SelectableListAdapter galleryAdapter;
	Gallery dayGallery;
	SlideListView recordList;
	private ScrollView scrollView;
	private LinearLayout monthContainer;

	private ToastViewRecord toastView;
	private Button backButton;
	private TextView headerText;
	private TextView titleText;
	private TextView saveText;

	private View deleteView;

	private TextView dueDateValue;
	private TextView dueDateLabel;
	AlertDialog dialog;
	/**
	 * Passed to the gallery adapter as its selected position; -1 means no position was chosen.
	 */
	int deletePosition;
	// 从几月开始呈现
	int currentMonth = 0;
	// 选中哪天进入的
	int selectedIndex = -1;
	boolean initialLoad = true;

	private SlideView openedSlideView;
	private View addButton;
	// 滑动listview 显示记录
	List<SlideItem> recordItems = new ArrayList<SlideItem>();

	private Toast loadTask;

	/**
	 * One Score per day of the chosen year: getTotal is the year, getCorrect the month and
	 * getScore the day of month. Gallery positions index into this list.
	 */
	List<Score> monthDays = new ArrayList<Score>();
	private TextView statusText;
	private TextView estimateText;
	private TextView gestationText;// 受孕几率
	/**
	 * Display mode read from preferences; loadSelectedDay treats 2 as pregnancy tracking and 1 as
	 * cycle prediction, and other values show neither.
	 */
	private int statusMode;
	Handler handler = new RecordMessageHandler(this);

	Handler updateHandler = new RecordDeleteHandler(this);


	ToastHelper tipView;

	private PeriodChangeReceiver periodReceiver;

	/**
	 * 查找控件
	 */
	@Override
	protected void findViews() {
		saveText = (TextView) findViewById(R.id.btn_save);
		saveText.setText("保存");
		saveText.setVisibility(View.VISIBLE);
		headerText = (TextView) findViewById(R.id.header_layout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText("记录");

		dayGallery = (Gallery) findViewById(R.id.day_gallery);
		// The adapter gets the list and index as they are when this runs, so the gallery shows
		// whatever monthDays holds at this point.
		galleryAdapter = new SelectableListAdapter(this, monthDays, selectedIndex);
		dayGallery.setAdapter(galleryAdapter);
		dayGallery.setGravity(Gravity.CENTER_HORIZONTAL);
		monthContainer = (LinearLayout) findViewById(R.id.month_container);
		// A next month of 0 tells switchMonth to only append the header for currentMonth without
		// clearing the container.
		switchMonth(currentMonth, 0);
		addButton = findViewById(R.id.btn_add);
		dueDateValue = (TextView) findViewById(R.id.dueDateText);
		dueDateLabel = (TextView) findViewById(R.id.dueDateLabel);
		statusText = (TextView) findViewById(R.id.pnc_txt);
		estimateText = (TextView) findViewById(R.id.pnc_schedule_txt);
		gestationText = (TextView) findViewById(R.id.gestationText);
		recordList = (SlideListView) findViewById(R.id.record_list);
		scrollView = (ScrollView) findViewById(R.id.main_scroll);
		recordList.setParentScrollView(scrollView);
		imageView = (ImageView) findViewById(R.id.divLine);
		contentView = findViewById(R.id.content);
	}

	/**
	 * 初始化操作
	 */
	@Override
	protected void init() {
		// today keeps the moment init ran; later future/past checks compare selectedDate against
		// it, not against the current clock.
		today = Calendar.getInstance();
		today.setTime(new Date());

		recordManager = new CalendarDao(this);
		userInfo = recordManager.getUserInfo();
		// 记录日期
		dateText=getIntent().getStringExtra("date");
		if (UrlUtils.isNotEmpty(dateText)) {
			DateUtils.parseTimeMillis(dateText, "yyyy-MM-dd");
			// 获取当前月
			currentMonth = Integer.parseInt(dateText.split("-")[1]);
		}
		statusMode = AppPreferences.getInstance().getMyMode();
		// Only the first pregnancy entry is used: its end date becomes recordKey, its start date
		// both recordDate and recordTitle.
		if (recordManager.getPregnancyInfos().size() != 0) {
			recordKey = recordManager.getPregnancyInfos().get(0).getEndDate();
			recordDate = recordManager.getPregnancyInfos().get(0).getStartDate();
			recordTitle = recordManager.getPregnancyInfos().get(0).getStartDate();
		}
		// 获取当前年
		String year = UrlUtils.isNotEmpty(dateText) ? (String) dateText.subSequence(0, 4) : String.valueOf(today.get(Calendar.YEAR));
		// 当前年
		monthDays = DateUtils.getDaysBetween(year + "年" + "1月1日", year + "年" + "12月31日");
		loadTask = new Toast(this);
		toastView = new ToastViewRecord(this);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		tipView = new ToastHelper();
		dataHelper = new UserInfoDao(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Records are already stored by the time this screen is left, so saving only closes it
			// and shows the success toast.
			case R.id.btn_save:
				finish();
				tipView.showToast(RecordActivity.this,R.drawable.save_success,"保存成功");
				break;
			case R.id.btn_back:
				finish();
				break;
			// 进入记录
			case R.id.btn_add:
				// Opens the diary input for the day in dateText with type 1.
				MobclickAgent.onEvent(context, "201");
				Intent intent = new Intent(this, DiaryInputActivity.class);
				intent.putExtra("insertDate", dateText);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			// Steps the gallery one day back; at position 0 nothing happens. The gallery's
			// selection listener then loads the new day.
			case R.id.day_element_layout:
				if (monthDays != null && monthDays.size() != 0) {
					int currentDay = dayGallery.getSelectedItemPosition();
					if (currentDay == 0)
						return;
					dayGallery.setSelection(currentDay - 1);
				}
				break;
			// Steps one day forward, stopping at the last day of the list.
			case R.id.day_element_layout2:
				if (monthDays != null && monthDays.size() != 0) {
					int currentDay = dayGallery.getSelectedItemPosition();
					if (currentDay >= monthDays.size() - 1)
						return;
					dayGallery.setSelection(currentDay + 1);
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化当前日期
		initSelectedDate();
		registerPeriodReceiver();
		loadThread.start();
		// setupRecordList must run before any refreshRecords call, because refreshRecords uses the
		// adapter it creates.
		if (initialLoad) {
			// 记录有关的表格
			setupRecordList(dateText);
			// 加载选中的日期
			loadSelectedDay();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the shared toast so it does not stay on screen after the activity is gone.
		if (loadTask != null) {
			loadTask.cancel();
		}
		super.onDestroy();
		unregisterPeriodReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true; only Back has an effect, closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Reloads currentRecord for the current day when coming back from another screen, such as
		// the diary input.
		loadRecordFor(dateText);
		super.onRestart();
	}

	@Override
	protected void onResume() {

		// The resume time is stored before refreshRecords so the "days ago" labels are measured
		// from this moment.
		resumeDate = new Date();

		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		resumeTimeText = timeFormat.format(resumeDate);
		// Past days and today reload the record here; future days get theirs in loadSelectedDay.
		if (!selectedDate.after(today)) {
			loadRecordFor(dateText);
		}
		refreshRecords(dateText);

		super.onResume();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.record_layout);

	}

	/**
	 * 添加listview点击事件
	 */
	@Override
	protected void setListeners() {

		findViewById(R.id.day_element_layout).setOnClickListener(this);
		findViewById(R.id.day_element_layout2).setOnClickListener(this);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveText.setOnClickListener(this);
		// 画廊
		dayGallery.setOnItemSelectedListener(selectionListener);
		recordList.setOnItemClickListener(this);
		// AdapterView keeps one item click listener, so this second call replaces the activity set
		// just above and RecordItemClickListener handles row clicks.
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
	}

	/**
	 * 查询怀孕状态
	 */
	private void requestPregnancyInfo() {

		// Builds the period info for dateText and posts it to handler as message 2 instead of
		// updating the views here.
		Map<String,String> schedule= DateUtil2.buildPeriodInfo(dateText,this);

		Message message=new Message();
		message.obj=schedule;
		message.what=2;
		handler.sendMessage(message);


	}

	/**
	 * 注册广播接收者
	 */
	private void registerPeriodReceiver() {
		// 注册广播接收者，当生理期相关状态改变时调用
		if (periodReceiver == null) {
			periodReceiver = new PeriodChangeReceiver();
			registerReceiver(periodReceiver, new IntentFilter(
					"com.obdera.med.safe.CHANGE_PEROID_ACTION"));

		}
	}

	/**
	 * 初始化当前日期
	 */
	private void initSelectedDate() {
		// 获取当前日期
		Date d = new Date();
		// 未传入日期时显示当前日期
		if (!UrlUtils.isNotEmpty(dateText)) {
			// Without a passed date the screen opens on today.
			dateText = dateFormat.format(d);
		}
		// 当前日期
		todayText = dateFormat.format(d);
		if (initialLoad) {
			// 第一次加载
			int i = indexOfDate(dateText);
			dayGallery.setSelection(i);
		}
	}

	/**
	 * 根据日期加载
	 * @param dateText
	 */
	private void loadRecordFor(String dateText) {
		currentRecord = recordManager.getRecordByDate(dateText);
	}

	/**
	 * 查询用户怀孕状态
	 */
	private void showPregnancyStatus() {
		// The "PrencyType" value chooses the layout: "1" shows weeks, probability and due date,
		// "3" shows the recovery message and "2" shows an empty status line.
		Map<String, String> schedule= DateUtil2.buildPregnancyInfo(this, dateText);
		String status=schedule.get("PrencyType");
		if(status.equals("1")){
			statusText.setVisibility(View.GONE);
			estimateText.setVisibility(View.VISIBLE);
			gestationText.setVisibility(View.VISIBLE);
			dueDateLabel.setVisibility(View.VISIBLE);
			dueDateValue.setVisibility(View.VISIBLE);
			// Without a "weeks" value the pregnancy views are made visible but keep their previous
			// text.
			if(UrlUtils.isNotEmpty(schedule.get("weeks"))){
				String weeks=schedule.get("weeks");
				String day=schedule.get("day");
				// 怀孕几率
				String possibility=schedule.get("Prency");
				// 预计日期
				String date=schedule.get("PrencyDate");
				estimateText.setText(possibility);
				// For example weeks "12" and day "3" read as "孕12周+3天".
				gestationText.setText("孕"+weeks+"周+"+day+"天");
				dueDateLabel.setText("预产期");
				dueDateValue.setText(date);
			}
		}else if(status.equals("3")){
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("您现在处于孕期恢复期");
			estimateText.setVisibility(View.GONE);
			gestationText.setVisibility(View.GONE);
			dueDateLabel.setVisibility(View.GONE);
			dueDateValue.setVisibility(View.GONE);
		}else if(status.equals("2")){
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("");
			estimateText.setVisibility(View.GONE);
			gestationText.setVisibility(View.GONE);
			dueDateLabel.setVisibility(View.GONE);
			dueDateValue.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载选中的那天日期
	 */
	public void loadSelectedDay() {
		userInfo = recordManager.getUserInfo();
		// 选中的日期
		selectedDate = Calendar.getInstance();
		try {
			// On an empty or unparseable dateText selectedDate stays at the current time.
			if (dateText != null && !"".equals(dateText)) {
				selectedDate.setTime(dateFormat.parse(dateText));
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 怀孕状态模式
		if (statusMode == 2) {
			// 确认怀孕状态
			showPregnancyStatus();
		} else if (statusMode == 1) {
			// 查询怀孕几率
			requestPregnancyInfo();
		}
		// A day after today shows the add button; the record is looked up in both branches.
		if (selectedDate.after(today)) {
			// 未来的日期，显示加号
			addButton.setVisibility(View.VISIBLE);

			currentRecord = recordManager.getRecordByDate(dateText);
		} else {
			// 当前选择的记录
			loadRecordFor(dateText);
		}
		// 更新主画面
		refreshRecords(dateText);

	}

	/**
	 * 初始化控件
	 */
	Thread loadThread = new RecordLoadThread(this);

	private String todayText;
	// 日期点击事件监听
	AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {
			// Rebuilds dateText as year-MM-dd from the selected Score, padding month and day to
			// two digits; month 3 day 7 gives the suffix "-03-07".
			Score md = monthDays.get(position);
			int nextMonth = md.getCorrect();
			// The header is rebuilt only when the month changes, and switchMonth stores the new
			// month.
			if (nextMonth != currentMonth) {
				switchMonth(currentMonth, nextMonth);
			}
			StringBuilder stringBuilder = new StringBuilder();
			if (md.getCorrect() < 10) {
				stringBuilder.append("0");
			}
			stringBuilder.append(md.getCorrect()).append("-");
			if (md.getScore() < 10) {
				stringBuilder.append("0");
				stringBuilder.append(md.getScore());
			} else {
				stringBuilder.append(md.getScore());
			}
			dateText = md.getTotal() + "-" + stringBuilder.toString();
			//  加载更新title文本
			if (currentRecord != null) {
				// Any pending update message is removed before a new one is queued, so at most one
				// is waiting.
				updateHandler.removeMessages(0);
				updateHandler.sendEmptyMessageAtTime(0, 1000);
			}
			dayGallery.invalidate();
			loadSelectedDay();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * handler操作
	 */
	@Override
	protected void handleMessage() {
	}



	/**
	 * 计算相差时间
	 */
	private String buildDaysAgoText(String timeText, String recordTimeText) {
		String s = "";
		try {
			// A note that parses as a full date-time is measured against the resume time; the
			// whole-day division turns 30 hours into 1 and anything under 24 hours into "今天记录".
			if (UrlUtils.isNotEmpty(recordTimeText) && isValidDate(recordTimeText)) {
				Date resumeTime = timeFormat.parse(resumeTimeText);
				Date recordTime = timeFormat.parse(recordTimeText);
				// 计算相差的日期
				long days = (resumeTime.getTime() - recordTime.getTime()) / 86400000;
				if (days == 0) {
					s = "今天记录";
				} else {
					s = days + "天前记录";
				}
			} else {
				// Otherwise the gap is counted from todayText to the record's own date, and a gap
				// of zero leaves the label empty.
				long daysAgo = DateCalculator.signedDaysBetween(todayText, timeText);
				if (daysAgo != 0) {
					s = daysAgo + "天前记录";
				}
			}
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 查找日期在画廊中的位置，找不到时返回0
	 */
	final int indexOfDate(String date) {
		if (monthDays != null && monthDays.size() != 0) {
			int size = monthDays.size();
			for (int i = 0; i < size; i++) {
				Score md = monthDays.get(i);
				// Builds the same padded year-MM-dd key as the gallery selection so the two match
				// by string equality.
				String month = (md.getCorrect() < 10 ? "0" : "") + md.getCorrect() + "-";
				String day = md.getScore() < 10 ? "0" + md.getScore() : String.valueOf(md.getScore());
				if ((md.getTotal() + "-" + month + day).equals(date)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void release() {

	}

	/**
	 * 显示 怀孕几率判断
	 * 当前所在孕期、预计怀孕几率
	 * @param dayInfo
	 */
	void applyDayInfo(Map<String, String> dayInfo) {
		try {
			// Compares dateText with the last menstruation record: on or before it the estimate
			// and probability views show, otherwise a prompt to add a period record.
			List<CycleRecord> decPeroids = recordManager.getMenstruationDates();
			int size = decPeroids.size();
			long days = DateCalculator.signedDaysBetween(decPeroids.get(size - 1).getRecordDate(),dateText);
			if (days <= 0) {
				String txt = "";
				if (UrlUtils.isNotEmpty(dayInfo.get(
						"possibility"))) {
					txt = dayInfo.get("possibility");
				}
				// Future days get the "预估" prefix on both texts.
				if (selectedDate.after(today)) {
					estimateText.setText("预估"+dayInfo.get("dayViewRecord"));
					gestationText.setText("预估受孕几率："+txt);
				}else{
					estimateText.setText(dayInfo.get("dayViewRecord"));
					gestationText.setText("受孕几率："+txt);
				}
				// The first menstruation record's date fills the date value field.
				String date = decPeroids.get(0).getRecordDate();
				dueDateValue.setText(date);
				statusText.setVisibility(View.GONE);
				estimateText.setVisibility(View.VISIBLE);
				gestationText.setVisibility(View.VISIBLE);
				dueDateLabel.setVisibility(View.VISIBLE);
				dueDateValue.setVisibility(View.VISIBLE);
			}else{
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("亲，可以添加大姨妈记录咯~");
				estimateText.setVisibility(View.GONE);
				gestationText.setVisibility(View.GONE);
				dueDateLabel.setVisibility(View.GONE);
				dueDateValue.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示记录
	 */
	private void setupRecordList(String date) {
		// recordItems starts empty here, so this fills it once before the adapter is attached.
		loadRecords(date);
		recordAdapter = new RecordListAdapter(context, recordItems, this);
		recordList.setAdapter(recordAdapter);

	}

	public boolean isValidDate(String str) {
		boolean convertSuccess = true;
		try {
			// 设置lenient为false，否则SimpleDateFormat会比较宽松地验证日期
			timeFormat.setLenient(false);
			timeFormat.parse(str);
		} catch (ParseException e) {
			// 解析失败说明格式不对
			convertSuccess = false;
		}
		return convertSuccess;
	}

	/**
	 * The parameter shadows the field; only the else branch writes the new month into
	 * this.currentMonth.
	 */
	void switchMonth(int currentMonth, int nextMonth) {
		if (nextMonth == 0) {
			monthContainer.addView(createMonthHeader(currentMonth));
		} else {
			monthContainer.removeAllViews();
			monthContainer.addView(createMonthHeader(nextMonth));
			this.currentMonth = nextMonth;
		}
	}

	final void refreshRecords(String date) {
		// loadRecords appends to recordItems, so the list is cleared first to avoid duplicate
		// rows.
		recordItems.clear();
		// 再次加载记录
		loadRecords(date);
		recordAdapter.notifyDataSetChanged();
	}

	private View createMonthHeader(int currentMonth) {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.month_header, null);
		TextView monthLabel = (TextView) headerView.findViewById(R.id.month_text);
		// 显示月份
		monthLabel.setText((currentMonth) + "月");
		return headerView;
	}

	/**
	 * 布局被打开
	 */
	@Override
	public void onSlide(View view, int status) {
		// Only one row stays open: opening another shrinks the previously opened one.
		if (openedSlideView != null && openedSlideView != view) {
			// 关闭上次打开的条目
			openedSlideView.shrink();
		}

		// Status 2 marks the row as fully open: it gets the delete handler and becomes the tracked open item.
		if(status==2) {
			openedSlideView = (SlideView) view;

			// 点击按钮
			deleteView = openedSlideView.findViewById(R.id.delete_layout);
			// 左滑删除监听
			deleteView.setOnClickListener(new RecordEditClickListener(this));
		}
	}


	/**
	 * 加载记录（获得数据库数据）
	 *
	 * @param dateStr
	 * @return
	 */
	private List<SlideItem> loadRecords(String dateStr) {
		List<CycleRecord> records = recordManager
				.getRecordsByDate(dateStr);
		// Each record maps its start date to the row content, record date to the title and note to
		// the date field shown on the row.
		String title, timeText, description, daysAgoText;
		for (int i = 0; i < records.size(); i++) {
			description = records.get(i).getStartDate();

			title = records.get(i).getRecordDate();
			timeText = records.get(i).getNote();
			// 相差日期
			daysAgoText = buildDaysAgoText(title, timeText);
			// Records without a start date produce no row.
			if (description != null && !description.equals("")) {
				SlideItem item = new SlideItem();
				item.setPosition(records.get(i).getFlag());
				item.setTitle(title);
				item.setDate(timeText);
				item.setContent(description);
				item.setExtra(daysAgoText);
				recordItems.add(item);
			}
		}
		return recordItems;
	}

	void showDeleteDialog(SlideItem selectedItem, int pendingPosition) {
		// The dialog is shown before its window content is replaced, so the custom layout is
		// installed after AlertDialog sets up its own and the buttons are found in the window.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dg_record_delete_notice);
		TextView cancelButton = (TextView) window.findViewById(R.id.dg_cancel);
		TextView deleteButton = (TextView) window.findViewById(R.id.dg_delete);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// The delete listener receives the row position and item so it can act on that row.
		deleteButton.setOnClickListener(new DeleteClickListener(this,pendingPosition,selectedItem));
	}

	class PeriodChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UrlUtils.isNotEmpty(action)) {
				// On a period change only the period info is re-requested and posted to handler;
				// the record list is not reloaded.
				if (action.equals("com.obdera.med.safe.CHANGE_PEROID_ACTION")) {
					requestPregnancyInfo();
				}
			}
		}
	}

	/**
	 * 解绑广播接受者
	 */
	private void unregisterPeriodReceiver() {
		// Unregisters only when registration happened, since the receiver field stays null
		// otherwise.
		if (periodReceiver != null) {
			unregisterReceiver(periodReceiver);
		}
	}

}
