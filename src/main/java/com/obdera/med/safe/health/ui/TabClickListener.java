/*
 * Switches the tab host to tab 0 for the 每日计划 title and to tab 1 for any other title, then
 * highlights whichever tab is current.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final MyWeightTabAcitivity activity;
	final String tabTitle;

	TabClickListener(MyWeightTabAcitivity activity,String tabTitle){
		this.activity = activity;
		this.tabTitle = tabTitle;
	}
	
	@Override
	public void onClick(View v) {
		if ("每日计划".equals(tabTitle)) {
			activity.tabHost.setCurrentTab(0);
		} else {
			activity.tabHost.setCurrentTab(1);
		}
		activity.highlightTab(activity.tabHost.getCurrentTab());
	}

}
