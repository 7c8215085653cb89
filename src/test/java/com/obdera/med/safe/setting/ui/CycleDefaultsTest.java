/*
 * Drives the cycle set-up screens under Robolectric and checks what each one stores and which
 * screen it starts next. Each test starts from a fresh test database with the ovulation day reset.
 * It then builds activities from hand-made intents, taps their views and reads the stored values
 * back through UserInfoDao and AppState. Small helpers read a label, take the class name of the
 * next started activity and tap a day row. The date test goes through the platform date picker and
 * idles the main looper, so the picked date has been handled before the label is read.
 */
package com.obdera.med.safe.setting.ui;

import static com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.PreSetActivity;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CycleDefaultsTest {

    private Application app;

    @Before
    public void setUp() {
        app = (Application) TestDb.fresh();
        // AppState is written through a static setter, so its ovulation day is put back to zero
        // before every test instead of keeping a value from an earlier one.
        AppState.setOvulationDay(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, so a test can assert that a tap led nowhere.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void pick(SettingRiLiList a, int days) {
        ListView list = (ListView) a.findViewById(R.id.rili_list);
        // Rows are taken to run one day apart, starting at the first row's value, so the wanted
        // count minus that value gives its position; with a first row of 20, picking 31 taps row
        // 11.
        int position = days - (Integer) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private SettingRiLiList list(int select, Integer code, String date) {
        Intent intent = new Intent(app, SettingRiLiList.class).putExtra("select", select).putExtra("currdate", date);
        // The code extra is only added when one is given, so the activity finds it absent rather
        // than set to zero.
        if (code != null) {
            intent.putExtra("code", code);
        }
        return Robolectric.buildActivity(SettingRiLiList.class, intent).setup().get();
    }

    @Test
    public void defaultMessageShowsTheProfileAndOpensItsEditors() {
        new UserInfoDao(app).saveUserInfo(new UserProfile("2026-11-20", 5, 29));
        ActivityController<ModifyDefaultMessage> c = Robolectric.buildActivity(ModifyDefaultMessage.class).setup();
        ModifyDefaultMessage a = c.get();
        // The labels come from the profile saved just above, 5 period days and 29 cycle days, each
        // shown with a 天 suffix.
        assertEquals("5天", text(a, R.id.period_days_text));
        assertEquals("29天", text(a, R.id.cycle_days_text));
        a.findViewById(R.id.layout_period_days).performClick();
        Intent days = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyMenstrationNumActivity.class.getName(), days.getComponent().getClassName());
        // These are the same flag values that CycleNumbersTest uses for the 2-to-10 and 20-to-90
        // day lists, which write the profile.
        assertEquals(3, days.getIntExtra("flag", 0));
        a.findViewById(R.id.layout_cycle_days).performClick();
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("flag", 0));
        // the value chosen there shows on return
        new UserInfoDao(app).saveUserInfo(new UserProfile(null, 7, 0));
        // Pausing and resuming makes the screen read the profile again, and that is how the new
        // value of 7 reaches the label.
        c.pause().resume();
        assertEquals("7天", text(a, R.id.period_days_text));

        a.findViewById(R.id.modify_day_button).performClick();
        // getLatestDialog returns the dialog the tap just opened; cancel must close it without
        // starting anything, and only confirm leads on to the calendar.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(a));
        a.findViewById(R.id.modify_day_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(CalendarSelectActivity.class.getName(), started(a));
    }

    @Test
    public void dayListsStoreTheChoiceAndGoOnByTheirSource() {
        // from the calculator: the cycle length goes back as the answer
        SettingRiLiList calc = list(9, 9, null);
        // The calculator's cycle list offers 71 day counts.
        assertEquals(71, ((ListView) calc.findViewById(R.id.rili_list)).getAdapter().getCount());
        pick(calc, 31);
        // Result code 2, with the count as a string in selectDayCount, is the answer that
        // SettingCalculatorActivity receives in ModeSetupTest.
        assertEquals(2, shadowOf(calc).getResultCode());
        assertEquals("31", shadowOf(calc).getResultIntent().getStringExtra("selectDayCount"));
        assertTrue(calc.isFinishing());

        // from the set-up page: cycle length, then done closes the list
        SettingRiLiList cycle = list(3, null, null);
        assertEquals("周期天数", text(cycle, R.id.titleTextView));
        pick(cycle, 33);
        // With select 3 the choice goes to AppState's period length, and with select 2 to its
        // cycle length, as read back here; done then closes the list without starting anything.
        assertEquals(33, AppState.getPeriodLength());
        cycle.findViewById(R.id.rili_done).performClick();
        assertTrue(cycle.isFinishing());
        assertNull(started(cycle));
        SettingRiLiList period = list(2, null, null);
        pick(period, 6);
        assertEquals(6, AppState.getCycleLength());

        // from a day picked in the calendar: the period starts that day, then the cycle set-up follows
        SettingRiLiList fromCalendar = list(1, 0, "2026-12-01");
        fromCalendar.findViewById(R.id.rili_done).performClick();
        // nothing chosen: the list only closes
        assertNull(started(fromCalendar));
        // With select 1 and a calendar date, a tap stores that date as the last period start
        // together with the chosen length, and only then does done start PreSetActivity.
        SettingRiLiList chosen = list(1, 0, "2026-12-01");
        pick(chosen, 5);
        assertEquals("2026-12-01", AppState.getLastPeriodDate());
        assertEquals(5, AppState.getCycleLength());
        chosen.findViewById(R.id.rili_done).performClick();
        assertEquals(PreSetActivity.class.getName(), started(chosen));
    }

    @Test
    public void menstruationDateRefusesAFutureDay() {
        AppState.setLastPeriodDate("2026-11-02");
        SettingmenstruationActivity a = Robolectric.buildActivity(SettingmenstruationActivity.class).setup().get();
        assertEquals("2026-11-02", text(a, R.id.menstruation_date));
        // Dates are picked relative to the current day, so the checks hold on whatever day the
        // test runs.
        pickDate(a, -3);
        assertEquals(day(-3), text(a, R.id.menstruation_date));
        // a day after today is refused: today is shown instead
        pickDate(a, 2);
        assertEquals("不能设置为比今天以后的日期，请设置正确时间！", latestToast());
        // compareDate returns zero for the same day, so it is used here to show that today
        // replaced the refused date.
        assertEquals(0, SettingmenstruationActivity.compareDate(text(a, R.id.menstruation_date), day(0)));

        a.findViewById(R.id.menstruation_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Uses the same yyyy-MM-dd pattern the screen shows, in the default locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void pickDate(Activity a, int offset) {
        a.findViewById(R.id.menstruation_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar months count from zero, and DatePickerDialog.updateDate takes them the same
        // way, so the fields pass straight through.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the date listener posted to the main thread before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
