/*
 * Holds one course's details in string fields, set one at a time through setters that each store
 * their argument unchanged.
 */
package app.bean;

/**
 * @描述 该类用于存储课程相关信息对象
 */
public class CourseInfo {

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    /**
     * Start and end dates are separate texts, and nothing checks that the end comes after the
     * start.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Credit is kept as text, so "3" and "3.0" are stored as different values.
     */
    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * Fields stay null until they are set.
     */
    private String courseId;
    private String courseName;
    private String teacher;
    private String classroom;
    private String credit;
    private String startDate;
    private String endDate;
    private String semester;
    private String description;
}
