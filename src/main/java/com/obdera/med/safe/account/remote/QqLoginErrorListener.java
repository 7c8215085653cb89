package com.obdera.med.safe.account.remote;

class QqLoginErrorListener implements c.a.a.s.b_2 {

	final QqLoginManager outer;

	QqLoginErrorListener(QqLoginManager outer) {
		this.outer = outer;
	}

	@Override
	public void a(c.a.a.x error) {
		outer.message.what = 12;
		outer.callback.handle(outer.message);
	}

}
