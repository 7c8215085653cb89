/*
 * Holds one reply's id, author, target, avatar, time, content and quote as strings, and can go
 * through Java serialization. Equality and hashing look only at content. Two replies with
 * different ids but the same text therefore count as one in a HashSet or in List.remove.
 */
package com.obdera.med.safe.health.entity;

import java.io.Serializable;

/**
 * 回复
 */
public class Reply implements Serializable {
    private String replyId, userName, replyTo, avatar, createTime, content, quote; // 回复ID/用户名/回复对象/头像/创建日期/内容/引用

    public String getQuote() {
        return quote;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for a null argument or another type; hashCode is
        // derived from content as well.
        if (!(o instanceof Reply)) return false;
        Reply reply = (Reply) o;
        // A null content equals only another null content; otherwise String.equals decides, so any
        // difference in case or whitespace makes two replies unequal.
        return content == null ? reply.getContent() == null : content.equals(reply.getContent());
    }

    @Override
    public int hashCode() {
        // Null content hashes to 0, which agrees with equals treating all null-content replies as
        // equal.
        return content == null ? 0 : content.hashCode();
    }
}
