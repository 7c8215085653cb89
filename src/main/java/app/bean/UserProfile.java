/*
 * Holds a user's profile in string fields filled through setters that each store their argument
 * unchanged; all fields start as null.
 */
package app.bean;

/**
 * @描述 该类用于记录用户个人资料
 */
public class UserProfile {

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Birthday is text, so no date parsing or age check happens.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * email, qq, wechat and weibo are plain strings with no format check.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * avatar holds whatever text the caller passes, and nothing loads or checks it.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    private String nickname;
    private String avatar;
    private String gender;
    private String birthday;
    private String email;
    private String qq;
    private String wechat;
    private String weibo;
    private String signature;
    private String hobby;
    private String school;
    /**
     * grade and school are independent strings, and nothing links them.
     */
    private String grade;
    private String address;
}
