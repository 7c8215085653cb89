/*
 * Checks the number lists of ModifyMenstrationNumActivity: which values each flag offers, where a
 * tap stores the choice, and that the screen closes afterwards. Flags 1 and 2 write the forecast
 * values into AppPreferences as strings. Flags 3 and 4 write the user profile through UserInfoDao
 * and leave the preferences unchanged.
 */
package com.obdera.med.safe.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.parser.UserInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CycleNumbersTest {

    private Context context;

    @Before
    public void setUp() {
        context = TestDb.fresh();
    }

    private ModifyMenstrationNumActivity open(int flag) {
        // Only the flag extra is set; it alone picks the title, the offered range and where the
        // choice is stored.
        Intent intent = new Intent(context, ModifyMenstrationNumActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(ModifyMenstrationNumActivity.class, intent).setup().get();
    }

    /** Taps the row that shows the given number of days. */
    private static void pick(ModifyMenstrationNumActivity a, int days) {
        ListView list = (ListView) a.findViewById(R.id.num_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is compared with the boxed int, so a row must hold an Integer of
            // that value; if the value is not offered, the test fails instead of tapping the wrong
            // row.
            if (adapter.getItem(i).equals(days)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(days + " is not offered");
    }

    @Test
    public void periodAndCycleLengthsAreStoredInThePreferences() {
        ModifyMenstrationNumActivity period = open(1);
        assertEquals("修改月经天数", ((TextView) period.findViewById(R.id.titleTextView)).getText().toString());
        pick(period, 6);
        assertEquals("6", AppPreferences.getInstance().getForecastMenstruationNum());
        assertTrue(period.isFinishing());

        ModifyMenstrationNumActivity cycle = open(2);
        pick(cycle, 32);
        assertEquals("32", AppPreferences.getInstance().getForecastPeriod());
        assertTrue(cycle.isFinishing());
    }

    @Test
    public void offeredValuesKeepToTheirBoundsAndProfileFlagsWriteTheProfile() {
        ListAdapter days = ((ListView) open(3).findViewById(R.id.num_list)).getAdapter();
        // Flag 3 offers 2 to 10 days in nine rows; flag 4 offers 20 to 90 in 71 rows, each row
        // labelled with the number and 天.
        assertEquals(9, days.getCount());
        assertEquals(2, days.getItem(0));
        assertEquals(10, days.getItem(8));
        ListView cycles = (ListView) open(4).findViewById(R.id.num_list);
        assertEquals(71, cycles.getAdapter().getCount());
        assertEquals(20, cycles.getAdapter().getItem(0));
        assertEquals(90, cycles.getAdapter().getItem(cycles.getAdapter().getCount() - 1));
        assertEquals("20天", ((TextView) cycles.getAdapter().getView(0, null, cycles)
                .findViewById(R.id.titleTextView)).getText().toString());

        pick(open(3), 5);
        pick(open(4), 29);
        UserInfoDao users = new UserInfoDao(context);
        // The period-day choice lands in the profile's age field and the cycle choice in its level
        // field, as read back here.
        assertEquals(5, users.readUserInfo().getAge());
        assertEquals(29, users.readUserInfo().getLevel());
        // the preference values are left alone
        assertEquals("", AppPreferences.getInstance().getForecastPeriod());
    }
}
