/*
 * Activity base that wraps every screen in a layout holding a title bar, a content container and a
 * progress layer. The overridden setContentView variants put subclass content into the container
 * instead of replacing the whole window. The title bar's left button is wired to
 * TitleLeftClickListener.
 */
package com.obdera.frame.jpush.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obdera.R;

public class BaseMsgTitleActivity extends FragmentActivity {

	private View.OnClickListener leftClickListener = new TitleLeftClickListener(this);

	protected MsgTitleBarView titleBar;
	private FrameLayout container;
	private View layerProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before any content is set, or Android refuses the feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Calls the superclass version directly so the frame itself is installed, rather than
		// being routed into a container that has not been found yet.
		super.setContentView(R.layout.jpush_msg_title);
		titleBar = (MsgTitleBarView) super.findViewById(R.id.title_bar);
		container = (FrameLayout) super.findViewById(R.id.container);
		layerProgress = (View) super.findViewById(R.id.layerProgress);

		titleBar.setLeftOnClickListener(leftClickListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each call adds another child to the container and does not replace earlier content.
		// Subclasses must call super.onCreate first so that container is set.
		View contentView = View.inflate(this, layoutResID, null);
		if (contentView != null) {
			container.addView(contentView);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View contentView) {
		if (contentView != null) {
			container.addView(contentView);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params) {
		if (contentView != null) {
			container.addView(contentView, params);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

}
