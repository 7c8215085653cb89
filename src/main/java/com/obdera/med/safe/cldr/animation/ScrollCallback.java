/*
 * Callback that receives the list view after it scrolls.
 */
package com.obdera.med.safe.cldr.animation;

import android.widget.AbsListView;

public interface ScrollCallback {
    void onListScrolled(AbsListView absListView);
}
