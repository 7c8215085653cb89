package com.obdera.med.safe.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出和收起的布局：软键盘弹出时布局变矮，收起时恢复原高
 */
public class KeyboardLayout extends RelativeLayout {

	public static final byte KEYBOARD_STATE_SHOW = -3;
	public static final byte KEYBOARD_STATE_HIDE = -2;
	public static final byte KEYBOARD_STATE_INIT = -1;

	private boolean hasInit;
	private boolean hasKeyboard;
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
			notifyState(KEYBOARD_STATE_INIT);
		} else {
			height = height < b ? b : height;
		}
		if (hasInit && height > b) {
			hasKeyboard = true;
			notifyState(KEYBOARD_STATE_SHOW);
		}
		if (hasInit && hasKeyboard && height == b) {
			hasKeyboard = false;
			notifyState(KEYBOARD_STATE_HIDE);
		}
	}

	private void notifyState(int state) {
		if (listener != null) {
			listener.onKeyboardStateChanged(state);
		}
	}

	public interface KeyboardLayoutListener {
		void onKeyboardStateChanged(int state);
	}
}
