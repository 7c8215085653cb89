/*
 * Holds one order's details in string fields set through setters that each store their argument
 * unchanged; every field starts as null.
 */
package app.bean;

/**
 * @描述 该类用于记录订单信息
 */
public class OrderInfo {

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Creation and payment times are separate strings, and nothing requires payTime to be set or
     * to come after createTime.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Amount is text, so no currency, rounding or sign is applied.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Status is free text, and no set of allowed values is enforced.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The address parts are kept in separate fields rather than in one combined string.
     */
    private String orderId;
    private String userId;
    private String name;
    private String phone;
    private String address;
    private String city;
    private String province;
    private String zipCode;
    private String remark;
    private String createTime;
    private String payTime;
    private String amount;
    private String status;
}
