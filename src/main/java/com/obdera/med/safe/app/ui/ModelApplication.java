/*
 * Brings the app up in stages once the user has accepted the privacy terms. onCreate runs initApp
 * only after that acceptance, and initApp runs initModules, initFramework, initJPush and initData
 * in that order. initModules builds the DAOs and restores settings from the old MY_BaseInfo file.
 * It then captures today's date, which generateCycleRecords needs, and seeds period start and end
 * records for users upgrading from early builds. The cached user profile, the two DAOs and
 * AppPreferences are shared between these steps, so the DAOs must exist before any record or
 * profile is read.
 */
package com.obdera.med.safe.app.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.database.UserCalendarDao;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.jpush.PushEventListener;
import com.obdera.med.safe.user.entity.UserProfile;

import app.store.ConfigManager;
import lib.base.data.prefs.BasePreferences;
import logging.Logs;
import app.util.FileUtils;
import app.util.UrlUtils;
import lib.frame.base.util.StorageUtils;
import lib.frame.notify.handler.PushActivityCallbacks;
import app.push.v2.handler.PushV2Handler;
import app.push.PushPrefs;

import java.io.File;

public class ModelApplication extends BaseApplication {
    /**
     * Created in initModules; generateCycleRecords writes every seeded start and end record
     * through it.
     */
    CalendarDao recordDao;
    /**
     * Lazily filled cache for getUserInfo; setUserInfo can replace it.
     */
    private UserProfile userInfo;
    /**
     * Assigned only in initModules, so getUserInfo must not run before initApp.
     */
    private UserInfoDao userDao;
    /**
     * Date string captured once in initModules, before generateCycleRecords measures day counts
     * against it.
     */
    private String today;


    private void initData() {
        // Runs last in initApp, after initModules has restored preferences and seeded any cycle
        // records.
        UserCalendarDao userCalendarDao = new UserCalendarDao(appContext);
        userCalendarDao.migrateCalendarIfNeeded();
    }

    private Application.ActivityLifecycleCallbacks createLifecycleTracker() {
        return new ActivityLifecycleTracker(this);
    }

