/*
 * Binds a list of topic items to rows for a user's collected posts. Each row's views are held in a
 * view holder that is created on first inflate and reused through the view's tag. When the adapter
 * is built with the forum_more_item_collect layout, each row also gets a checkbox. Its visibility
 * follows the static edit mode read from UserCollectActivity, and its ticked state lives in
 * checkedStates, keyed by list position and written by CollectCheckListener.
 */
package com.obdera.med.safe.forum.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.user.ui.UserCollectActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 用户收藏贴子列表适配器
 */

public class CollectAdapter extends BaseAdapter {

	/**
	 * Holds the holder of the row bound in the latest getView call and is overwritten on every
	 * call.
	 */
	CollectViewHolder holder=null;
	private LayoutInflater inflater;
	private List<TopicItem> items;
	private int layoutId;
	/**
	 * Maps a list position to its ticked state, and positions never touched have no entry and show
	 * unticked. Entries follow positions rather than topics, so they stay with the index if the
	 * list changes.
	 */
	public HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public CollectAdapter(Context context, List<TopicItem> items,
			int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;  
		this.items = items;
	
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0, so a row's topic is read from the tag
	 * that getView sets on its title view.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(this.layoutId, null);
			holder = new CollectViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.item_title);
			holder.statusView = (TextView) view.findViewById(R.id.item_url);
			holder.replyCountView = (TextView) view.findViewById(R.id.item_reply_count);
			holder.pageCountView = (TextView) view.findViewById(R.id.item_title_limit);
			holder.containerView = (LinearLayout) view.findViewById(R.id.forumListItem);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			holder.imageView = (ImageView) view.findViewById(R.id.item_reply_image);
			view.setTag(holder);
		} else {
			holder = (CollectViewHolder) view.getTag();
		}
		TopicItem topic = this.items.get(position);
		holder.titleView.setText(Html.fromHtml(topic
				.getTitle()));
		holder.titleView.setTag(topic);
		// The parentheses make count and total combine before they are appended after the slash.
		holder.pageCountView.setText("/"
				+ (topic.getCount() + topic
						.getTotal()));
		// When the publish time is null or empty, the status text keeps whatever the view already
		// showed.
		if (topic != null && topic.getPublishTime() !=null&& !"".equals(topic.getPublishTime())) {
			holder.statusView.setText(TextDateUtils
					.formatRelativeTime(topic.getPublishTime()));
		}
		if (holder != null && holder.replyCountView != null) {
			holder.replyCountView.setText(topic.getCount() + "");
		}

		if (this.layoutId == R.layout.forum_more_item_collect) {
			// The listener is attached before setChecked below, so the state change that
			// setChecked fires writes to this row's position, not to the position a recycled view
			// was bound to before.
			holder.checkBox.setOnCheckedChangeListener(new CollectCheckListener(this, position));
			if (topic.getStatus() == 1) {
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
			// Edit mode values other than 1 and 0 leave the checkbox visibility unchanged.
			if (UserCollectActivity.editMode == 1) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else if (UserCollectActivity.editMode == 0) {
				holder.checkBox.setVisibility(View.GONE);
			}
			if (checkedStates.get(position) != null) {
				holder.checkBox.setChecked(checkedStates.get(position));
			} else {
				holder.checkBox.setChecked(false);
			}
		} 

		return view;
	}

	static class CollectViewHolder {
		public TextView titleView;
		public TextView pageCountView;
		public TextView statusView;
		public TextView replyCountView;
		public LinearLayout containerView;
		public CheckBox checkBox;
		public ImageView imageView;
	}


}
