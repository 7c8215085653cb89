package com.obdera.med.safe.util;

// 关闭并取消当前对话框
final class DismissDialogTask implements Runnable {
    @Override
    public void run() {
        // Reads the shared static field, so it acts on whichever dialog was created most recently.
        DialogHelper.dialog.dismiss();
        DialogHelper.dialog.cancel();
    }
}
