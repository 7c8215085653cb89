package com.obdera.med.safe.account.remote;

class FaqErrorListener implements c.a.a.s.b_2 {
	final ForumService pm;

	FaqErrorListener(ForumService paramForumService) {
		this.pm = paramForumService;
	}

	@Override
	public void a(c.a.a.x paramError) {
		this.pm.message.what = 2;
		this.pm.view.handle(this.pm.message);
	}
}
