/*
 * Supplies QuestionListView's hooks for the all-forums list: article type 1, from=forum, and a
 * time held in a static field shared by every instance.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;

import java.util.Map;

/**
 * "All questions" on the Q&A home screen: the topics of every forum, newest activity first.
 */
public class AllQuestionView extends QuestionListView {

	/** The time the topic page reached; the next page of the list starts there. */
	public static String selectedTime;

	public AllQuestionView(Activity context) {
		super(context);
	}

	@Override
	int articleType() {
		return 1;
	}

	@Override
	void putListParams(Map<String, String> params) {
		params.put("from", "forum");
	}

	@Override
	String selectedTime() {
		return selectedTime;
	}

	@Override
	void clearSelectedTime() {
		// Nulled for every instance at once, since the field is static.
		selectedTime = null;
	}
}
