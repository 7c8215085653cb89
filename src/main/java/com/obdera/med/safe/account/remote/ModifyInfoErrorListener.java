package com.obdera.med.safe.account.remote;

class ModifyInfoErrorListener implements c.a.a.s.b_2 {

	final ModifyUserInfoClient outer;
	
	ModifyInfoErrorListener(ModifyUserInfoClient outer) {
		this.outer = outer;
	}

	@Override
	public void a(c.a.a.x error) {
		outer.message.what = -1;
		outer.callback.handle(outer.message);
	}

}
