/*
 * Builds a list of AppInfoBean from a JSON recommendation response when code is "1", with one bean
 * per entry of the reccommendList array.
 */
package app.data.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.bean.AppInfoBean;
import app.request.RequestType;
import request.RequestConfig;

/**
 * @description 推荐应用数据解析类
 */
public class RecommendParser implements ResponseParser<List<AppInfoBean>>{

	@Override
	public String getType() {
		return RequestType.REQUEST_RECOMMEND.name();
	}

	@Override
	public List<AppInfoBean> parse(Context context, RequestConfig requestPara,
			String data) {
		// Empty data, a code other than "1", or a missing reccommendList all give an empty list
		// rather than null.
		List<AppInfoBean> apps = new ArrayList<AppInfoBean>();
		AppInfoBean bean = null;
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject json = new JSONObject(data);
				// getString throws when code is absent, and the catch turns that into an empty
				// list.
				if("1".equals(json.getString("code"))){
					if(json.has("reccommendList")){
						JSONArray array = json.getJSONArray("reccommendList");
						int len = array.length();
						JSONObject tempJson = null;
						for(int i=0; i<len; i++){
							tempJson = array.getJSONObject(i);
							bean = new AppInfoBean();
							bean.setAppName(tempJson.optString("recomid"));
							bean.setDeviceModel(tempJson.optString("appPackageName"));	// 应用的唯一标识
							bean.setOsVersion(tempJson.optString("appName"));
							bean.setNetwork(tempJson.optString("appNameRecommend"));	
							bean.setOperator(tempJson.optString("platform"));
							bean.setResolution(tempJson.optString("siteName"));
							bean.setRuntime(tempJson.optString("downloadlink"));
							bean.setUserId(tempJson.optString("appUrl"));
							// Missing string keys become empty strings, and a missing orderShow
							// becomes 0.
							bean.setVersionCode(tempJson.optInt("orderShow"));
							// Beans are added as they are built, so if entry 3 of 5 is not an
							// object, the two earlier beans are still returned.
							apps.add(bean);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return apps;
	}

}
