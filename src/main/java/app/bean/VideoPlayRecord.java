/*
 * Holds one row of the VIDEO_PLAY_INFO table. VideoPlayDao.queryAll fills its twelve fields by
 * cursor position. deleteByOperdates then reads operdate back to choose which rows to delete.
 */
package app.bean;

/**
 * VIDEO_PLAY_INFO
 * 视频播放
 */
public class VideoPlayRecord {
    private String datatype;    //数据类型
    private String userid;  //用户 Id
    private String cwareid; //课件 id
    private String videoid; //视频 id
    /**
     * endtime and operdate are separate text times, and nothing ties one to the other.
     */
    private String endtime; //播放结束时间
    /**
     * playlen is text, so no unit or numeric check is applied.
     */
    private String playlen; //时长
    /**
     * requestutl mirrors the column name selected in VideoPlayDao.
     */
    private String requestutl;  //请求地址
    private String website; //所在单位 id
    private String operdate;    //操作时间
    private String latitude;    //所在经纬度
    private String appkey;  //渠道号
    private String deviceid;    //设备号



    /**
     * The only getter here; VideoPlayDao.deleteByOperdates uses it as its delete key.
     */
    public String getOperdate() {
        return operdate;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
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

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Changing operdate before passing the record to deleteByOperdates changes which rows are
     * deleted.
     */
    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    public void setPlaylen(String playlen) {
        this.playlen = playlen;
    }

    public void setRequestutl(String requestutl) {
        this.requestutl = requestutl;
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
