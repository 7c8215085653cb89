/*
 * Test helpers shared by the database, date and clock tests: fresh resets the helper singleton and
 * preferences before each test, and mark saves period marks through CalendarDao.
 */
package com.obdera.med.safe.database;

import android.content.Context;

import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;

import java.lang.reflect.Field;

import lib.base.data.prefs.BasePreferences;

import org.robolectric.RuntimeEnvironment;

/** Test support: a fresh medsafe.db and preferences for each test, and cycle records by type. */
public final class TestDb {

    private TestDb() {
    }

    /** Drops the helper singleton left by an earlier test, so the next getInstance opens this test's database. */
    public static Context fresh() {
        try {
            // Reflection reaches the private static field, and setting it to null makes the next
            // getInstance build a new helper.
            Field f = MedSafeDbHelper.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        // Preferences are set up against the same application context before any test reads them.
        BasePreferences.init(context);
        return context;
    }

    /** type 1 = period start, 2 = period end, 3 = a one-day period (start and end). */
    public static void mark(CalendarDao dao, int type, String... dates) {
        for (String date : dates) {
            CycleRecord r = new CycleRecord();
            r.setRecordDate(date);
            // The mark type is kept in periodDays, the field CalendarDao reads as the day's mark.
            r.setPeriodDays(type);
            dao.saveMenstruationByDate(r);
        }
    }
}
