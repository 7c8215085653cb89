/*
 * Holds one login row from the USER_LOGIN_INFO table; LoginDao.queryAll builds one of these per
 * row through the setters.
 */
package app.bean;

/**
 * @描述 用户登录信息
 */
public class LoginRecord {
    /**
     * Each field takes the like-named column, and a column that is NULL in the table arrives here
     * as null.
     */
    private String datatype;    //数据类型
    private String userid;  //用户 Id
    private String username;    //用户登陆名
    private String logindate;   //登录时间
    private String website; //所在单位 id
    private String latitude;    //所在经纬度
    private String appkey;  //渠道号
    private String deviceid;    //设备号



    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The login date is stored exactly as the table text, so its format is whatever was written
     * there.
     */
    public void setLogindate(String logindate) {
        this.logindate = logindate;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
