/*
 * Plain data holder for one cycle record: start, end and record dates as strings, three int
 * counts, a flag, a status and a note. Every field except records has a getter and setter with no
 * checks. Unset strings stay null and unset ints stay 0.
 */
package com.obdera.med.safe.entity;

import java.util.ArrayList;
import java.util.List;

public class CycleRecord {

    /**
     * Dates are kept as plain strings; nothing here checks or parses their format.
     */
    private String startDate;
    private String endDate;

    private int cycleDays;
    private int periodDays;
    private int interval;

    /**
     * Created as an empty list, so a new record never holds null here; no accessor in this class
     * reads or replaces it.
     */
    private List<Object> records = new ArrayList<>();
    private String recordDate;
    private int flag;
    private int status;
    private String note;

    public String getRecordDate() {
        return recordDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getFlag() {
        return flag;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
