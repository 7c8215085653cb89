/*
 * Plain holder for one update offer. The click listeners read forceUpdate, version and url from it
 * when a dialog button is pressed.
 */
package app.update;

/**
 * 更新信息
 *
 */
public class UpdateInfo {
    /**
     * The update counts as forced only when this equals "1"; null or any other value is treated as
     * optional.
     */
    private String forceUpdate;
    private String url;
    /**
     * Defaults to "0", so an unset version parses to 0 and never raises the saved version code.
     */
    private String version = "0";
    private String content;
    private String name;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
