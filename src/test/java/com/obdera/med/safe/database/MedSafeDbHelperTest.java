/*
 * Tests MedSafeDbHelper creation and the upgrade from version 14, then CalendarDao and
 * UserCalendarDao, always through the singleton helper on a fresh medsafe.db. The upgrade tests
 * write a version 14 file by hand at the helper's own path before the first getInstance, so
 * opening it runs the upgrade rather than creation. Results are checked with raw counts through
 * count and through the DAOs, which map stored columns onto entity getters with other names, such
 * as a temperature read back through getEndDate.
 */
package com.obdera.med.safe.database;

import static com.obdera.med.safe.database.TestDb.mark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedSafeDbHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = TestDb.fresh();
    }

    /**
     * Runs a query whose first column of the first row is a number; it suits count(*) queries,
     * which always return exactly one row.
     */
    private static long count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        // The return value of moveToFirst is not checked, so a query that returns no rows would
        // fail in getLong.
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    @Test
    public void createMakesTheTablesWithTheirSeedRows() {
        SQLiteDatabase db = MedSafeDbHelper.getInstance(context).getDatabase();
        // A freshly created database reports version 15, the same number the upgrade tests reach.
        assertEquals(15, db.getVersion());
        // Creation seeds 48 rows in each of these two tables.
        assertEquals(48, count(db, "select count(*) from RECORDZHISHU"));
        assertEquals(48, count(db, "select count(*) from WEIGHT_PLAN"));
        assertEquals(1, count(db, "select count(*) from WEIGHT_PLAN where period='1' and day='6'"));
        assertEquals(1, count(db, "select count(*) from BODYINFO where type='0' and height='165'"));
        // Period 1, day 6 is a seeded row; a pair with no seed row (9, 9) yields an empty string
        // rather than null.
        assertEquals("怀孕几率最高", new UserInfoDao(context).queryChildPossibility(1, 6));
        assertEquals("", new UserInfoDao(context).queryChildPossibility(9, 9));
        // Creation seeds no calendar rows.
        assertTrue(new CalendarDao(context).getAllRecords().isEmpty());
    }

    @Test
    public void upgradeKeepsTheUsersRowsAndAddsTheNewColumns() {
        // a version 14 database: CALENDAR2 without savetime, USER_INFO2 without the profile columns
        File file = context.getDatabasePath("medsafe.db");
        file.getParentFile().mkdirs();
        // The file is built directly at the path the helper opens, so the helper finds it already
        // present.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table CALENDAR2 (_id INTEGER PRIMARY KEY, date TEXT, record TEXT, mood NUMERIC, menstruation NUMERIC, love NUMERIC, temperature NUMERIC)");
        old.execSQL("insert into CALENDAR2 (date, menstruation, temperature) values ('2026-01-01', 1, '36.5')");
        old.execSQL("create table USER_INFO2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, nickname TEXT, latestMenstruation TEXT, menstruationNumber TEXT, menstruationPeriod TEXT, password TEXT, row1 TEXT)");
        old.execSQL("insert into USER_INFO2 (latestMenstruation, menstruationNumber, menstruationPeriod) values ('2026-01-01', '5', '28')");
        old.execSQL("create table BODYINFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, type TEXT, height TEXT, bodycare TEXT, standardbody TEXT, chest TEXT, waist TEXT, hip TEXT, ham TEXT, shank TEXT, a TEXT, b TEXT, c TEXT, d TEXT)");
        old.execSQL("insert into BODYINFO (uid, type, height) values ('', '0', '160'), ('u1', '1', '163')");
        old.execSQL("create table MEMBER__CHILD_POSSIBILITY (_id INTEGER PRIMARY KEY AUTOINCREMENT, period NUMERIC, date NUMERIC, possibility VARCHAR(20), star NUMERIC)");
        old.execSQL("insert into MEMBER__CHILD_POSSIBILITY (period, date, possibility) values (1, 6, 'x')");
        old.execSQL("create table TOPICS (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        old.execSQL("insert into TOPICS (title) values ('t')");
        old.execSQL("create table POSTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, floor NUMERIC)");
        old.execSQL("create table Tui (_id INTEGER PRIMARY KEY AUTOINCREMENT, topicid TEXT, istui TEXT)");
        // Setting version 14 is what makes the helper run its upgrade to 15 instead of creating
        // the tables.
        old.setVersion(14);
        old.close();

        // The first getInstance after the reset opens the old file and performs the upgrade.
        SQLiteDatabase db = MedSafeDbHelper.getInstance(context).getDatabase();
        assertEquals(15, db.getVersion());
        CalendarDao dao = new CalendarDao(context);
        // The old temperature and menstruation values survive the upgrade and are read back
        // through getEndDate and the menstruation lookup.
        assertEquals("36.5", dao.getRecordByDate("2026-01-01").getEndDate());
        assertEquals(1, dao.getMenstruationByDate("2026-01-01"));
        // savetime is there now
        CycleRecord note = new CycleRecord();
        note.setRecordDate("2026-01-02");
        note.setStartDate("头疼");
        note.setNote("1767300000000");
        // This would fail if the upgrade had not added the savetime column; getNote supplies the
        // savetime and getStartDate the stored text.
        dao.saveRecordBySaveTime(note);
        assertEquals("头疼", dao.getRecordBySaveTime("1767300000000").getStartDate());

        UserProfile user = new UserInfoDao(context).loadUserInfo();
        // The user row is kept: the latest period date comes back through getAvatarUrl and the
        // cycle length 28 through getLevel.
        assertEquals("2026-01-01", user.getAvatarUrl());
        assertEquals(28, user.getLevel());
        // The upgrade empties TOPICS.
        assertEquals(0, count(db, "select count(*) from TOPICS"));
        // A row with a uid is kept, while the type 0 rows are replaced by the 31 seed rows (the
        // hand-made type 0 row is not among them).
        assertEquals(1, count(db, "select count(*) from BODYINFO where uid='u1' and type='1'"));
        assertEquals(31, count(db, "select count(*) from BODYINFO where type='0'"));
        // The possibility table is reseeded to 48 rows, so the hand-made value for period 1, day 6
        // is replaced by the seed text.
        assertEquals(48, count(db, "select count(*) from MEMBER__CHILD_POSSIBILITY"));
        assertEquals("怀孕几率最高", new UserInfoDao(context).queryChildPossibility(1, 6));
        // WEIGHT_PLAN did not exist at version 14; the upgrade creates and seeds it.
        assertEquals(48, count(db, "select count(*) from WEIGHT_PLAN"));
    }

    @Test
    public void upgradeOfADatabaseWithoutTheTuiTableMakesIt() {
        // a database from before the Tui table: the upgrade makes it instead of failing on it
        File file = context.getDatabasePath("medsafe.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table TOPICS (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        old.execSQL("create table POSTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        old.execSQL("create table MEMBER__CHILD_POSSIBILITY (_id INTEGER PRIMARY KEY AUTOINCREMENT, period NUMERIC, date NUMERIC, possibility VARCHAR(20), star NUMERIC)");
        old.setVersion(14);
        old.close();

        // Reaching version 15 here shows the upgrade does not depend on Tui already being there.
        SQLiteDatabase db = MedSafeDbHelper.getInstance(context).getDatabase();
        assertEquals(15, db.getVersion());
        // Selecting the anonymous column fails if Tui or that column is missing, so a count of 0
        // shows both exist.
        assertEquals(0, count(db, "select count(*) from Tui where anonymous is not null"));
    }

    @Test
    public void calendarDaoQueries() {
        CalendarDao dao = new CalendarDao(context);
        // Mark type is stored per date; the later mark of type 0 below reuses an existing date and
        // so leaves five rows, not six.
        mark(dao, 1, "2026-01-01", "2026-01-29");
        mark(dao, 2, "2026-01-05");
        mark(dao, 3, "2026-02-20");
        // saving a date again updates its row
        mark(dao, 2, "2026-02-02");
        mark(dao, 0, "2026-01-29");
        assertEquals(5, dao.getAllRecords().size());
        // Only the start marks (type 1 and the one-day type 3) count as starts, newest first; the
        // first date lost its start mark when type 0 was saved over it.
        List<CycleRecord> starts = dao.getMenstruationDates();
        assertEquals("2026-02-20", starts.get(0).getRecordDate());
        assertEquals("2026-01-01", starts.get(1).getRecordDate());
        assertEquals(2, starts.size());
        assertEquals(3, dao.getPeriodDates().size());
        // A date with no row reads as 0.
        assertEquals(0, dao.getMenstruationByDate("2026-03-01"));

        // a temperature keeps the day's period mark
        dao.saveTemperatureByDate("36.7", "2026-02-20");
        CycleRecord day = dao.getRecordByDate("2026-02-20");
        assertEquals("36.7", day.getEndDate());
        // Saving a temperature updates the existing row and keeps its mark of 3.
        assertEquals(3, day.getPeriodDays());

        // clearMenstruationBefore clears the marks after the given date
        dao.clearMenstruationBefore("2026-01-10");
        // The later date is cleared and the earlier one kept.
        assertEquals(0, dao.getMenstruationByDate("2026-02-20"));
        assertEquals(2, dao.getMenstruationByDate("2026-01-05"));

        // notes of a day are found by date and by savetime; deletes by id and savetime
        CycleRecord note = new CycleRecord();
        note.setRecordDate("2026-01-03");
        // getStartDate holds the note text and getNote the savetime, so one entity is saved twice
        // as two rows.
        note.setStartDate("a");
        note.setNote("100");
        dao.saveRecordBySaveTime(note);
        note.setStartDate("b");
        note.setNote("200");
        dao.saveRecordBySaveTime(note);
        List<CycleRecord> notes = dao.getRecordsByDate("2026-01-03");
        assertEquals(2, notes.size());
        // Notes of a date come back in insertion order.
        assertEquals("a", notes.get(0).getStartDate());
        // getFlag holds the row id; each delete returns the number of rows removed, one here.
        assertEquals(1, dao.deleteRecordById(notes.get(0).getFlag()));
        assertEquals(1, dao.deleteRecordBySaveTime("200"));
        assertTrue(dao.getRecordsByDate("2026-01-03").isEmpty());
        // No note has an empty savetime, so the full lookup yields null rather than an empty
        // record.
        assertNull(dao.getFullRecordBySaveTime(""));
    }

    @Test
    public void userCalendarDaoCopiesTheOldDatabaseOnce() {
        // The legacy database is placed under external storage, where UserCalendarDao looks for
        // it.
        File dir = new File(Environment.getExternalStorageDirectory(), "med66/db");
        dir.mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(dir, "med_safelycalculator.db"), null);
        old.execSQL("create table user_info (latestMenstruation TEXT, menstruationNumber INTEGER, menstruationPeriod INTEGER)");
        old.execSQL("insert into user_info values ('2025-12-01', 5, 30)");
        old.execSQL("create table calendar (date TEXT, record TEXT, temperature TEXT, mood INTEGER, menstruation INTEGER, love INTEGER)");
        old.execSQL("insert into calendar values ('2025-12-01', '', '', 0, 1, 0), ('2025-12-05', '', '36.4', 2, 2, 0)");
        old.close();

        UserCalendarDao users = new UserCalendarDao(context);
        // Each migration runs twice, with initCalendarIfEmpty in between, to show that a second
        // call copies nothing more.
        users.migrateUserInfoIfNeeded();
        users.migrateCalendarIfNeeded();
        users.initCalendarIfEmpty();
        users.migrateCalendarIfNeeded();
        users.migrateUserInfoIfNeeded();
        // The helper's handle on the legacy file is closed once migration is done.
        MedSafeDbHelper.getInstance(context).closeOldDatabase();

        assertTrue(users.hasUserInfo());
        UserProfile user = new UserInfoDao(context).loadUserInfo();
        assertEquals("2025-12-01", user.getAvatarUrl());
        // The old period length becomes getAge and the cycle length becomes getLevel.
        assertEquals(5, user.getAge());
        assertEquals(30, user.getLevel());
        CalendarDao dao = new CalendarDao(context);
        // Two calendar rows, not four, so the second migration did not copy the legacy rows again.
        assertEquals(2, dao.getAllRecords().size());
        CycleRecord end = dao.getRecordByDate("2025-12-05");
        // The legacy menstruation value 2 lands in getPeriodDays and the temperature text in
        // getEndDate.
        assertEquals(2, end.getPeriodDays());
        assertEquals("36.4", end.getEndDate());
    }
}
