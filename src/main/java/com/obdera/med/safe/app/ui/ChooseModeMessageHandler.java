/*
 * Reacts to messages sent to the mode-choice screen by their what code. Code 101 shows an error
 * toast, while code 100 and any other code do nothing.
 */
package com.obdera.med.safe.app.ui;

import android.os.Message;
import android.widget.Toast;

import com.obdera.med.safe.ui.nav.MessageCallback;

class ChooseModeMessageHandler implements MessageCallback {
	
	final ChooseModeActivity activity;

    ChooseModeMessageHandler(ChooseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        switch (msg.what) {
        case 100: // 加载列表信息
             break;
        case 101: // 获取版块信息错误
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(activity.context, "获取版块信息异常", 0).show();
            break;
        }
    }
}
