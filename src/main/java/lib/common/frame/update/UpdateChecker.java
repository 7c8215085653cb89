/*
 * Passes the context and the auto flag to UpdateDialog and adds no behaviour of its own.
 */
package lib.common.frame.update;

import android.content.Context;

import app.update.UpdateDialog;

/**
 * 检查更新：auto 为 true 时是启动时的自动检查，用户忽略过的版本不再提示
 */
public class UpdateChecker extends UpdateDialog {

    public UpdateChecker(Context context, boolean auto) {
        super(context, auto);
    }
}
