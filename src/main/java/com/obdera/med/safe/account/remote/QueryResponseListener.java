package com.obdera.med.safe.account.remote;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

import java.io.InputStream;

class QueryResponseListener implements c.a.a.s.c_2<InputStream> {
	final ForumService pm;

	QueryResponseListener(ForumService paramForumService) {
		this.pm = paramForumService;
	}

	@Override
	public void a(InputStream paramInputStream) {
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
