/*
 * Runs as a background thread that, when the network is available, reads fourteen pending record
 * lists from the SyncManager tables inside one transaction and then sends them on. Eight lists are
 * merged into one batch for UploadInfoTask, five go to separate SyncManager upload methods, and
 * app-start rows go to AppStartUploadTask. Deleting or resetting what was sent is left to
 * callbacks that run after each upload reports back. Without a network, it only saves the current
 * launch info.
 */
package app.sync;

import android.database.sqlite.SQLiteDatabase;

import app.dao.AnalysisDbHelper;
import app.analysis.upload.AppStartUploadTask;
import app.analysis.upload.UploadInfoTask;
import app.analysis.util.Logger2;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库上传任务
 */
final class UploadTask extends Thread {
    @Override
    public void run() {
        // Declared outside the try so the catch block can still end a transaction left open by a
        // failed query.
        SQLiteDatabase database = null;
        try {
            if (NetworkUtils.isNetworkAvailable(SyncManager.context)) {
                // Called before any SyncManager table field below is read.
                SyncManager.initHelpers(SyncManager.context);

                // A raw list, because it collects the rows of eight separate queries into one
                // upload batch.
                List list = new ArrayList();

                database = AnalysisDbHelper.getDatabase(SyncManager.context);
                // All fourteen queries run inside this one transaction, which is ended before any
                // upload starts.
                database.beginTransaction();
                Logger2.info("analysis", "开始查找数据");

                ArrayList loginInfos = SyncManager.loginDb.queryAll();
                ArrayList registerInfos = SyncManager.registerDb.queryAll();
                ArrayList kickInfos = SyncManager.kickDb.queryPreventUsers();
                ArrayList videoInfos = SyncManager.courseWatchDb.queryAll();
                ArrayList playInfos = SyncManager.courseBuyDb.queryAll();
                ArrayList quizInfos = SyncManager.questionDb.queryNotes();
                ArrayList productInfos = SyncManager.bookBuyDb.queryOperats();
                ArrayList noteInfos = SyncManager.noteDb.queryDeleteVideo();
                ArrayList simInfos = SyncManager.examDb.queryDownloadVideo();
                ArrayList operationInfos = SyncManager.operationDb.queryAll();
                ArrayList profileInfos = SyncManager.videoDb.queryAnswers();
                ArrayList examInfos = SyncManager.flowDb.queryBuyClasses();
                ArrayList courseInfos = SyncManager.downloadDb.queryBuyBooks();
                ArrayList appRunInfos = SyncManager.statusDb.queryRuntimeInfo();

                // If a query throws, this line is skipped and the transaction stays open until the
                // catch block, which ends it.
                database.setTransactionSuccessful();
                database.endTransaction();

                // Lists are appended in a fixed order: login, register, kick, video, quiz,
                // profile, exam, course. For example, 2 login rows and 3 quiz rows give a batch of
                // 5 with the login rows first.
                if (loginInfos.size() != 0) {
                    list.addAll(loginInfos);
                }
                if (registerInfos.size() != 0) {
                    list.addAll(registerInfos);
                }
                if (kickInfos.size() != 0) {
                    list.addAll(kickInfos);
                }
                if (videoInfos.size() != 0) {
                    list.addAll(videoInfos);
                }
                if (quizInfos.size() != 0) {
                    list.addAll(quizInfos);
                }
                if (profileInfos.size() != 0) {
                    list.addAll(profileInfos);
                }
                if (examInfos.size() != 0) {
                    list.addAll(examInfos);
                }
                if (courseInfos.size() != 0) {
                    list.addAll(courseInfos);
                }

                // An empty batch starts no upload, so DatabaseClearCallback and its table clearing
                // only come into play when something was sent.
                if (list.size() != 0) {
                    new UploadInfoTask(list, new DatabaseClearCallback(this, database)).start();
                    Logger2.info("analysis", "开始上传登录、注册、踢人、看课、购课、购书、答疑、笔记信息");
                } else {
                    Logger2.info("analysis", "未检测登录、注册、踢人、看课、购课、购书、答疑、笔记信息数据，未上传");
                }

                // These record types are uploaded separately
                SyncManager.uploadCourseFlows(playInfos);
                SyncManager.uploadVideoOperations(productInfos);
                SyncManager.uploadQuestionRecords(operationInfos);
                SyncManager.uploadDeletedVideos(noteInfos);
                SyncManager.uploadDownloadRecords(simInfos);

                // If app-start rows exist, StartInfoResetCallback saves the current launch after
                // clearing them, once its onSuccess runs. Otherwise the launch is saved here at
                // once.
                if (appRunInfos.size() != 0) {
                    new AppStartUploadTask(appRunInfos, new StartInfoResetCallback(this)).start();
                    Logger2.info("analysis", "开始上传应用启动信息数据");
                } else {
                    Logger2.info("analysis", "未检测到应用启动信息数据，未上传，并插入本次启动信息");
                    SyncManager.statusDb.saveRuntimeInfo();
                }

            } else {
                // Offline, nothing is read or sent. Recording the launch keeps it stored for a
                // later run that has network.
                SyncManager.statusDb.saveRuntimeInfo();
                Logger2.info("analysis", "没有网络，插入本次应用启动信息");
            }
        } catch (Exception e) {
            // Any failure is printed and an open read transaction is ended, so the thread ends
            // quietly and the data stays for the next run.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
            e.printStackTrace();
        }

    }
}
