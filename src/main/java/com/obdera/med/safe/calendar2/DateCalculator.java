/*
 * Does day arithmetic on "yyyy-MM-dd" strings and searches CalendarDao records using the status
 * codes 1, 2 and 3 that getMenstruationByDate returns. isStudyDay and isReviewDay classify one
 * date by scanning up to ten days back or forward, and the find methods use them to pick a
 * qualifying date from records fetched from the dao. saveCycleConfig chains three such searches to
 * derive cycle and period lengths, and writes those lengths and a forecast date to AppPreferences;
 * findStartDate later reads the stored cycle back. Several methods report unparseable or missing
 * dates as 0, "" or null instead of throwing.
 */
package com.obdera.med.safe.calendar2;

import android.util.Log;

import app.util.UrlUtils;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateCalculator {
	/**
	 * 计算两个日期之间相差的天数（不分先后），参数都是"yyyy-MM-dd"格式的字符串，两个都为空时返回0
	 * 
	 * @param before
	 *            较小的时间 格式应为"yyyy-MM-dd"
	 * @param after
	 *            较大的时间 格式应为"yyyy-MM-dd"
	 * @return 相差天数
	 */
	public static int daysBetween(String before, String after) throws Exception {
		// Returns 0 only when both inputs are blank; if just one is blank, it still reaches parse,
		// which throws on an unparseable string.
		if (UrlUtils.isBlank(before) && UrlUtils.isBlank(after)) {
			return 0;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = sdf.parse(before);
		Date d2 = sdf.parse(after);

		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal.setTime(d1);
		cal2.setTime(d2);

		// The swap keeps the difference non-negative in either argument order, so 2024-03-05 and
		// 2024-03-01 give 4 both ways.
		if (cal.after(cal2)) {
			cal.setTime(d2);
			cal2.setTime(d1);
		}

		return (int) ((cal2.getTimeInMillis() - cal.getTimeInMillis()) / 1000 / 3600 / 24);

	}

	/**
	 * 计算两个日期相差的天数（前者减后者），任一参数为空时返回0
	 * */
	public static long signedDaysBetween(String before, String after) {
		long days = 0;
		// Empty or null input returns 0, and so does a parse failure below, so a result of 0 does
		// not tell a same-day pair from bad input.
		if (before == null || before.equals("") || after == null || after.equals("")) {
			return 0;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1;
		try {
			d1 = sdf.parse(before);
			Date d2 = sdf.parse(after);

			// The sign follows before minus after: ("2024-01-10", "2024-01-03") gives 7, and
			// swapping the arguments gives -7.
			days = (d1.getTime() - d2.getTime()) / (60 * 60 * 24 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;

	}

	/**
	 * 传入两个日期 方法自动查询选择的日期下一次经期日期
	 * 
	 * @param dao
	 * @param beforeDate
	 * @param afterDate
	 * @return
	 */
	public static int daysSincePrevious(CalendarDao dao, String beforeDate, String afterDate) {
		// 寻找点出日期的下一次经期日期
		String nextOfDate = findNextDate(dao, beforeDate, afterDate);
		// 计算两个日期时间差
		return (int) signedDaysBetween(nextOfDate, afterDate);
	}

	/**
	 * 从条件日期epoch开始，再第afterDate这一天，推出的符合学习天的日期时间戳
	 * 
	 * @param epoch
	 * @param afterDate
	 * @param dao
	 * @return
	 */
	public static String findEligibleDate(CalendarDao dao, String epoch, String afterDate) {
		// nextEpoch is the nearest recorded date strictly after epoch; when none exists it is
		// empty, every signedDaysBetween below yields 0, and the method returns an empty string.
		String nextEpoch = findNextDate(dao, epoch, afterDate);
		List<CycleRecord> list = dao.getPeriodDates();
		if (list.size() > 0) {
			List<Long> compute = new ArrayList<Long>();
			Map<Long, String> calenders = new HashMap<Long, String>();
			for (int i = 0; i < list.size(); i++) {
				CycleRecord clinicCalendar = list.get(i);
				String begin = clinicCalendar.getRecordDate();
				long result = signedDaysBetween(nextEpoch, begin);
				// Keeps period records in the window from afterDate up to but not including
				// nextEpoch: result > 0 means begin is before nextEpoch, and back >= 0 means begin
				// is on or after afterDate, with back as its distance.
				if (result > 0) {
					long back = -signedDaysBetween(afterDate, begin);
					if (back >= 0) {
						calenders.put(back, begin);
						compute.add(back);
					}
				}
			}

			Object[] object = compute.toArray();
			if (object.length > 0) {
				// Ascending distances test the earliest record after afterDate first; with
				// distances 5, 2 and 9, the date at distance 2 is checked first with isStudyDay.
				// Equal distances can only mean the same date, so keying the map by distance loses
				// nothing.
				Arrays.sort(object);
				for (int i = 0; i < object.length; i++) {
					if (isStudyDay(calenders.get(object[i]), dao)) {
						return calenders.get(object[i]);
					}
				}

			}
		}
		return "";
	}

	/**
	 * 某时间减去固定天数
	 */
	public static String subtractDays(String clickDate, int cycle) {
		Calendar calendar = Calendar.getInstance();
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(clickDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// An unparseable clickDate leaves date null, and setTime then throws.
		calendar.setTime(date);
		// Calendar is lenient by default, so a day out of range rolls into the previous month:
		// 2024-03-02 minus 3 gives 2024-02-28.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - cycle);
		Date begin_day = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(begin_day);
	}

	/**
	 * 从条件日期epoch开始，经期最后一天，推出的复习天的日期时间戳
	 * 
	 * @param epoch
	 * @param dao
	 * @return
	 */
	public static String findFirstEligibleDate(CalendarDao dao, String epoch) {
		List<CycleRecord> list = dao.getMenstruationDates();
		if (list.size() > 0) {
			List<Long> compute = new ArrayList<Long>();
			Map<Long, String> calenders = new HashMap<Long, String>();
			for (int i = 0; i < list.size(); i++) {
				CycleRecord clinicCalendar = list.get(i);
				String begin = clinicCalendar.getRecordDate();
				Long result = signedDaysBetween(epoch, begin);
				// result is epoch minus begin, so only records on or before epoch pass, and
				// sorting tests the closest earlier one first; 0 means the record is epoch itself.
				if (result >= 0) {
					calenders.put(result, begin);
					compute.add(result);
				}
			}

			Object[] object = compute.toArray();
			if (object.length > 0) {
				Arrays.sort(object);
				for (int i = 0; i < object.length; i++) {
					if (isReviewDay(calenders.get(object[i]), dao)) {
						return calenders.get(object[i]);
					}
				}
			}
		}

		return "";
	}

	/**
	 * 该方法为点击日历上的日期时，判断该日期情况,返回集合的分类标识
	 * 
	 * @param clickDate
	 * @param raise
	 * @param ingressDate
	 * @param limit
	 * @return 分类标识"0"、"1"、"2"、"3"，出错时返回空串
	 * @throws Exception
	 */
	public static String classifyDate(String clickDate, int raise, String ingressDate, int limit) throws Exception {
		// alignToCycle catches its own errors and may return null; any exception daysBetween then
		// raises is caught below, and the method returns "".
		String epoch = alignToCycle(clickDate, raise, ingressDate);
		try {
			int diff = daysBetween(clickDate, epoch);
			// diff is the unsigned day gap to the aligned cycle start. With raise 28 and limit 5,
			// delay is 14 and the window is 9 to 18; diff 3 gives "0", 14 gives "3", 10 gives "1"
			// and 20 gives "2".
			if (diff < limit) {
				return "0";
			} else {
				// The limit test runs first, so any diff below limit is "0" even when it falls
				// inside this window.
				int delay = (raise - 14);
				if (diff >= (delay - 5) && diff <= (delay + 4)) {
					if (diff == delay) {
						return "3";
					} else {
						return "1";
					}
				} else {
					return "2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 将目标日期按周期对齐到所在周期的起始日期，出错时返回null
	 * 
	 * @param goalDate
	 * @param raise
	 * @param ingressDate
	 * @return
	 */
	public static String alignToCycle(String goalDate, int raise, String ingressDate) {
		// The result is the latest date on or before goalDate that lies a whole number of
		// raise-day cycles from ingressDate. It is null when parsing fails, or when raise is 0,
		// because the modulo then throws.
		String result = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date gd = sdf.parse(goalDate);
			Date idate = sdf.parse(ingressDate);

			Calendar cal = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal.setTime(gd);
			cal2.setTime(idate);

			if (cal.after(cal2)) {
				cal.setTime(idate);
				cal2.setTime(gd);
				// Goal after ingress: step back by offset % raise. With ingress 2024-01-01, raise
				// 28 and goal 2024-02-05, offset is 35 and margin 7, so the result is 2024-01-29.
				long offset = (long) ((cal2.getTimeInMillis() - cal.getTimeInMillis()) / 1000 / 3600 / 24);
				int margin = (int) offset % raise;
				cal.setTime(gd);
				result = sdf.format(new Date(cal.getTimeInMillis() - margin * 24 * 60 * 60 * 1000L));
			} else {
				long offset = (long) ((cal2.getTimeInMillis() - cal.getTimeInMillis()) / 1000 / 3600 / 24);
				// Goal on or before ingress: step back by raise - margin. With goal 2023-12-20,
				// offset is 12 and margin 12, so the step is 16 days back to 2023-12-04, which is
				// exactly 28 days before ingress.
				int margin = (int) offset % raise;
				// An exact multiple, including goal equal to ingress, sets margin to raise, so the
				// goal itself is returned.
				if (margin == 0) {
					margin = raise;
				}
				cal.setTime(gd);
				result = sdf.format(new Date(cal.getTimeInMillis() - (raise - margin) * 24 * 60 * 60 * 1000L));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 返回自上一个eligible date到指定的日期间的天数，包含当天
	 */
	public static int countDaysSinceEligible(CalendarDao dao, String goalDate, String ingressDate) {
		// Searches from ingressDate up to, but not including, the next record after goalDate for a
		// date that passes isStudyDay.
		String eligDate = findEligibleDate(dao, goalDate, ingressDate);
		if (UrlUtils.isNotEmpty(eligDate)) {
			// The count includes both ends, so an eligDate three days after ingressDate gives 4;
			// no match gives 0.
			return (int) signedDaysBetween(eligDate, ingressDate) + 1;
		} else {
			return 0;
		}

	}

	/**
	 * 某时间加上固定天数
	 * 
	 * @param clickDate
	 * @param cycle
	 * @return
	 */
	public static String addDays(String clickDate, int cycle) {
		Calendar calendar = Calendar.getInstance();
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(clickDate);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		calendar.setTime(date);
		// The lenient Calendar rolls overflow forward: 2024-02-28 plus 2 gives 2024-03-01.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + cycle);
		Date begin_day = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(begin_day);
	}

	/**
	 * 根据当前日期的时间戳，查找经期记录表中，已登记日期中，与该时间戳之差为正且最小的那一天
	 * 
	 * @param dao
	 * @param epoch
	 * @param clickDate
	 * @return
	 */
	public static String findNextDate(CalendarDao dao, String epoch, String clickDate) {
		List<CycleRecord> list = dao.getMenstruationDates();

		if (list.size() > 0) {
			List<Long> compute = new ArrayList<Long>();
			Map<Long, String> calenders = new HashMap<Long, String>();
			for (int i = 0; i < list.size(); i++) {
				CycleRecord clinicCalendar = list.get(i);
				String begin = clinicCalendar.getRecordDate();
				// Negation makes result begin minus epoch, so only records strictly after epoch
				// count, and after sorting the smallest gap wins. An empty or unparseable epoch
				// makes every gap 0, so the method returns an empty string.
				Long result = -signedDaysBetween(epoch, begin);
				if (result > 0) {
					calenders.put(result, begin);
					compute.add(result);
				}
			}

			Object[] object = compute.toArray();
			if (object.length > 0) {
				Arrays.sort(object);
				return calenders.get(object[0]);
			}
		}

		return "";
	}

	/**
	 * 保存记录的时候处理相应的天数计算 分别计算平均周期和平均行经期
	 * 
	 * @param maxCycle
	 * @param dateformat
	 * @param maxPeriod
	 * @param dao
	 * @param todayDateStr
	 */
	public static void saveCycleConfig(int maxCycle, String dateformat, int maxPeriod, CalendarDao dao,
			String todayDateStr) {

		List<CycleRecord> Menstruation_cal = dao.getMenstruationDates();
		List<CycleRecord> Period_cal = dao.getPeriodDates();

		String nextDate = "";// 查找时使用的临时日期
		String day_next = "";// 用来记录往前找的平常经期记录
		String day_fore = ""; // 用来记录从day_next往后找的平常经期时间戳
		String day_fafore = ""; // 用来记录上上个平常经期记录
		String epoch1To20 = ""; // 用来记录再往前的一个平常经期记录
		String epoch20To30 = ""; // 用来记录从epoch1To20往后找的时间戳
		String epoch30To40 = ""; // 用来记录从day_fafore往后找的时间戳

		try {
			// The searches run only when both lists hold more than one record; otherwise every
			// date stays empty and the last branch below stores maxPeriod and maxCycle.
			if ((Menstruation_cal.size() > 1 && Period_cal.size() > 1)) {
				// The index runs to 89 whatever the list size. Passing the end of a shorter list
				// throws, the catch below logs it, and searches not yet done keep their empty
				// values. Records are read in the order the dao returns them.
				for (int i = 0; i < 90; i++) {
					nextDate = Menstruation_cal.get(i).getRecordDate();
					// 向前找，如果有平常日期，记住最近的平常日期
					if (isReviewDay(nextDate, dao)) {
						day_next = Menstruation_cal.get(i).getRecordDate();
						break;
					}
				}
				// 从day_next开始往后考虑，最多往后找10天
				for (int i = 0; i < 10; i++) {
					// day_fore is the first day, from day_next through the nine days after it,
					// whose record has getPeriodDays 2 or 3 and that passes isStudyDay.
					nextDate = addDaysSafe(day_next, i);
					// 此日期状态为2或3，且满足isStudyDay时记下该日期
					if (dao.getRecordByDate(nextDate).getPeriodDays() == 2 || dao.getRecordByDate(nextDate).getPeriodDays() == 3) {
						if (isStudyDay(nextDate, dao)) {
							day_fore = nextDate;
							break;
						}
					}
				}

				// 寻找上上个经期日期记录
				for (int i = 0; i < 90; i++) {
					nextDate = Menstruation_cal.get(i).getRecordDate();
					// 向前找，如果有平常日期，记住最近的平常日期
					// 同时找到的day_fafore不能和前面找到的day_next相同！
					if (isReviewDay(nextDate, dao)) {
						if (!(Menstruation_cal.get(i).getRecordDate().equals(day_next))) {
							day_fafore = Menstruation_cal.get(i).getRecordDate();
							break;
						}
					}
					day_fafore = "";
				}
				// 从day_fafore开始往后考虑，最多往后找10天
				for (int i = 0; i < 10; i++) {
					// epoch30To40 is found from day_fafore the same way day_fore was found from
					// day_next.
					nextDate = addDaysSafe(day_fafore, i);
					// 此日期状态为2或3，且满足isStudyDay时记下该日期
					if (dao.getRecordByDate(nextDate).getPeriodDays() == 2 || dao.getRecordByDate(nextDate).getPeriodDays() == 3) {
						if (isStudyDay(nextDate, dao)) {
							epoch30To40 = nextDate;
							break;
						}
					}
				}

				// Third search: the first review day that differs from both earlier finds.
				for (int i = 0; i < 90; i++) {
					nextDate = Menstruation_cal.get(i).getRecordDate();
					// 找到的日期不能和day_next、day_fafore相同
					if (isReviewDay(nextDate, dao)) {
						if (!(Menstruation_cal.get(i).getRecordDate().equals(day_next))
								&& !(Menstruation_cal.get(i).getRecordDate().equals(day_fafore))) {
							epoch1To20 = Menstruation_cal.get(i).getRecordDate();
							break;
						}
					}
					epoch1To20 = "";
				}

				// 从epoch1To20开始往后考虑，最多往后找10天
				for (int i = 0; i < 10; i++) {
					nextDate = addDaysSafe(epoch1To20, i);
					if (dao.getRecordByDate(nextDate).getPeriodDays() == 2 || dao.getRecordByDate(nextDate).getPeriodDays() == 3) {
						if (isStudyDay(nextDate, dao)) {
							epoch20To30 = nextDate;
							break;
						}
					}
				}

			}
		} catch (Exception e) {
			Log.e("保存记录数据异常", "" + e);
			e.printStackTrace();
		}

		// 预测经期 ###如果找到的是0，则代表不存在此记录
		int aMenstrual = (int) signedDaysBetween(day_next, day_fafore); // 往前间隔
		int aMenstrual1 = (int) signedDaysBetween(epoch30To40, day_fafore) + 1; // 往前一个间隔
		int aPeriod = (int) signedDaysBetween(day_fafore, epoch1To20);// 往后间隔
		int aPeriod1 = (int) signedDaysBetween(epoch20To30 , epoch1To20) + 1; // 往后一个间隔
		
		// With day_next 2024-03-01, day_fafore 2024-02-02, epoch30To40 2024-02-06 and epoch1To20
		// empty, aMenstrual is 28, aMenstrual1 5 and aPeriod 0, so this branch stores a period of
		// 5 and a cycle of 28.
		if (aPeriod <= 10 && aMenstrual > 15) {
			// 此时可以看成是一次完整的 经期记录时间
			int sPeriod = aPeriod + aMenstrual1;
			// 该数值不能超过存库范围，如果超过则直接将最大值存入；如果小于的话，则直接存入预测值
			if (sPeriod > 10) {
				// A value over the limit is replaced by maxPeriod, not by 10.
				sPeriod = maxPeriod;
			}
			// 同样，aCycle的天数也不能超过最大范围，超过时存入maxCycle
			int aCycle = aMenstrual + aPeriod;
			if (aCycle > 90) {
				aCycle = maxCycle;
			}
			AppPreferences.getInstance().setForecastMenstruationNum(String.valueOf(sPeriod));
			AppPreferences.getInstance().setForecastPeriod(String.valueOf(aCycle));
		} else if (aPeriod > 15 && aMenstrual <= 10) {// 此时为封闭周期，即只适用上上个经期的数据与上个经期的数据做比较计算，不做预测的。
			// 该数值不能超过存库范围，如果超过则直接将最大值存入；如果小于的话，则直接存入预测值
			int aPeriod2 = (int) aPeriod1;
			// Here the period comes from the oldest pair, epoch1To20 to epoch20To30 inclusive, and
			// the cycle from the day_fafore to epoch1To20 gap.
			if (aPeriod2 > 11) {
				aPeriod2 = maxPeriod;
			}
			// aCycle直接取aPeriod
			int aCycle = (int) aPeriod;
			AppPreferences.getInstance().setForecastMenstruationNum(String.valueOf(aPeriod2));
			AppPreferences.getInstance().setForecastPeriod(String.valueOf(aCycle));
		} else if (aPeriod > 15 && aMenstrual > 15) { // 此时只能看到最近的一次经期
			// 该数值不能超过存库范围，如果超过则存入maxPeriod
			int sPeriod = (int) aMenstrual1;
			// The period runs from day_fafore to epoch30To40 inclusive, and the cycle is the
			// latest gap, day_fafore to day_next.
			if (sPeriod > 11) {
				sPeriod = maxPeriod;
			}
			// aCycle直接取aMenstrual
			int aCycle = (int) aMenstrual;
			AppPreferences.getInstance().setForecastMenstruationNum(String.valueOf(sPeriod));
			AppPreferences.getInstance().setForecastPeriod(String.valueOf(aCycle));
		} else {// 此时aCycle不能算，则直接存入maxPeriod和maxCycle
			// Every other pairing lands here, such as aPeriod from 11 to 15, or aMenstrual of 15
			// or less while aPeriod is 10 or less; the all-empty case gives 0 and 0 and also ends
			// here.
			AppPreferences.getInstance().setForecastMenstruationNum(String.valueOf(maxPeriod));
			AppPreferences.getInstance().setForecastPeriod(String.valueOf(maxCycle));
		}
		
		// Reads back the cycle length that whichever branch ran has just stored.
		int zPeriod = Integer.valueOf(AppPreferences.getInstance().getForecastPeriod());
		// #此时计算出预计下次初潮的日期
		long s = signedDaysBetween(day_fore, day_next);
		int nPeriod = (int) signedDaysBetween(todayDateStr, day_next);
		// #根据想接受的初潮周期和已过的初潮周期，取较大值
		int typeDays = nPeriod >= zPeriod ? nPeriod + 1 : zPeriod;
		// #得到预测的日期
		String estimateDate = addDaysSafe(day_next, typeDays);
		Log.i("aPeriod", "" + typeDays);
		
		// 保存预测经期时间
		AppPreferences.getInstance().setForecastMenstration(estimateDate);
	}

	/**
	 * 寻找合适的初潮日期
	 */
	public static String findStartDate(CalendarDao dao) {
		String day_next = "";
		String nextDate;
		// The cycle length is the value saveCycleConfig stores.
		int zPeriod = Integer.valueOf(AppPreferences.getInstance().getForecastPeriod());
		List<CycleRecord> Menstruation_cal = dao.getMenstruationDates();
		List<CycleRecord> Period_cal = dao.getPeriodDates();

		if ((Menstruation_cal.size() > 1 && Period_cal.size() > 1)) {
			try {
				// This is the same list-order review-day search as in saveCycleConfig. A short
				// list or no match leaves day_next empty, so the method returns null.
				for (int i = 0; i < 90; i++) {
					nextDate = Menstruation_cal.get(i).getRecordDate();
					if (isReviewDay(nextDate, dao)) {
						day_next = Menstruation_cal.get(i).getRecordDate();
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return addDaysSafe(day_next, zPeriod);
	}

	/**
	 * 找到合适的时间戳
	 */
	public static String findFirstValidDate(CalendarDao dao, String clickDate) {
		String day_next = "";
		String nextDate;
		List<CycleRecord> Menstruation_cal = dao.getMenstruationDates();
		List<CycleRecord> Period_cal = dao.getPeriodDates();

		if ((Menstruation_cal.size() > 1 && Period_cal.size() > 1)) {
			try {
				// Returns the first review day in list order, or an empty string when the lists
				// are too small, nothing matches, or the index passes the end of the list.
				for (int i = 0; i < 90; i++) {
					nextDate = Menstruation_cal.get(i).getRecordDate();
					// 向前找，如果有平常日期，记住最近的平常日期
					if (isReviewDay(nextDate, dao)) {
						day_next = Menstruation_cal.get(i).getRecordDate();
						return day_next;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return day_next;
	}

	/**
	 * 给定的时间戳，通过查询确定其是否是平常日期
	 * 
	 * @param nextDate
	 * @param dao
	 * @return
	 */
	public static boolean isStudyDay(String nextDate, CalendarDao dao) {
		// Status 3 passes at once. Otherwise the method scans the date and up to ten earlier days:
		// status 1 passes, status 2 on an earlier day stops with false, and status 2 on the date
		// itself is skipped. A date with status 2, a previous day of another status and status 1
		// two days back gives true.
		int nowStatus = dao.getMenstruationByDate(nextDate);
		if (nowStatus == 3) {
			return true;
		} else {
			boolean flag = false;
			for (int i = 0; i <= 10; i++) {
				int status = dao.getMenstruationByDate(subtractDays(nextDate, i));
				if(status ==1){
					flag = true;
					break;
				}else{
					if(status ==2){
						if(i!=0){
							break;
						}
					}
				}
			}
			
			return flag;
		}
	}

	/**
	 * 某时间加上固定天数，解析失败时返回null
	 * 
	 * @param clickDate
	 * @param cycle
	 * @return
	 */
	public static String addDaysSafe(String clickDate, int cycle) {
		Calendar calendar = Calendar.getInstance();
		Date date = null;
		// Unlike addDays, a parse failure here returns null instead of throwing from setTime.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(clickDate);
			calendar.setTime(date);
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + cycle);
			Date begin_day = calendar.getTime();
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			return sdf2.format(begin_day);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 状态为3，或往后10天内先遇到状态2时返回true
	 */
	public static boolean isReviewDay(String nextDate, CalendarDao dao) {
		// Mirrors isStudyDay but looks forward: status 2 on the date or any of the ten later days
		// passes, and status 1 on a later day stops with false.
		int nowStatus = dao.getMenstruationByDate(nextDate);
		if (nowStatus == 3) {
			return true;
		} else {
			boolean flag = false;
			for (int i = 0; i <= 10; i++) {
				int status = dao.getMenstruationByDate(addDays(nextDate, i));
				if(status ==2){
					flag = true;
					break;
				}else{
					if(status ==1){
						if(i!=0){
							break;
						}
					}
				}
			}
			return flag;
		}
	}
}
