/*
 * Builds a styled dialog in steps. createDialog inflates the layout, hides every part and sizes
 * the window. The setters then fill in text, attach listeners and record which parts were used.
 * show turns those records into visibility through applyState and then displays the dialog.
 * createDialog must run before any setter or show, since they touch the views and the Dialog it
 * creates. Button clicks go through this package's listener classes, and each of them dismisses
 * the Dialog.
 */
package com.obdera.med.safe.app.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;

/**
 * 用于对话框处理的工具类
 */
public class MessageDialog {
    private Context            context;
    private LinearLayout       dialogLayout;
    private TextView           titleView;
    private TextView           messageView;
    private EditText           inputView;
    private LinearLayout       customLayout;
    private View         dividerView;
    public Button              confirmButton;
    public Button              cancelButton;
    private View               buttonDivider;
    /**
     * These flags record what the caller set, and applyState reads them to decide visibility; only
     * setTitle, setMessage, setConfirmButton and setCancelButton set any of them.
     */
    private boolean            hasTitle   = false;
    private boolean            hasMessage = false;
    private boolean            hasInput   = false;
    private boolean            hasCustom  = false;
    private boolean            hasConfirm = false;
    private boolean            hasCancel  = false;
    /**
     * Package-visible; the click listeners in this package dismiss it directly.
     */
    Dialog                     dialog;
    private Display            display;
    /**
     * Chooses a width of 350 dp over 85% of the screen width in createDialog; it starts false.
     */
    private boolean            fixedWidth = false;

    public MessageDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }
    
    /**
     * 根据对话框的内容，判断控件是否显示
     */
    private void applyState() {
        // With neither a title nor a message, a default title text is shown.
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasInput) {
            inputView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (hasCustom) {
            customLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        }
        // A dialog with no buttons still gets a lone confirm button that closes it.
        if (!hasConfirm && !hasCancel) {
            confirmButton.setText("确定");
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new DialogDismissClickListener(this));
        }
        // The divider between the buttons appears only when both buttons are used.
        if (hasConfirm && hasCancel) {
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        }
        if (hasConfirm && !hasCancel) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        if (!hasConfirm && hasCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置对话框标题
     */
    public MessageDialog setTitle(String title) {
        hasTitle = true;
        // An empty string gets placeholder text; any other value is used as given.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Must be called first: it creates every view and the Dialog that the setters and show use,
     * with each part hidden. Calling it again replaces the views and loses earlier text, but the
     * has flags stay set.
     */
    public MessageDialog createDialog() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.base_custom_dialog, null);
        dialogLayout = (LinearLayout) view
                .findViewById(R.id.dialog_base_layout);
        titleView = (TextView) view.findViewById(R.id.dialog_base_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.dialog_base_message);
        messageView.setVisibility(View.GONE);
        inputView = (EditText) view.findViewById(R.id.dialog_base_input);
        inputView.setVisibility(View.GONE);
        customLayout = (LinearLayout) view
                .findViewById(R.id.dialog_based_custom);
        customLayout.setVisibility(View.GONE);
        dividerView = view.findViewById(R.id.dialog_base_divider);
        cancelButton = (Button) view.findViewById(R.id.dialog_base_cancel);
        cancelButton.setVisibility(View.GONE);
        confirmButton = (Button) view.findViewById(R.id.dialog_base_confirm);
        confirmButton.setVisibility(View.GONE);
        buttonDivider = view.findViewById(R.id.dialog_base_button_divider);
        buttonDivider.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.CommDialog);
        dialog.setContentView(view);
        // Example: on a display 1080 pixels wide the non-fixed layout is 918 pixels wide; the
        // height wraps its content in both branches.
        if (fixedWidth)
            dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    dpToPx(context, 350), FrameLayout.LayoutParams.WRAP_CONTENT));
        else
            dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85),
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 设置确定按钮文字，指定监听器
     */
    public MessageDialog setConfirmButton(String confirmText,
            final View.OnClickListener listener) {
        hasConfirm = true;
        if ("".equals(confirmText)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText(confirmText);
        }

        // The listener is wrapped so the dialog dismisses after it runs; calling this again
        // replaces the previous listener.
        confirmButton.setOnClickListener(new DialogConfirmClickListener(this, listener));
        return this;
    }


    public void show() {
        // applyState must run here, after all the setters, because visibility is decided from the
        // flags they set.
        applyState();
        dialog.show();
    }

    /**
     * 设置提示内容
     */
    public MessageDialog setMessage(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * 设置点击对话框之外，是否取消对话框，默true，调用函数设置false
     */
    public MessageDialog setCancelable(boolean cancel) {
        // Acts on the Dialog directly, so createDialog must come first; passing false keeps the
        // back key from cancelling it.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置取消按钮文字，指定监听器
     */
    public MessageDialog setCancelButton(String cancelText,
            final View.OnClickListener listener) {
        hasCancel = true;
        if ("".equals(cancelText)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(cancelText);
        }

        cancelButton.setOnClickListener(new DialogCancelClickListener(this, listener));
        return this;
    }
    /**
     * Converts density-independent pixels to pixels using the display density and truncates the
     * result; at density 2.0, 350 dp gives 700 pixels.
     */
    public static int dpToPx(Context context , float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
