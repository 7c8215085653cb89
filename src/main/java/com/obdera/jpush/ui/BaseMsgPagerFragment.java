/*
 * Base fragment for message pages. It keeps the Context it was attached to and gives empty
 * pull-to-refresh and load-more callbacks for subclasses to override.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdera.med.safe.view.xlistview.XListView;

public abstract class BaseMsgPagerFragment extends Fragment implements
		View.OnClickListener, XListView.XListViewListener {

	protected Context context;

	public BaseMsgPagerFragment() {
		super();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
