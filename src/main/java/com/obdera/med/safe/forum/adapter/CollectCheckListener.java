/*
 * Records a row's checkbox state in the adapter's checkedStates map under the position fixed when
 * the listener was created, so CollectAdapter.getView can restore ticks on recycled views.
 */
package com.obdera.med.safe.forum.adapter;

import android.widget.CompoundButton;

class CollectCheckListener implements CompoundButton.OnCheckedChangeListener{
	final CollectAdapter adapter;
	final int position;

	CollectCheckListener(CollectAdapter collectAdapter,int position){	
		this.adapter = collectAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			adapter.checkedStates.put(
					position, true);
		}else if(!isChecked){
			adapter.checkedStates.put(
					position, false);
		}
	}
}
