/*
 * A LinearLayout that inflates the toast_record layout into itself and exposes its two text views
 * as public fields. Small helpers set text, background and visibility. The inflated flag limits
 * inflation to once, whichever of the constructors, onFinishInflate or getView runs first.
 */
package com.obdera.med.safe.cldr.view;

import com.obdera.med.safe.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastViewRecord extends LinearLayout
{

    public TextView firstTextView;
    public TextView secondTextView;
    private boolean inflated;

    public ToastViewRecord(Context context)
    {
        super(context);
        init();
    }

    public ToastViewRecord(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Unlike the other constructors, this one neither inflates nor binds. getView inflates later,
     * but firstTextView and secondTextView stay null until onFinishInflate runs.
     */
    public ToastViewRecord(Context context, String s)
    {
        super(context);
    }

    private void bindViews()
    {
        firstTextView = (TextView)findViewById(R.id.toast_first_text);
        secondTextView = (TextView)findViewById(R.id.toast_second_text);
    }

    private void init()
    {
        // Calls onFinishInflate directly, so views built in code get their layout and text view
        // fields at once.
        onFinishInflate();
    }

    public View getView()
    {
        // Inflates the layout into this view if not yet done and returns this view.
        if (!inflated)
        {
            LayoutInflater.from(getContext()).inflate(R.layout.toast_record, this);
            inflated = true;
        }
        return this;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Inflation from XML also runs this; the layout is only inflated the first time.
        if (!inflated)
        {
            LayoutInflater.from(getContext()).inflate(R.layout.toast_record, this);
            inflated = true;
        }
        bindViews();
    }

    public void setViewBackground(View view, Drawable drawable)
    {
        view.setBackgroundDrawable(drawable);
    }

    public void setViewInVisibility(View view)
    {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }

    public void setViewText(TextView textView, String s)
    {
        textView.setText(s);
    }
}
