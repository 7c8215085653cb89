/*
 * Downloads an APK through the system DownloadManager and shows progress in its own notification.
 * onCreate registers a completion receiver and a progress observer on the download provider. Each
 * start intent supplies "title" and "url" for a Wi-Fi-only request saved in the public Downloads
 * folder, and the request is enqueued unless the same URI is already running. The observer reads
 * downloadManager and downloadId from this service and calls updateProgress, which rebuilds the
 * notification that startDownload posted under the same id. If storage is unusable or enqueueing
 * throws, the URL opens in a browser and the service stops.
 */
package com.obdera.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.res.DrawableRes;

import java.io.File;

/**
 * 下载服务 通过DownloadManager下载
 */
public class UpdateDownAppService extends Service {
	/**
	 * Set on each start to the current time in milliseconds plus ".apk", so a new download never
	 * overwrites an earlier file.
	 */
	String fileName;

	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;

	/**
	 * 下载完成监听
	 */
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

	/**
	 * 下载进度监听
	 */
	ContentObserver downloadObserver = new DownloadProgressObserver(this,
			new Handler());

	private String downloadTitle;
	/**
	 * These two are set in onStart and read by DownloadProgressObserver, so they hold nothing
	 * useful before the first start.
	 */
	DownloadManager downloadManager;
	long downloadId;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// 注册广播监听下载完成
		registerReceiver(downloadReceiver, filter);
		// 同上，监听下载进度
		getContentResolver().registerContentObserver(
				Uri.parse("content://downloads/my_downloads"), true,
				downloadObserver);
	}

	@Override
	public void onDestroy() {
		// Undoes both registrations made in onCreate before the service is torn down.
		if (null != downloadReceiver) {
			unregisterReceiver(downloadReceiver);
		}
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding is not offered.
		return null;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no URL to fetch, so the service just stops.
		if (intent == null) {
			stopSelf();
			return;
		}
		downloadTitle = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(url);
		Request request = new Request(Download_Uri);

		// 设置允许使用的网络类型，可选值包括：NETWORK_MOBILE、NETWORK_WIFI、NETWORK_BLUETOOTH。
		request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
		// Together with the Wi-Fi-only type, this keeps the request off mobile and roaming
		// networks.
		request.setAllowedOverRoaming(false);

		// The MIME type comes from the URL's file extension; an unknown extension yields null.
		String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(url));

		request.setMimeType(mimeString);

		// setNotificationVisibility exists from API 11. The system notification is hidden because
		// startDownload posts its own.
		if (Build.VERSION.SDK_INT > 10) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		}

		// 在系统下载列表中显示
		request.setVisibleInDownloadsUi(true);
		// 设置下载路径
		File file = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Uses the Downloads directory if it exists, or tries to create it. Failing both, the file
		// has nowhere to go, so the browser takes the URL.
		boolean sdCardExist = file.exists() && file.isDirectory();
		if (sdCardExist || file.mkdirs()) {
			fileName = System.currentTimeMillis() + ".apk";
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, fileName);

		} else {
			openBrowser(url);
			this.stopSelf();
			return;
		}
		request.setTitle(downloadTitle);
		// 将下载请求加入下载队列，返回下载编号
		if (!isDownloading(Download_Uri)) {
			// 先下载到本地,如果失败用浏览器打开
			try {
				// Any exception while enqueueing or notifying falls back to the browser and stops
				// the service.
				startDownload(downloadTitle, request);
			} catch (Exception e) {
				openBrowser(url);
				this.stopSelf();
			}
		} else {
			// The same URI is already running, so only a toast is shown and nothing new is
			// enqueued.
			Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Hands a file to the package installer; a failure, such as no matching activity, is only
	 * logged.
	 */
	final void openApk(Uri uri) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询是否正在下载
	 * 
	 * @param uri
	 * @return 是否正在下载
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isDownloading(Uri uri) {
		// Scans every running download and compares its source with the requested URI. Uri.equals
		// compares full strings, so a URL that differs in any character counts as a different
		// download.
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		boolean isDownloading = false;
		Cursor cursor = downloadManager.query(query);
		if (cursor == null) {
			return false;
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String string = cursor.getString(cursor
					.getColumnIndex(DownloadManager.COLUMN_URI));
			if (Uri.parse(string).equals(uri)) {
				isDownloading = true;
				break;
			}
			cursor.moveToNext();
		}
		cursor.close();
		Log.v("DOWN", String.format("%s is downloading.return %s.", uri.toString(),
				String.valueOf(isDownloading)));
		return isDownloading;
	}

	/**
	 * Uses the same id as startDownload and updateProgress, so it removes that progress
	 * notification.
	 */
	protected void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(123123120);
		}
	}

	/**
	 * 开始下载任务
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void startDownload(String title, Request downloadRequest) {
		// 加入下载队列
		downloadId = downloadManager.enqueue(downloadRequest);

		// The bar starts indeterminate; updateProgress later switches it to a fixed value out of
		// 100.
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setAutoCancel(true).setContentTitle(title)
				.setProgress(100, 0, true).setSmallIcon(DrawableRes.ic_launcher);
		Notification notification = notificationBuilder.build();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(123123120, notification);
	}

	/**
	 * startDownload must have run first, because this reuses its builder and manager.
	 */
	public void updateProgress(int progress) {
		notificationBuilder.setProgress(100, progress, false);
		notificationManager.notify(123123120, notificationBuilder.build());
	}

	/**
	 * 打开系统浏览器
	 * 
	 * @param url
	 */
	private void openBrowser(String url) {
		Intent webIntent = new Intent();
		webIntent.setAction(Intent.ACTION_VIEW);
		// If the URL cannot be parsed, the method returns without launching anything.
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		webIntent.setData(uri);
		try {
			startActivity(webIntent);
		} catch (Exception ex) {
			// No installed activity can handle the URL, so the user is told.
			Toast.makeText(getApplicationContext(), "未安装浏览器", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
