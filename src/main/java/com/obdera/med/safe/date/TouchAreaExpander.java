/*
 * Runnable that enlarges a view's tappable region by the given pixels on each side, by installing
 * a TouchDelegate on the view's parent. ImageLoaderUtils.expandTouchArea posts it so that it runs
 * after layout.
 */
package com.obdera.med.safe.date;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    final View view;
    
    // expand pixel
    final int expandTop;
    final int expandBottom;
    final int expandLeft ;
    final int expandRight;

    TouchAreaExpander(View view, int top, int bottom, int left, int right) {
        this.view = view;
        expandTop = top;
        expandBottom = bottom;
        expandLeft = left;
        expandRight = right;
    }

    public void run() {
        Rect r = new Rect();
        view.setEnabled(true);
        // The hit rect is in the parent's coordinates, which is what a TouchDelegate set on the
        // parent expects.
        view.getHitRect(r);
        r.top -= expandTop;
        r.bottom += expandBottom;
        r.left -= expandLeft;
        r.right += expandRight;
        TouchDelegate touchDelegate = new TouchDelegate(r, view);
        // A View holds only one TouchDelegate, so this replaces any delegate set earlier on the
        // same parent.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
