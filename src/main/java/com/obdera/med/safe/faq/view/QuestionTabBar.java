/*
 * Inflates the top bar, listens to its four buttons itself, and forwards each tap to one
 * QuestionTabListener. A tab tap marks the tab through selectTab before calling the listener, so
 * the highlight moves even if the listener does nothing. Taps that arrive before setListener are
 * dropped entirely, tab marking included.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.med.safe.R;

/**
 * The Q&A home screen's top bar: back, the "all questions" and "my questions" tabs, and the ask
 * button. The chosen tab is marked.
 */
public class QuestionTabBar implements View.OnClickListener {

	public interface QuestionTabListener {
		void showAllQuestions();

		void showMyQuestions();

		void onPostClicked();

		void onBackClicked();
	}

	private final Activity activity;
	private final View rootView;
	private final TextView allTab;
	private final TextView myTab;
	private QuestionTabListener listener;

	public QuestionTabBar(Activity activity) {
		this.activity = activity;
		// Inflated with no parent, so the caller must add getView() into its own layout.
		rootView = LayoutInflater.from(activity).inflate(R.layout.question_tab_bar, null);
		allTab = (TextView) rootView.findViewById(R.id.question_tab_all);
		myTab = (TextView) rootView.findViewById(R.id.question_tab_mine);
		allTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		// Back and post have no fields; onClick tells them apart only by view id.
		rootView.findViewById(R.id.question_tab_back).setOnClickListener(this);
		rootView.findViewById(R.id.question_tab_post).setOnClickListener(this);
	}

	public View getView() {
		return rootView;
	}

	public void setListener(QuestionTabListener listener) {
		this.listener = listener;
	}

	/** 0 marks all questions, any other value my questions. */
	public void selectTab(int tab) {
		// Selected state and text color always change together: the chosen tab turns green and the
		// other gray, so calling selectTab twice with the same value is harmless.
		allTab.setSelected(tab == 0);
		myTab.setSelected(tab != 0);
		allTab.setTextColor(activity.getResources().getColor(tab == 0 ? R.color.green : R.color.gray));
		myTab.setTextColor(activity.getResources().getColor(tab != 0 ? R.color.green : R.color.gray));
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		int id = v.getId();
		// Both tabs call the listener even when the tapped tab is already selected, so
		// showAllQuestions and showMyQuestions may run repeatedly.
		if (id == R.id.question_tab_all) {
			selectTab(0);
			listener.showAllQuestions();
		} else if (id == R.id.question_tab_mine) {
			selectTab(1);
			listener.showMyQuestions();
		} else if (id == R.id.question_tab_post) {
			listener.onPostClicked();
		} else if (id == R.id.question_tab_back) {
			listener.onBackClicked();
		}
	}
}