    // 将旧版 MY_BaseInfo 中保存的设置迁移到 AppPreferences
    private void restorePrefs() {
        // Only the file's existence is checked here; the values themselves are read through
        // getSharedPreferences below.
        String exists = "data/data/com.obdera.med.safe/shared_prefs/MY_BaseInfo.xml";
        File sharedPrefsFile = new File(exists);
        if (sharedPrefsFile.exists()) {
            try {
                SharedPreferences myInfo = getSharedPreferences("MY_BaseInfo", 0);
                // Every key is copied only when present, so a missing key leaves the current
                // AppPreferences value untouched.
                if (myInfo.contains("OPENFLAG")) {
                    myInfo.getString("OPENFLAG", "");
                }
                if (myInfo.contains("F_reminderTime")) {
                    String str = myInfo.getString("F_reminderTime", "");
                    AppPreferences.getInstance().setFReminderTime(str);
                }
                if (myInfo.contains("P_prencyDate")) {
                    String str = myInfo.getString("P_prencyDate", "");
                    AppPreferences.getInstance().setPPrencyDate(str);
                }
                if (myInfo.contains("P_herPrencyDate")) {
                    String str = myInfo.getString("P_herPrencyDate", "");
                    AppPreferences.getInstance().setPHerPrencyDate(str);
                }
                if (myInfo.contains("P_herLatestMenstruation")) {
                    String str = myInfo.getString("P_herLatestMenstruation", "");
                    AppPreferences.getInstance().setPHerLatestMenstruation(str);
                }
                if (myInfo.contains("P_herMenstruationPeriod")) {
                    int temp = myInfo.getInt("P_herMenstruationPeriod", 0);
                    AppPreferences.getInstance().setPHerMenstruationPeriod(temp);
                }
                if (myInfo.contains("P_latestMenstruation")) {
                    String str = myInfo.getString("P_latestMenstruation", "");
                    AppPreferences.getInstance().setPLatestMenstruation(str);
                }
                // Stored as an int in the old file but passed on as text, so 28 becomes "28".
                if (myInfo.contains("P_menstruationPeriod")) {
                    String str = String.valueOf(myInfo.getInt("P_menstruationPeriod", 0));
                    AppPreferences.getInstance().setPMenstruationPeriod(str);
                }
                if (myInfo.contains("P_menstruationNumber")) {
                    String str = myInfo.getString("P_menstruationNumber", "");
                    AppPreferences.getInstance().setPMenstruationNumber(str);
                }
                if (myInfo.contains("F_latestMenstruation")) {
                    String str = myInfo.getString("F_latestMenstruation", "");
                    AppPreferences.getInstance().setForecastMenstration(str);
                }
                if (myInfo.contains("F_menstruationPeriod")) {
                    String str = myInfo.getString("F_menstruationPeriod", "");
                    AppPreferences.getInstance().setFMenstruationPeriod(str);
                }
                if (myInfo.contains("F_menstruationNumber")) {
                    String str = myInfo.getString("F_menstruationNumber", "");
                    AppPreferences.getInstance().setFMenstruationNumber(str);
                }
                if (myInfo.contains("Sever_rptcountmub")) {
                    String str = myInfo.getString("Sever_rptcountmub", "");
                    AppPreferences.getInstance().setSeverRptcountmub(str);
                }
                if (myInfo.contains("Sever_uid")) {
                    String str = myInfo.getString("Sever_uid", "");
                    AppPreferences.getInstance().setSeverUid(str);
                }
                if (myInfo.contains("Sever_ssouid")) {
                    String str = myInfo.getString("Sever_ssouid", "");
                    AppPreferences.getInstance().setSeverSsouid(str);
                }
                if (myInfo.contains("Sever_lasttime")) {
                    String str = myInfo.getString("Sever_lasttime", "");
                    AppPreferences.getInstance().setSeverLasttime(str);
                }
                if (myInfo.contains("MY_Mode")) {
                    int mode = myInfo.getInt("MY_Mode", 0);
                    AppPreferences.getInstance().setMyMode(mode);
                }
                if (myInfo.contains("lockWPD")) {
                    String str = myInfo.getString("lockWPD", "");
                    AppPreferences.getInstance().setLockWpd(str);
                }
                if (myInfo.contains("LockFlag")) {
                    String str = myInfo.getString("LockFlag", "");
                    AppPreferences.getInstance().setLockFlag(str);
                }
                if (myInfo.contains("jqqz")) {
                    String str = myInfo.getString("jqqz", "");
                    AppPreferences.getInstance().setJqqz(str);
                }
                if (myInfo.contains("Severflag")) {
                    String str = myInfo.getString("Severflag", "");
                    AppPreferences.getInstance().setSeverflag(str);
                }
                if (myInfo.contains("isShowInfo")) {
                    String str = myInfo.getString("isShowInfo", "");
                    AppPreferences.getInstance().setIsShowInfo(str);
                }
                // Deleting the file stops the migration from running again on the next launch. An
                // exception above skips this line, so a failed copy is retried on the next start.
                sharedPrefsFile.delete();
            } catch (Exception e) {
            }
        }
    }

    private void initModules() {
        // The DAOs must exist before generateCycleRecords and getUserInfo use them.
        this.userDao = new UserInfoDao(getApplicationContext());
        this.recordDao = new CalendarDao(appContext);

        BasePreferences.init(getApplicationContext());

        loadPageExtras();
        // Runs before generateCycleRecords so the migrated values are already in AppPreferences.
        restorePrefs();

        // Must be set before generateCycleRecords, which measures every day count against it.
        this.today = DateUtil2.getToday();

        generateCycleRecords();

        registerLifecycle();
    }

