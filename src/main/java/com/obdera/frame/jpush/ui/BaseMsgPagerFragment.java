/*
 * Abstract base for message-page fragments that handle clicks and XListView pull gestures; refresh
 * and load-more do nothing unless a subclass overrides them.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdera.med.safe.view.xlistview.XListView;

public abstract class BaseMsgPagerFragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {
	protected Context context;

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
