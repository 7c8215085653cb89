package com.obdera.med.safe.account.remote;

class NicknameErrorListener implements c.a.a.s.b_2 {
	final NicknameUpdater rm;

	NicknameErrorListener(NicknameUpdater paramNicknameUpdater) {
		this.rm = paramNicknameUpdater;
	}

	@Override
	public void a(c.a.a.x paramError) {
		this.rm.message.what = 6;
		this.rm.callback.handle(this.rm.message);
	}
}
