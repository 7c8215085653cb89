package com.obdera.jpush.ui;

import com.obdera.med.safe.view.xlistview.XListView;

class MsgPullListener implements XListView.XListViewListener {
	final MsgInfoFragment fragment;

	MsgPullListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

}
