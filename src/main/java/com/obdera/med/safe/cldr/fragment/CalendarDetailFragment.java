/*
 * Shows one month of a cycle and pregnancy calendar as a 42-cell grid, with the month given as an
 * offset from today's month. updateMonth turns the offset into a year and month. buildCalendar
 * then lays out the cells, gives each cell date a status from the stored pregnancy range or the
 * cycle forecast, and posts the new list to messageHandler. Cell index and date are converted both
 * ways through leadingDays, monthDays and dayNumbers, so computeMonthLayout must run before
 * getDateAt is used. Clicks inside the shown month move the selection and report to parentHandler,
 * and a refresh broadcast rebuilds the month on a background thread.
 */
package com.obdera.med.safe.cldr.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.CalendarUtils;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.adapter.CalendarDayAdapter;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.DateRecord;
import app.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("ValidFragment")
public class CalendarDetailFragment extends Fragment implements AdapterView.OnItemClickListener {
    private String endDate;
    private CalendarDao calendarDbHelper;
    private RefreshReceiver refreshReceiver;
    View loadingView;

    ImageView loadingIcon;
    private GestureDetector gestureDetector;
    int cycleDay;
    int displayYear;
    int displayMonth;
    int gridHeight;
    private View rootView;
    GridView calendarGrid;
    CalendarDayAdapter calendarAdapter;
    private String startDate;
    /**
     * Grid index of the highlighted cell; highlightSelected and clearSelectedHighlight use it as a
     * child index of calendarGrid.
     */
    public int selectedPosition = 0;
    String baseDate = "";
    int dayOffset = 0;
    ReentrantLock lock = new ReentrantLock();
    private boolean daysInYear = false;
    /**
     * Number of previous-month days shown before day 1, which is also the grid index of day 1.
     */
    int leadingDays = 0;
    private int prevMonthDays = 0;
    int monthDays = 0;
    /**
     * Grid index of today's cell, set by fillCalendarGrid only when it finds today in the shown
     * month.
     */
    int todayPosition = -1;
    private String titleYear = "";
    private String titleMonth = "";
    /**
     * Day numbers for all 42 cells: the last days of the previous month, then the month itself,
     * then the first days of the next month.
     */
    private int[] dayNumbers = new int[42];
    List<CycleRecord> dayItems = new ArrayList<CycleRecord>();
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    /**
     * Local handler: buildCalendar posts the cell swap and message 1 to it, and requestRefresh
     * uses message 3 to avoid repeated rebuilds.
     */
    Handler messageHandler = new CalendarDetailHandler(this);
    int clickedPosition = 0;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    GestureDetector.OnGestureListener gestureListener = new CalendarDetailGestureListener(this);
    Context appContext;
    int monthOffset;
    /**
     * Handler of the parent calendar; it receives messages 7, 8 and 9 from clicks and builds.
     */
    Handler parentHandler;
    /**
     * Today as yyyy-MM-dd, fixed when the fragment is constructed or reattached; updateMonth
     * parses year, month and day from it.
     */
    String today;
    String selectedDate;

    @SuppressLint("ValidFragment")
    public CalendarDetailFragment(int monthOffset, Context context, Handler handler) {
        this.appContext = context;
        this.monthOffset = monthOffset;
        this.parentHandler = handler;
        this.today = this.dateFormat.format(new Date());
        this.selectedDate = this.today;
        // The offset also goes into the arguments, so onAttach can restore it after recreation
        // through the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putInt("monthOffset", monthOffset);
        setArguments(arguments);
    }

