/*
 * After an upload reports any result other than the string "false", empties the tables through
 * SyncManager.clearTables on the database handle it was given. A "false" result leaves every row
 * in place.
 */
package app.sync;

import android.database.sqlite.SQLiteDatabase;

import app.analysis.upload.UploadCallback;

import java.util.List;

/**
 * 数据库清空 回调
 *
 */
class DatabaseClearCallback implements UploadCallback {
    final UploadTask task;
    final SQLiteDatabase database;

    DatabaseClearCallback(UploadTask task, SQLiteDatabase database) {
        this.task = task;
        this.database = database;
    }

    @Override
    public void onSuccess(String result, List<?> list) {
        if (!result.equals("false")) {
            SyncManager.clearTables(database);
        }
    }

    @Override
    public void onFinish() {
    }
}
