/*
 * Holds device hardware and locale values as strings filled through setters; only the IMEI has a
 * getter.
 */
package app.bean;

/**
 *
 * 设备的硬件参数信息
 */
public class DeviceInfo {

    /**
     * getImei returns this field; every other field can be written but not read through this
     * class.
     */
    private String imei;
    private String model;
    private String networkOperator;
    private String brand;
    private String osVersion;
    private String mac;
    private String resolution;
    private String cpuAbi;
    private String timezone;
    private String language;

    public String getImei() {
        return imei;
    }

    /**
     * Each setter stores its argument unchanged, null included.
     */
    public void setOsVersion(String osVer) {
        this.osVersion = osVer;
    }

    public void setModel(String mo) {
        this.model = mo;
    }

    public void setMac(String m) {
        this.mac = m;
    }

    /**
     * The timezone is kept as plain text, and no zone parsing happens.
     */
    public void setTimezone(String tz) {
        this.timezone = tz;
    }

    public void setCpuAbi(String cpu) {
        this.cpuAbi = cpu;
    }

    public void setResolution(String res) {
        this.resolution = res;
    }

    public void setBrand(String b) {
        this.brand = b;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetworkOperator(String no) {
        this.networkOperator = no;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
