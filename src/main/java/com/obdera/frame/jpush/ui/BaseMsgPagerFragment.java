package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdera.frame.widget.XListView;

public abstract class BaseMsgPagerFragment extends Fragment implements View.OnClickListener, XListView.a_2 {
	protected Context context;

	@Override
	public void a() {

	}

	@Override
	public void b() {

	}

}
