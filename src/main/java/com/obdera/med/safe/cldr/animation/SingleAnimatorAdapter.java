package com.obdera.med.safe.cldr.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import c.d.a.a_2;

/**
 * Adapter whose item animation is a single animator; subclasses supply only that one.
 */
public abstract class SingleAnimatorAdapter extends BaseAnimatorAdapter {
    public SingleAnimatorAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    protected abstract a_2 createAnimator(ViewGroup viewGroup, View view);

    @Override
    public a_2[] getAnimators(ViewGroup viewGroup, View view) {
        return new a_2[]{createAnimator(viewGroup, view)};
    }
}
