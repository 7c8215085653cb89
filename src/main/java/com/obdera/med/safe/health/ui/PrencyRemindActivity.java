/*
 * Shows a day-by-day pregnancy reminder screen: a horizontal gallery of every day from the last
 * period to the due date, with the pregnancy week, a countdown to the due date, a progress bar and
 * a tip with a picture for the chosen day. Each onResume rebuilds this state: init reads the
 * passed date and the first stored pregnancy record, then updateView, the gallery selection and
 * showMonth redraw the header. Week tips come from HealthDao first, and otherwise from a Volley
 * request whose callbacks, like the gallery listener and mHandler, are separate classes given this
 * activity. A rightward swipe outside the gallery closes the screen.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.util.UrlUtils;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.base.util.DateCalculator;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.health.adapter.SelectableAdapter;
import com.obdera.med.safe.health.entity.Option;
import com.obdera.med.safe.health.entity.Score;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.view.ProgressWithText;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.DatePickerView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrencyRemindActivity extends BaseActivity implements DatePickerView.DateSelectListener {
    private TextView calendarButton;
    private Button backButton;
    private TextView rightLabel, titleView, subtitleView;
    private TextView dueDateView, dayCountView, weekView;
    private ImageView previousButton, nextButton;
    private ProgressWithText progressBar;
    private TextView nameView, timeView, contentView, noteView;
    DisplayImageOptions imageListener;
    private ImageView photoView; // 孕期提醒图片
    private ImageLoadingListener imageCallback;
    Gallery dateGallery;
    private LinearLayout dayViewContainer;
    private LinearLayout loadingLayout, failedLayout;
    private ImageView loadingIcon;
    ImageView closeView;
    String lastPeriodDate, selectedDate;
    private String dueDate;
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float upY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = dateGallery.getHeight();
        int location[] = new int[2];
        dateGallery.getLocationOnScreen(location);
        int top = location[1] - 50;
        int bottom = top + width + 100;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getRawX();
            upY = ev.getRawY();
            if (downY > top && downY < bottom && upY > top && upY < bottom) {
                return super.dispatchTouchEvent(ev);
            }
            if ((upX - downX > 150) && ((downY - upY) < 100 && (downY - upY) > 0)) {
                this.finish();
                overridePendingTransition(R.anim.body_in, R.anim.right_out);
                return true;
            }
            // Upward and downward drift are checked in separate branches, and both close the
            // screen the same way.
            if ((upX - downX > 150) && ((upY - downY) < 100 && (upY - downY) > 0)) {
                this.finish();
                overridePendingTransition(R.anim.body_in, R.anim.right_out);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.home_prency_tips);
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("每日孕期提醒");
        progressBar = (ProgressWithText) findViewById(R.id.progress_bar);
        dateGallery = (Gallery) findViewById(R.id.date_gallery);
        // init refills this same dayList object in place instead of assigning a new list, and
        // onResume then calls notifyDataSetChanged.
        galleryAdapter = new SelectableAdapter(this, dayList, selectedIndex);
        dateGallery.setAdapter(galleryAdapter);
        dateGallery.setGravity(Gravity.CENTER_HORIZONTAL);
        dateGallery.setOnItemSelectedListener(galleryItemSelectedListener);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        calendarButton = (TextView) findViewById(R.id.btn_right2);
        calendarButton.setVisibility(View.VISIBLE);
        calendarButton.setOnClickListener(this);
        calendarButton.setText("");
        calendarButton.setBackgroundResource(R.drawable.calendar_btn);
        rightLabel = (TextView) findViewById(R.id.title);

        rightLabel.setText(R.string.btn_continue);
        previousButton = (ImageView) findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        dayCountView = (TextView) findViewById(R.id.countdown_text_view);
        dueDateView = (TextView) findViewById(R.id.due_date_text_view);
        nameView = (TextView) findViewById(R.id.title_text_view);
        timeView = (TextView) findViewById(R.id.time_text_view);
        contentView = (TextView) findViewById(R.id.content_text_view);
        noteView = (TextView) findViewById(R.id.note_text_view);
        weekView = (TextView) findViewById(R.id.week_text_view);
        photoView = (ImageView) findViewById(R.id.photo_image_view);

        dayViewContainer = (LinearLayout) findViewById(R.id.month_view_container);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        failedLayout = (LinearLayout) findViewById(R.id.pregancy_layout);

        closeView = (ImageView) findViewById(R.id.btn_close);
        // The spinner starts as soon as the views are found and keeps running until hideLoading
        // clears it.
        showLoading();
        subtitleView = (TextView) findViewById(R.id.subtitle);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void init() {
        // Runs on every onResume. The passed date arrives as yyyy-MM-dd. Its middle part becomes
        // selectedMonth, and the date is rewritten as yyyy年MM月dd日, the form the other methods here
        // compare and parse.
        selectedDate = getIntent().getStringExtra("currentDate");
        if (UrlUtils.isNotEmpty(selectedDate)) {
            long tempTime = DateUtils.parseTimeMillis(selectedDate, "yyyy-MM-dd");
            String temp[] = selectedDate.split("-");
            selectedMonth = Integer.parseInt(temp[1]);
            selectedDate = DateUtils.formatMillis(tempTime, "yyyy年MM月dd日");
        }
        if (UrlUtils.isNotEmpty(lastPeriodDate)) {
            long lastPeriod = DateUtils.parseTimeMillis(lastPeriodDate, "yyyy-MM-dd");
            lastPeriodDate = DateUtils.formatMillis(lastPeriod, "yyyy年MM月dd日");
        }
        // When a pregnancy record is stored, its first entry supplies both the due date and the
        // last period start, replacing whatever lastPeriodDate held. dueDate keeps the stored
        // format, while lastPeriodDate is reformatted below.
        CalendarDao dao = new CalendarDao(this);
        if (dao.getPregnancyInfos().size() != 0) {
            dueDate = ((DateRecord) dao.getPregnancyInfos().get(0)).getEndDate();
            lastPeriodDate = ((DateRecord) dao.getPregnancyInfos().get(0)).getStartDate();
        }

        // 获取末次月经时间
        if (!UrlUtils.isBlank(lastPeriodDate)) {
            long lastPeriod = DateUtils.parseTimeMillis(lastPeriodDate, "yyyy-MM-dd");
            lastPeriodDate = DateUtils.formatMillis(lastPeriod, "yyyy年MM月dd日");
        }
        // 设置图片默认的背景和动画效果
        imageListener = ImageLoaderUtils.createDisplayOptions(R.drawable.app_pic);

        imageCallback = new ImageLoaderUtils.ImageFadeListener();
        dayList.clear();
        // The list is cleared before it is rebuilt, so repeated resumes do not append the same
        // days twice.
        List<Score> days = DateUtils.getDaysBetween(lastPeriodDate, dueDate);
        dayList.addAll(days);

    }

    @Override
    protected void release() {
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:// 返回键
                finish();
                break;
            case R.id.btn_previous: {// 轮播图左侧按钮
                // Previous and next move the gallery by one item and stop at either end. Both
                // ignore clicks while the list is empty.
                if (dayList == null || (dayList != null && dayList.size() == 0)) {
                    break;
                }
                int index = dateGallery.getSelectedItemPosition();
                if (index == 0) // 已经到最左边了，直接返回
                    break;
                // 让dateGallery画廊移动到day的前一天
                dateGallery.setSelection(index - 1);
                break;
            }
            case R.id.btn_next: {// 轮播图右侧按钮
                if (dayList == null || (dayList != null && dayList.size() == 0)) {
                    break;
                }
                int index = dateGallery.getSelectedItemPosition();
                if (index >= dayList.size() - 1)
                    break;
                // 让dateGallery画廊移动到day的后一天
                dateGallery.setSelection(index + 1);
                break;
            }
            case R.id.btn_right2:
                // 打开日历选择页面
                Intent intent = new Intent(PrencyRemindActivity.this, CalendarSelectActivity.class);
                intent.putExtra("item", "");
                intent.putExtra("falg", 3);
                intent.putExtra("code", 8);
                intent.putExtra("pregnancyDate", dueDate);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }// end onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order matters here. init must rebuild dayList and selectedDate before updateView reads
        // them and before indexOfDate searches the list, and the gallery is notified of the new
        // list before its selection is set. showEntity(null) leaves the tip views unchanged.
        init();
        showEntity(null);
        updateView();
        galleryAdapter.notifyDataSetChanged();
        dateGallery.setSelection(indexOfDate(selectedDate));
        // Passing 0 as the month makes showMonth label the container with selectedMonth itself.
        showMonth(selectedMonth, 0);

        // active stays true from here until onDestroy; pausing does not clear it.
        active = true;

    }

    /** 返回日期所在的序号 默认为0 */
    final int indexOfDate(final String date) {

        // Rebuilds each day's label as getTotal, 年, a two-digit getCorrect, 月, a two-digit
        // getScore and 日, and returns the first exact match. For example, getCorrect 3 and
        // getScore 7 give 03月07日. An unmatched or null date, or an empty list, yields 0, the first
        // day.
        int index = 0;
        if (dayList == null || (dayList != null && dayList.size() == 0))
            return index;

        for (int i = 0, size = dayList.size(); i < size; ++i) {
            Score day = dayList.get(i);
            String month = "";
            String dayInfo = "";
            if (day.getCorrect() < 10) {
                month = "0" + day.getCorrect() + "月";
            } else {
                month = day.getCorrect() + "月";
            }
            if (day.getScore() < 10) {
                dayInfo = "0" + day.getScore() + "日";
            } else {
                dayInfo = day.getScore() + "日";
            }
            if ((day.getTotal() + "年" + month + dayInfo).equals(date)) {
                return i;
            }
        }
        return index;
    }

    /** 根据选择的日期更新界面的显示(天+月+日,进度条,倒计时) */
    final void updateView() {

        Date date = new Date();
        // With no selected date, today formatted as yyyy年MM月dd日 is used and labelled as today.
        if (!UrlUtils.isNotEmpty(selectedDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            selectedDate = sdf.format(date);
            subtitleView.setText("(今天)");
        }

        // While shouldSelectToday is set, the gallery is moved to the selected date before the
        // header is redrawn.
        if (shouldSelectToday) {
            int index = indexOfDate(selectedDate);
            // 让dateGallery画廊移动到选中的日期
            dateGallery.setSelection(index);
        }
        // getWeekInfo gives weeks and days. The week count is clamped to 0..40 and otherwise
        // reduced by one, so [5, 3] shows 孕4周+3天, [0, 2] shows 孕0周+2天 and [45, 1] shows 孕40周+1天.
        int[] dataInfo = DateUtils.getWeekInfo(lastPeriodDate, selectedDate);
        if (dataInfo != null && dataInfo.length == 2) {
            if (dataInfo[0] <= 0) {
                dataInfo[0] = 0;
            } else if (dataInfo[0] > 40) {
                dataInfo[0] = 40;
            } else {
                dataInfo[0]--;
            }
            if (dataInfo[1] != 7) {
                weekView.setText("孕" + dataInfo[0] + "周+" + dataInfo[1] + "天");
            } else {
                weekView.setText("孕" + dataInfo[0] + "周+7天");
            }
        }
        // Splitting on 年 leaves the month-and-day part. It is compared with today's MM月dd日 after a
        // leading zero is dropped from today's month.
        String temp[] = selectedDate.split("年");
        String currentDate = temp[1];
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String systendate = sdf.format(date);
        if (currentDate.equals(systendate.startsWith("0") ? systendate.substring(1) : systendate)) {
            subtitleView.setText("(今天)");
        } else {
            subtitleView.setText("(" + currentDate + ")");
        }
        dueDateView.setText(dueDate);
        // Days left until the due date are clamped to 0..280, which is forty weeks of seven days.
        double days = DateCalculator.calculateDays(selectedDate, dueDate, "yyyy年MM月dd日");// 还有多少天生产
        if (days < 0) {
            days = 0;
        } else if (days > 280) {
            days = 280;
        }
        dayCountView.setText((int) days + "天");
        // Progress is the days since the last period divided by the whole span, formatted as a
        // percent and parsed back to an int. For example, 70 of 280 days gives 0.25, which formats
        // as 25% and parses to 25. A result of 0 or less is raised to 1, so the bar never shows
        // empty.
        double weekDays = DateCalculator.calculateDays(lastPeriodDate, selectedDate, "yyyy年MM月dd日");
        // 取百分比
        double total = DateCalculator.calculateDays(lastPeriodDate, dueDate, "yyyy年MM月dd日");
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(0);
        String progress = numberFormat.format(weekDays / total);
        int percent = 0;
        if (UrlUtils.isNotEmpty(progress) && progress.contains("%")) {
            String percentText = progress.replace("%", "");
            percent = Integer.parseInt(percentText);
        }

        if (percent <= 0) {
            percent = 1;
        }
        progressBar.setProgress(percent);

    }

    /** 展示数据加载进度条 */
    final void showLoading() {

        // Shows the loading layout, hides the pregnancy layout and spins the icon about its centre
        // at linear speed, one turn per second, repeating until hideLoading clears the animation.
        loadingLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Integer.MAX_VALUE);

        loadingIcon.startAnimation(animation);
    }

    private View createMonthView(int month) {
        // Inflates a fresh month label on each call with no parent, so the caller must add it to
        // the container.
        View monthView = LayoutInflater.from(this).inflate(R.layout.calendar_month_layout, null);
        TextView monthView_text = (TextView) monthView.findViewById(R.id.calendar_month_text_view);
        monthView_text.setText(month + "月");
        return monthView;
    }

    /**
     * Clamps the week to 1..40 and loads it off the UI thread, so the database lookup in loadWeek
     * does not block the screen. For example, week 0 becomes 1 and week 45 becomes 40.
     */
    class WeekLoaderThread extends Thread {

        private int week = 0;

        public WeekLoaderThread(int week) {
            super();
            this.week = week;
        }

        @Override
        public void run() {
            super.run();
            int length = 40;
            if (week >= length) {
                week = 40;
            } else if (week <= 1) {
                week = 1;
            }
            loadWeek(week);
        }
    }

    List<Score> dayList = new ArrayList<Score>();
    SelectableAdapter galleryAdapter;
    /**
     * Static, so it reflects whichever instance last resumed or was destroyed.
     */
    public static boolean active = false;
    /**
     * selectedIndex is still -1 when findViews passes it to the adapter. selectedMonth is set by
     * init and by showMonth.
     */
    int selectedMonth = 0, selectedIndex = -1;
    /**
     * Created with this activity during field initialisation, before onCreate runs.
     */
    HealthDao dao = new HealthDao(this);
    /**
     * Posted by scheduleRefresh.
     */
    Runnable refreshTask = new RemindInitRunnable(this);
    boolean shouldSelectToday = true;

    private void loadWeek(int week) {
        // A locally stored tip is sent to mHandler as message 5, followed by message 1 carrying
        // the Option. Otherwise the week's XML file is requested, and the stream callback receives
        // the week number.
        Option option = dao.findPrecnyTips(week);
        if (option != null) {
            mHandler.sendEmptyMessage(5);
            final Message msg = new Message();
            msg.what = 1;
            msg.obj = option;
            mHandler.sendMessage(msg);
        } else {
            // The file name is padded to three digits for weeks 1..40: week 5 gives 005.xml and
            // week 12 gives 012.xml.
            String weekStr = (week >= 10) ? ("0" + week + ".xml") : ("00" + week + ".xml");
            // 请求数据
            String url = AppConfig.getBaseUrl() + "/mimi/xml/" + weekStr;
            com.android.volley.toolbox.InputStreamRequest stringRequest = new com.android.volley.toolbox.InputStreamRequest(Method.GET, url, new PrencyRemindStreamCallback(this, week),
                    new PrencyRemindErrorListener(this));
            BaseApplication.getInstance().addToRequestQueue(stringRequest);

        }

    }

    final void hideLoading() {
        // Stops the spinner and reveals the pregnancy content layout in its place.
        loadingLayout.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        failedLayout.setVisibility(View.VISIBLE);

    }

    /**
     * A month of 0 labels the container with the first argument as given. Any other month is shown
     * and also stored as selectedMonth. Either way, the container ends up holding exactly one
     * label.
     */
    final void showMonth(int pregnancyWeek, int month) {
        dayViewContainer.removeAllViews();
        if (month == 0) {
            dayViewContainer.addView(createMonthView(pregnancyWeek));
        } else {
            dayViewContainer.addView(createMonthView(month));
            selectedMonth = month;
        }
    }

    void showEntity(Option option) {
        // A null option leaves every view as it was. The picture path is the option's trimmed
        // detail under the base URL's /mimi/images/, loaded with the default picture and fade
        // listener set up in init.
        if (option != null) {
            nameView.setText(option.getHint());
            timeView.setText(option.getLabel());
            contentView.setText(option.getValue());
            noteView.setText(option.getName());
            ImageLoader.getInstance().displayImage(AppConfig.getBaseUrl() + "/mimi/images/" + option.getDetail().trim(), photoView, imageListener,
                    imageCallback);
        }
    }

    /**
     * Attached to the gallery in findViews.
     */
    AdapterView.OnItemSelectedListener galleryItemSelectedListener = new RemindSpinnerListener(this);

    AdapterView.OnItemClickListener galleryItemClickListener = new RemindItemClickListener(this);

    /**
     * loadWeek reports its results here by message number.
     */
    final Handler mHandler = new PrencyRemindHandler(this);

    /**
     * Debounces refreshes. Each call cancels any pending run and schedules a new one a second
     * later, so a burst of calls yields a single run one second after the last call.
     */
    void scheduleRefresh(View view) {
        mHandler.removeCallbacks(refreshTask);
        mHandler.postDelayed(refreshTask, 1000);
    }

    @Override
    public void onDateSelected(String date) {
        // The date is stored even when empty, so the next updateView falls back to today. A date
        // before the last period, or more than 280 days after it, shows a warning toast and leaves
        // the gallery where it is. Otherwise the gallery jumps to that day, or to the first day
        // when indexOfDate finds no match.
        selectedDate = date;
        if (!UrlUtils.isNotEmpty(date)) {
            return;
        }
        double days = DateCalculator.calculateDays(lastPeriodDate, date, "yyyy年MM月dd日");// 距末次月经的天数
        if (days < 0 || days > 280) {
            ToastHelper toast = new ToastHelper();
            toast.showToast(this, R.drawable.warning, "请选择孕期期间的时间");
        } else {
            int index = indexOfDate(date);
            // 让dateGallery画廊移动到选中的日期
            dateGallery.setSelection(index);
        }
    }
}
