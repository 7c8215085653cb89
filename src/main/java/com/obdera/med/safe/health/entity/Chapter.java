/*
 * Holds a chapter's text fields and the list of Lesson objects in it, through plain getters and
 * setters. The lessons list starts empty rather than null. setLessons replaces it with whatever
 * reference is passed, including null.
 */
package com.obdera.med.safe.health.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节内容
 */

public class Chapter {
    private String code, title, tag, cover, intro, summary, footer, note; // 代码/标题/标签/封面/简介/摘要/页脚/注释
    private List<Lesson> lessons = new ArrayList<Lesson>();

    public String getCode() {
        return code;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show through
     * getLessons.
     */
    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public String getTitle() {
        return title;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public String getCover() {
        return cover;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public String getIntro() {
        return intro;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public String getTag() {
        return tag;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
