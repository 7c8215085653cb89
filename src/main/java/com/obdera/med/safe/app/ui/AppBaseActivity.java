/*
 * Base activity that closes itself on a rightward swipe and gives subclasses empty lifecycle hooks
 * plus a keyboard-hiding helper. dispatchTouchEvent records the touch position on ACTION_DOWN and,
 * on ACTION_UP, compares the two points to decide whether the gesture counts as a swipe.
 */
package com.obdera.med.safe.app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;

public class AppBaseActivity extends BaseActivity {

    /**
     * Positions from the last ACTION_DOWN and ACTION_UP, set and read only in dispatchTouchEvent.
     */
    float downX = 0, upX = 0;
    float downY = 0, upY = 0;

    protected boolean swipeBack = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // A release more than 150 px right of the press, with a vertical drift strictly between 0
        // and 100 px in either direction, finishes the activity and consumes the event. For
        // example, a press at (10,200) and a release at (200,250) give dx 190 and dy 50, so the
        // screen closes. A drift of exactly 0 matches neither branch.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getX();
            upY = ev.getY();
            // 向右滑动且纵向偏移较小时关闭界面
            if (upX - downX > 150 && downY - upY < 100 && (downY - upY) > 0) {
                this.finish();
                this.overridePendingTransition(2130771990,
                        R.anim.push_right_out);
                return true;
            }
            // Same test as above for a downward drift.
            if (upX - downX > 150 && upY - downY < 100 && (upY - downY) > 0) {
                this.finish();
                this.overridePendingTransition(2130771990,
                        R.anim.push_right_out);
                return true;
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the soft keyboard attached to the window that holds v.
     */
    public void hideKeySoft(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {

    }

    @Override
    protected void setListeners() {

    }
}
