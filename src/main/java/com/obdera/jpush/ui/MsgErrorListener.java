package com.obdera.jpush.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.jpush.core.MessageHistory;

class MsgErrorListener implements Response.ErrorListener {
	final MsgInfoFragment fragment;

	MsgErrorListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressPager.setVisibility(View.GONE);
		// 加载失败页面，有老数据时先显示老数据（同无网络时）
		fragment.errorPager.setVisibility(View.VISIBLE);
		if (MessageHistory.loadHistory(fragment.context).size() > 0) {
			fragment.showMessageList();
		}
	}

}
