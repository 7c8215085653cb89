/*
 * Holds ten string fields describing one record, each with a plain getter and setter and with no
 * validation or derived values. Every field is null until set, since there is no constructor and
 * no initializer. Date, level and status are kept as strings, so any parsing or comparison of them
 * is left to the code that reads them.
 */
package com.obdera.med.safe.health.entity;

/**
 * 详细记录
 */
public class DetailRecord {
    private String title; // 标题
    private String subtitle; // 副标题
    private String remark; // 注释
    private String link; // 链接
    private String date; // 日期
    private String image; // 图像
    /**
     * Stored as text; a reader that needs a number must parse it, as LevelAdapter does for
     * CalendarDay levels.
     */
    private String level; // 级别
    private String status; // 状态
    private String source; // 来源
    private String author; // 作者

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
