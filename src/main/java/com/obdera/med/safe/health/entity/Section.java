/*
 * Holds a section's code, title, summary and subtitle plus a selected flag, and is Serializable.
 * ListItemAdapter shows the subtitle as a row's title and shows a check mark only while selected
 * is true.
 */
package com.obdera.med.safe.health.entity;

import java.io.Serializable;

/**
 * 项目信息
 */
public class Section implements Serializable {
    private String code; // 代码
    private String title; // 标题
    private String summary; // 摘要
    private String subtitle; // 副标题
    private boolean selected; // 是否选中

    /**
     * The flag is read only when a row is bound, so a change appears after the adapter rebinds.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
