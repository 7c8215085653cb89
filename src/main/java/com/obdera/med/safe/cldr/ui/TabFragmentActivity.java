/*
 * Hosts calendar and diary tabs as two fragments in one container, switched by show and hide so
 * both stay alive. selectedDate is set only in init, to today's formatted date. The add action
 * sends it to RecordActivity from the calendar tab or to DiaryInputActivity from the diary tab.
 * The back_btn button moves the calendar pager to page 1200 and resets its header and detail to
 * selectedDate. The Back key is not passed on.
 */
package com.obdera.med.safe.cldr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppFragmentActivity;
import com.obdera.med.safe.cldr.fragment.CalendarFragment;
import com.obdera.med.safe.cldr.fragment.DiaryFragment;
import com.obdera.med.safe.date.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class TabFragmentActivity extends AppFragmentActivity {

    private View addArea;
    private Button addButton;

    Button todayButton;
    private String selectedDate;
    private Button calendarTabButton;
    private Button diaryTabButton;
    private CalendarFragment calendarFragment;
    private DiaryFragment diaryFragment;
    /**
     * Public so CalendarFragment, which receives it, can report date selections; the calendar tab
     * button also calls it.
     */
    public OnDateSelectedListener dateListener = new TabVisibilityListener(this);


    /**
     * The diary is added first and hidden and the calendar added last, so the calendar shows on
     * first launch. The tags are how onCreate finds both fragments after recreation.
     */
    private void initFragments() {
        calendarFragment = new CalendarFragment(dateListener, this);
        diaryFragment = new DiaryFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.day_detail_layout, diaryFragment, "diary");
        ft.hide(diaryFragment);
        ft.add(R.id.day_detail_layout, calendarFragment, "calendar");
        ft.commit();
    }

    @Override
    protected void findViews() {
        calendarTabButton = ((Button) findViewById(R.id.calendar_tab_btn));
        diaryTabButton = ((Button) findViewById(R.id.diary_tab_btn));
        addArea = findViewById(R.id.top_right_area);
        addButton = ((Button) findViewById(R.id.close_btn));
        todayButton = (Button) findViewById(R.id.back_btn);
        // Starts on the calendar tab, matching the visible fragment.
        calendarTabButton.setSelected(true);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        // If formatting throws, selectedDate stays null.
        try {
            Date date = new Date();
            selectedDate = DateUtils.formatDate(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results reach the calendar fragment, with requestCode unchanged; the diary input
        // uses 1.
        if (resultCode == RESULT_OK) {
            calendarFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two tab cases commit this transaction; the other cases leave it unused.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.close_btn:
            case R.id.top_right_area:
                if (calendarTabButton.isSelected()) {
                    Intent intent = new Intent(this, RecordActivity.class);
                    intent.putExtra("date", selectedDate);
                    startActivity(intent);
                } else if (diaryTabButton.isSelected()) {
                    MobclickAgent.onEvent(this, "201");
                    Intent intent = new Intent(this, DiaryInputActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("insertDate", selectedDate);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.calendar_tab_btn:
                ft.show(calendarFragment);
                ft.hide(diaryFragment);
                ft.commit();
                calendarTabButton.setSelected(true);
                diaryTabButton.setSelected(false);
                addButton.setBackgroundResource(R.drawable.create_record);
                // Passes selectedDate to dateListener as if the calendar had just chosen it.
                dateListener.onDateSelected(selectedDate);
                break;
            case R.id.diary_tab_btn:
                MobclickAgent.onEvent(this, "201");
                diaryTabButton.setSelected(true);
                calendarTabButton.setSelected(false);
                addButton.setBackgroundResource(R.drawable.create_diary);
                ft.show(diaryFragment);
                ft.hide(calendarFragment);
                ft.commit();
                // GONE here removes the button's space, unlike the INVISIBLE set by the back_btn
                // case.
                todayButton.setVisibility(View.GONE);
                break;
            case R.id.back_btn:
                // basePage is static, so the reset is seen by every CalendarFragment.
                CalendarFragment.basePage = 1200;
                calendarFragment.getDayPager().setCurrentItem(CalendarFragment.basePage);
                // Expects year and month split by '-'; e.g. 2015-03-07 yields 2015 and 3 for the
                // header.
                String[] yearMonthDay = selectedDate.split("-");
                String year = yearMonthDay[0];
                String month = yearMonthDay[1];
                if (month.startsWith("0")) {
                    month = month.substring(1);
                }
                String month_text = year + "年" + month + "月";
                calendarFragment.setHeaderTitle(month_text);
                calendarFragment.setDetailDate(selectedDate);
                todayButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen gets both fragments back from the fragment manager.
        if (savedInstanceState == null) {
            initFragments();
        } else {
            calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentByTag("calendar");
            diaryFragment = (DiaryFragment) getSupportFragmentManager().findFragmentByTag("diary");
        }
    }

    /**
     * Back returns false without calling super, so the default back handling in onKeyDown does not
     * run; other keys go to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.tab_fragment_act);
    }

    @Override
    protected void setListeners() {
        calendarTabButton.setOnClickListener(this);
        diaryTabButton.setOnClickListener(this);
        addArea.setOnClickListener(this);
        addButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
    }

    /**
     * Callback carrying a selected date as text.
     */
    public static abstract interface OnDateSelectedListener {
        public abstract void onDateSelected(String date);
    }
}
