/*
 * Default QQ share listener that logs every callback and uses its owner's activity to show toasts.
 */
package app.share.sdk;

import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareErrorListener implements IUiListener {
	final QQShareHelper owner;

	ShareErrorListener(QQShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		Log.v("QQ", "onCancel.");
	}

	@Override
	public void onComplete(Object result) {
		Log.v("QQ", "onComplete:" + result.toString());
	}

	@Override
	public void onError(UiError err) {
		Log.v("QQ",String.format("onError:errorCode=%d,errorDetail=%s,errorMessage=%s.", err.errorCode,err.errorDetail, err.errorMessage));

		// Only error code -15 shows its message as a long toast; other errors are only logged.
		if (-15 == err.errorCode) {
			Toast.makeText(owner.activity, err.errorMessage, Toast.LENGTH_LONG).show();
		}
	}

}
