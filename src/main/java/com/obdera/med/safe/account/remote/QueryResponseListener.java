package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

import java.io.InputStream;

class QueryResponseListener implements Response.Listener<InputStream> {
	final ForumService pm;

	QueryResponseListener(ForumService paramForumService) {
		this.pm = paramForumService;
	}

	@Override
	public void onResponse(InputStream paramInputStream) {
		ResponseData localResponseData = ForumXmlParser.getInstance()
				.parsePostDetail(paramInputStream);
		if (paramInputStream != null) {
			if ((localResponseData != null) && (localResponseData.getStatus() == 1)) {
				this.pm.message.what = 3;
				this.pm.message.obj = localResponseData;
			} else {
				this.pm.message.what = 4;
				this.pm.message.obj = null;
			}
		}
		this.pm.view.handle(this.pm.message);
	}
}
