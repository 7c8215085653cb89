package com.obdera.med.safe.account.remote;

class ResultCodeErrorListener implements c.a.a.s.b_2 {

	final RegisterManager outer;
	
	ResultCodeErrorListener(RegisterManager outer) {
		this.outer = outer;
	}

	@Override
	public void a(c.a.a.x error) {
		outer.message.what = 10;
		outer.callback.handle(outer.message);
	}

}
