/*
 * One notice entry, filled field by field while the notice JSON is parsed and read by the list
 * adapter.
 */
package app.notice.model;

import java.io.Serializable;

public class SystemNotice implements Serializable {

    private String url;
    private String title;
    /**
     * Holds the already reformatted day string, or an empty string when the raw time was not a
     * valid timestamp.
     */
    private String time;


    public String getTime() {
        return time;
    }


    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
