/*
 * Mutable holder for one app-run record with public fields and matching setters, so callers can
 * set a field either way; the class has no getters. Unset strings stay null and versionCode stays
 * 0. This differs from the Serializable beans in this package, whose fields start as empty
 * strings.
 */
package app.model.bean;

public class AppInfoBean {

    public String appName;
    public int versionCode;
    public String osVersion;
    public String network;
    public String userId;
    public String runtime;
    public String deviceModel;
    public String operator;
    public String resolution;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
