/*
 * Holds one question's title, content, hint, type and answer strings, plus an integer order,
 * through plain accessors. The strings stay null and order stays 0 until their setters are called.
 */
package com.obdera.med.safe.health.entity;

/**
 * 问题
 */

public class Exercise {
    private String title, content, hint, type, answer; // 标题/内容/提示/类型/答案
    private int order; // 顺序

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getAnswer() {
        return answer;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrder() {
        return order;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
