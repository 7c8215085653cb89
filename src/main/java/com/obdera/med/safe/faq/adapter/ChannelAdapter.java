/*
 * Backs the column grid with the caller's own list: exchange reorders that very list, so getItems
 * returns the new order. getView reads the list, the fixed selectedIndex and the drag flag on each
 * call. setDragEnabled does not notify, so a flag change shows only after the grid redraws.
 */
package com.obdera.med.safe.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.ReplyGroup;

import java.util.ArrayList;

/**
 * The forum columns in the drag grid of the column picker: the chosen column is marked, and a
 * drag exchanges two columns.
 */
public class ChannelAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ReplyGroup> items;
	/**
	 * A position fixed at construction; after an exchange the mark stays on that position.
	 */
	private final int selectedIndex;
	private boolean dragEnabled;

	public ChannelAdapter(Context context, ArrayList<ReplyGroup> items, int selectedIndex) {
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	public ArrayList<ReplyGroup> getItems() {
		return items;
	}

	/** While a drag runs, the columns show that they can be moved. */
	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	/** Moves the column at from to the place of to; the others shift to make room. */
	public void exchange(int from, int to) {
		if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
			return;
		}
		// Example: columns A B C D with exchange(0, 2) first remove A, giving B C D, then insert
		// it at 2, giving B C A D.
		ReplyGroup moved = items.remove(from);
		items.add(to, moved);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ReplyGroup getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.grid_channel_name_tv);
		name.setText(items.get(position).getTitle());
		name.setSelected(position == selectedIndex);
		// During a drag the first column is shown disabled; all others stay enabled.
		name.setEnabled(!dragEnabled || position != 0);
		convertView.setVisibility(View.VISIBLE);
		return convertView;
	}
}
