/*
 * Carries one parsed server response: handlers write status, msg, nums and data into it, and
 * callers read them back. Because data is an untyped Object, readers must know which list type the
 * handler stored.
 */
package com.obdera.med.safe.model;

import com.obdera.med.safe.health.entity.Reply;

import java.util.ArrayList;
import java.util.List;

public class ResponseData {
    private String msg = "";
    private Object data = null;
    /**
     * Stays -1 unless a status element sets it, which tells "no status parsed" apart from a parsed
     * value.
     */
    private int status = -1;
    private int nums;
    private long timestamp = 0;
    private String description = null;
    private String extra = null;
    private int pageIndex = -1;
    private List<Reply> topics = new ArrayList<Reply>();
    private int type = 0;

    public ResponseData(int type) {
        this.type = type;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNums() {
        return nums;
    }

    public Object getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Reply> getTopics() {
        return topics;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
