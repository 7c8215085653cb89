/*
 * Collects locally stored usage records and sends them to a server in upload tasks, with all state
 * held in static fields. init must run first: it stores the context, device type and domain,
 * builds the DAO instances through initHelpers, and starts location tracking. Each upload method
 * receives a list of records and either skips it when empty, sends it whole when it holds at most
 * 50 entries, or splits it into pages of 50 with one UploadInfoTask per page. Each upload gets a
 * callback object chosen by whether it is a single batch, a middle page or the last page.
 * clearTables later wipes a subset of the DAO tables, and the running flag is kept here for other
 * code to read and set.
 */
package app.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.analysis.upload.UploadInfoTask;
import app.analysis.util.LocationHelper;
import app.analysis.util.Logger2;
import app.bean.AppRunInfo;
import app.bean.DeviceInfo;
import app.bean.DeviceType;
import app.bean.Domain;
import app.bean.ProblemRecord;
import app.bean.ProductInfo;
import app.bean.SimInfo;
import app.bean.VideoPlayRecord;
import app.dao.AnswerDao;
import app.dao.BuyBookDao;
import app.dao.BuyClassDao;
import app.dao.DeleteVideoDao;
import app.dao.DownloadVideoDao;
import app.dao.LoginDao;
import app.dao.NoteDao;
import app.dao.OperatDao;
import app.dao.PreventUserDao;
import app.dao.ProblemDao;
import app.dao.RegisterDao;
import app.dao.RuntimeInfoDao;
import app.dao.VideoInfoDao;
import app.dao.VideoPlayDao;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {

    /**
     * Changed only through setLoggingEnabled; starts as true.
     */
    private static boolean loggingEnabled = true;

    /**
     * AppRunInfo instance, created once by init from the context and config and kept across later
     * init calls.
     */
    private static AppRunInfo helper;

    /**
     * DAO fields, each filled lazily by initHelpers and null until then; clearTables calls clear
     * methods on some of them.
     */
    static RegisterDao loginDb;

    static LoginDao registerDb;

    static PreventUserDao kickDb;

    static VideoInfoDao courseWatchDb;

    static VideoPlayDao courseBuyDb;

    static NoteDao questionDb;

    static OperatDao bookBuyDb;

    static DeleteVideoDao noteDb;

    static DownloadVideoDao examDb;

    static ProblemDao operationDb;

    static AnswerDao videoDb;

    static BuyClassDao flowDb;

    static BuyBookDao downloadDb;

    static RuntimeInfoDao statusDb;

    /**
     * Public and static, so any code can read it; null until init has been called.
     */
    public static Context context;
    /**
     * Written by setRunning and read through isRunning; startSync does not consult it.
     */
    private static boolean running;
    /**
     * Stays null if init receives a null domain, and keeps its earlier value on a later call with
     * a null domain.
     */
    private static Domain domain;
    /**
     * LocationHelper singleton obtained in init, which also starts it locating.
     */
    private static LocationHelper analytics;
    public static DeviceType config;


    public static boolean isRunning() {
        return running;
    }


    /**
     * Every call builds and starts a new UploadTask, so two calls give two independent tasks.
     */
    public static void startSync(){
        UploadTask task = new UploadTask();
        task.start();
    }

    /**
     * Lists over 50 are paged: pageCount rounds up, so 120 records give 120 / 50 + 1 = 3 pages
     * covering 0-49, 50-99 and 100-119. Each page is copied into its own ArrayList so later
     * changes to the caller's list do not reach a running upload. Every page's task is started in
     * turn without waiting for the one before. Exactly 50 records do not take the paged branch and
     * go up as one batch. A null list throws on the first size() call.
     */
    static void uploadDeletedVideos(List<DeviceInfo> videos) {
        if (videos.size() > 50) {
            Logger2.info("analysis", "用户删除下载视频信息过多，分次上传");
            int pageCount = 0;
            if (videos.size() % 50 == 0){
                pageCount = videos.size() / 50;
            }else {
                pageCount = videos.size() / 50 + 1;
            }
            for(int i = 0; i < pageCount; i++) {
                Logger2.info("analysis", "用户删除下载视频信息共" + videos.size() + "条，分" + pageCount + "次进行上传，该次为第" + (i + 1) + "次");
                // The last page may be short, so it ends at the list size instead of (i + 1) * 50
                // and gets the plain delete callback, while earlier pages get the retry variant.
                if (i == pageCount - 1) {
                    ArrayList<DeviceInfo> list = new ArrayList<>(videos.subList(i * 50, videos.size()));
                    // The logged end is the exclusive size, while the branch below logs an
                    // inclusive end index.
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + videos.size());
                    new UploadInfoTask(list, new VideoDownloadDeleteCallback(list)).start();
                } else {
                    ArrayList<DeviceInfo> list = new ArrayList<>(videos.subList(i * 50, (i + 1) * 50));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + ((i + 1) * 50 - 1));
                    new UploadInfoTask(list, new VideoDownloadDeleteRetryCallback(list)).start();
                }
            }
        } else if (videos.size() != 0) {
            // Here the caller's own list is handed over uncopied, with a clear callback that takes
            // no list.
            new UploadInfoTask(videos, new VideoDownloadClearCallback()).start();
            Logger2.info("analysis", "用户删除下载视频信息上传");
        } else {
            Logger2.info("analysis", "未检测到用户删除下载视频信息，不进行上传");
        }
    }

    /**
     * Pages the download records exactly as uploadDeletedVideos does, with the download callbacks:
     * 100 records give 100 % 50 == 0, so pageCount is 2, with pages 0-49 and 50-99.
     */
    static void uploadDownloadRecords(List<SimInfo> downloads) {
        if (downloads.size() > 50) {
            Logger2.info("analysis", "用户下载信息过多，分次上传");
            int pageCount = 0;
            if (downloads.size() % 50 == 0){
                pageCount = downloads.size() / 50;
            }else {
                pageCount = downloads.size() / 50 + 1;
            }
            for(int i = 0; i < pageCount; i++) {
                Logger2.info("analysis", "用户下载信息共" + downloads.size() + "条，分" + pageCount + "次进行上传，该次为第" + (i + 1) + "次");
                // Last page gets UserDownloadDeleteCallback; the pages before it get the retry
                // variant.
                if (i == pageCount - 1) {
                    ArrayList<SimInfo> list = new ArrayList<>(downloads.subList(i * 50, downloads.size()));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + downloads.size());
                    new UploadInfoTask(list, new UserDownloadDeleteCallback(list)).start();
                } else {
                    ArrayList<SimInfo> list = new ArrayList<>(downloads.subList(i * 50, (i + 1) * 50));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + ((i + 1) * 50 - 1));
                    new UploadInfoTask(list, new UserDownloadDeleteRetryCallback(list)).start();
                }
            }
        } else if (downloads.size() != 0) {
            new UploadInfoTask(downloads, new UserDownloadClearCallback()).start();
            Logger2.info("analysis", "用户下载信息上传");
        } else {
            Logger2.info("analysis", "未检测到用户下载视频信息，不进行上传");
        }
    }

    /**
     * Quiz records follow the same scheme: up to 50 go in one batch with QuestionClearCallback,
     * and more are split into pages of 50.
     */
    static void uploadQuestionRecords(List<ProblemRecord> quizRecords) {
        if (quizRecords.size() > 50) {
            Logger2.info("analysis", "用户做题信息过多，分次上传");
            int pageCount = 0;
            if (quizRecords.size() % 50 == 0){
                pageCount = quizRecords.size() / 50;
            }else {
                pageCount = quizRecords.size() / 50 + 1;
            }
            for(int i = 0; i < pageCount; i++) {
                Logger2.info("analysis", "用户做题信息共" + quizRecords.size() + "条，分" + pageCount + "次进行上传，该次为第" + (i + 1) + "次");
                // For 51 records pageCount is 2; the first page holds 50 entries with the retry
                // callback, and this last page holds the single record at index 50.
                if (i == pageCount - 1) {
                    ArrayList<ProblemRecord> list = new ArrayList<>(quizRecords.subList(i * 50, quizRecords.size()));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + quizRecords.size());
                    new UploadInfoTask(list, new QuizDeleteCallback(list)).start();
                } else {
                    ArrayList<ProblemRecord> list = new ArrayList<>(quizRecords.subList(i * 50, (i + 1) * 50));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + ((i + 1) * 50 - 1));
                    new UploadInfoTask(list, new QuizDeleteRetryCallback(list)).start();
                }
            }
        } else if (quizRecords.size() != 0) {
            new UploadInfoTask(quizRecords, new QuestionClearCallback()).start();
            Logger2.info("analysis", "用户做题信息上传");
        } else {
            Logger2.info("analysis", "未检测到用户做题信息，不进行上传");
        }
    }

    /**
     * Video operation records are batched the same way, with pages of 50 and the last page
     * possibly shorter.
     */
    static void uploadVideoOperations(List<ProductInfo> operations) {
        if (operations.size() > 50) {
            Logger2.info("analysis", "视频操作信息过多，分次上传");
            int pageCount = 0;
            if (operations.size() % 50 == 0){
                pageCount = operations.size() / 50;
            }else {
                pageCount = operations.size() / 50 + 1;
            }
            for(int i = 0; i < pageCount; i++) {
                Logger2.info("analysis", "视频操作信息共" + operations.size() + "条，分" + pageCount + "次进行上传，该次为第" + (i + 1) + "次");
                if (i == pageCount - 1) {
                    ArrayList<ProductInfo> list = new ArrayList<>(operations.subList(i * 50, operations.size()));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + operations.size());
                    new UploadInfoTask(list, new VideoOperationDeleteCallback(list)).start();
                } else {
                    ArrayList<ProductInfo> list = new ArrayList<>(operations.subList(i * 50, (i + 1) * 50));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + ((i + 1) * 50 - 1));
                    new UploadInfoTask(list, new VideoOperationDeleteRetryCallback(list)).start();
                }
            }
        } else if (operations.size() != 0) {
            // Non-empty lists of 1 to 50 entries take this single upload.
            new UploadInfoTask(operations, new VideoOperationClearCallback()).start();
            Logger2.info("analysis", "视频操作信息上传");
        } else {
            Logger2.info("analysis", "未检测到视频操作信息，不进行上传");
        }
    }

    /**
     * Course flow records use the same paging and callback choice as the other upload methods.
     */
    static void uploadCourseFlows(List<VideoPlayRecord> flows) {
        if (flows.size() > 50) {
            Logger2.info("analysis", "看课流水信息过多，分次上传");
            int pageCount = 0;
            if (flows.size() % 50 == 0){
                pageCount = flows.size() / 50;
            }else {
                pageCount = flows.size() / 50 + 1;
            }
            for(int i = 0; i < pageCount; i++) {
                Logger2.info("analysis", "看课流水信息共" + flows.size() + "条，分" + pageCount + "次进行上传，该次为第" + (i + 1) + "次");
                // The final page is bounded by flows.size(), so it is never past the end of the
                // list.
                if (i == pageCount - 1) {
                    ArrayList<VideoPlayRecord> list = new ArrayList<>(flows.subList(i * 50, flows.size()));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + flows.size());
                    new UploadInfoTask(list, new CourseFlowDeleteCallback(list)).start();
                } else {
                    ArrayList<VideoPlayRecord> list = new ArrayList<>(flows.subList(i * 50, (i + 1) * 50));
                    Logger2.info("analysis", "第" + (i + 1) + "次，第" + i * 50 + "~" + ((i + 1) * 50 - 1));
                    new UploadInfoTask(list, new CourseFlowDeleteRetryCallback(list)).start();
                }
            }
        } else if (flows.size() != 0) {
            new UploadInfoTask(flows, new CourseFlowClearCallback()).start();
            Logger2.info("analysis", "看课流水信息上传");
        } else {
            Logger2.info("analysis", "未检测到看课流水信息，不进行上传");
        }
    }

    /**
     * Clears nine of the DAO tables in a fixed order inside one try block. If a DAO is still null
     * because init has not run, or a clear call throws, the exception is printed and the remaining
     * tables are left untouched. courseBuyDb, bookBuyDb, noteDb, examDb and operationDb are not
     * cleared here.
     */
    static void clearTables(SQLiteDatabase db){
        try {
            loginDb.clearAll();
            registerDb.clearAll();
            kickDb.clearPreventUsers();
            courseWatchDb.clearAll();
            questionDb.clearNotes();
            videoDb.clearAnswers();
            flowDb.clearBuyClasses();
            downloadDb.clearBuyBooks();
            statusDb.clearRuntimeInfo();
            Logger2.info("analysis", "清空登录、注册、踢人、看课、购课、购书、答疑、笔记表数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLoggingEnabled(boolean enabled) {
        SyncManager.loggingEnabled = enabled;
    }


    /**
     * Steps run in order inside one try block, so an exception in an early step skips all later
     * ones, such as starting location or creating helper. The context and config are overwritten
     * on every call.
     */
    public static void init(Context context, Domain domain, DeviceType deviceType) {
        try {
            SyncManager.context = context;
            SyncManager.config = deviceType;
            if (null == domain || "".equals(domain)) {
                Logger2.error("analysis", "域名为空，请调用init方法中传入域名！");
            }else {
                SyncManager.domain = domain;
            }
            // DAOs are built before the location helper starts.
            initHelpers(context);
            analytics = LocationHelper.getInstance(context);
            analytics.startLocating();
            // Only the first successful call creates helper; later calls keep that instance even
            // if config has changed.
            if (null == helper){
                helper = AppRunInfo.getInstance(context, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each DAO is created only while its field is null, so repeated calls reuse existing
     * instances. If one constructor throws, the fields after it stay null, and a later call
     * creates only those still missing.
     */
    static void initHelpers(Context context){
        try {
            if (null == loginDb) loginDb = new RegisterDao(context);
            if (null == registerDb) registerDb = new LoginDao(context);
            if (null == kickDb) kickDb = new PreventUserDao(context);
            if (null == courseWatchDb) courseWatchDb = new VideoInfoDao(context);
            if (null == courseBuyDb) courseBuyDb = new VideoPlayDao(context);
            if (null == questionDb) questionDb = new NoteDao(context);
            if (null == bookBuyDb) bookBuyDb = new OperatDao(context);
            if (null == noteDb) noteDb = new DeleteVideoDao(context);
            if (null == examDb) examDb = new DownloadVideoDao(context);
            if (null == operationDb) operationDb = new ProblemDao(context);
            if (null == videoDb) videoDb = new AnswerDao(context);
            if (null == flowDb) flowDb = new BuyClassDao(context);
            if (null == downloadDb) downloadDb = new BuyBookDao(context);
            if (null == statusDb) statusDb = new RuntimeInfoDao(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag.
     */
    public static void setRunning(boolean running) {
        SyncManager.running = running;
    }
}
