/*
 * Holds one row of the VIDEO_INFO table. VideoInfoDao.queryAll builds one of these per row and
 * fills its thirteen fields by cursor position through the setters. The class exposes no getters.
 */
package app.bean;

/**
 * VIDEO_INFO
 * 视频详情
 */
public class VideoInfoRecord {
    private String datatype;    //数据类型
    private String userid;  //用户 Id
    private String cwareid; //课件 id
    private String videoid; //视频 id
    /**
     * ischarge is text, so its value is whatever the table holds, not a boolean.
     */
    private String ischarge;    //是否收费
    private String beginningtime;   //开始播放时间
    private String urltype; //请求地址类型
    /**
     * requestutl matches the column name that VideoInfoDao selects, but renaming the field here
     * does not change the query.
     */
    private String requestutl;  //请求地址
    private String website; //所在单位 id
    private String operdate;    //操作时间
    private String latitude;    //所在经纬度
    private String appkey;  //渠道号
    private String deviceid;    //设备号

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * beginningtime and operdate are separate times, stored as text with no parsing.
     */
    public void setBeginningtime(String beginningtime) {
        this.beginningtime = beginningtime;
    }

    public void setCwareid(String cwareid) {
        this.cwareid = cwareid;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    /**
     * The address text is stored unchanged, and nothing checks that it is well formed.
     */
    public void setRequestutl(String requestutl) {
        this.requestutl = requestutl;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
