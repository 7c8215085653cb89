/*
 * Holds cycle settings in static fields, so every caller in the process reads and writes one
 * shared copy through static accessors. Nothing persists these values: ints start at 0 and strings
 * at null until a setter runs. There is no synchronization, so the Java memory model gives threads
 * no visibility or ordering guarantee between a write and a later read.
 */
package com.obdera.med.safe.model;

public class AppState {
    private static int reminderDays;
    private static int ovulationDay;
    private static int cycleLength;
    private static int periodLength;
    private static String lastPeriodDate;
    private static int currentDay;
    private static String latestDate;

    public static int getOvulationDay() {
        return AppState.ovulationDay;
    }

    public static void setReminderDays(int days) {
        AppState.reminderDays = days;
    }

    public static int getCycleLength() {
        return AppState.cycleLength;
    }

    public static int getCurrentDay() {
        return AppState.currentDay;
    }

    public static void setPeriodLength(int length) {
        AppState.periodLength = length;
    }

    public static int getPeriodLength() {
        return AppState.periodLength;
    }

    public static void setOvulationDay(int day) {
        AppState.ovulationDay = day;
    }

    public static String getLastPeriodDate() {
        return AppState.lastPeriodDate;
    }

    public static void setCycleLength(int length) {
        AppState.cycleLength = length;
    }

    public static void setCurrentDay(int day) {
        AppState.currentDay = day;
    }

    public static void setLastPeriodDate(String date) {
        AppState.lastPeriodDate = date;
    }

    public static void setLatestDate(String date) {
        AppState.latestDate = date;
    }
}
