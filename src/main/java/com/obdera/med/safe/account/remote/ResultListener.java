package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

import java.io.InputStream;
import java.util.Map;

class ResultListener implements Response.Listener<InputStream> {

	final ForumService pm;
	final int index;
	final Map params;

	ResultListener(ForumService paramForumService, int paramInt, Map paramMap) {
		this.pm = paramForumService;
		this.index = paramInt;
		this.params = paramMap;
	}

	@Override
	public void onResponse(InputStream paramInputStream) {
		ResponseData localResponseData = ForumXmlParser
				.getInstance()
				.parseReplyPage(
						this.pm.context,
						paramInputStream,
						this.index,
						(String) this.params.get("from"),
						(String) this.params.get("time"),
						"");
		if ((localResponseData == null)
				|| (localResponseData.getStatus() != 1)) {
			this.pm.message.what = 6;
		} else {
			this.pm.message.what = 5;
			this.pm.message.arg1 = this.index;
			this.pm.message.obj = localResponseData.getData();
		}
		this.pm.view.handle(this.pm.message);
	}
}
