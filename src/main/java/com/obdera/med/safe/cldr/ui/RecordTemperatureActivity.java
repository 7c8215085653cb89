/*
 * Screen for entering one day's basal body temperature. init reads currentDate from the intent and
 * builds that year's days. onCreate shows them in the gallery, selects currentDate, loads its
 * stored value and starts TemperatureLoadThread, whose handler later swaps in a 1977 to 2037 list
 * and reselects currentDate. Saving accepts 34 to 42 degrees, and only for dates not after today.
 * A rightward swipe outside the gallery band closes the screen.
 */
package com.obdera.med.safe.cldr.ui;

import android.view.Gravity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.adapter.SelectableListAdapter;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.health.entity.Score;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordTemperatureActivity extends BaseActivity {

    private LinearLayout monthContainer;
    private Button closeButton;
    private Button saveButton;
    private Calendar today;
    private CalendarDao temperatureDao;
    EditText temperatureInput;
    List<Score> temperatures = new ArrayList<Score>();
    SelectableListAdapter adapter;
    /**
     * Holds the month last passed as preMonth to setMonthHeader.
     */
    int previousMonth = 0;
    private CycleRecord temperatureRecord;
    Gallery dateGallery;
    String currentDate;
    /**
     * Given to each SelectableListAdapter built for the gallery as its selected position.
     */
    int selectedPosition = -1;
    /**
     * Touch points for the swipe test: the down values come from ACTION_DOWN and the up values
     * from ACTION_UP.
     */
    float downX = 0.0F;
    float upX = 0.0F;
    float upY = 0.0F;
    float downY = 0.0F;
    private TextView titleView;
    private TextWatcher textWatcher = new TemperatureTextWatcher(this);
    Handler handler = new TemperatureMessageHandler(this);
    /**
     * Being a Thread, it can be started only once; onCreate starts it.
     */
    Thread loadThread = new TemperatureLoadThread(this);
    AdapterView.OnItemSelectedListener itemSelectedListener = new TemperatureDateSelectListener(this);

    /**
     * Parses date as yyyy-MM-dd and tells whether it is not after today. A date equal to today's
     * date parses to midnight, which is before the moment stored in init, so it counts; tomorrow
     * is after and does not. A null, empty or unparseable date leaves cal at the current moment,
     * which is normally later than today, so the result is then usually false.
     */
    private boolean isNotFuture(String date) {
        Calendar cal = Calendar.getInstance();
        if (date != null && !"".equals(date)) {
            try {
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return !cal.after(today);
    }

    /**
     * Linear search for the Score whose zero-padded yyyy-MM-dd text equals date; e.g. Score(2015,
     * 3, 7) matches 2015-03-07. An empty list or no match returns 0, which selects the first day.
     */
    final int findDatePosition(String date) {
        if (temperatures == null || temperatures.size() == 0) {
            return 0;
        }

        int ss = temperatures.size();
        for (int i = 0; i < ss; i++) {
            Score score = temperatures.get(i);
            String month = (score.getCorrect() < 10 ? "0" + score.getCorrect() : String.valueOf(score.getCorrect())) + "-";
            String day = score.getScore() < 10 ? "0" + score.getScore() : String.valueOf(score.getScore());
            String datestr = score.getTotal() + "-" + month + day;
            if (datestr.equals(date)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    protected void findViews() {
        dateGallery = (Gallery) findViewById(R.id.record_gallery_date);
        closeButton = ((Button) findViewById(R.id.back));
        closeButton.setVisibility(View.VISIBLE);
        titleView = ((TextView) findViewById(R.id.title));
        titleView.setText("记录基础体温");
        saveButton = ((Button) findViewById(R.id.save_btn));
        temperatureInput = ((EditText) findViewById(R.id.record_edit_temperature));
        monthContainer = ((LinearLayout) findViewById(R.id.month_layout));
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        temperatureDao = new CalendarDao(this);
        today = Calendar.getInstance();
        currentDate = getIntent().getStringExtra("currentDate");
        // currentDate must be non-null with the year in its first four characters; e.g. 2015-03-07
        // gives the range from 1 January to 31 December 2015.
        String beginDate = (String) currentDate.subSequence(0, 4) + "年1月1日";
        String endDate = (String) currentDate.subSequence(0, 4) + "年12月31日";
        temperatures = DateUtils.getDaysBetween(beginDate, endDate);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.save_btn:
                // The check uses currentDate, the day being edited, not the gallery position.
                if (isNotFuture(currentDate)) {
                    saveTemperature();
                } else {
                    ToastUtil.showToast(this,
                            "只能添加今天之前体温哦！");
                }
                break;
            case R.id.gallery_left:
                // The arrows step the gallery one day at a time and stop at the first and last
                // entries; the gallery's item-selected listener takes it from there.
                if ((temperatures != null) && (temperatures.size() != 0)) {
                    int selectedPosition = dateGallery.getSelectedItemPosition();
                    if (selectedPosition == 0) {
                        return;
                    }
                    dateGallery.setSelection(selectedPosition - 1);
                }
                break;
            case R.id.gallery_right:
                if ((temperatures != null) && (temperatures.size() != 0)) {
                    int selectedPosition = dateGallery.getSelectedItemPosition();
                    if (selectedPosition >= temperatures.size() - 1) {
                        return;
                    }
                    dateGallery.setSelection(selectedPosition + 1);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGallery();
        // initGallery uses the views and currentDate, so it runs after super.onCreate, which must
        // have set them up; the wider day list arrives later through the handler.
        loadThread.start();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.record_temperature_activity);
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
        temperatureInput.addTextChangedListener(textWatcher);
        dateGallery.setOnItemSelectedListener(itemSelectedListener);
        saveButton.setOnClickListener(this);
        findViewById(R.id.gallery_left).setOnClickListener(this);
        findViewById(R.id.gallery_right).setOnClickListener(this);
    }

    /**
     * Treats a touch as a close swipe when it travels over 150 px to the right with under 100 px
     * vertical travel, up or down. A touch that starts and ends inside the gallery band is
     * dispatched normally so the gallery can scroll. The band runs from 50 px above the gallery to
     * 50 px below it; e.g. with the top at 400 and height 100, y is 350 and the band is 350 to
     * 550, exclusive. A perfectly level swipe, with upY equal to downY, meets neither vertical
     * test.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        dateGallery.getLocationOnScreen(location);
        int x = 50;
        int y = location[1] - x;
        int xHeight = 50;
        int height = dateGallery.getHeight() + xHeight * 2;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 获得按下的点的坐标
            downX = ev.getX();
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) { // 获得抬起的点的坐标
            upX = ev.getRawX();
            upY = ev.getRawY();

            if (downY > y && downY < y + height && upY > y && upY < y + height) {
                return super.dispatchTouchEvent(ev);
            }

            if ((upX - downX > 150.0F) && (downY - upY < 100.0F) && (downY - upY > 0.0F)) {
                finish();
                overridePendingTransition(R.anim.left, R.anim.right_out);
                return true;
            }

            if ((upX - downX > 150.0F) && (upY - downY < 100.0F) && (upY - downY > 0.0F)) {
                finish();
                overridePendingTransition(R.anim.left, R.anim.right_out);
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void initGallery() {
        temperatureInput.requestFocus();
        adapter = new SelectableListAdapter(this, temperatures, selectedPosition);
        dateGallery.setAdapter(adapter);
        dateGallery.setGravity(Gravity.CENTER);
        int index = findDatePosition(currentDate);
        dateGallery.setSelection(index);
        showRecord(currentDate);
    }

    /**
     * With preMonth 0 it appends a header for month without clearing the old ones. Otherwise it
     * replaces all headers with one for preMonth and stores that in previousMonth.
     */
    final void setMonthHeader(int month, int preMonth) {
        if (preMonth == 0) {
            monthContainer.addView(createMonthView(month));
        } else {
            monthContainer.removeAllViews();
            monthContainer.addView(createMonthView(preMonth));
            previousMonth = preMonth;
        }
    }

    /**
     * For a date not after today, it enables the input and fills it with the stored record's
     * getEndDate value, with the cursor at the end. Otherwise it clears and disables the input.
     * Any exception, such as a null record from the DAO, is only logged.
     */
    final void showRecord(String selectedDateString) {
        try {
            if (isNotFuture(selectedDateString)) {
                temperatureInput.setEnabled(true);
                temperatureRecord = temperatureDao.getRecordByDate(selectedDateString);
                temperatureInput.setText(temperatureRecord.getEndDate());
                temperatureInput.setSelection(temperatureInput.getText().toString().trim().length());
            } else {
                ToastUtil.showToast(getApplicationContext(),
                        "今天之后的日期不能添体温");
                temperatureInput.setText("");
                temperatureInput.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e("RecordTempertureActivity-updateView-error", "" + e);
        }
    }

    /**
     * Returns true only when it stores. Empty input, "0" and "0.0" get the enter-a-temperature
     * prompt. Text that is not a number gets the number prompt. Values outside 34.0 to 42.0 get
     * the range tip; e.g. 36.5 saves and closes, while 33.9 or 42.1 do not. The trimmed text, not
     * the parsed float, is what gets saved for currentDate.
     */
    private boolean saveTemperature() {
        String str = temperatureInput.getText().toString().trim();
        if ((str != null) && (!str.equals("")) && (!str.equals("0")) && (!str.equals("0.0"))) {
            try {
                float temp = Float.valueOf(str).floatValue();
                if ((34.0F <= temp) && (temp <= 42.0F)) {
                    temperatureDao.saveTemperatureByDate(str, currentDate);
                    ToastUtil.showToast(getApplicationContext(), "体温添加成功");
                    DateUtil2.hideKeyboard(this);
                    finish();
                    return true;
                } else {
                    ToastUtil.showToast(getApplicationContext(), this
                            .getResources().getString(R.string.temperature_input_tip));
                    return false;
                }
            } catch (NumberFormatException e) {
                ToastUtil.showToast(getApplicationContext(), "请输入数字");
                return false;
            }
        }
        ToastUtil.showToast(getApplicationContext(), "请输入体温");
        return false;
    }

    /**
     * Inflates one month header with the month number followed by the month character.
     */
    private View createMonthView(int month) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.record_month_item, null);
        TextView monthText = (TextView) view.findViewById(R.id.record_month);
        monthText.setText(month + "月");
        return view;
    }
}
