/*
 * Processes a successful forum reply. It parses the stream through the service and looks for the
 * board whose code is 289. It appends the count of each of that board's groups, comma-separated,
 * to the service's content, then hands the shared Message to the view.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.entity.ReplyPage;

import java.io.InputStream;
import java.util.List;

class FaqSuccessListener implements Response.Listener<InputStream> {
	final ForumService service;

	FaqSuccessListener(ForumService service) {
		this.service = service;
	}

	@Override
	public void onResponse(InputStream stream) {
		ResponseData responseData = this.service.parseForums(stream);
		if (responseData != null) {
			List boards = (List) responseData.getData();
			// The view is called once, after every board has been checked, not once per board.
			int i = 0;
			if (boards != null)
				for (;;) {
					if (i >= boards.size()) {
						this.service.view.handle(this.service.message);
						return;
					}
					ReplyPage board = (ReplyPage) boards.get(i);
					int boardId = board.getCode();
					List<ReplyGroup> forums = board.getGroups();
					// Only board 289 sets what 1 and obj. If no board matches, the message keeps
					// whatever what and obj it held before. Groups with counts 3 and 5 append
					// "3,5," to content.
					if (boardId == 289) {
						this.service.forums = forums;
						for (int k = 0; k < this.service.forums.size(); k++) {
							ReplyGroup forum = this.service.forums
									.get(k);
							this.service.content = (this.service.content + forum.getCount() + ",");
						}
						this.service.message.obj = this.service.content;
						this.service.message.what = 1;
					}
					i++;
				}
			// Reached only when the parsed data list is null; a null ResponseData takes the else
			// branch below with the same code.
			this.service.message.what = 2;
			this.service.view.handle(this.service.message);
		} else {
			this.service.message.what = 2;
			this.service.view.handle(this.service.message);
		}
	}
}
