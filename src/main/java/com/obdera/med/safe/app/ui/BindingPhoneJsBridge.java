/*
 * Lets JavaScript in the web page call back once a phone is bound: it shows a short success toast
 * and closes the screen. It needs the one-argument constructor, because the activity field stays
 * null otherwise.
 */
package com.obdera.med.safe.app.ui;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class BindingPhoneJsBridge {
    private Activity activity;
    
    public BindingPhoneJsBridge() {}
    
    public BindingPhoneJsBridge(Activity activity) {
        this.activity = activity;
    }
    
    @JavascriptInterface
    public void bindMobilePhoneSucess() {
       Toast.makeText(activity, "关联成功！", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
