package com.obdera.med.safe.faq.view;

class UploadErrorCallback implements c.a.a.s.b_2 {

	final ReplyComposer owner;
	
	UploadErrorCallback(ReplyComposer owner) {
		this.owner = owner;
	}

	
	@Override
	public void a(c.a.a.x e) {
		// On failure the upload still goes ahead, using a local timestamp.
		this.owner.handler.sendEmptyMessage(5);
	}

}
