/*
 * Toggles a grid item's selection when its thumbnail is tapped, keeping the adapter's
 * selectedCount, selectedPaths and icon in step. Below the limit, a tap selects or deselects. At
 * the limit, a tap can only deselect, and a tap on an unselected item sends message 0 to the
 * adapter's handler instead.
 */
package com.obdera.med.safe.photo.adapter;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.photo.bean.ImageItem;

/**
 * 选择图片点击监听器
 * 
 *
 */
class SelectClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	final int position;
	final ImageItem item;
	final ImageGridAdapter.ViewHolder holder;

	SelectClickListener(ImageGridAdapter imageGridAdapter, int pos, ImageItem imageItem, ImageGridAdapter.ViewHolder viewHolder) {
		adapter = imageGridAdapter;
		position = pos;
		item = imageItem;
		holder = viewHolder;
	}


	@Override
	public void onClick(View v) {
		String path = adapter.items.get(position).thumbPath;
		// Example: with limit 6, totalCount 2 and selectedCount 3, the sum is 5 < 6, so one more
		// pick is allowed. At 4 picks the sum is 6 >= 6, so new picks are refused.
		if (adapter.totalCount + adapter.selectedCount < adapter.limit) {
			item.selected = !item.selected;
			if (item.selected) {
				holder.selectIcon.setImageResource(R.drawable.btn_check_2);
				adapter.selectedCount++;
				if (adapter.selectListener != null) {
					adapter.selectListener.onSelectCountChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.put(path, path);
			} else if (!item.selected) {
				holder.selectIcon.setImageResource(-1);
				holder.maskView.setBackgroundColor(0x00000000);
				adapter.selectedCount--;
				if (adapter.selectListener != null) {
					adapter.selectListener.onSelectCountChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
			}
		} else if (adapter.totalCount + adapter.selectedCount >= adapter.limit) {
			if (item.selected) {
				item.selected = !item.selected;
				holder.selectIcon.setImageResource(-1);
				adapter.selectedCount--;
				adapter.selectedPaths.remove(path);
			} else {
				Message msg = Message.obtain(adapter.handler, 0);
				msg.sendToTarget();
			}
		}
	}
}
