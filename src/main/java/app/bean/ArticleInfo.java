/*
 * Holds one article's details as string fields filled through its setters, with no parsing or
 * checking of any value.
 */
package app.bean;

/**
 * @描述 该类用于记录文章对象信息
 */
public class ArticleInfo {

    /**
     * The date is stored as given, so its format is whatever the caller supplies.
     */
    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Score and level are strings too, so no numeric range or conversion is applied.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Every field starts as null until its setter runs.
     */
    private String author;
    private String title;
    private String summary;
    private String content;
    private String type;
    private String tag;
    private String url;
    private String source;
    private String imageUrl;
    private String remark;
    private String pubDate;
    private String score;
    private String level;
}
