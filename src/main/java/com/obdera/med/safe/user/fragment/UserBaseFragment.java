/*
 * Splits fragment setup into three hooks run from lifecycle callbacks: initData from onCreate,
 * before any view exists, createView from onCreateView, and bindListeners from onViewCreated.
 * Subclasses act as their own click listener.
 */
package com.obdera.med.safe.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class UserBaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after createView has returned, so subclasses can use the views they stored there.
		bindListeners();
	}

	public abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	
	public abstract void initData();
	
	public abstract void bindListeners();
}
