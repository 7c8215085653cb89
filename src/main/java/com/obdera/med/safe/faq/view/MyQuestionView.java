/*
 * Fills in the QuestionListView hooks for the signed-in user's own topics. It adds "mytopics" and
 * the user id to the list parameters, uses article type 2, and keeps a static time cursor that
 * every instance shares and that each first-page load clears.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.content.Intent;

import com.obdera.med.safe.app.config.PageExtra;

import java.util.Map;

/**
 * "My questions" on the Q&A home screen: the signed-in user's topics. A new question reloads it.
 */
public class MyQuestionView extends QuestionListView {

	/** The time the topic page reached; the next page of the list starts there. */
	public static String selectedTime;

	public MyQuestionView(Activity context) {
		super(context);
	}

	@Override
	int articleType() {
		return 2;
	}

	@Override
	void putListParams(Map<String, String> params) {
		params.put("from", "mytopics");
		params.put("uid", PageExtra.getUserId());
	}

	@Override
	String selectedTime() {
		return selectedTime;
	}

	@Override
	void clearSelectedTime() {
		selectedTime = null;
	}

	/** The post screen came back: "falg" 1 means a question was sent, so the list reloads. */
	public void onResult(int requestCode, Intent data) {
		// Only this extra decides; requestCode and the result code are not checked, so any return
		// with "falg" equal to "1" reloads from the first page.
		if (data != null && "1".equals(data.getStringExtra("falg"))) {
			load();
		}
	}
}
