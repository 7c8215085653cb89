package app.update;

import android.content.DialogInterface;

import logging.Logs;
import app.res.StringRes;
import app.store.ApiCache;
import app.store.PrefsHelper;
import app.util.ExitHelper;

import com.obdera.frame.widget.ToastUtil;

/**
 * Handles declining an update. A forced update logs a message and exits the app. Otherwise the
 * offered version code is saved, if higher, so that version can be skipped, and a toast says
 * manual upgrade remains available.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {

    final UpdateDialog owner;

    UpdateClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
        if (owner.info == null) return;
        if ("1".equals(owner.info.getForceUpdate())) {
            // 强制更新时不允许忽略，直接退出
            Logs.error("Updater", owner.context.getString(StringRes.update_force));
            ExitHelper.exit(owner.context);
        } else {
            // ApiCache is initialised with the static appContext before the saved version code is
            // read.
            ApiCache.init(UpdateDialog.appContext);
            // Throws NumberFormatException if the version string is not an integer.
            int updateVerCode = Integer.parseInt(owner.info.getVersion());
            // 只保存更高的版本号
            if (PrefsHelper.getAppVerCode() < updateVerCode) PrefsHelper.setAppVerCode(updateVerCode);
            ToastUtil.showToast(owner.context, "忽略后仍可在设置中手动升级");
        }
    }

}
