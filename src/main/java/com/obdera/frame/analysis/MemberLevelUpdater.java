/*
 * Sends the stored member level to the server, guarded by a flag in PrefsHelper that
 * MemberLevelCallback clears on success. upload checks the flag and reads the level from
 * DeviceUtils. It then puts the level into the shared REQUEST_MEMBERLEVEL config and delivers a
 * NetworkTask whose outcome goes to MemberLevelCallback.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.text.TextUtils;

import shake.ValueCallback;
import logging.Logs;
import request.NetworkTask;
import request.RequestConfig;
import app.request.RequestType;
import app.store.PrefsHelper;
import app.util.DeviceUtils;
import app.util.NetworkUtils;

/**
 * @description 联盟ID
 */
public class MemberLevelUpdater {

    Context context;

    public MemberLevelUpdater(Context context) {
        this.context = context;
    }

    public void upload() {
        upload(null);
    }

    public void upload(ValueCallback<String> callback) {
        boolean isLevel = PrefsHelper.isUpdateLevel();
        // A false flag means no upload is pending, so no request is made and the callback is never
        // called.
        if (!isLevel) {
            return;
        }
        // 注册时候的联盟Id，如果没有则为null
        String memberLevel = DeviceUtils.getMemberLevel(context);
        // The literal text "null", in any case, is treated like an empty value and is not sent.
        if (TextUtils.isEmpty(memberLevel) || "null".equalsIgnoreCase(memberLevel)) {
            Logs.warn("AUpdateAppMemberLevel", "联盟ID为空！");
            return;
        }

        // With no network nothing happens and the flag stays set, so a later call can still send
        // the level.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestType request = RequestType.REQUEST_MEMBERLEVEL;

            RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
            builder.setName(memberLevel);

            // handler is set on the enum constant itself, so it is shared by every use of
            // REQUEST_MEMBERLEVEL; the task below gets only the request type.
            request.handler = builder.build();

            // onComplete fires before the request is sent; the real outcome arrives later through
            // onResult or onMessage.
            if (callback != null) {
                callback.onComplete();
            }

            NetworkTask<String> task = new NetworkTask<String>(RequestType.REQUEST_MEMBERLEVEL);
            task.addCallback(new MemberLevelCallback(this, callback, task));
            task.deliver();
        }
    }
}
