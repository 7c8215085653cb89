/*
 * Sends every URL loaded in the privacy page to PremissionWebViewActivity instead of loading it in
 * place. When there is no network, the three policy URLs named in the config properties are
 * swapped for bundled asset pages.
 */
package com.obdera.med.safe.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.store.ConfigManager;
import app.util.NetworkUtils;

import java.util.Properties;

class PrivacyPolicyWebClient extends WebViewClient {
	
	final AllowPrivacyPrivilegesActivity activity;

	PrivacyPolicyWebClient(AllowPrivacyPrivilegesActivity activity) {
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			//如果无网络，直接打开本地地址
			Properties pro=ConfigManager.getInstance().getProperties();
			// getProperty returns null for a missing key and equals would then throw, so all three
			// keys must be present in the config. The first match wins, and any other URL passes
			// through unchanged.
			if(pro.getProperty("MED_YSZC").equals(url)){
				url="file:////android_asset/nvrenmimi_yszc.shtml";
			}else if(pro.getProperty("MED_QXSM").equals(url)){
				url="file:////android_asset/nvrenmimi_qxsm.shtml";
			}else if(pro.getProperty("MED_FWXY").equals(url)){
				url="file:////android_asset/nvrenmimi_fwxy.shtml";
			}
			
		}
		PremissionWebViewActivity.start(activity, url);
		// Returning true tells the WebView that this client handled the URL, so the current page
		// stays where it is.
		return true;
	}
}
