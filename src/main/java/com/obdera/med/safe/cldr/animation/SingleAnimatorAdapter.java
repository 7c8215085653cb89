/*
 * Lets a subclass supply one animator per item view. getAnimators wraps the result of
 * createAnimator in a one-element array for BaseAnimatorAdapter, so a subclass only has to build a
 * single Animator.
 */
package com.obdera.med.safe.cldr.animation;

import com.nineoldandroids.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;


public abstract class SingleAnimatorAdapter extends BaseAnimatorAdapter {
    public SingleAnimatorAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    protected abstract Animator createAnimator(ViewGroup viewGroup, View view);

    @Override
    public Animator[] getAnimators(ViewGroup viewGroup, View view) {
        return new Animator[]{createAnimator(viewGroup, view)};
    }
}