    /**
     * After the framework's no-argument recreation, the month comes from the arguments and the
     * handler from the calendar fragment that TabFragmentActivity tags "calendar".
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.appContext == null) {
            this.appContext = activity;
            this.monthOffset = getArguments().getInt("monthOffset");
            this.parentHandler = ((CalendarFragment) getFragmentManager().findFragmentByTag("calendar")).eventHandler;
            this.today = this.dateFormat.format(new Date());
            this.selectedDate = this.today;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The receiver registered here is unregistered in onDestroy, which pairs registration with
        // the fragment's lifetime.
        this.calendarDbHelper = new CalendarDao(this.appContext);
        this.refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter("com.obdera.med.safe.refreshCalendar");
        getActivity().registerReceiver(this.refreshReceiver, intentFilter);
        this.gestureDetector = new GestureDetector(this.appContext, this.gestureListener);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.calendar_day, null);
        this.loadingView = this.rootView.findViewById(R.id.loading_view);
        this.calendarGrid = (GridView) this.rootView.findViewById(R.id.my_gridview);
        this.loadingIcon = (ImageView) this.rootView.findViewById(R.id.loading_icon);
        this.calendarGrid.setOnItemClickListener(this);
        this.calendarGrid.setSelector(R.color.translucence);
        // Read before layout, so this can be 0; getGridHeight reads it again when needed.
        this.gridHeight = this.calendarGrid.getHeight();
        this.calendarGrid.setOnTouchListener(new GestureTouchListener());
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.refreshReceiver != null) {
            getActivity().unregisterReceiver(this.refreshReceiver);
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // selectedDate changes on every click, even outside the shown month; the checks below only
        // gate the highlight and the messages.
        this.selectedDate = getDateAt(position);
        String monthText = String.valueOf(this.displayMonth);
        // Date of the previously selected cell, used to skip re-highlighting the same day.
        String dateAt = getDateAt(this.selectedPosition);
        if (this.displayMonth < 10) {
            monthText = "0" + this.displayMonth;
        }
        // First day of the shown month, zero-padded, e.g. month 3 gives "2024-03-01" style text.
        String firstOfMonth = this.displayYear + "-" + monthText + "-01";
        // Grid index of day 1; getPositionOfDate also overwrites currentYear and currentMonth.
        int positionOfDate = this.selectedDate.equals(firstOfMonth) ? position : getPositionOfDate(firstOfMonth);
        int lastDayIndex = getLastDayIndex();
        // Last day of the month: with day 1 at index 3 and lastDayIndex 32, the day is 32 - 3 + 1
        // = 30.
        String lastOfMonth = this.displayYear + "-" + monthText + "-" + ((lastDayIndex - positionOfDate) + 1);
        // Only cells of the shown month go on; leading and trailing cells of neighbouring months
        // change nothing beyond selectedDate.
        if (position >= positionOfDate && position <= lastDayIndex && DateUtil2.isOnOrAfter(lastOfMonth, this.selectedDate)) {
            this.clickedPosition = position;
            if (!dateAt.equals(this.selectedDate)) {
                view.setBackgroundResource(R.drawable.custom_selected_border);
                clearSelectedHighlight();
                this.selectedPosition = position;
            }
            // Only when CalendarFragment.basePage is 1200 is today's cell reset to the plain
            // background, and only if today itself was not the clicked cell.
            if (CalendarFragment.basePage == 1200) {
                int todayIndex = getPositionOfDate(this.today);
                if (!(position == todayIndex || this.calendarGrid == null)) {
                    View todayView = this.calendarGrid.getChildAt(todayIndex);
                    if (todayView != null) {
                        todayView.setBackgroundResource(R.drawable.background);
                    }
                }
            }
            // Status 4 sends message 8 and status 5 sends message 9, as in notifyDateStatus;
            // message 7 follows in every case.
            int dayStatus = getDayStatus(this.selectedDate);
            if (dayStatus == 4) {
                this.parentHandler.sendEmptyMessage(8);
            } else if (dayStatus == 5) {
                this.parentHandler.sendEmptyMessage(9);
            }
            this.parentHandler.sendEmptyMessage(7);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The current month and its two neighbours are built on a background thread behind the
        // spinner; other offsets are built here on the main thread.
        if (this.monthOffset == 0 || this.monthOffset == 1 || this.monthOffset == -1) {
            showLoading();
            loadDataAsync(true);
            return;
        }
        updateMonth(this.monthOffset, true);
        // dayItems is refilled by a runnable that buildCalendar posted, so at this point it still
        // holds its earlier contents.
        this.calendarAdapter = new CalendarDayAdapter(this.appContext, this.dayItems, this.monthDays, this.leadingDays, this.todayPosition, this.today);
        this.calendarGrid.setAdapter(this.calendarAdapter);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Drops the highlight when the page is hidden, so it does not stay on an off-screen month.
        if (!isVisibleToUser) {
            clearSelectedHighlight();
        }
    }

    /**
     * Fills dayNumbers in three ranges. Example: prevMonthDays 31 and leadingDays 3 give 29, 30,
     * 31, then 1 up to monthDays, then 1, 2, 3 and on until all 42 cells are filled. todayPosition
     * is set when y, m and the cell's day match currentYear, currentMonth and currentDay.
     */
    private void fillCalendarGrid(int y, int m) {
        int count = 1;
        for (int i = 0; i < this.dayNumbers.length; i++) {
            if (i < this.leadingDays) {
                this.dayNumbers[i] = (this.prevMonthDays - this.leadingDays) + 1 + i;
            } else if (i < this.monthDays + this.leadingDays) {
                this.dayNumbers[i] = (i - this.leadingDays) + 1;
                if (this.currentYear == y && this.currentMonth == m && this.currentDay == (i - this.leadingDays) + 1) {
                    this.todayPosition = i;
                }
            } else {
                this.dayNumbers[i] = count;
                count++;
            }
        }
        // getDateAt reads these titles back, so they must name the same year and month as
        // dayNumbers.
        setTitleYear(String.valueOf(y));
        setTitleMonth(String.valueOf(m));
    }

