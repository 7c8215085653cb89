/*
 * Runs the statistics and update work each time the service is started. It uploads phone info,
 * checks the signature, uploads the member level and any stored use time, and starts an update
 * check through UpdateChecker. One WatchDogThread is started per service object.
 */
package com.obdera.frame.analysis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.store.PrefsHelper;
import lib.common.frame.update.UpdateChecker;

/**
 * 统计分析服务，由启动页启动：提交手机信息、验签、联盟ID和使用时长，检查更新，并启动在线检测
 */
public class AppService extends Service {

    private WatchDogThread watchDog;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new PhoneInfoUploader(this).upload(PrefsHelper.getAppRun());
        new SignManager(this).checkSign();
        new MemberLevelUpdater(this).upload();
        long useTime = PrefsHelper.getAppStartTime();
        // Use time is sent only when a positive value is stored.
        if (useTime > 0) {
            new UseTimeUploader(this).upload(String.valueOf(useTime));
        }
        UpdateChecker checker = new UpdateChecker(this, true);
        checker.setStringsListener(new UpgradeListener(this));
        checker.setErrorListener(new UpgradeErrorListener(this));
        checker.check();
        // Guarded so repeated starts of the same service reuse the running watchdog instead of
        // starting another.
        if (watchDog == null) {
            watchDog = new WatchDogThread();
            watchDog.start();
        }
        // If the system kills the service, it is not restarted until something starts it again.
        return START_NOT_STICKY;
    }
}
