/*
 * Shows one editable text field, prefilled from initialText, that a host reads back through
 * getText. inputType picks content and hint: 16 shows the text as given, 17 shows what
 * TextDateUtils.maskEmail(initialText) returns, and any other value keeps the plain text with no
 * hint set here.
 */
package com.obdera.med.safe.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.TextDateUtils;

/**
 * The lint warning is suppressed because the fragment takes its arguments through a constructor
 * and not a Bundle; a fragment the system rebuilds gets inputType and initialText back from its
 * saved state.
 */
@SuppressLint("ValidFragment")
public class InputModifyFragment extends UserBaseFragment {

	private View rootView;
	private EditText inputView;
	private ImageView clearButton;
	/**
	 * Stays 0 with the no-argument constructor, which matches neither case in createView.
	 */
	private int inputType = 0;
	private String initialText;

	public InputModifyFragment() {
		super();
	}

	public InputModifyFragment(int inputType, String initialText) {
		super();
		this.inputType = inputType;
		this.initialText = initialText;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			inputType = savedInstanceState.getInt("inputType");
			initialText = savedInstanceState.getString("initialText");
		}
		// Inflated with no parent, so container is not used and the framework attaches the
		// returned view.
		rootView = inflater.inflate(R.layout.fragment_user_input_modify, null);
		inputView = (EditText) rootView.findViewById(R.id.userinfo_input_editview);
		clearButton = (ImageView) rootView.findViewById(R.id.input_clear_image);
		inputView.setText(initialText);
		// Puts the cursor at the trimmed length of the text just set, e.g. at 2 for "ab"; this
		// runs before the switch may replace the text.
		inputView.setSelection(inputView.getText().toString().trim().length());
		switch (inputType) {
		case 16: // 昵称
			inputView.setText(initialText);
			inputView.setHint("请输入昵称");
			break;
		case 17: // 邮箱
			inputView.setText(TextDateUtils.maskEmail(initialText));
			inputView.setHint("请输入邮箱");
			break;
		default:
			break;
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("inputType", inputType);
		outState.putString("initialText", initialText);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindListeners() {
		clearButton.setOnClickListener(this);		
	}

	/**
	 * Returns the field's text without surrounding spaces, or "" when createView has not run; for
	 * type 17 that is maskEmail's result until the user edits it.
	 */
	public String getText() {
		if (inputView != null) {
			return inputView.getText().toString().trim();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.input_clear_image) {
			inputView.setText("");
		}
	}
}
