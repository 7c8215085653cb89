/*
 * Holds one registration row from USER_REGISTER_INFO; RegisterDao.queryAll creates one of these
 * per row and fills it by column position through the setters.
 */
package app.bean;

/**
 * @描述 用户注册所需数据
 */
public class RegisterRecord {
    /**
     * All fields start as null until RegisterDao or another caller sets them.
     */
    private String datatype;    //数据类型
    private String userid;  //用户 Id
    /**
     * mobile comes third in RegisterDao's select list, so it maps from column index 2.
     */
    private String mobile;  //用户手机号
    private String username;    //用户登陆名
    private String registerdate;    //注册时间
    private String website;     //所在单位 id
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The registration date is kept as the stored text, and a NULL column gives null here.
     */
    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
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
