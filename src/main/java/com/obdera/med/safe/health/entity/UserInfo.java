/*
 * Holds a user's id, profile strings and an enabled flag that starts true; only nickname, userId
 * and email can be read back, and equality rests on the user id.
 */
package com.obdera.med.safe.health.entity;

/**
 * 用户信息
 */
public class UserInfo {
    private String userId, nickname, avatarUrl, phone, email, signature;
    private boolean enabled = true;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public boolean equals(Object o) {
        // The argument is cast to UserInfo and its id is compared with String.equals, so the
        // argument must be a non-null UserInfo with a non-null id; the other fields play no part.
        UserInfo user = (UserInfo) o;
        return (user.getUserId().equals(userId));
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
