/*
 * A background service that turns each open clock in CLOCK_INFO into a daily repeating RTC_WAKEUP
 * broadcast. onStartCommand stores the start intent, makes sure a ClockDao with an open database
 * exists, and then calls scheduleAlarms. Each broadcast carries cmd "clock" and the clock's _id
 * for the receiver. When the service is destroyed, it starts itself again with the stored intent
 * unless that intent carries stop = "stop".
 */
package com.obdera.med.safe.clock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.model2.CareRecord;

import java.util.Calendar;
import java.util.List;

import logging.Logs;

public class ColockSystemService extends Service{
	Intent startIntent;
	private ClockDao clockDao;
	PendingIntent pendingIntent;
	AlarmManager alarmManager;
	
	private void initLibrary() {
		AppPreferences.init(getApplicationContext());
	}
	
	/**
	 * 为已开启的闹钟设置每天重复的提醒广播，未开启的则取消
	 */
	public void scheduleAlarms() {
		// Needs clockDao to exist; onCreate and onStartCommand both create it before this runs.
		List<CareRecord> list = clockDao.getOpenClocks();
		for (CareRecord clock : list) {
			if(clock==null){
				continue;
			}
			Intent iAlarmAction = new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM");
			iAlarmAction.putExtra("cmd", "clock");
			iAlarmAction.putExtra("id", clock.getKind());
			// The clock's _id is used as the request code, so each clock gets its own
			// PendingIntent, and rescheduling the same clock replaces its earlier alarm.
			pendingIntent = PendingIntent.getBroadcast(
					getApplicationContext(), clock.getKind(), iAlarmAction, 0);
			if (clock.getChecked() == 1) {// 设闹钟
				Calendar curTime = Calendar.getInstance();
				curTime.setTimeInMillis(System.currentTimeMillis());
				// The title is read as "HH:mm"; a title without a colon or digits throws, and that
				// exception is not caught here.
				curTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clock
						.getTitle().split(":")[0]));
				curTime.set(Calendar.MINUTE, Integer.parseInt(clock.getTitle()
						.split(":")[1]));
				curTime.set(Calendar.SECOND, 0);
				curTime.set(Calendar.MILLISECOND, 0);
				long time = 0;
				// A time already passed today moves to tomorrow. For example, at 14:00 a title of
				// "08:30" gives tomorrow 08:30, which then repeats every 24 hours.
				if (curTime.getTimeInMillis() >= System.currentTimeMillis()) {
					time = curTime.getTimeInMillis();
				} else {
					time = curTime.getTimeInMillis() + 1000 * 60 * 60 * 24;
				}
				if (alarmManager != null) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
							1000 * 60 * 60 * 24, pendingIntent);
				}else{
					alarmManager = (AlarmManager) getApplicationContext()
							.getSystemService(Context.ALARM_SERVICE);
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
							1000 * 60 * 60 * 24, pendingIntent);
				}
			}else{
				alarmManager.cancel(pendingIntent);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initLibrary();
		alarmManager = (AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		try {
			clockDao = new ClockDao(this.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(alarmManager!=null && pendingIntent!=null){
			alarmManager.cancel(pendingIntent);
		}
		// 服务被销毁后，除非是手动停止，否则重新启动服务
		if (startIntent != null) {
			String dieString = startIntent.getStringExtra("stop");
			Logs.info("SystemService111",
					"stop---------------" + dieString);
			// Any value other than exactly "stop", including a missing extra, restarts the service
			// with the same intent.
			if (dieString == null || !dieString.equals("stop")) {
				startService(startIntent);
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startIntent = intent;
		// A new ClockDao is built when none exists, or when the shared database has been closed
		// since the last one was made.
		if(clockDao == null){
			clockDao = new ClockDao(this.getApplicationContext());
		}else if(clockDao.getDatabase()!= null && !clockDao.getDatabase().isOpen()){
			clockDao = new ClockDao(this.getApplicationContext());
		} 
		scheduleAlarms();
		return super.onStartCommand(intent, flags, startId);
	}

}
