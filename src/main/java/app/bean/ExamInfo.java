/*
 * Holds one exam's details in string fields that the setters fill one by one, storing each
 * argument as given.
 */
package app.bean;

/**
 * @描述 该类用于记录考试对象信息
 */
public class ExamInfo {

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Pass and total scores are separate strings, and no check keeps the pass score at or below
     * the total.
     */
    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    /**
     * Duration and start time are plain text, with no unit or format enforced.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * All fields start as null.
     */
    private String examId;
    private String examTitle;
    private String subject;
    private String duration;
    private String startTime;
    private String location;
    private String totalScore;
    private String passScore;
    private String seatNo;
    private String remark;
}
