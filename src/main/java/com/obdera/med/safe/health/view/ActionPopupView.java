/*
 * Inflates a popup layout, applies the given panel background and icon, and wires o_1 to
 * ExpandToggleListener and o_2 to PanelCloseListener, both of which receive this instance. The
 * caller shows getRootView and may set an OnActionListener, which is kept in a package-visible
 * field for those listeners.
 */
package com.obdera.med.safe.health.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;

public class ActionPopupView {

	private View rootView;
	Context context;
	ImageView icon;
	/**
	 * Package-private so that the click listeners in this package can reach it.
	 */
	OnActionListener listener;

	public ActionPopupView(Context context, int contentLayoutId,
			int iconDrawableId) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.action_popup_view, null);
		init(contentLayoutId, iconDrawableId);
	}

	private void init(int contentLayoutId, int iconDrawableId) {
		// contentLayoutId is applied as a background resource, not inflated as a layout.
		rootView.findViewById(R.id.panel).setBackgroundResource(
				contentLayoutId);
		icon = (ImageView) rootView.findViewById(R.id.icon);
		icon.setBackgroundResource(iconDrawableId);
		TextView action = (TextView) rootView.findViewById(R.id.o_1);
		action.setOnClickListener(new ExpandToggleListener(this, action));
		rootView.findViewById(R.id.o_2)
				.setOnClickListener(new PanelCloseListener(this));

	}

	public View getRootView() {
		return rootView;
	}

	public void setListener(OnActionListener actionListener) {
		listener = actionListener;
	}

	public static interface OnActionListener {
		void onAction();
	}

}
