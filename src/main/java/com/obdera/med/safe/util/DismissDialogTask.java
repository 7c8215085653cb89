package com.obdera.med.safe.util;

import android.content.DialogInterface;

// 关闭并取消当前对话框
final class DismissDialogTask implements Runnable {
    private final DialogInterface dialog = DialogHelper.dialog;

    @Override
    public void run() {
        // Acts on the dialog that was current when this task was created.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
