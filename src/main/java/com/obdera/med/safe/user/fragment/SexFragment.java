/*
 * Lets the user pick "男" or "女" by tapping a row, which shows its own tick icon and hides the
 * other. createView sets the first tick from sex, each tap re-derives sex through getSex, and
 * onSaveInstanceState keeps it. getSex reads the answer from icon visibility, not from the field.
 */
package com.obdera.med.safe.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;

/**
 * Shows the choice through which tick icon is visible; a click keeps it in sex too, which a
 * recreated fragment gets back from its saved state.
 */
public class SexFragment extends UserBaseFragment {

	private View rootView;
	private View maleLayout;
	private ImageView maleIcon;
	private View femaleLayout;
	private ImageView femaleIcon;
	private String sex;

	public SexFragment() {
		super();
	}

	public SexFragment(String sex) {
		super();
		this.sex = sex;
	}

	/**
	 * True only for male tick shown and female tick gone; any other pairing, such as both visible,
	 * is false here and in isFemale.
	 */
	private boolean isMale() {
		return maleIcon.getVisibility() == View.VISIBLE
				&& femaleIcon.getVisibility() == View.GONE;
	}

	private boolean isFemale() {
		return maleIcon.getVisibility() == View.GONE
				&& femaleIcon.getVisibility() == View.VISIBLE;
	}

	/**
	 * Does nothing before createView has found the icons.
	 */
	private void selectMale() {
		if (maleIcon == null || femaleIcon == null) {
			return;
		}
		maleIcon.setVisibility(View.VISIBLE);
		femaleIcon.setVisibility(View.GONE);
	}

	private void selectFemale() {
		if (maleIcon == null || femaleIcon == null) {
			return;
		}
		maleIcon.setVisibility(View.GONE);
		femaleIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null)
			sex = savedInstanceState.getString("sex");
		rootView = inflater.inflate(R.layout.fragment_user_select_sex, null);
		maleIcon = (ImageView) rootView.findViewById(R.id.male_select_iamge);
		femaleIcon = (ImageView) rootView.findViewById(R.id.female_select_iamge);
		maleLayout = rootView.findViewById(R.id.male_layout);
		femaleLayout = rootView.findViewById(R.id.female_layout);
		// Any non-empty value other than "男" selects female; when UrlUtils.isNotEmpty(sex) is
		// false no select call runs and the icons keep their layout visibility.
		if (UrlUtils.isNotEmpty(sex)) {
			if (sex.equals("男")) {
				selectMale();
			} else if (sex.equals("女")) {
				selectFemale();
			} else {
				selectFemale();
			}
		}
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("sex", sex);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindListeners() {
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
	}

	/**
	 * Falls back to "女" before the view exists and whenever the icons aren't in the male pattern,
	 * e.g. with both icons visible.
	 */
	public String getSex() {
		if (maleIcon == null || femaleIcon == null)
			return "女";
		if (isFemale())
			return "女";
		if (isMale())
			return "男";
		return "女";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.male_layout) {
			selectMale();
		} else if (id == R.id.female_layout) {
			selectFemale();
		}
		// Stores getSex's result rather than the tapped row, so the saved value is always one of
		// the two strings.
		sex = getSex();
	}
}
