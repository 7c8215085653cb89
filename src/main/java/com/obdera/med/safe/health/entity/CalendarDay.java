package com.obdera.med.safe.health.entity;

/**
 * 日历上一天的体温记录：日期、体温值和心情（refer）。
 */
public class CalendarDay {

	private String date;
	private String value;
	private String refer;

	public CalendarDay() {
	}

	public CalendarDay(String date, String value) {
		this.date = date;
		this.value = value;
	}

	public CalendarDay(String date, String temperature, String mood) {
		this.date = date;
		this.value = temperature;
		this.refer = mood;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTemperature() {
		return value;
	}

	public String getRefer() {
		return refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	/** 列表中显示的名称：日期 */
	public String getName() {
		return date;
	}

	/** 列表中显示的等级：心情 */
	public String getLevel() {
		return refer;
	}
}
