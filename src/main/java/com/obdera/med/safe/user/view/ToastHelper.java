/*
 * Builds a centered toast from the user_toast layout, sets its icon and text, and shows it.
 */
package com.obdera.med.safe.user.view;

import android.view.Gravity;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.med.safe.R;

public class ToastHelper
{
    /**
     * getInstance returns instance when it is set. Otherwise it returns a new ToastHelper each
     * call without storing it.
     */
    private static ToastHelper instance = null;
    private Toast toast;

    private ToastHelper()
    {
    }

    public static ToastHelper getInstance()
    {
        return instance == null ? new ToastHelper() : instance;
    }

    public void showToast(Activity context, int icon, String text)
    {
        // getContainer returns null, so the layout is inflated with no parent and its own root
        // view is returned.
        View view = context.getLayoutInflater().inflate(R.layout.user_toast, getContainer(R.id.popup_loading_layout));
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        new LinearLayout.LayoutParams(screenWidth, screenWidth);
        ((ImageView) view.findViewById(R.id.popup_loading_image)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.popup_loading_text)).setText(text);
        // Each call makes a new Toast and keeps it in toast, replacing the earlier reference. A
        // duration of 0 is Toast.LENGTH_SHORT.
        this.toast = new Toast(context);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        this.toast.setDuration(0);
        this.toast.setView(view);
        this.toast.show();
    }

    private ViewGroup getContainer(int layoutId)
    {
        return null;
    }
}
