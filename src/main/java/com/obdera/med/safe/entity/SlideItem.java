/*
 * Holds a slide list row's position, its SlideView and four strings. Go by the accessor names:
 * each setter writes the field its same-named getter reads, so setDate followed by getDate returns
 * the same value. The fields behind extra, date and content carry other names.
 */
package com.obdera.med.safe.entity;

import com.obdera.med.safe.view.slideListView.SlideView;

public class SlideItem {
    private int position;
    private SlideView slideView;
    private String content;
    private String title;
    private String extra;
    private String date;

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public String getDate() {
        return extra;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public String getContent() {
        return date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.extra = date;
    }

    public void setContent(String content) {
        this.date = content;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
