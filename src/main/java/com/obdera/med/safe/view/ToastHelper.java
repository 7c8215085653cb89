/*
 * Shows a short custom toast, centered on screen, built from an inflated layout with an icon and a
 * message. It can also cancel the last toast it showed. One exact message additionally sends a
 * FAQ-view refresh broadcast before the toast is displayed.
 */
package com.obdera.med.safe.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.med.safe.R;

public class ToastHelper {

    /**
     * Holds only the most recent toast, because each showToast call replaces it. cancelToast
     * therefore cancels only that toast.
     */
    private Toast toast;

    public void showToast(Activity activity, int type, String message) {
        // The comparison is exact, and message must be non-null or equals throws.
        if (message.equals("发布成功，多参与也是一种快乐")) {
            Intent i = new Intent("com.obdera.med.safe.refreshFaqView");
            activity.sendBroadcast(i);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.commenttoastview, getToastContainer(R.id.toastlayout));
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(d.getWidth(), d.getWidth());
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // type is used directly as a drawable resource id.
        img.setImageResource(type);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        txt.setText(message);
        toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    private ViewGroup getToastContainer(int id) {
        return null;
    }


    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