    /**
     * Sets baseDate, dayOffset and cycleDay for buildCalendar. baseDate becomes the date of the
     * first menstruation record that DateCalculator.isReviewDay accepts. The ten days starting at
     * baseDate are then searched for one whose record has 2 or 3 period days and that isStudyDay
     * accepts.
     */
    private void loadPregnancyDates() {
        List menstruationDates = this.calendarDbHelper.getMenstruationDates();
        List periodDates = this.calendarDbHelper.getPeriodDates();
        String studyDate = "";
        // Needs at least two entries in each list; otherwise baseDate keeps its previous value and
        // studyDate stays empty.
        if (menstruationDates.size() > 1 && periodDates.size() > 1) {
            try {
                for (int i = 0; i < menstruationDates.size(); i++) {
                    if (DateCalculator.isReviewDay(((CycleRecord) menstruationDates.get(i)).getRecordDate(), this.calendarDbHelper)) {
                        this.baseDate = ((CycleRecord) menstruationDates.get(i)).getRecordDate();
                        break;
                    }
                }
                for (int daysAfter = 0; daysAfter < 10; daysAfter++) {
                    String candidate = DateCalculator.addDaysSafe(this.baseDate, daysAfter);
                    if ((this.calendarDbHelper.getRecordByDate(candidate).getPeriodDays() == 2 || this.calendarDbHelper.getRecordByDate(candidate).getPeriodDays() == 3) && DateCalculator.isStudyDay(candidate, this.calendarDbHelper)) {
                        studyDate = candidate;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Computed even when the lists were too short, using whatever baseDate already holds.
        this.dayOffset = (int) DateCalculator.signedDaysBetween(AppPreferences.getInstance().getForecastMenstration(), this.baseDate);
        if (UrlUtils.isNotEmpty(studyDate)) {
            // The +1 counts both ends, so a zero-day difference gives cycleDay 1. Without a study
            // date the stored forecast number is used, and with neither, cycleDay keeps its value.
            this.cycleDay = ((int) DateCalculator.signedDaysBetween(studyDate, this.baseDate)) + 1;
        } else if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastMenstruationNum())) {
            this.cycleDay = Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum()).intValue();
        }
    }

    public void setTitleMonth(String title) {
        this.titleMonth = title;
    }

    public void setTitleYear(String title) {
        this.titleYear = title;
    }

    /**
     * Same status-to-message mapping as onItemClick, without message 7.
     */
    public void notifyDateStatus(String viewDate) {
        int dayStatus = getDayStatus(viewDate);
        if (dayStatus == 4) {
            this.parentHandler.sendEmptyMessage(8);
        } else if (dayStatus == 5) {
            this.parentHandler.sendEmptyMessage(9);
        }
    }

    public int getClickedPosition() {
        return this.clickedPosition;
    }

    public String getSelectedDate() {
        return this.selectedDate;
    }

    /**
     * Runs DataLoadTask off the main thread; a failure to start the thread is ignored.
     */
    public void reloadAsync() {
        try {
            new Thread(new DataLoadTask(this)).start();
        } catch (Exception e) {
        }
    }

    /**
     * getChildAt counts only on-screen children, so the cell is found only while visible; a null
     * child is skipped.
     */
    public void highlightSelected() {
        if (this.calendarGrid != null) {
            View selectedView = this.calendarGrid.getChildAt(this.selectedPosition);
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.custom_selected_border);
            }
        }
    }

    public void clearSelectedHighlight() {
        if (this.calendarGrid != null) {
            View selectedView = this.calendarGrid.getChildAt(this.selectedPosition);
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.background);
            }
        }
    }

    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.calendarGrid.setVisibility(View.GONE);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the icon spins about its own centre, one
        // full turn per second, with no end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        this.loadingIcon.startAnimation(rotateAnimation);
    }

    public void requestRefresh() {
        // A queued message 3 means a rebuild is already pending, so calls made before it is
        // handled do no extra work.
        if (!this.messageHandler.hasMessages(3)) {
            refreshAdapterData();
            this.messageHandler.sendEmptyMessage(3);
        }
    }

    public void refreshAdapterData() {
        // There is nothing to refresh before an adapter exists; the rebuild passes false, so no
        // message 1 is sent.
        if (this.calendarAdapter != null) {
            updateMonth(this.monthOffset, false);
        }
    }

    public int getGridHeight() {
        // 0 means the grid has not been measured yet, so the height is read again; the result is
        // always 20 less than the stored height.
        if (this.gridHeight == 0) {
            this.gridHeight = this.calendarGrid.getHeight();
        }
        return this.gridHeight - 20;
    }

    public String getTitleMonth() {
        return this.titleMonth;
    }

    private void loadDataAsync(boolean animate) {
        new Thread(new ScrollRunnable(this, animate)).start();
    }

    public String getTitleYear() {
        return this.titleYear;
    }

    /**
     * Turns an offset from today's month into displayYear and displayMonth. Example with today's
     * month 11: offset 1 gives 12, a multiple of 12, so the year stays and the month is 12. Offset
     * 3 gives 14, so the year goes up by one and the month is 2.
     */
    void updateMonth(int offset, boolean updateAdapter) {
        this.currentYear = Integer.parseInt(this.today.split("-")[0]);
        this.currentMonth = Integer.parseInt(this.today.split("-")[1]);
        this.currentDay = Integer.parseInt(this.today.split("-")[2]);
        this.displayYear = this.currentYear;
        this.displayMonth = this.currentMonth + offset;
        if (this.displayMonth > 0) {
            if (this.displayMonth % 12 == 0) {
                // Subtracting 1 keeps month 12 in its own year: a month value of 24 means December
                // of the next year, not of the year after that.
                this.displayYear = (this.displayYear + (this.displayMonth / 12)) - 1;
                this.displayMonth = 12;
            } else {
                this.displayYear += this.displayMonth / 12;
                this.displayMonth %= 12;
            }
        } else {
            // For offset results of 0 or less, the year goes back one extra and the month wraps.
            // For example, month 0 gives the previous year and month 12. Month -12 gives 2 years
            // back and month 12, the December two years before.
            this.displayYear = ((this.displayYear - 1) + (this.displayMonth / 12));
            // Java's remainder keeps the sign: month -3 stays -3 here and becomes 9 below,
            // September of the previous year.
            this.displayMonth %= 12;
            this.displayMonth += 12;
        }
        // Only the first pregnancy record is read; with none, startDate and endDate keep their
        // earlier values.
        List pregnancyInfos = this.calendarDbHelper.getPregnancyInfos();
        if (pregnancyInfos.size() != 0) {
            this.startDate = ((DateRecord) pregnancyInfos.get(0)).getEndDate();
            this.endDate = ((DateRecord) pregnancyInfos.get(0)).getStartDate();
        }
        buildCalendar(this.displayYear, this.displayMonth, updateAdapter);
    }

    /**
     * Builds the yyyy-MM-dd date of a grid cell from titleYear, titleMonth and dayNumbers, so it
     * relies on computeMonthLayout having run for the same month. Cells before leadingDays belong
     * to the previous month, and cells after getLastDayIndex belong to the next. January's leading
     * cells wrap to December of the year before, and December's trailing cells to January of the
     * year after.
     */
    public String getDateAt(int position) {
        String dayNumber;
        int monthStart = this.leadingDays;
        int endPos = getLastDayIndex();
        String year = getTitleYear();
        String month = getTitleMonth();
        dayNumber = getDayNumber(position);
        if (position >= 0 && position < monthStart) {
            if (Integer.valueOf(month).intValue() == 1) {
                year = String.valueOf(Integer.valueOf(year).intValue() - 1);
                month = "12";
            } else {
                month = String.valueOf(Integer.valueOf(month).intValue() - 1);
            }
        }
        if (position > endPos) {
            if (Integer.valueOf(month).intValue() == 12) {
                year = String.valueOf(Integer.valueOf(year).intValue() + 1);
                month = "1";
            } else {
                month = String.valueOf(Integer.valueOf(month).intValue() + 1);
            }
        }
        return (year + "-" + DateUtil2.padTwoDigits(Integer.valueOf(month).intValue())) + "-" + DateUtil2.padTwoDigits(Integer.valueOf(dayNumber).intValue());
    }

    /**
     * Builds one CycleRecord per cell. Forecast values are read only when period, forecast date
     * and cycle length are all set; otherwise periodLength and cycleLength stay 0 and anchorDate
     * is empty. Each cell gets a state string from the pregnancy range (status 4) or from the
     * cycle branches (status 5). It then takes the stored record's fields for that date, and its
     * state is mapped to a status.
     */
    private void buildCalendar(int year, int month, boolean updateAdapter) {
        String anchorDate;
        computeMonthLayout(year, month);
        boolean hasForecastPeriod = UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastPeriod());
        String forecastDate = "";
        // Kept across days: a day whose state cannot be derived reuses the previous day's state
        String periodState = "";
        int periodLength = 0;
        int cycleLength = 0;
        if (!hasForecastPeriod || !UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastMenstration()) || !UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastMenstruationNum())) {
            anchorDate = forecastDate;
        } else {
            periodLength = Integer.valueOf(AppPreferences.getInstance().getForecastPeriod()).intValue();
            forecastDate = AppPreferences.getInstance().getForecastMenstration();
            cycleLength = Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum()).intValue();
            // Sets baseDate, dayOffset and cycleDay, which the second cycle branch below needs.
            loadPregnancyDates();
            anchorDate = forecastDate;
        }
        final List<CycleRecord> cells = new ArrayList<CycleRecord>();
        for (int i = 0; i < this.dayNumbers.length; i++) {
            String cellDate = getDateAt(i);
            CycleRecord cycleRecord = new CycleRecord();
            cycleRecord.setRecordDate(cellDate);
            int status = getDayStatus(cellDate);
            if (status == 4) {
                periodState = DateUtil2.comparePeriodDate(cellDate, this.startDate, this.endDate);
            } else if (status == 5) {
                try {
                    // Each date is tried against the forecast first, then against baseDate. For
                    // earlier dates the values come from the stored history, and if those are
                    // empty or zero the previous cell's state is kept.
                    if (DateCalculator.signedDaysBetween(cellDate, anchorDate) >= 0) {
                        periodState = DateCalculator.classifyDate(cellDate, periodLength, anchorDate, cycleLength);
                    } else if (DateCalculator.signedDaysBetween(cellDate, this.baseDate) >= 0) {
                        periodState = DateCalculator.classifyDate(cellDate, this.dayOffset, this.baseDate, this.cycleDay);
                    } else {
                        String eligibleDate = DateCalculator.findFirstEligibleDate(this.calendarDbHelper, cellDate);
                        int daysSincePrevious = DateCalculator.daysSincePrevious(this.calendarDbHelper, cellDate, eligibleDate);
                        int daysSinceEligible = DateCalculator.countDaysSinceEligible(this.calendarDbHelper, cellDate, eligibleDate);
                        if (UrlUtils.isNotEmpty(eligibleDate) && daysSincePrevious != 0 && daysSinceEligible != 0) {
                            periodState = DateCalculator.classifyDate(cellDate, daysSincePrevious, eligibleDate, daysSinceEligible);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed calculation falls back to "5", which maps to status 6 below.
                    periodState = "5";
                }
            }
            CycleRecord record = this.calendarDbHelper.getRecordByDate(cellDate);
            if (record != null) {
                cycleRecord.setInterval(record.getInterval());
                cycleRecord.setPeriodDays(record.getPeriodDays());
                cycleRecord.setCycleDays(record.getCycleDays());
                cycleRecord.setStartDate(record.getStartDate());
                cycleRecord.setEndDate(record.getEndDate());
            }
            // States "0" to "3" map to statuses 1 to 4. State "4" is split into 7, 8 or 9 by the
            // stage label stored under "Prency". Any other state, including an empty one, becomes
            // 6.
            if (periodState.equals("0")) {
                cycleRecord.setStatus(1);
            } else if (periodState.equals("1")) {
                cycleRecord.setStatus(2);
            } else if (periodState.equals("2")) {
                cycleRecord.setStatus(3);
            } else if (periodState.equals("3")) {
                cycleRecord.setStatus(4);
            } else if (periodState.equals("4")) {
                String prency = (String) DateUtil2.buildPregnancyInfo(this.appContext, cellDate).get("Prency");
                if (prency.equals("孕早期")) {
                    cycleRecord.setStatus(7);
                } else if (prency.equals("孕中期")) {
                    cycleRecord.setStatus(8);
                } else if (prency.equals("孕晚期")) {
                    cycleRecord.setStatus(9);
                }
            } else {
                cycleRecord.setStatus(6);
            }
            // For today's cell, a status above 5 sends message 8 to the parent and any other
            // status sends message 9.
            if (this.dateFormat.format(new Date()).equals(cellDate)) {
                if (cycleRecord.getStatus() > 5) {
                    this.parentHandler.sendEmptyMessage(8);
                } else {
                    this.parentHandler.sendEmptyMessage(9);
                }
            }
            cells.add(cycleRecord);
        }
        // The month is built off the main thread, so the list behind the shown grid is swapped on
        // the main thread, ahead of messages 1 and 3.
        this.messageHandler.post(new Runnable() {
            public void run() {
                dayItems.clear();
                dayItems.addAll(cells);
            }
        });
        if (updateAdapter) {
            this.messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Example: leadingDays 3 and monthDays 30 put the last day at index 32.
     */
    public int getLastDayIndex() {
        return (this.leadingDays + this.monthDays) - 1;
    }

    /**
     * Returns 4 when the date lies within the first pregnancy record's range, both ends included.
     * It returns 5 otherwise, or when there is no usable range.
     */
    public int getDayStatus(String date) {
        String pregnancyEnd;
        String pregnancyStart;
        List pregnancyInfos = this.calendarDbHelper.getPregnancyInfos();
        if (pregnancyInfos.size() != 0) {
            pregnancyEnd = ((DateRecord) pregnancyInfos.get(0)).getEndDate();
            pregnancyStart = ((DateRecord) pregnancyInfos.get(0)).getStartDate();
        } else {
            pregnancyStart = "";
            pregnancyEnd = "";
        }
        if (!UrlUtils.isNotEmpty(pregnancyEnd) || !UrlUtils.isNotEmpty(pregnancyStart)) {
            return 5;
        }
        // The end date may hold year, month and day markers, which are replaced with dashes so it
        // parses as yyyy-MM-dd; the start date is parsed as stored.
        pregnancyEnd = pregnancyEnd.replace("年", "-").replace("月", "-").replace("日", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date end = null;
        Date start = null;
        Date day = null;
        try {
            end = simpleDateFormat.parse(pregnancyEnd);
            start = simpleDateFormat.parse(pregnancyStart);
            day = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Dates strictly between the ends count as inside; the check below adds the two end dates
        // themselves.
        if (day.before(end) && day.after(start)) {
            return 4;
        }
        if (!day.equals(end) && !day.equals(start)) {
            return 5;
        }
        return 4;
    }

    /**
     * Counts must be set before fillCalendarGrid uses them; the previous month's length uses the
     * shown year's leap flag.
     */
    private void computeMonthLayout(int year, int month) {
        this.daysInYear = CalendarUtils.isLeapYear(year);
        this.monthDays = CalendarUtils.getDaysInMonth(this.daysInYear, month);
        this.leadingDays = CalendarUtils.getMonthStartWeekday(year, month);
        this.prevMonthDays = CalendarUtils.getDaysInMonth(this.daysInYear, month - 1);
        fillCalendarGrid(year, month);
    }

    public String getDayNumber(int position) {
        return String.valueOf(this.dayNumbers[position]);
    }

    /**
     * Grid index of a date within its own month: the weekday index of day 1 plus the day, minus 1.
     * Example: start 3 and day 10 give 12. It also overwrites currentYear and currentMonth, which
     * fillCalendarGrid compares against to find today.
     */
    public int getPositionOfDate(String date) {
        this.currentYear = Integer.parseInt(date.split("-")[0]);
        this.currentMonth = Integer.parseInt(date.split("-")[1]);
        return (CalendarUtils.getMonthStartWeekday(this.currentYear, this.currentMonth) + Integer.parseInt(date.split("-")[2])) - 1;
    }

    /**
     * Used by the framework when recreating the fragment; onAttach then fills in context, offset
     * and handler.
     */
    public CalendarDetailFragment(){

    }
    /**
     * Feeds grid touches to gestureDetector; its result decides whether the event is consumed
     * before the grid handles it.
     */
    class GestureTouchListener implements View.OnTouchListener {
        GestureTouchListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
    }

    /**
     * Rebuilds the month when the refresh broadcast arrives, showing the spinner while
     * CalendarDetailRefresher runs on its own thread.
     */
    class RefreshReceiver extends BroadcastReceiver {
        final CalendarDetailFragment detailFragment = CalendarDetailFragment.this;

        RefreshReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared ignoring case, on top of the filter set in onCreate.
            if (UrlUtils.isNotEmpty(action) && action.equalsIgnoreCase("com.obdera.med.safe.refreshCalendar")) {
                showLoading();
                new Thread(new CalendarDetailRefresher(this)).start();
            }
        }
    }
}
