/*
 * Serializable data holder for one reminder, with integer codes and text fields and no logic
 * beyond getters and setters. In the shown code, checked takes 1 or 2 from CheckedChangeListener,
 * and RecordAdapter treats priority 1 as active and any other value as expired. Some fields have a
 * setter but no getter, or a getter but no setter.
 */
package com.obdera.med.safe.model2;

import java.io.Serializable;

public class CareRecord implements Serializable  {
	
	private int kind;
	private int repeat;
	private String label;      // 标签
	/**
	 * Written as 1 when ticked and 2 when unticked by CheckedChangeListener; the full constructor
	 * accepts any value, and RecordAdapter treats anything other than 1 as unchecked.
	 */
	private int checked;
	
	private int displayMode;
	private int active;
	private String date;
	private String title;      // 标题
	private String content;    // 内容
	private String note;
	private String remark;     // 备注
	
	/**
	 * RecordAdapter shows a checkbox only when this is 1 and labels all other values as expired.
	 */
	private int priority;
	
	public CareRecord(){
		
	}
	
	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public int getKind() {
		return kind;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getLabel() {
		return label;
	}

	public String getNote() {
		return note;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Sets all twelve fields in declaration order; no argument is checked, so null labels or
	 * content pass through to the adapter.
	 */
	public CareRecord(int kind, int repeat, String label, int checked,
			int displayMode, int active, String date, String title,
			String content, String note, String remark, int priority) {
		super();
		this.kind = kind;
		this.repeat = repeat;
		this.label = label;
		this.checked = checked;
		this.displayMode = displayMode;
		this.active = active;
		this.date = date;
		this.title = title;
		this.content = content;
		this.note = note;
		this.remark = remark;
		this.priority = priority;
		
	}
	
	public String getDate() {
		return date;
	}

	public String getRemark() {
		return remark;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getDisplayMode() {
		return displayMode;
	}

	public int getChecked() {
		return checked;
	}

	public int getActive() {
		return active;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
