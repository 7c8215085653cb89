/*
 * Inflates point_picker and binds seven buttons, o_0 to o_6, each to a listener that passes its
 * digit to OnOptionSelectedListener. The listener is read only at click time, so setListener may
 * be called after construction but must come before the first click.
 */
package com.obdera.med.safe.health.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.med.safe.R;

public class RatingPickerView {
	
	private Context context;
	private View rootView;
	/**
	 * Package-private so the Option*ClickListener classes can read it when a click arrives.
	 */
	OnOptionSelectedListener listener;

	public RatingPickerView(Context context) {
		this.context = context;
		// Inflated with no parent, so the caller must attach getRootView somewhere to show it.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.point_picker, null);
		init();
	}

	private void init() {
		rootView.findViewById(R.id.o_1).setOnClickListener(new OptionOneClickListener(this));
		rootView.findViewById(R.id.o_2).setOnClickListener(new OptionTwoClickListener(this));
		rootView.findViewById(R.id.o_3).setOnClickListener(new OptionThreeClickListener(this));
		rootView.findViewById(R.id.o_4).setOnClickListener(new OptionFourClickListener(this));
		rootView.findViewById(R.id.o_5).setOnClickListener(new OptionFiveClickListener(this));
		rootView.findViewById(R.id.o_6).setOnClickListener(new OptionSixClickListener(this));
		rootView.findViewById(R.id.o_0).setOnClickListener(new OptionZeroClickListener(this));

	}

	public View getRootView() {
		return rootView;
	}

	public void setListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives a number from 0 to 6, matching the button that was pressed.
	 */
	public static interface OnOptionSelectedListener {
		void onOptionSelected(int number);
	}

}
