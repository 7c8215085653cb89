/*
 * Exercises RecordTemperatureActivity on a fresh database: entering values, saving for yesterday
 * and today, reading them back, and refusing a future day. open builds the screen from a
 * "currentDate" extra and waits for its date gallery to fill, which every step that reads the
 * gallery or moves between days needs. Stored values are checked through CalendarDao, where a
 * day's temperature comes back from getEndDate.
 */
package com.obdera.med.safe.cldr;

import static com.obdera.med.safe.calendar2.DateCalculator.addDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.RecordTemperatureActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.date.DateUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Temperature: a day's value is stored, shown again for that day, and checked for range and date. */
@RunWith(RobolectricTestRunner.class)
public class RecordTemperatureTest {

    private RecordTemperatureActivity open(String date) throws InterruptedException {
        return open(new Intent().putExtra("currentDate", date));
    }

    static RecordTemperatureActivity open(Intent intent) throws InterruptedException {
        RecordTemperatureActivity activity = Robolectric.buildActivity(RecordTemperatureActivity.class, intent).setup().get();
        // the gallery's days (1977-2037) are listed off the main thread
        Gallery gallery = (Gallery) activity.findViewById(R.id.record_gallery_date);
        // Polls at most 300 times with 20 ms sleeps, about six seconds, until the gallery holds at
        // least 20000 days; the loop ends either way and does not fail by itself.
        for (int i = 0; i < 300 && gallery.getAdapter().getCount() < 20000; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void storesTwoDaysAndChecksTheInput() throws Exception {
        // A fresh database, so yesterday and today start with no stored value.
        CalendarDao dao = new CalendarDao(TestDb.fresh());
        String today = DateUtil2.getToday();
        String yesterday = addDays(today, -1);

        RecordTemperatureActivity activity = open(yesterday);
        EditText input = (EditText) activity.findViewById(R.id.record_edit_temperature);
        // 45 is out of range: the watcher drops the last digit and says so
        input.setText("45");
        assertEquals("4", input.getText().toString());
        // The refusal shows as a toast carrying the app's error_temperature_show string.
        assertEquals(activity.getString(R.string.error_temperature_show), ShadowToast.getTextOfLatestToast());
        input.setText("36.5");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("体温添加成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(activity.isFinishing());

        activity = open(today);
        input = (EditText) activity.findViewById(R.id.record_edit_temperature);
        input.setText("37.1");
        activity.findViewById(R.id.save_btn).performClick();
        // Each day keeps its own value: saving today did not overwrite yesterday.
        assertEquals("36.5", dao.getRecordByDate(yesterday).getEndDate());
        assertEquals("37.1", dao.getRecordByDate(today).getEndDate());

        // the day's stored value comes back in the input; moving to tomorrow locks the input
        activity = open(yesterday);
        input = (EditText) activity.findViewById(R.id.record_edit_temperature);
        // Reopening a day loads its stored value into the input.
        assertEquals("36.5", input.getText().toString());
        Gallery gallery = (Gallery) activity.findViewById(R.id.record_gallery_date);
        activity.findViewById(R.id.gallery_right).performClick();
        activity.findViewById(R.id.gallery_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two steps right from yesterday reach tomorrow, read from the activity's private
        // currentDate field.
        assertEquals(addDays(yesterday, 2), currentDate(activity));
        assertEquals("今天之后的日期不能添体温", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isEnabled());
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("只能添加今天之前体温哦！", ShadowToast.getTextOfLatestToast());
        // Nothing was stored for tomorrow; the test expects getRecordByDate to hand back a record
        // whose value is null, not null itself.
        assertNull(dao.getRecordByDate(addDays(today, 1)).getEndDate());
    }

    private static String currentDate(RecordTemperatureActivity activity) throws Exception {
        // Reads the private currentDate field by reflection.
        java.lang.reflect.Field f = RecordTemperatureActivity.class.getDeclaredField("currentDate");
        f.setAccessible(true);
        return (String) f.get(activity);
    }
}
