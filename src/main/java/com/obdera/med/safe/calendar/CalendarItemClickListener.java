/*
 * Handles taps on a month calendar grid. The tapped position becomes a yyyy-MM-dd date, its day
 * distance from today is worked out, and sourceType picks the flow. Types 8 and 11 set a due date:
 * the date is checked against today and any stored pregnancies, saved through the DAOs, and a
 * refresh broadcast follows. Type 9 returns a recent period start to the calling activity. Type 0
 * opens SettingRiLiList for a date 0 to 90 days away, or else posts a tip. Every accepted choice
 * highlights the cell and finishes the activity that owns this listener.
 */
package com.obdera.med.safe.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;
import com.obdera.med.safe.date.CycleDateHelper;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.setting.db.PregnancyStore;
import com.obdera.med.safe.setting.ui.SettingRiLiList;
import com.obdera.med.safe.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    Context context;
    private CalendarMonthAdapter adapter;
    private String selectedDate;
    private CycleDao settingStore;
    private CalendarDao cycleStore;
    private int sourceType = -1;
    /**
     * fromType 3, like sourceType 11, makes an accepted due date update the record keyed by
     * selectedDate instead of adding a new one; fromType 1 also opens MainActivity.
     */
    private int fromType = -1;
    ToastHelper toastHelper;
    /**
     * Taken from the isSave argument and only forwarded to SettingRiLiList as the modifyCode
     * extra.
     */
    private int modifyCode;
    private Activity activity;


    public CalendarItemClickListener(Context context, CalendarMonthAdapter ca, String slectedDate,
                                     int sourceType, int fromType, int isSave, int code) {
        this.context = context;
        adapter = ca;
        selectedDate = slectedDate;
        this.sourceType = sourceType;
        this.fromType = fromType;
        modifyCode = isSave;
        settingStore = new CycleDao(context);
        cycleStore = new CalendarDao(context);
        // context must be an Activity: it is cast here, and the listener calls setResult and
        // finish on it.
        activity = (Activity) context;
        toastHelper = new ToastHelper();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's date uses the same yyyy-MM-dd pattern as today's string below, so
        // daysBetween can compare the two.
        String selectdate_YYYY_MM_DD = CycleDateHelper.getDateAtOffset(adapter, position);
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(now);
        // The 279-day shift below is done in long arithmetic because of 1000L: 279*24*3600 is
        // 24,105,600, and multiplying that by 1000 would pass the int limit.
        long fetal = DateUtils.parseTimeMillis(selectdate_YYYY_MM_DD, "yyyy-MM-dd");
        String saveFetal = DateUtils.formatMillis(fetal, "yyyy年MM月dd日");
        // 所选日期往前推279天
        String fetalStr = DateUtils.formatMillis(fetal - 279 * 24 * 3600 * 1000L, "yyyy-MM-dd");
        // Days from today to the chosen date, negative for a past date; for example, a date ten
        // days ahead gives 10.
        double cont = com.obdera.med.safe.base.util.DateUtils.daysBetween(date, selectdate_YYYY_MM_DD, "yyyy-MM-dd");
        if (sourceType == 8 || sourceType == 11) {
            // Today itself (cont 0) passes; only past dates are refused.
            if (cont < 0) {
                toastHelper.showToast(activity, R.string.toast_error_input_tip, "预产期只能在今天之后选择！");
                return;
            }

            // With no stored pregnancy, the pick only has to be under 280 days away; otherwise it
            // is also checked against each stored end date.
            int size = cycleStore.getPregnancyInfos().size();
            if (size == 0) {
                // A cont of exactly 280 matches neither branch here, so the tap does nothing.
                if (cont < 280) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // Mode 2 is set, and the stored start date is the due date minus 279 days.
                    AppPreferences.getInstance().setMyMode(2);
                    settingStore.savePregnancyInfo(saveFetal, fetalStr);
                    activity.setResult(Activity.RESULT_OK);
                    toastHelper.showToast(activity, R.string.toast_success_tip,
                            "设置已生效");
                    openMainIfNeeded();
                    activity.finish();
                } else if (cont > 280) {
                    toastHelper.showToast(activity, R.string.toast_error_input_tip,
                            "该日期不在你的预产期内！");
                }
            }
            else if (cont < 280) {
                List<DateRecord> infos = cycleStore.getPregnancyInfos();
                boolean isCan = true;
                // Any stored end date less than 300 days away on either side blocks the pick: a
                // gap of 299 days is refused, while 300 and -300 are allowed.
                for (int i = 0; i < infos.size(); i++) {
                    String endDate = infos.get(i).getEndDate();
                    String endDateStr = "";
                    // End dates are stored with year, month and day characters and are rewritten
                    // to yyyy-MM-dd before parsing; a null end date leaves an empty string.
                    if (endDate != null) {
                        endDateStr = infos.get(i).getEndDate()
                                .replace("年", "-").replace("月", "-").replace("日", "");
                    }
                    long instart = DateUtils.parseTimeMillis(endDateStr, "yyyy-MM-dd");
                    // Whole days come from long division, which truncates toward zero, so 299.9
                    // days counts as 299 and still blocks.
                    long diffInterval = (fetal - instart) / (24 * 3600 * 1000L);
                    if (diffInterval < 300 && diffInterval > -300) {
                        isCan = false;
                    }
                }

                if (isCan) {
                    // Edits update the stored record; with other source and from types the date
                    // is added as a new pregnancy beside the stored ones.
                    if (sourceType == 11) {
                        settingStore.updatePregnancyInfo(selectedDate, saveFetal, fetalStr);
                    } else if (fromType == 3) {
                        settingStore.updatePregnancyInfo(selectedDate, saveFetal, fetalStr);
                    } else {
                        new PregnancyStore(context).addDate(saveFetal, fetalStr);
                    }
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    activity.setResult(Activity.RESULT_OK);
                    toastHelper.showToast(activity, R.string.toast_success_tip,
                            "设置已生效");

                    openMainIfNeeded();
                    activity.finish();
                } else {
                    // sourceType 11 or fromType 3 updates the record even when the 300-day check
                    // fails; unlike the branch above, MainActivity is not opened.
                    if (sourceType == 11 ||
                            fromType == 3) {
                        settingStore.updatePregnancyInfo(selectedDate, saveFetal, fetalStr);
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        activity.setResult(Activity.RESULT_OK);
                        toastHelper.showToast(activity, R.string.toast_success_tip,
                                "设置已生效");
                        activity.finish();
                    } else {
                        toastHelper.showToast(activity, R.string.toast_error_input_tip,
                                "预产期至少相差300天");
                    }
                }

                // Runs after every outcome in this branch, including the refused one, so mode 2 is
                // set and the refresh broadcast is sent either way.
                AppPreferences.getInstance().setMyMode(2);
                Intent mIntent = new Intent("com.obdera.med.safe.refreshCalendar");
                context.sendBroadcast(mIntent);
            }
            else {
                // Reached when stored pregnancies exist and the pick is 280 days or more away.
                toastHelper.showToast(activity, R.string.toast_error_input_tip,
                        "该日期不在你的预产期内！");
            }
        }
        // cont from 0 down to -279 is accepted (for example, -100); a future date or -280 and
        // below is refused.
        if (sourceType == 9) {
            if (cont > 0) {
                toastHelper.showToast(activity, R.string.toast_error_input_tip,
                        "最近一次月经开始时间只能选择在今天之前");
            }
            else if (cont <= -280) {
                toastHelper.showToast(activity, R.string.toast_error_input_tip,
                        "亲，最近一次月经开始时间太远了吧");
            }
            else {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                toastHelper.showToast(activity, R.string.toast_success_tip,
                        "设置已生效");
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString("selectDate", selectdate_YYYY_MM_DD);
                intent.putExtras(extras);
                // Result code 1 carries the chosen yyyy-MM-dd date under selectDate.
                activity.setResult(1, intent);
                activity.finish();
            }
        } else if (sourceType == 0) {
            // Uses the other DateUtils.daysBetween. Values 0 to 90 inclusive open the list, values
            // below 0 post PeriodAfterTodayTip, and values above 90 post PeriodOver90DaysTip.
            if (DateUtils.daysBetween(date, selectdate_YYYY_MM_DD) >= 0
                    && DateUtils.daysBetween(date, selectdate_YYYY_MM_DD) <= 90) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(context, SettingRiLiList.class);
                Bundle extras = new Bundle();
                extras.putString("currdate", selectdate_YYYY_MM_DD);
                extras.putInt("select", 1);
                extras.putInt("code", 0);
                extras.putInt("modifyCode", modifyCode);
                intent.putExtras(extras);
                activity.startActivity(intent);
                activity.finish();
            } else {
                if (DateUtils.daysBetween(date, selectdate_YYYY_MM_DD) < 0) {
                    // Posting runs the toast on a later turn of this thread's message loop, and
                    // notifyDataSetChanged redraws the grid with the selection unchanged.
                    new Handler().post(new PeriodAfterTodayTip(this));
                    adapter.notifyDataSetChanged();
                } else {
                    new Handler().post(new PeriodOver90DaysTip(this));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Starts MainActivity only when fromType is 1; the first two due-date success paths call it
     * just before finish.
     */
    private void openMainIfNeeded() {
        if (fromType == 1) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }
}
