/*
 * Lists Score values, one per row, and marks one selected row: its number is drawn in main_color
 * with the sub text shown, while other rows are black with the sub text gone. The selection comes
 * from the constructor or from setSelectedPosition and shows on the next getView.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.Score;

import java.util.List;

/**
 * 可选中一项的数值列表适配器
 */
public class SelectableListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Score> items;
	/**
	 * Index of the marked row. A value outside the list marks no row but still colours every row
	 * black.
	 */
	private int selectedPosition;

	/**
	 * The selectedPosition argument sets the initially selected row; it can be changed
	 * later with setSelectedPosition.
	 */
	public SelectableListAdapter(Context context, List<Score> items, int selectedPosition) {
		this.context = context;
		this.items = items;
		this.selectedPosition = selectedPosition;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The adapter does not refresh itself; rows change on their next getView.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows read the Score objects from items directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selectable_list_item, null);
			holder = new ItemViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.checkedtv_item_title);
			holder.extraText = (TextView) convertView.findViewById(R.id.tv_sub);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		if (holder != null && holder.titleText != null) {
			// The score is turned into text by string concatenation.
			holder.titleText.setText(items.get(position).getScore() + "");
		}
		// A value of -1 skips colouring completely. The sub text is shown only on the selected row.
		if (selectedPosition != -1) {
			if (selectedPosition != position) {
				holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
				holder.extraText.setVisibility(View.GONE);
			} else {
				holder.titleText.setTextColor(context.getResources().getColor(R.color.main_color));
				holder.extraText.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ItemViewHolder {
		private TextView titleText;
		private TextView extraText;
	}

}
