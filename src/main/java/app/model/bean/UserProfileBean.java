/*
 * Serializable user profile holding device id, token, contact details, school, user name and check
 * name, each starting as an empty string. The class has setters but no getters, so the values
 * leave the object only through serialization or reflection. A setter given null replaces the
 * empty default with null.
 */
package app.model.bean;

import java.io.Serializable;

public class UserProfileBean implements Serializable {

    private String deviceId = "";
    private String token = "";
    private String email = "";
    private String schoolName = "";
    private String userName = "";
    private String checkName = "";
    private String phone = "";

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
