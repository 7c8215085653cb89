package com.obdera.jpush.ui;

import com.obdera.baseui.widget.XListView;

class MsgPullListener implements XListView.IXListViewListener {
	final MsgInfoFragment fragment;

	MsgPullListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

}
