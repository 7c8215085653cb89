/*
 * Holds SIM, phone and system details as strings set through setters; imsi is the only field with
 * a getter.
 */
package app.bean;

/**
 * 手机的SIM卡等信息
 */
public class SimInfo {

    private String imsi;
    private String phoneNumber;
    private String carrier;
    private String simState;
    private String networkType;
    private String osName;
    private String apiLevel;
    /**
     * bootTime, memory and storage are text, so any unit or number format comes from the caller.
     */
    private String bootTime;
    private String memory;
    private String storage;

    /**
     * Returns null if setImsi was never called.
     */
    public String getImsi() {
        return imsi;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    /**
     * Stores the state as given, and no list of valid states is checked.
     */
    public void setSimState(String simState) {
        this.simState = simState;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
