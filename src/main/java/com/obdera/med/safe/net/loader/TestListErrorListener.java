package com.obdera.med.safe.net.loader;

import android.os.Message;

import c.a.a.s.b_2;
import app.error.x;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;

class TestListErrorListener implements b_2 {

	final TestListLoader loader;

	TestListErrorListener(TestListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void a(x error) {
		// The failure is delivered before the toast is shown.
		Message msg = new Message();
		msg.what = 2;
		loader.callback.deliver(msg);
		ToastUtil.show(loader.context,
				loader.context.getString(R.string.neterror));
	}
}
