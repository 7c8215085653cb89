/*
 * When the test-list request fails, this delivers message 2 with no obj, which is the code
 * TestListSuccessListener uses for a rejected response. It then shows the network-error toast.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;

class TestListErrorListener implements Response.ErrorListener {

	final TestListLoader loader;

	TestListErrorListener(TestListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Message msg = new Message();
		msg.what = 2;
		loader.callback.deliver(msg);
		ToastUtil.show(loader.context,
				loader.context.getString(R.string.neterror));
	}
}
