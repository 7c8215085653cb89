package com.obdera.med.safe.permison.a;

/**
 * Permission权限回调
 */

public interface PermissionCallback {
    //授权成功回调
    void onGranted();
    //授权失败回调
    void onDenied();
}
