/*
 * Animates each list item in from the right edge. createAnimator moves the view's translationX
 * from the parent's width to 0, so the item starts just past the visible area and slides into
 * place. Delay and duration come from the constructor and are handed to the base adapter through
 * getDelay and getDuration.
 */
package com.obdera.med.safe.cldr.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;


public class SlideInAdapter extends SingleAnimatorAdapter {
    private final long delay;
    private final long duration;

    public SlideInAdapter(BaseAdapter baseAdapter) {
        // Uses the default timing, which getDelay and getDuration then report to the base adapter.
        this(baseAdapter, 100, 300);
    }

    @Override
    protected long getDelay() {
        return this.delay;
    }

    @Override
    protected long getDuration() {
        return this.duration;
    }

    public SlideInAdapter(BaseAdapter baseAdapter, long delay, long duration) {
        super(baseAdapter);
        this.delay = delay;
        this.duration = duration;
    }

    @Override
    protected Animator createAnimator(ViewGroup viewGroup, View view) {
        return ObjectAnimator.ofFloat(view, "translationX", new float[]{(float) viewGroup.getWidth(), 0.0f});
    }
}
