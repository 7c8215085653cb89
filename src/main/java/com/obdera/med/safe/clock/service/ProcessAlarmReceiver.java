/*
 * Handles the daily "clock" broadcasts scheduled by ColockSystemService. It loads the clock by the
 * _id in the intent and opens ClockRingActivity only when the current "HH:mm" equals the clock's
 * time and the clock's repeat rule matches today. Repeat 1 matches weekday names in the label, for
 * every week or only within seven days of the record date. Repeat 2 matches the pregnancy end date
 * or the current phase of the cycle. Repeat 3 matches a range of dates given by begin and end
 * strings.
 */
package com.obdera.med.safe.clock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;

import app.util.UrlUtils;

import com.obdera.med.safe.clock.ui.ClockRingActivity;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.util.DateUtils;
import com.obdera.med.safe.cache.CalendarDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ProcessAlarmReceiver extends BroadcastReceiver {
	private ClockDao clockDao;
	private UserProfile userSettings;
	/**
	 * These fields are set anew inside onReceive for each broadcast, and only onReceive reads
	 * them.
	 */
	private String today;
	private Date now;
	private String periodState;
	private SimpleDateFormat dateFormat;

	/**
	 * 开启闹钟响铃界面
	 */
	private void startRing(Context context, CareRecord clock) {
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity;
		// without it startActivity throws. The clock is passed whole as the serializable extra
		// "info".
		Intent intent = new Intent(context, ClockRingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", clock);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		now = new Date();
		clockDao = new ClockDao(context);

		try {
			if ("clock".equals(intent.getStringExtra("cmd"))) {
				// The id is the clock's _id, which ColockSystemService put in the intent; 0 is
				// used when the extra is missing.
				int kind = intent.getIntExtra("id", 0);
				CareRecord temperatureClockInfo = clockDao
						.getRecordById(kind);
				// Clocks that are missing or no longer open end here without ringing, even though
				// the alarm still fired.
				if (temperatureClockInfo == null || temperatureClockInfo.getChecked() != 1) {
					return;
				}
				SimpleDateFormat longformat = new SimpleDateFormat("yyyy-MM-dd");

				Calendar calendar = Calendar.getInstance();

				Time time = new Time();
				time.setToNow();
				int nowhour = time.hour;
				int nowminute = time.minute;
				// Builds a zero-padded "HH:mm" so it can be compared with the stored title as
				// text; for example, 7:05 becomes "07:05".
				String currentTime = "";
				if (nowhour < 10) {
					currentTime = "0" + nowhour;
				} else {
					currentTime = "" + nowhour;
				}
				if (nowminute < 10) {
					currentTime += ":0" + nowminute;
				} else {
					currentTime += ":" + nowminute;
				}

				String EditTextValue = temperatureClockInfo.getTitle(); // 时间
				int week = calendar.get(Calendar.DAY_OF_WEEK); // 当前星期
				String currentPeriod = temperatureClockInfo.getLabel(); // 周期

				int repeat = temperatureClockInfo.getRepeat();
				int recordmode = temperatureClockInfo.getActive();
				Date date = null;

				String recordDate = temperatureClockInfo.getDate();
				if (recordDate != null) {
					date = longformat.parse(recordDate);
				}
				String begintime = temperatureClockInfo.getNote();
				String endtime = temperatureClockInfo.getRemark();
				String timetext = temperatureClockInfo.getLabel();
				// 根据时间段分割开始日期和结束日期
				if (timetext.contains("至")) {
					String[] strArray = timetext.split("至");
					if (!UrlUtils.isNotEmpty(endtime)) {
						begintime = strArray[0];
						endtime = strArray[1];
					}
				}
				if (repeat == 1) {
					if (currentTime.equals(EditTextValue)) {
						// Mode 1 rings every week on any day the label names, or every day, or
						// Monday to Friday for the workday label.
						if (recordmode == 1) {
							// 按星期几、每天或工作日匹配当天
							switch (week) {
								case Calendar.SUNDAY:
									if (currentPeriod.contains("周日")
											|| (currentPeriod.contains("每天"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								case Calendar.MONDAY:
									if (currentPeriod.contains("周一")
											|| (currentPeriod.contains("每天"))
											|| (currentPeriod.contains("工作日"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								case Calendar.TUESDAY:
									if (currentPeriod.contains("周二")
											|| (currentPeriod.contains("每天"))
											|| (currentPeriod.contains("工作日"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								case Calendar.WEDNESDAY:
									if (currentPeriod.contains("周三")
											|| (currentPeriod.contains("每天"))
											|| (currentPeriod.contains("工作日"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								case Calendar.THURSDAY:
									if (currentPeriod.contains("周四")
											|| (currentPeriod.contains("每天"))
											|| (currentPeriod.contains("工作日"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								case Calendar.FRIDAY:
									if (currentPeriod.contains("周五")
											|| (currentPeriod.contains("每天"))
											|| (currentPeriod.contains("工作日"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								case Calendar.SATURDAY:
									if (currentPeriod.contains("周六")
											|| (currentPeriod.contains("每天"))) {
										startRing(context, temperatureClockInfo);
									}
									break;
								default:
									break;
							}
						}
						// 根据一周内，处理星期重复
						if (recordmode == 2) {
							// Mode 2 uses the same weekday rules, but only while the day count
							// from the record date to now is between 0 and 7 inclusive.
							int num = DateUtils.daysBetweenDates(date, now);
							if (num >= 0 && num <= 7) {
								switch (week) {
									case Calendar.SUNDAY:
										if (currentPeriod.contains("周日")
												|| (currentPeriod.contains("每天"))) {
											startRing(context, temperatureClockInfo);
										}
										break;
									case Calendar.MONDAY:
										if (currentPeriod.contains("周一")
												|| (currentPeriod.contains("每天"))
												|| (currentPeriod.contains("工作日"))) {
											startRing(context, temperatureClockInfo);
										}
										break;
									case Calendar.TUESDAY:
										if (currentPeriod.contains("周二")
												|| (currentPeriod.contains("每天"))
												|| (currentPeriod.contains("工作日"))
												) {
											startRing(context, temperatureClockInfo);
										}
										break;
									case Calendar.WEDNESDAY:
										if (currentPeriod.contains("周三")
												|| (currentPeriod.contains("每天"))
												|| (currentPeriod.contains("工作日"))) {
											startRing(context, temperatureClockInfo);
										}
										break;
									case Calendar.THURSDAY:
										if (currentPeriod.contains("周四")
												|| (currentPeriod.contains("每天"))
												|| (currentPeriod.contains("工作日"))) {
											startRing(context, temperatureClockInfo);
										}
										break;
									case Calendar.FRIDAY:
										if (currentPeriod.contains("周五")
												|| (currentPeriod.contains("每天"))
												|| (currentPeriod.contains("工作日"))) {
											startRing(context, temperatureClockInfo);
										}
										break;
									case Calendar.SATURDAY:
										if (currentPeriod.contains("周六")
												|| (currentPeriod.contains("每天"))
												) {
											startRing(context, temperatureClockInfo);
										}
										break;
									default:
										break;
								}
							}
						}
					}
				}

				// 按怀孕日期及当前所处时期提醒
				if (repeat == 2) {
					if (currentTime.equals(EditTextValue)) {
						userSettings = new UserInfoDao(context)
								.loadUserInfo();
						today = longformat.format(now);
						// Formatting and then parsing with "yyyy-MM-dd" cuts now to midnight, so
						// the comparisons below are by date only.
						now = longformat.parse(today);
						String str = "";
						CalendarDao cda = new CalendarDao(context);
						// Only the first pregnancy record's end date is used.
						if (cda.getPregnancyInfos().size() != 0) {
							str = (cda.getPregnancyInfos().get(0))
									.getEndDate();
						}
						if (UrlUtils.isNotEmpty(str)) {

							// The pregnancy end date is stored as "yyyy年MM月dd日", not in the
							// "yyyy-MM-dd" form used for the other dates.
							dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

							Date pregnantDate = dateFormat.parse(str);
							// Rings on every day up to and including the end date.
							if (now.compareTo(pregnantDate) <= 0) {
								// 判断怀孕日期
								startRing(context, temperatureClockInfo);
							}

						}

						// The level is added to the record date as a number of days, giving the
						// last day of the window in which the phase rules below apply.
						int level = userSettings.getLevel();
						if (date != null && level != 0) {
							Date cycleEnd = DateUtils.addDays(date, level);
							Map<String, String> hValues = DateUtil2
									.buildPeriodInfo(today, context);
							// periodState takes the value under key "a" of the period info built
							// for today; when that value is empty, the field keeps its earlier
							// value.
							if (UrlUtils.isNotEmpty(hValues.get("a"))) {
								periodState = hValues.get("a");
							}
							// 在记录日期起的周期内，按当前所处时期匹配提醒
							if (now.compareTo(date) >= 0
									&& now.compareTo(cycleEnd) <= 0) {
								if (periodState.equals("月经期")&&(currentPeriod.contains("月经期"))) {
									startRing(context, temperatureClockInfo);
								} else if(periodState.equals("排卵期")&&(currentPeriod.contains("排卵期"))) {
									startRing(context, temperatureClockInfo);
								} else if(periodState.equals("安全期")&&(currentPeriod.contains("安全期"))){
									startRing(context, temperatureClockInfo);
								} else if(periodState.equals("排卵日")&&(currentPeriod.contains("排卵期"))){
									startRing(context, temperatureClockInfo);
								}
							}
						}
					}
				}

				// 在开始日期与结束日期之间按时提醒
				if (repeat == 3) {

					// Repeat 3 rings when today falls between the begin and end dates, both
					// inclusive, and the time matches; both dates must be non-empty "yyyy-MM-dd"
					// strings.
					today = longformat.format(now);
					now = longformat.parse(today);
					if (UrlUtils.isNotEmpty(begintime)
							&& UrlUtils.isNotEmpty(endtime)) {
						Date mBeginDate = longformat.parse(begintime); // 开始时间
						Date mEndDate = longformat.parse(endtime);// 结束时间

						if (now.compareTo(mBeginDate) >= 0
								&& now.compareTo(mEndDate) <= 0
								&& currentTime.equals(EditTextValue)) {
							startRing(context, temperatureClockInfo);
						}
					}

				}
			}

		} catch (Exception e) {
			// A parse failure or missing data anywhere above is printed here, and the broadcast
			// ends with no further rings.
			e.printStackTrace();
		}

	}
}
