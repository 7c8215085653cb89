/*
 * Serializable device description with model, brand, platform and version, all starting as empty
 * strings. The fields are private and only setters exist, so values leave the object through
 * serialization or reflection.
 */
package app.model.bean;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

    private String model = "";
    private String brand = "";
    private String platform = "";
    private String version = "";

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
