/*
 * Shows a full-width drop-down grid of ReplyGroup items below an anchor row, and swaps the
 * surrounding header views between their open and closed looks. toggle opens the popup and sets
 * the open look, or dismisses it if it is already showing. Every dismissal goes through the
 * overridden dismiss: an item tap, a tap outside, or a second toggle. That dismiss restores the
 * closed look and hands the adapter's current item list and the selected index to the
 * OnOrderChangedListener. selectedIndex starts at the caller's value and changes only when a grid
 * item is tapped.
 */
package com.obdera.med.safe.faq.view;

import com.obdera.med.safe.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.med.safe.faq.adapter.ChannelAdapter;
import com.obdera.med.safe.faq.entity.ReplyGroup;

import java.util.ArrayList;

public class DragGridPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private DragGrid dragGrid;// 拖拽GridView
	View collapsedView;
	Context context;
	RelativeLayout expandedLayout;
	LinearLayout indicatorLayout;
	LinearLayout anchorLayout;// 锚点view主要为了确定相对位置
	ImageView arrowIcon;
	private ChannelAdapter channelAdapter;
	ViewPager viewPager;
	ArrayList<ReplyGroup> items = new ArrayList<ReplyGroup>();

	private View popupView;

	/**
	 * Receives the list and selection on every dismissal, so it must be non-null.
	 */
	OnOrderChangedListener listener;

	int selectedIndex;

	public static interface OnOrderChangedListener {
		/**
		 * 弹窗关闭时回传当前列表和选中位置
		 */
		abstract void onOrderChanged(ArrayList<ReplyGroup> items,
				int selectedIndex);
	}

	/**
	 * While true, item taps are ignored and the popup stays open.
	 */
	boolean isLocked = false;

	public DragGridPopup(OnOrderChangedListener listener, Context context,
			ArrayList<ReplyGroup> ids, ImageView arrowIcon, View collapsedView,
			RelativeLayout expandedLayout, LinearLayout indicatorLayout,
			LinearLayout anchorLayout, ViewPager viewPager, int selectedIndex) {
		super(context);
		this.context = context;
		this.items = ids;
		this.indicatorLayout = indicatorLayout;
		this.arrowIcon = arrowIcon;
		this.collapsedView = collapsedView;
		this.expandedLayout = expandedLayout;
		this.anchorLayout = anchorLayout;
		this.viewPager = viewPager;
		this.listener = listener;
		this.selectedIndex = selectedIndex;
		// 布局填充
		initView();
	}

	private void initView() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		popupView = mInflater.inflate(R.layout.faq_drag_grid_popup, null);
		context.getResources();

		dragGrid = (DragGrid) popupView
				.findViewById(R.id.faq_drag_grid);
		dragGrid.setOnItemClickListener(this);
		dragGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除GridView默认选中效果

		// 初始化网格
		channelAdapter = new ChannelAdapter(context, items, selectedIndex);
		dragGrid.setAdapter(channelAdapter);
		setContentView(popupView);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		int w = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		setWidth(w);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background, together with the outside-touchable and focusable flags, lets a
		// tap outside close the popup through dismiss.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);

		dragGrid.setOnItemLongClickListener(new GridLongClickListener(this));
	}

	/**
	 * 恢复初始状态
	 */
	@Override
	public void dismiss() {
		// The header views are reset after the window closes, so the outside-tap path and the
		// explicit paths leave the screen in the same state.
		super.dismiss();
		arrowIcon.setBackgroundResource(R.drawable.faq_arrow_down);
		collapsedView.setVisibility(View.GONE);
		expandedLayout.setVisibility(View.VISIBLE);
		indicatorLayout.setVisibility(View.GONE);
		anchorLayout.setBackgroundResource(R.color.white);
		// Reports the adapter's list, which is the one the grid shows, rather than the list the
		// constructor received.
		listener.onOrderChanged(channelAdapter.getItems(), selectedIndex);
	}

	/**
	 * 选中一项后关闭弹窗
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isLocked)
			return;
		if (parent.getId() == R.id.faq_drag_grid) {
			// For example, tapping the third cell sets selectedIndex to 2, and dismiss then
			// reports 2.
			this.selectedIndex = position;
			this.dismiss();
		}
	}

	/**
	 * 显示排序状态
	 */
	public void toggle(int type) {
		if (!this.isShowing()) {
			LinearLayout anchor = anchorLayout;
			// The x offset is the anchor's declared layout width. For MATCH_PARENT or WRAP_CONTENT
			// this is the constant -1 or -2, not a measured size.
			int anchorWidth = anchor.getLayoutParams().width;
			anchorLayout.getLayoutParams();
			this.showAsDropDown(anchor, anchorWidth, -2);// 相对x，y
			indicatorLayout.setVisibility(View.VISIBLE);
			arrowIcon.setBackgroundResource(R.drawable.faq_arrow_up);
			collapsedView.setVisibility(View.VISIBLE);
			expandedLayout.setVisibility(View.GONE);
			anchorLayout.setBackgroundResource(R.color.faq_panel_open_bg);
		} else {
			this.dismiss();
		}
	}

}
