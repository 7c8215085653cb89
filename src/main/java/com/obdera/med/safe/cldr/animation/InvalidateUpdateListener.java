package com.obdera.med.safe.cldr.animation;

import c.d.a.I;

class InvalidateUpdateListener implements I.b_2 {
    final DynamicListView listView;

    InvalidateUpdateListener(DynamicListView dynamicListView) {
        this.listView = dynamicListView;
    }

    /**
     * Redraws the list on every animation frame so the hover cell is repainted.
     */
    public void a(I i) {
        this.listView.invalidate();
    }
}
