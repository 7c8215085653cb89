/*
 * A click handler that shows or hides a panel's icon view with a grow or shrink animation. It also
 * switches the arrow text view's right-hand drawable to match.
 */
package com.obdera.med.safe.health.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.obdera.med.safe.R;

class ExpandToggleListener implements View.OnClickListener {
    final ActionPopupView panel;
    final TextView arrowView;

    ExpandToggleListener(ActionPopupView panel, TextView arrowView) {
        this.panel = panel;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden, so an INVISIBLE icon takes the collapse branch.
        if (panel.icon.getVisibility() == View.GONE) {
            panel.icon.setVisibility(View.VISIBLE); 
            panel.icon.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.grow_down_from_middle));
            // The drawable goes in the right-hand slot; the zeros leave the left, top and bottom
            // slots empty.
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_del, 0);
        } else {
            panel.icon.startAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.shrink_from_middle));
            panel.icon.setVisibility(View.GONE);
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more, 0);
        }
    }
}
