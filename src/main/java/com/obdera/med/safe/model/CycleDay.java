/*
 * Represents one day of a cycle as a start date plus a day offset. The four-argument constructor
 * computes the resulting calendar date once and stores it in endDate. Setters change fields
 * independently, so changing startDate or dayOffset later does not recompute endDate, and
 * timestampMillis is set only through its setter.
 */
package com.obdera.med.safe.model;

import com.obdera.med.safe.date.DateUtils;

public class CycleDay {
    private String cycleLabel;
    private String endDate;
    private String startDate;
    private String dayOffset;
    private long timestampMillis;

    public long getTimestampMillis() {
        return this.timestampMillis;
    }

    public CycleDay() {
    }

    public void setTimestampMillis(long millis) {
        this.timestampMillis = millis;
    }

    /**
     * The fourth argument is neither stored nor used.
     */
    public CycleDay(String startDate, String cycleLabel, String dayOffset, String unused) {
        this.startDate = startDate;
        this.cycleLabel = cycleLabel;
        this.dayOffset = dayOffset;
        this.endDate = computeDate(startDate, dayOffset);
    }

    /**
     * 根据开始日期和天偏移量，计算实际日期
     * <p>startDate为周期起始日期，dayOffset为该周期中的天数</p>
     */
    private String computeDate(String startDate, String dayOffset) {
        // The offset is 1-based: offset 1 returns startDate itself, and offset 3 adds 2 ×
        // 86,400,000 = 172,800,000 ms. offsetDays is a long, so the product is computed in long
        // and does not overflow int. A non-numeric offset throws NumberFormatException.
        long offsetDays = Long.parseLong(dayOffset);
        long startMillis = DateUtils.parseTimeMillis(startDate, "yyyy-MM-dd");
        long endMillis = startMillis + (offsetDays - 1) * 24 * 60 * 60 * 1000;
        String date = DateUtils.formatMillis(endMillis, "yyyy-MM-dd");

        return date;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getCycleLabel() {
        return this.cycleLabel;
    }

    public String getDayOffset() {
        return this.dayOffset;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setCycleLabel(String cycleLabel) {
        this.cycleLabel = cycleLabel;
    }

    public void setDayOffset(String dayOffset) {
        this.dayOffset = dayOffset;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
