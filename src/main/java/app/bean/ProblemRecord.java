/*
 * Holds one answer row from the USER_DO_PROBLEM_INFO table. ProblemDao.queryAll fills one of these
 * per row through the setters. ProblemDao.deleteByQuestionIds reads questionid back through the
 * only getter to decide which rows to delete.
 */
package app.bean;

/**
 * @描述 答题信息
 */

public class ProblemRecord {
    private String datatype;    //数据类型
    private String userid;  //用户 Id
    private String courseid;    //课程 id
    private String paperid; //试卷 id
    private String pointid; //考点 id
    private String unitid;  //单元 id
    /**
     * This field acts as the delete key: every table row sharing this value is removed together,
     * and a null value matches no rows.
     */
    private String questionid;  //问题 id
    private String favid;   //收藏夹 id
    /**
     * examdate and operdate are both text as read from the table, with no parsing.
     */
    private String examdate;    //顺序答题的答题日期
    private String operdate;    //操作时间
    private String website;     //所在单位 id
    private String latitude;    //所在经纬度
    private String appkey;  //渠道号
    private String deviceid;    //设备号


    /**
     * Returns whatever queryAll set, including null when the column was NULL.
     */
    public String getQuestionid() {
        return questionid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public void setFavid(String favid) {
        this.favid = favid;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    /**
     * Changing this value before passing the record to deleteByQuestionIds changes which rows are
     * deleted.
     */
    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
