/*
 * Holds one lesson's identifiers, texts and URL plus a completed flag. HealthItemAdapter reads the
 * title, subtitle and completed flag to draw a row, and picks the checked drawables when completed
 * is true.
 */
package com.obdera.med.safe.health.entity;

/**
 * 课程信息
 */
public class Lesson {
    private String lessonId; // ID
    private String code; // 代码
    private String subtitle; // 副标题
    private String extra; // 额外数据
    private String title; // 标题
    private String url; // URL
    /**
     * Defaults to false, so a lesson is drawn unchecked until setCompleted(true) is called.
     */
    private boolean completed;

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCode() {
        return code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
