package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.entity.ReplyPage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class FaqSuccessListener implements Response.Listener<InputStream> {
	final ForumService pm;

	FaqSuccessListener(ForumService paramForumService) {
		this.pm = paramForumService;
	}

	@Override
	public void onResponse(InputStream paramInputStream) {
		ResponseData localResponseData = this.pm.parseForums(paramInputStream);
		if (localResponseData != null) {
			List localList = (List) localResponseData.getData();
			ArrayList localArrayList = new ArrayList();
			int i = 0;
			if (localList != null)
				for (;;) {
					if (i >= localList.size()) {
						this.pm.view.handle(this.pm.message);
						return;
					}
					ReplyPage localReplyPage = (ReplyPage) localList.get(i);
					int j = localReplyPage.getCode();
					String str = localReplyPage.getMessage();
					List localList2 = (List) localReplyPage.getGroups();
					if (j == 289) {
						this.pm.forums = localList2;
						for (int k = 0; k < this.pm.forums.size(); k++) {
							ReplyGroup localReplyGroup = (ReplyGroup) this.pm.forums
									.get(k);
							this.pm.content = (this.pm.content + localReplyGroup.getCount() + ",");
						}
						this.pm.message.obj = this.pm.content;
						this.pm.message.what = 1;
					}
					i++;
				}
			this.pm.message.what = 2;
			this.pm.view.handle(this.pm.message);
		} else {
			this.pm.message.what = 2;
			this.pm.view.handle(this.pm.message);
		}
	}
}
