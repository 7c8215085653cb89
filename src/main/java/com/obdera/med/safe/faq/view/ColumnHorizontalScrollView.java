/*
 * A HorizontalScrollView that holds an Activity, an offset and three views, all supplied through
 * bindViews. On every scroll change it runs adjustLayout and then computes a width from the bound
 * views and the new scroll position.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View rightView;

    private View centerView;

    private View leftView;

    private int scrollOffset = 0;

    private Activity activity;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Call this before the first scroll. onScrollChanged and adjustLayout both call
     * activity.isFinishing() without checking activity for null.
     */
    public void bindViews(Activity act, int offset, View lView, View cntView, View rView) {
        this.activity = act;
        this.scrollOffset = offset;
        this.leftView = lView;
        this.centerView = cntView;
        this.rightView = rView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        adjustLayout();

        // Nothing is computed while the Activity is finishing, before all three views are bound,
        // or at scroll position 0.
        if (activity.isFinishing()) {
            return;
        }
        if ((this.leftView == null) || (this.centerView == null) || (this.rightView == null)) {
            return;
        }

        int leftWidth = this.leftView.getWidth();
        int shiftWidth = this.scrollOffset;
        if (l == 0) {
            return;
        }

        // For example, a left view 100 wide, l = 40, a center view 200 wide and a right view
        // starting at 300 give 100 - 40 + 200 + 300 = 560.
        int fullWidth = leftWidth - l + this.centerView.getWidth() + this.rightView.getLeft();

        if (fullWidth == this.scrollOffset) {
        }
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

    }

    public void adjustLayout() {
        if (activity.isFinishing()) {
            return;
        }

        if (this.leftView == null) {
            return;
        }

        // A MeasureSpec of 0 means UNSPECIFIED with size 0, so getMeasuredWidth below returns the
        // content's natural width.
        measure(0, 0);
        int offset = this.scrollOffset;
        int holderWidth = this.getMeasuredWidth();

        if (this.getLeft() == 0) {

            return;
        }

        if (this.getRight() == this.getMeasuredWidth() - this.scrollOffset) {

            return;
        }
    }

}