    // 从旧版本(<=24)升级时，根据用户设置生成经期开始(1)和结束(2)记录
    private void generateCycleRecords() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Runs only for an upgrade from a stored build number between 1 and 24. For example,
            // stored 20 with installed 30 seeds records; stored 0 or 30 skips.
            if (info.versionCode > AppPreferences.getInstance().getFirstCalendar()
                    && AppPreferences.getInstance().getFirstCalendar() <= 24
                    && AppPreferences.getInstance().getFirstCalendar() != 0) {

                // getUserInfo relies on userDao, which initModules has already assigned.
                UserProfile user = getUserInfo();

                String start = user.getAvatarUrl();
                // Zero values return early, which also keeps cycleLength non-zero for the division
                // further down.
                if (!UrlUtils.isNotEmpty(start) || user.getAge() == 0 || user.getLevel() == 0)
                    return;

                String periodCountText = String.valueOf(user.getAge());
                String periodLengthText = String.valueOf(user.getLevel());
                // The profile's age value is used as the period length in days and its level value
                // as the cycle length.
                int periodLength = user.getAge();
                int cycleLength = user.getLevel();
                // One record object is reused; its date and type are overwritten before each save.
                CycleRecord record = new CycleRecord();

                record.setRecordDate(start);
                record.setPeriodDays(1);
                recordDao.saveMenstruationByDate(record);
                // The end record lands periodLength - 1 days after the start. With periodLength 5
                // and start day S, the end is S+4.
                record.setRecordDate(DateCalculator.addDays(start, periodLength - 1));
                record.setPeriodDays(2);
                recordDao.saveMenstruationByDate(record);

                long diff = DateCalculator.signedDaysBetween(today, start);
                // When the day count is at most one cycle, two further cycles are seeded ahead of
                // the first.
                if (diff <= cycleLength) {
                    start = DateCalculator.addDays(start, cycleLength);
                    record.setRecordDate(start);
                    record.setPeriodDays(1);
                    recordDao.saveMenstruationByDate(record);
                    record.setRecordDate(DateCalculator.addDays(start, periodLength - 1));
                    record.setPeriodDays(2);
                    recordDao.saveMenstruationByDate(record);

                    start = DateCalculator.addDays(start, cycleLength);
                    record.setRecordDate(start);
                    record.setPeriodDays(1);
                    recordDao.saveMenstruationByDate(record);
                    record.setRecordDate(DateCalculator.addDays(start, periodLength - 1));
                    record.setPeriodDays(2);
                    recordDao.saveMenstruationByDate(record);
                } else {
                    String nextStart = DateCalculator.addDays(start, cycleLength);
                    record.setRecordDate(nextStart);
                    record.setPeriodDays(1);
                    recordDao.saveMenstruationByDate(record);
                    record.setRecordDate(DateCalculator.addDays(nextStart, periodLength - 1));
                    record.setPeriodDays(2);
                    recordDao.saveMenstruationByDate(record);

                    // Integer division gives how many whole cycles fit in the day count. With a
                    // count of 70 and cycleLength 28, cycles is 2, so the loop tries start+28 and
                    // start+56 with ends at +4 (periodLength 5).
                    int cycles = (int) (DateCalculator.signedDaysBetween(today, start) / cycleLength);
                    for (int i = 1; i <= cycles; i++) {
                        String menstruationDate = DateCalculator.addDays(start, cycleLength * i);
                        // A date is saved only when signedDaysBetween(today, date) is zero or
                        // more.
                        if (DateCalculator.signedDaysBetween(today, menstruationDate) >= 0) {
                            record.setRecordDate(menstruationDate);
                            record.setPeriodDays(1);
                            recordDao.saveMenstruationByDate(record);
                        }

                        menstruationDate = DateCalculator.addDays(menstruationDate, periodLength - 1);
                        if (DateCalculator.signedDaysBetween(today, menstruationDate) >= 0) {
                            record.setRecordDate(menstruationDate);
                            record.setPeriodDays(2);
                            recordDao.saveMenstruationByDate(record);
                        }
                    }
                }

                // The forecast settings get the level value as period text, the start found by
                // DateCalculator.findStartDate in the saved records, and the age value as count
                // text.
                AppPreferences.getInstance().setForecastPeriod(periodLengthText);
                AppPreferences.getInstance().setForecastMenstration(DateCalculator.findStartDate(recordDao));
                AppPreferences.getInstance().setForecastMenstruationNum(periodCountText);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadPageExtras() {
        String extras = AppPreferences.getInstance().getUserInfo();
        if (UrlUtils.isNotEmpty(extras)) {
            // Needs exactly two non-empty parts, for example "a,b". Input "a," splits into one
            // part and is skipped.
            String[] splits = extras.split(",");
            if (splits.length == 2) {
                if (!splits[0].equals("") && !splits[1].equals("")) {
                    PageExtra.setPageSection(splits[0]);
                    PageExtra.setUserId(splits[1]);
                    if (AppPreferences.getInstance().getAutoLogin()) {
                        PageExtra.setFlagEnabled(true);
                    }
                }
            }
        }

        // Runs whether or not a pair was found, setting the flag from isEnabled().
        PageExtra.setFlagEnabled(AppPreferences.getInstance().isEnabled());
        // Label and body are filled from the stored username and password every time.
        PageExtra.setPageLabel(AppPreferences.getInstance().getUserUsername());
        PageExtra.setPageBody(AppPreferences.getInstance().getPassword());
    }

    private void registerLifecycle() {
        // Registered once per initApp call; initJPush adds a second, separate callback set.
        registerActivityLifecycleCallbacks(createLifecycleTracker());
    }

    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void prepareImageDir() {
        // The external directory is made only when an SD card is mounted; the internal image
        // folder below is created either way.
        if (StorageUtils.isSdCardMounted()) {
            // The relative directory name comes from the imagepath property that initAppConfig
            // loads through ConfigManager.
            createDirectory(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), ConfigManager.getInstance().getProperties().getProperty("imagepath"));
        } else {
            Logs.info("BaseApplication", "没有SD卡!");
        }
        FileUtils.createDirectory("data/data/com.obdera.med.safe/image");
        // Mode 700 limits the image folder to owner read, write and execute.
        FileUtils.chmod("700", "data/data/com.obdera.med.safe/image");
        String oldPath="data/data/com.obdera.med.safe/image" + File.separator + "customer.jpeg";
        File oldFile=new File(oldPath);
        String newPath="data/data/com.obdera.med.safe/image" + File.separator + AppPreferences.getInstance().getSeverUid() + ".jpeg";
        File newFile=new File(newPath);
        // An existing customer.jpeg is renamed to the name built from the stored SeverUid, so
        // later lookups use that per-user file name.
        if(oldFile.exists()){
            oldFile.renameTo(newFile);
        }
    }

