/*
 * Activity shell with a custom title bar. onCreate installs a fixed frame layout, and each
 * setContentView overload then adds the caller's view into that frame's container instead of
 * replacing the window. Subclasses must call super.onCreate before setContentView, because the
 * container is looked up there. The title bar's left button finishes the activity.
 */
package com.obdera.jpush.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.res.LayoutRes;
import app.res.IdRes;

public class BaseMsgTitleActivity extends FragmentActivity {
	protected MsgTitleBarView titleBar;
	private FrameLayout contentContainer;
	private View progressLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before any content is set, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly, because this class's own override would add into
		// a container that is not bound yet.
		super.setContentView(LayoutRes.jpush_msg_title);
		titleBar = (MsgTitleBarView) findViewById(IdRes.title_bar);
		contentContainer = (FrameLayout) findViewById(IdRes.container);
		progressLayer = findViewById(IdRes.layerProgress);

		titleBar.setLeftOnClickListener(leftClickListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);

		if (view != null) {
			contentContainer.addView(view);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			contentContainer.addView(view);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view != null) {
			contentContainer.addView(view, params);
		} else {
			throw new RuntimeException("setContentView param is null");
		}
	}

	/**
	 * A field initializer runs at construction, so this is already non-null when onCreate hands it
	 * to the title bar.
	 */
	private View.OnClickListener leftClickListener = new BackClickListener(this);

}
