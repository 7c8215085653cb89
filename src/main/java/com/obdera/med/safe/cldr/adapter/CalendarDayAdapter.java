/*
 * Renders the day cells of a month grid from a list of CycleRecord entries, one per cell, using a
 * view holder around a CalendarInfoItem. Only cells from offset to offset + dayCount - 1 take
 * data. For those, getView sets the today flag, a background chosen in a fixed order where later
 * checks win, the day number and four marker flags from record fields. Only when the
 * AppPreferences mode is 1, it also sets come and go states from DateCalculator and a period range
 * read once from CalendarDao. All other cells are reset, and every bind ends with refresh on the
 * item.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.view.CalendarInfoItem;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.DateRecord;

import java.util.List;

/**
 * 日历面板Gridview的适配器
 */
public class CalendarDayAdapter extends BaseAdapter {

	private Context context;
	private List<CycleRecord> items;// 数据源
	private int dayCount;// 当前月的天数
	private int offset;// 日历偏移量
	private int selectedPosition;// 选中的索引
	private String todayDate;// 系统当前的时间
	/**
	 * Zero means no highlight, because getView applies it only when the value is not 0; it is set
	 * through setHighlight.
	 */
	private int highlightPosition;// 高亮显示
	private int highlightMode = 0;// 为0时高亮选中的索引
	/**
	 * Period range cached across getView calls. It is loaded from the first record of
	 * CalendarDao.getPregnancyInfos while either end is empty, then reused for every later cell.
	 */
	private String periodStart,periodEnd;
	/**
	 * Created in the constructor from the same context and used for the DateCalculator day checks
	 * and the period lookup.
	 */
	private CalendarDao dataStore;// 缓存数据

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param items
	 *            数据源
	 * @param dayCount
	 *            当前月的天数
	 * @param offset
	 *            偏移量
	 * @param selectedPosition
	 *            选中的索引
	 * @param todayDate
	 *            系统当前日期时间
	 */
	public CalendarDayAdapter(Context context, List<CycleRecord> items, int dayCount, int offset, int selectedPosition,
			String todayDate) {
		this.context = context;
		this.items = items;
		this.dayCount = dayCount;
		this.offset = offset;
		this.selectedPosition = selectedPosition;
		this.todayDate = todayDate;
		this.dataStore = new CalendarDao(context);
	}

	/**
	 * 设置高亮显示
	 * 
	 * @param highlightPosition
	 *            索引值
	 * @param highlightMode
	 *            高亮模式
	 */
	public void setHighlight(int highlightPosition,int highlightMode) {
		// Takes effect on the next getView calls; the adapter does not call notifyDataSetChanged
		// itself.
		this.highlightPosition = highlightPosition;
		this.highlightMode = highlightMode;	
	}

