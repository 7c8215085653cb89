/*
 * Reports no groups and no children, so an EListView holding it shows no rows. The list only asks
 * for views and items when a count is above zero, which these counts never are, so the null
 * returns below are not reached.
 */
package com.obdera.frame.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/** The empty adapter an EListView starts with, until its user sets its own. */
class ListAdapter extends BaseExpandableListAdapter {
	final EListView listView;

	ListAdapter(EListView listView) {
		this.listView = listView;
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Ids are just positions, and hasStableIds returns false, so the list does not rely on them
	 * staying the same across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
