/*
 * Holds a start and end date as strings; CalendarItemClickListener rewrites the end date's year,
 * month and day characters before parsing it.
 */
package com.obdera.med.safe.entity;

public class DateRecord {

    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String s) {
        startDate = s;
    }

    public void setEndDate(String e) {
        endDate = e;
    }
}
