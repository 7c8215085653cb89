/*
 * Long-press handler that only returns true, which consumes the gesture so no further click
 * handling follows.
 */
package com.obdera.jpush.ui;

import android.view.View;
import android.widget.AdapterView;

class MsgLongClickListener implements AdapterView.OnItemLongClickListener {
	final MsgInfoFragment fragment;

	MsgLongClickListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}
}
