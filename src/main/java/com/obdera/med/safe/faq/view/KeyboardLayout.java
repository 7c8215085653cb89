/*
 * Keeps the largest bottom edge this layout has been given as its height with no keyboard. A
 * layout that comes in shorter is reported as SHOW, and a return to that height is reported as
 * HIDE. The listener has to be set before the first layout, or it misses the single INIT call.
 */
package com.obdera.med.safe.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the reply screens: it tells its listener when the soft keyboard shows (the
 * layout gets shorter) or hides (it grows back).
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_INIT = -1;

	private boolean hasInit;
	private boolean hasKeyboard;
	/**
	 * Largest bottom coordinate seen so far; it only grows, and every later layout is compared
	 * against it.
	 */
	private int height;
	private KeyboardLayoutListener listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(KeyboardLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!hasInit) {
			hasInit = true;
			height = b;
			if (listener != null) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
			}
		} else {
			height = height < b ? b : height;
		}
		// This fires on every layout that stays shorter, not just the first, so a listener may get
		// SHOW several times in a row.
		if (hasInit && height > b) {
			hasKeyboard = true;
			if (listener != null) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			}
		}
		// Because hasKeyboard is required, HIDE fires once per shown keyboard and not on every
		// full-height layout.
		if (hasInit && hasKeyboard && height == b) {
			hasKeyboard = false;
			if (listener != null) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		}
	}

	public interface KeyboardLayoutListener {
		void onKeyboardStateChanged(int state);
	}
}