	@Override
	public int getCount() {
		// One cell per list entry, so the count includes the cells before and after the month.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarItemHolder holder = null;
		if (convertView == null) {
			// A cell is inflated only when no recycled view is given; the holder goes into the
			// view tag so later binds skip findViewById.
			convertView = View.inflate(context, R.layout.calendar_list_item, null);
			holder = new CalendarItemHolder();
			holder.infoItem = (CalendarInfoItem) convertView.findViewById(R.id.cal_item);
			convertView.setTag(holder);
		} else {
			holder = (CalendarItemHolder) convertView.getTag();
		}
		// Only cells from offset up to offset + dayCount - 1 belong to the month; all other cells
		// are cleared.
		if (position < dayCount + offset && position >= offset) {
			CycleRecord dayRecord = (CycleRecord) items.get(position);
			String showDate = dayRecord.getRecordDate();
			// For a yyyy-MM-dd date this keeps year and month and replaces the day with 01, so day
			// 17 becomes 01; todayTime below does the same for today. Both need at least two
			// dashes in the string.
			String todayYearMonth = showDate.split("-")[0] + "-" + showDate.split("-")[1]+"-01";
			String todayTime = todayDate.split("-")[0] + "-" + todayDate.split("-")[1]+"-01";
			// Exact string match, so both dates must use the same format, including zero padding.
			if (todayDate.equals(showDate)) {
				holder.infoItem.setIsToday(true);
				convertView.setBackgroundResource(R.drawable.cell_bg_check);
			} else {
				holder.infoItem.setIsToday(false);
			}
			// The 1st of a month gets the check background unless today falls in that same month;
			// otherwise the cell starts from the plain background. The selection and highlight
			// checks below run after this and can only switch the cell to the check background.
			if (showDate.equals(todayYearMonth) && !showDate.equals(todayTime)) {
				convertView.setBackgroundResource(R.drawable.cell_bg_check);
			} else {
				convertView.setBackgroundResource(R.drawable.cell_bg);
			}
			// Selection highlighting applies only in mode 0; selectedPosition is fixed at
			// construction.
			if (highlightMode == 0 && selectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.cell_bg_check);
			}
			// Runs in any mode. Position 0 can never be marked this way, because 0 means no
			// highlight.
			if (highlightPosition != 0 && highlightPosition == position) {
				convertView.setBackgroundResource(R.drawable.cell_bg_check);
			}

			if (UrlUtils.isNotEmpty(dayRecord.getRecordDate())) {
				// The day text is the third dash-separated part exactly as stored, so a
				// zero-padded day such as 07 is shown as 07.
				String date = dayRecord.getRecordDate().split("-")[2];
				if (UrlUtils.isNotEmpty(date)) holder.infoItem.setCalendarNumText(date);
			}
			// Each of the four marker flags follows one record field: nonzero cycle days,
			// non-empty start date, nonzero interval and non-empty end date. Both branches set the
			// flag because the holder may come from a recycled view.
			if (dayRecord.getCycleDays() != 0) {
				holder.infoItem.setAddMood(true);
			} else {
				holder.infoItem.setAddMood(false);
			}
			if (UrlUtils.isNotEmpty(dayRecord.getStartDate())) {
				holder.infoItem.setRewordDiary(true);
			} else {
				holder.infoItem.setRewordDiary(false);
			}
			if (dayRecord.getInterval() != 0) {
				holder.infoItem.setMakeLove(true);
			} else {
				holder.infoItem.setMakeLove(false);
			}
			if (UrlUtils.isNotEmpty(dayRecord.getEndDate())) { 
				holder.infoItem.setRewordTem(true);
			} else {
				holder.infoItem.setRewordTem(false);
			}
			// Status sets the text colour first; the mode 1 branch below may override it with 1, 0
			// or 5.
			holder.infoItem.setShowTextColor(dayRecord.getStatus());
			
			// Come and go states are computed only in mode 1; in any other mode both are cleared.
			if (AppPreferences.getInstance().getMyMode() == 1) {
				if (DateCalculator.signedDaysBetween(todayDate, dayRecord.getRecordDate()) >= 0) {//如果选中的日期晚于系统时间
					// Type 0 clears both states. Type 1 sets come state 1 on a review day, else 2.
					// Type 2 sets go state 1 on a study day, else 2. Type 3 sets both to 1 with
					// text colour 1. Any other value clears both with text colour 0.
					int type = dayRecord.getPeriodDays();
					switch (type) {
					case 0:
						holder.infoItem.setMensComeState(0);
						holder.infoItem.setMensGoState(0);
						break;
					case 1:
						if (DateCalculator.isReviewDay(dayRecord.getRecordDate(), dataStore)) {
							holder.infoItem.setMensComeState(1);
							holder.infoItem.setMensGoState(0);
						} else {
							holder.infoItem.setMensComeState(2);
							holder.infoItem.setMensGoState(0);
						}
						break;
					case 2:
						if (DateCalculator.isStudyDay(dayRecord.getRecordDate(), dataStore)) {
							holder.infoItem.setMensComeState(0);
							holder.infoItem.setMensGoState(1);
						} else {
							holder.infoItem.setMensComeState(0);
							holder.infoItem.setMensGoState(2);
						}
						break;
					case 3:
						holder.infoItem.setMensComeState(1);
						holder.infoItem.setMensGoState(1);
						holder.infoItem.setShowTextColor(1);
						break;
					default:
						holder.infoItem.setMensComeState(0);
						holder.infoItem.setMensGoState(0);
						holder.infoItem.setShowTextColor(0);
					}
				} else {
					// When signedDaysBetween(todayDate, record date) is negative, both states are
					// cleared.
					holder.infoItem.setMensComeState(0);
					holder.infoItem.setMensGoState(0);
				}
				
				try {
					// The range is read from storage only while either end is empty; with no
					// stored records, the query runs again for every mode 1 cell.
					if(!UrlUtils.isNotEmpty(periodStart)||!UrlUtils.isNotEmpty(periodEnd)){
						List<DateRecord> list = dataStore.getPregnancyInfos();
						if(list.size()!=0){
							periodStart = list.get(0).getEndDate();
							periodEnd = list.get(0).getStartDate();
						}
					}
					if(UrlUtils.isNotEmpty(periodStart)&&UrlUtils.isNotEmpty(periodEnd) && UrlUtils.isNotEmpty(dayRecord.getRecordDate())){
						// A result of "4" overrides the switch above, giving text colour 5 and no
						// come or go state.
						String type = DateUtil2.comparePeriodDate(dayRecord.getRecordDate(), periodStart, periodEnd);
						if(type.equals("4")){
							holder.infoItem.setShowTextColor(5);
							holder.infoItem.setMensComeState(0);
							holder.infoItem.setMensGoState(0);
						}
					}
				} catch (Exception e) {
					// Any failure in the lookup or the comparison is logged, and the cell keeps
					// the states already set.
					Log.e("日历适配器异常", e+"");
				}
			} else {
				holder.infoItem.setMensComeState(0);
				holder.infoItem.setMensGoState(0);
			}
		} else {
			// Out-of-month cells reset every field, since a recycled view may still hold the
			// values of a day cell.
			convertView.setBackgroundResource(R.drawable.cell_bg);
			holder.infoItem.setIsToday(false);
			holder.infoItem.setCalendarNumText("");
			holder.infoItem.setAddMood(false);
			holder.infoItem.setRewordDiary(false);
			holder.infoItem.setMakeLove(false);
			holder.infoItem.setRewordTem(false);
			holder.infoItem.setShowTextColor(0);
			holder.infoItem.setMensComeState(0);
			holder.infoItem.setMensGoState(0);
		}
		// refresh runs last, after all setters, on both paths.
		holder.infoItem.refresh();
		return convertView;
	}

	/**
	 * Holds the item view found once at inflation and kept in the view tag.
	 */
	private static class CalendarItemHolder {
		private CalendarInfoItem infoItem;
	}
}
