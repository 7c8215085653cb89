/*
 * Holds one product's details as string fields written through setters; only category and
 * description can be read back through getters.
 */
package app.bean;

/**
 * @描述 商品模型，此类用于记录商品的相关信息
 */
public class ProductInfo {

    /**
     * Returns null until setCategory runs.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getDescription() {
        return description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * updatedAt changes only when a caller invokes this setter; no other setter updates it.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Stock, sales, price, weight and rating are all text. No number is parsed, and no range is
     * checked, such as a non-negative stock.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Tags, images and comments are each a single string, so any list inside them follows whatever
     * format the caller uses.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * All fields start as null.
     */
    private String name;
    private String code;
    private String category;
    private String description;
    private String price;
    private String stock;
    private String weight;
    private String size;
    private String color;
    private String brand;
    private String images;
    private String location;
    private String tags;
    private String status;
    private String sales;
    private String rating;
    private String comments;
    private String updatedAt;
}
