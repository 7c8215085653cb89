package com.obdera.med.safe.account.remote;

class SetInfoErrorListener implements c.a.a.s.b_2 {
	final UserInfoUpdater rm;

	SetInfoErrorListener(UserInfoUpdater paramRegisterManager) {
		this.rm = paramRegisterManager;
	}

	@Override
	public void a(c.a.a.x paramError) {
		this.rm.message.what = -1;
		this.rm.callback.handle(this.rm.message);
	}
}
