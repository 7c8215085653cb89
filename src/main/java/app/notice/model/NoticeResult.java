/*
 * Holds the outcome of parsing one notice response: the response code, its message and the parsed
 * notices.
 */
package app.notice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息的json解析后数据model
 *
 */
public class NoticeResult {

    /**
     * Stays -1 unless parsing reaches setCode. An empty body or a parse failure therefore reads as
     * -1, which the success listener reports as an illegal request.
     */
    private int code = -1;//接口返回码。
    private String message = null;
    private List<SystemNotice> notices = new ArrayList<SystemNotice>();

    public int getCode() {
        return code;
    }

    public List<SystemNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<SystemNotice> notices) {
        this.notices = notices;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
