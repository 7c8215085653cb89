/*
 * Builds dialogs from R.layout.dialog with a caller's view placed in the body container, and keeps
 * the newest one in a shared static field. A content view that is a TaskRunner receives a task
 * that closes that dialog, and dismissDialog closes it from anywhere. Each new dialog replaces the
 * field, so only the latest is reachable through it.
 */
package com.obdera.med.safe.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdera.med.safe.R;
import com.obdera.med.safe.callback.TaskRunner;

public class DialogHelper {

    static Dialog dialog;

    // 消息提示对话框，内容为传入的视图
    public static Dialog createDialog(Context context, View contentLabel, String title) {
        return createDialogWithSize(context, contentLabel, title, 0, 0);
    }

    public static void showDialog(Context context, View contentLabel, String title) {
        Dialog dialog = createDialog(context, contentLabel, title);
        dialog.setCancelable(true);
        dialog.show();

    }

    public static Dialog createDialogWithSize(Context context, View contentLabel, String title,
                                              double widthScale, double heightScale) {

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.body);
        content.addView(contentLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (contentLabel instanceof TaskRunner) {
            TaskRunner runner = (TaskRunner) contentLabel;
            // Must follow the assignment above: the task captures the static dialog when it is
            // created, so it closes this dialog even if another one replaces the field later.
            runner.execute(new DismissDialogTask());
        }
        // Both scales must be non-zero to size by fraction; for example, a width scale of 0.8 on a
        // 1080-pixel screen gives 864. If either is 0, as with createDialog, the window takes the
        // full screen width and height.
        if (widthScale != 0 && heightScale != 0) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.height = (int) (dm.heightPixels * heightScale);
            p.width = (int) (dm.widthPixels * widthScale);
            dialog.getWindow().setAttributes(p);
        }
        else {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.height = dm.heightPixels * 1;
            p.width = dm.widthPixels * 1;
            dialog.getWindow().setAttributes(p);
        }
        return dialog;

    }

    public static void dismissDialog() {
        try {
            // Clears the field after closing, so a second call does nothing; any exception is
            // printed and not rethrown.
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
