/*
 * Turns a clicked cell of a month grid into a year-month-day string. The adapter's first weekday
 * and last index decide whether the cell shows a day of the previous, current or next month.
 */
package com.obdera.med.safe.date;

import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;

public class CycleDateHelper {
    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }



    // 根据点击位置计算日期，位置落在上月或下月时调整年月
    public static String  getDateAtOffset(CalendarMonthAdapter myAdapter,int clickPostion) {
        int firstDay = myAdapter.getFirstWeekday();
        int lastIndex = myAdapter.getLastIndex();
        String selectY = myAdapter.getSelectedDate();
        String selectM = myAdapter.getMonthText();
        String selectD = myAdapter.getDayLabel(clickPostion);
        // Cells before the first weekday belong to the previous month, and month 1 rolls back to
        // month 12 of the previous year.
        if (clickPostion>=0&&clickPostion<firstDay){
            if (Integer.valueOf(selectM) == 1) {
                int year = Integer.valueOf(selectY) - 1;
                selectY = String.valueOf(year);
                selectM = "12";
            } else {
                int month = Integer.valueOf(selectM) - 1;
                selectM = String.valueOf(month);
            }
        }else if (clickPostion>lastIndex){
            if (Integer.valueOf(selectM) == 12) {
                int year = Integer.valueOf(selectY) + 1;
                selectY = String.valueOf(year);
                selectM = "1";
            } else {
                int month = Integer.valueOf(selectM) + 1;
                selectM = String.valueOf(month);
            }
        }

        // Month and day are zero-padded to two digits; the year string is used as returned.
        String clickDate = selectY + "-" +  padTwoDigits(Integer.valueOf(selectM))+ "-" +padTwoDigits(Integer.valueOf(selectD));
        return clickDate;
    }

}
