/*
 * Each showStateN call makes its own icon visible and hides the other five, so after any call the
 * icons agree on one state. createView picks the starting call from state, bindListeners routes
 * all six rows to onClick, and onClick maps the tapped row id to its showStateN before syncing
 * state through getState. Hosts read the choice through getState, which derives it from icon
 * visibility.
 */
package com.obdera.med.safe.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.med.safe.R;

/**
 * Six mutually exclusive states 0 to 5, each a row and tick icon; a click keeps the selection in
 * state too, which a recreated fragment gets back from its saved state. The showState methods
 * assume the view exists and would throw before createView runs.
 */
public class StateFragment extends UserBaseFragment {

	private View rootView;
	private View state0Button;
	private View state1Button;
	private View state2Button;
	private View state3Button;
	private View state4Button;
	private View state5Button;
	private ImageView state0Icon;
	private ImageView state1Icon;
	private ImageView state2Icon;
	private ImageView state3Icon;
	private ImageView state4Icon;
	private ImageView state5Icon;
	/**
	 * Starts at 0 with the no-argument constructor, which createView shows as state 0.
	 */
	private int state;

	public StateFragment() {
		super();
	}

	public StateFragment(int state) {
		super();
		this.state = state;
	}

	/**
	 * Every showStateN sets all six icons, not just the chosen one, so no earlier tick stays
	 * visible; a seventh row would need a line in each of them.
	 */
	private void showState0() {
		state0Icon.setVisibility(View.VISIBLE);
		state1Icon.setVisibility(View.GONE);
		state2Icon.setVisibility(View.GONE);
		state3Icon.setVisibility(View.GONE);
		state4Icon.setVisibility(View.GONE);
		state5Icon.setVisibility(View.GONE);
	}

	private void showState1() {
		state0Icon.setVisibility(View.GONE);
		state1Icon.setVisibility(View.VISIBLE);
		state2Icon.setVisibility(View.GONE);
		state3Icon.setVisibility(View.GONE);
		state4Icon.setVisibility(View.GONE);
		state5Icon.setVisibility(View.GONE);
	}

	private void showState2() {
		state0Icon.setVisibility(View.GONE);
		state1Icon.setVisibility(View.GONE);
		state2Icon.setVisibility(View.VISIBLE);
		state3Icon.setVisibility(View.GONE);
		state4Icon.setVisibility(View.GONE);
		state5Icon.setVisibility(View.GONE);
	}

	private void showState3() {
		state0Icon.setVisibility(View.GONE);
		state1Icon.setVisibility(View.GONE);
		state2Icon.setVisibility(View.GONE);
		state3Icon.setVisibility(View.VISIBLE);
		state4Icon.setVisibility(View.GONE);
		state5Icon.setVisibility(View.GONE);
	}

	private void showState4() {
		state0Icon.setVisibility(View.GONE);
		state1Icon.setVisibility(View.GONE);
		state2Icon.setVisibility(View.GONE);
		state3Icon.setVisibility(View.GONE);
		state4Icon.setVisibility(View.VISIBLE);
		state5Icon.setVisibility(View.GONE);
	}

	private void showState5() {
		state0Icon.setVisibility(View.GONE);
		state1Icon.setVisibility(View.GONE);
		state2Icon.setVisibility(View.GONE);
		state3Icon.setVisibility(View.GONE);
		state4Icon.setVisibility(View.GONE);
		state5Icon.setVisibility(View.VISIBLE);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null)
			state = savedInstanceState.getInt("state");
		// Inflated with no parent; container is unused and the framework attaches the returned
		// view.
		rootView = inflater.inflate(R.layout.fragment_user_select_state, null);
		state0Button = rootView.findViewById(R.id.state_sinlge_layout);
		state1Button = rootView.findViewById(R.id.state_getloved_layout);
		state2Button = rootView.findViewById(R.id.state_married_layout);
		state3Button = rootView.findViewById(R.id.state_loving_layout);
		state4Button = rootView.findViewById(R.id.state_divorced_layout);

		state0Icon = (ImageView) rootView.findViewById(R.id.state_0_iamge);
		state1Icon = (ImageView) rootView.findViewById(R.id.state_1_iamge);
		state2Icon = (ImageView) rootView.findViewById(R.id.state_2_iamge);
		state3Icon = (ImageView) rootView.findViewById(R.id.state_3_iamge);
		state4Icon = (ImageView) rootView.findViewById(R.id.state_4_iamge);

		state5Button = rootView.findViewById(R.id.state_other_layout);
		state5Icon = (ImageView) rootView.findViewById(R.id.state_5_iamge);

		// Maps state to its showStateN call, e.g. 2 shows only state2Icon; default runs nothing,
		// so for a value such as 9 the icons keep their layout visibility and getState returns the
		// first visible one, or 0.
		switch (state) {
		case 0:
			showState0();
			break;
		case 1:
			showState1();
			break;
		case 2:
			showState2();
			break;
		case 3:
			showState3();
			break;
		case 4:
			showState4();
			break;
		case 5:
			showState5();
			break;
		default:
			break;
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("state", state);
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindListeners() {
		state0Button.setOnClickListener(this);
		state1Button.setOnClickListener(this);
		state2Button.setOnClickListener(this);
		state3Button.setOnClickListener(this);
		state4Button.setOnClickListener(this);
		state5Button.setOnClickListener(this);
	}

	/**
	 * Scans icons 0 to 5 in order and returns the number of the first visible one, so if several
	 * were visible the lowest wins; before createView, or with none visible, it returns 0, which
	 * therefore also stands for no choice.
	 */
	public int getState() {
		if (state0Icon == null || state1Icon == null || state2Icon == null
				|| state3Icon == null || state4Icon == null)
			return 0;
		if (state0Icon.getVisibility() == View.VISIBLE)
			return 0;
		if (state1Icon.getVisibility() == View.VISIBLE)
			return 1;
		if (state2Icon.getVisibility() == View.VISIBLE)
			return 2;
		if (state3Icon.getVisibility() == View.VISIBLE)
			return 3;
		if (state4Icon.getVisibility() == View.VISIBLE)
			return 4;
		if (state5Icon.getVisibility() == View.VISIBLE)
			return 5;
		return 0;
	}

	/**
	 * Each listed row id maps to one state from 0 to 5; any other id changes no icon but still
	 * re-reads state.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.state_sinlge_layout) {
			showState0();
		}
		else if (id == R.id.state_getloved_layout) {
			showState1();
		}
		else if (id == R.id.state_married_layout) {
			showState2();
		}
		else if (id == R.id.state_loving_layout) {
			showState3();
		}
		else if (id == R.id.state_divorced_layout) {
			showState4();
		}
		else if (id == R.id.state_other_layout) {
			showState5();
		}
		// Reads the state back from the icons so onSaveInstanceState saves what is shown.
		state = getState();
	}
}
