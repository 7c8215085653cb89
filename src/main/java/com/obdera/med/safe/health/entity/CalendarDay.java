/*
 * Plain holder for one day's record, with every field kept as a string; it never parses or checks
 * any of them.
 */
package com.obdera.med.safe.health.entity;

/**
 * 日历中某一天的体温记录：日期、体温值、参考值和心情等级（CALENDAR2表的一行）
 */
public class CalendarDay {
    private String date;
    private String value;
    /**
     * No constructor sets refer; only setRefer fills it, so it stays null otherwise.
     */
    private String refer;
    /**
     * level has no setter and is set only by the three-argument constructor; the other
     * constructors leave it null.
     */
    private String level;

    public CalendarDay() {
    }

    public CalendarDay(String date, String value) {
        this.date = date;
        this.value = value;
    }

    public CalendarDay(String date, String value, String level) {
        this.date = date;
        this.value = value;
        this.level = level;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** 列表中显示的名称：记录的日期 */
    public String getName() {
        return date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** 体温值，与 getValue 相同 */
    public String getTemperature() {
        return value;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getLevel() {
        return level;
    }
}