    @Override
    protected void initAppConfig() {
        BASE_REQUEST_PARAM = "your_personal_key";
        // prepareImageDir later reads imagepath from these loaded properties.
        ConfigManager.getInstance().load(appContext, "@med66.com.properties");
    }

    @Override
    protected void initJPush() {
        // Debug output is turned off before init, so it is already off when JPush starts.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(appContext);

        PushPrefs.init(appContext);
        PushV2Handler.setListener(new PushEventListener());
        // Push preferences must be initialised on the line above before the version can be
        // written.
        PushPrefs.getInstance().setVersion("2.0");
        // API 14 is the first level that offers registerActivityLifecycleCallbacks.
        if (Build.VERSION.SDK_INT >= 14) {
            registerActivityLifecycleCallbacks(new PushActivityCallbacks());
        }
    }

    @Override
    protected void initCache() {
        // Preferences are initialised here regardless of consent, unlike the modules that initApp
        // sets up.
        BasePreferences.init(appContext);
        // the splash keeps its start records in the framework's preferences, before consent too
        initAppConfig();
        // This is app.store.AppPreferences, a different class from the com.obdera AppPreferences
        // used elsewhere in this class.
        app.store.AppPreferences.init(appContext);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super so classes in secondary dex files can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without consent nothing beyond super.onCreate runs. initApp is public and can run the
        // same steps later.
        if (AppPreferences.getInstance().getAllowPrivacyPrivileges()) {
            initApp();
        }
    }

    public UserProfile getUserInfo() {
        // Loaded from the DAO only on the first call; later calls return the cached object until
        // setUserInfo replaces it.
        if (this.userInfo == null) {
            this.userInfo = this.userDao.loadUserInfo();
        }
        return this.userInfo;
    }

    public void initApp() {
        initModules();
        // Runs after initModules, so the DAOs and restored preferences already exist.
        initFramework();
        initJPush();
        initData();
    }

    private void createDirectory(String parent, String dir) {
        boolean created = FileUtils.createDirectory(parent + File.separator + dir);
        // A failed creation is not logged, so the caller cannot tell it failed.
        if (created) {
            Logs.info("BaseApplication", "成功创建SD卡目录" + dir);
        }
    }
}
