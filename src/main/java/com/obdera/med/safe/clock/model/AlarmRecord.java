/*
 * A mutable holder that AlarmStore fills from one CLOCK_INFO row; its setters store values exactly
 * as given.
 */
package com.obdera.med.safe.clock.model;

/**
 * 一个闹钟的定时：id为提醒记录的_id，status为1时开启，time为"HH:mm"
 */
public class AlarmRecord {
	private int id;
	private int status;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
