package com.obdera.med.safe.view.wheelview;

/**
 * Told each time the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel the wheel whose item changed
	 * @param oldValue the index of the item before
	 * @param newValue the index of the item now
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
