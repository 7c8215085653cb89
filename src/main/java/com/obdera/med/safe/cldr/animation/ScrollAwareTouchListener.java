/*
 * A touch listener that also tells whether the list may scroll.
 */
package com.obdera.med.safe.cldr.animation;

import android.view.View;

public interface ScrollAwareTouchListener extends View.OnTouchListener {
    boolean isScrollEnabled();
}
