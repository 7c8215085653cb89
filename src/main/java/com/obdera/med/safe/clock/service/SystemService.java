/*
 * Keeps the alarm manager in line with the stored alarm records. Each start command reopens the
 * alarm store if needed, then schedules a repeating wake-up broadcast for every record whose
 * status is 1 and cancels the broadcast of every other record. The broadcast carries the record
 * id, which is also the pending-intent request code, so rescheduling and cancelling one record act
 * on the same entry. The last start intent is kept so that onDestroy can start the service again,
 * unless that intent carried the extra stop="stop".
 */
package com.obdera.med.safe.clock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.clock.model.AlarmRecord;

import java.util.Calendar;
import java.util.Iterator;

public class SystemService extends Service {

	AlarmManager alarmManager;
	PendingIntent alarmIntent;
	Intent lastIntent;
	/**
	 * Stays null if construction fails in onCreate; onStartCommand then builds it again.
	 */
	private AlarmStore alarmStore;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void initConfig() {
		AppPreferences.init(getApplicationContext());
	}

	@Override
	public void onCreate() {
		initConfig();
		alarmManager = (AlarmManager) this.getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		try {
			alarmStore = new AlarmStore(this.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate();
	}

	/**
	 * 设置定时的任务的执行
	 */
	public void scheduleAlarms() {
		Iterator<AlarmRecord> iterator = alarmStore.getAlarms().iterator();
		AlarmRecord record = null;
		while (iterator.hasNext()) {
			record = iterator.next();
			if (null != record) {
				Intent intent = new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM");
				intent.putExtra("cmd", "clock");
				// The same id, used as request code with FLAG_UPDATE_CURRENT below, makes this
				// pending intent match the one from earlier runs, so cancel removes an alarm that
				// was set before.
				intent.putExtra("id", record.getId());
				// 向任务管理器添加相关的任务推送
				alarmIntent = PendingIntent.getBroadcast(
						this.getApplicationContext(), record.getId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				if (1 == record.getStatus()) {
					// Builds today's date at the record's "HH:mm" time with seconds and
					// milliseconds zeroed; a time lacking a colon or with non-numeric parts
					// throws.
					Calendar date = Calendar.getInstance();
					date.setTimeInMillis(System.currentTimeMillis());
					// 设置定时任务
					date.set(Calendar.HOUR_OF_DAY,
							Integer.parseInt(record.getTime().split(":")[0]));
					date.set(Calendar.MINUTE,
							Integer.parseInt(record.getTime().split(":")[1]));
					date.set(Calendar.SECOND, 0);
					date.set(Calendar.MILLISECOND, 0);

					long firstTime = date.getTimeInMillis();
					// Example: record "08:30" checked at 09:00 gives today 08:30, which is past,
					// so the first trigger becomes 08:31; either way it then repeats every 60
					// seconds.
					if (date.getTimeInMillis() < System.currentTimeMillis()) {
						// 如果提醒时间已过，则在提醒时间60秒之后开始
						firstTime = date.getTimeInMillis() + 60 * 1000;
					}
					if (null != alarmManager) {
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
								firstTime, 60 * 1000, alarmIntent);
					} else {
						alarmManager = (AlarmManager) this
								.getApplicationContext().getSystemService(
										Context.ALARM_SERVICE);
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
								firstTime, 60 * 1000, alarmIntent);
					}

				} else {
					alarmManager.cancel(alarmIntent);
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastIntent = intent;
		if (null == alarmStore) {
			alarmStore = new AlarmStore(this.getApplicationContext());
		} else {
			if (null != alarmStore.getDatabase()
					&& !alarmStore.getDatabase().isOpen()) {
				// 如果数据库被关闭了,则重新初始化
				alarmStore = new AlarmStore(this.getApplicationContext());
			}
		}
		// 重新设置已有的定时
		this.scheduleAlarms();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 当服务被销毁时,需要清除已有的定时器
		if (null != alarmManager && null != alarmIntent) {
			// alarmIntent holds the pending intent built for the last record iterated in
			// scheduleAlarms.
			alarmManager.cancel(alarmIntent);
		}
		if (null != lastIntent) {
			String mIntent = lastIntent.getStringExtra("stop");
			if (!(null != mIntent && mIntent.equals("stop"))) {
				startService(lastIntent);
			}
		}
	}
}
