/*
 * Maps the two Android device kinds to integer codes, read back with getCode.
 */
package app.bean;

public enum DeviceType {
	ANDROID_MOBILE(1),
	ANDROID_PAD(7);

	private int code;
	
	private DeviceType(int code){
    		this.code = code;
    	}
    	
    	public int getCode(){
    		return this.code;
    	}

}
