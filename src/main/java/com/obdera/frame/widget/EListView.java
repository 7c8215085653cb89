/*
 * Expandable list with pull-down refresh and pull-up load-more. onTouchEvent tracks vertical
 * drags. At the top of the list it grows the header's visible height by a damped delta; at the
 * bottom it grows the footer's bottom margin. On release, a header past refreshThreshold or a
 * footer margin past 50 fires the RefreshListener. A Scroller then animates the header or footer
 * back, and computeScroll applies each step to whichever one scrollTarget selects. The last-update
 * text comes from shared preferences under "updated_at" plus timeKey.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdera.lib.widget.XListViewFooter;
import com.obdera.lib.widget.XListViewHeader;

import app.res.IdRes;
import app.res.StringRes;
import app.store.AppPreferences;

public class EListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener
	private RefreshListener refreshListener; // the interface to trigger refresh
												// and load more.
	private XListViewHeader header;
	RelativeLayout headerContent;
	private TextView headerTime;
	private XListViewFooter footer;

	private boolean pullRefreshEnabled = true; 
	private boolean pullLoadEnabled;
	private boolean loadingMore;  //是否正在载入更多,为了防止拖动超过阈值,重复调用接口
	/**
	 * Header visible height in pixels beyond which a release starts a refresh.
	 */
	int refreshThreshold;

	/**
	 * 0 routes Scroller offsets to the header height; 1 routes them to the footer margin.
	 */
	private int scrollTarget;
	/**
	 * Last count reported to onScroll; compared with the last visible position to detect the list
	 * end.
	 */
	private int totalItemCount;
	/**
	 * -1 means no drag is being tracked; the next touch event seeds it.
	 */
	private float lastY = -1; 
	private boolean refreshing = false;
	private Long lastUpdated;
	private String timeKey = "-1";
	private SharedPreferences prefs;
	private boolean loadPending = false;
	public EListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Animates the bottom margin from its current value to 0 over 400 ms; skipped when it is
	 * already 0.
	 */
	private void hideFooter() {
		final int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * While refreshing, a header at or below the threshold stays where it is and a taller one
	 * scrolls back to the threshold. Otherwise the header collapses to 0. For example, refreshing
	 * with height 180 and threshold 120 scrolls from 180 by -60 to 120.
	 */
	private void hideHeader() {
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		if (refreshing && height <= refreshThreshold) {
			return;
		}

		int finalHeight = 0;
		// when refreshing, scroll back to the refresh line
		if (refreshing == true && height > refreshThreshold) {
			finalHeight = refreshThreshold;
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);

		invalidate();
	}

	/**
	 * loadingMore is set before the listener call so that moveFooter stops changing the footer
	 * state while the load runs.
	 */
	final void startLoadMore() {
		loadingMore = true;
		footer.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * postInvalidate leads to another computeScroll on the next frame until the Scroller finishes.
	 * notifyScroll lets a FooterScrollCallback listener follow each step.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScroll();
		}
		super.computeScroll();
	}

	/**
	 * A stored value of -1 means the list was never updated. The buckets use integer division,
	 * 30-day months and 360-day years, so 90 minutes gives 1 hour.
	 */
	public String getLastUpdateTime() {
		lastUpdated = prefs.getLong("updated_at" + timeKey, -1);
		long nowtime = System.currentTimeMillis();
		long intervaltime = nowtime - lastUpdated;
		String updated = "";
		if (lastUpdated.longValue() == -1) {
			updated = getResources().getString(
					StringRes.xlistview_not_updated_yet);
		} else if (intervaltime < 0) { // 时间出错
			updated = getResources().getString(StringRes.xlistview_time_error);
		} else if (intervaltime < 60 * 1000) {
			updated = "刚刚";
		} else if (intervaltime < 60 * 60 * 1000) {
			updated = intervaltime / (60 * 1000) + "分钟前";
		} else if (intervaltime < 24 * 60 * 60 * 1000) {
			updated = intervaltime / (60 * 60 * 1000) + "小时前";
		} else if (intervaltime < 30L * 24 * 60 * 60 * 1000) {
			updated = intervaltime / (24 * 60 * 60 * 1000) + "天前";
		} else if (intervaltime < 12L * 30 * 24 * 60 * 60 * 1000) {
			updated = intervaltime / (30L * 24 * 60 * 60 * 1000) + "个月前";
		} else {
			updated = intervaltime / (12L * 30 * 24 * 60 * 60 * 1000) + "年前";
		}
		return updated;
	}

	public boolean getRefreshState() {
		return refreshing;
	}

	/**
	 * Ends the refresh that a pull started: the header leaves its refreshing state and scrolls
	 * back.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// refreshing is cleared first, so hideHeader collapses the header fully instead of
			// holding it at the threshold.
			header.setState(0);
			hideHeader();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored before forwarding, for the end-of-list checks in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener
					.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Seeds lastY when no ACTION_DOWN was seen, so the first move gets a delta of 0.
		if (lastY == -1) {
			lastY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is later divided by 1.8 to damp the pull, so a 90-pixel drag moves the
			// header by 50.
			final float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			// The header branch is checked first; the footer is moved only when the header branch
			// does not apply and the last visible position is the final item.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				moveHeader(deltaY / 1.8f);
				notifyScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				moveFooter(-deltaY / 1.8f);
			}
			break;
		// Any action other than down or move, such as up or cancel, ends the drag and decides
		// between refresh and load-more.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && header.getVisiableHeight() > refreshThreshold) {
					refreshing = true;
					header.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} // if not refresh or refresh out of threshold, reset the position of the page
				hideHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// load more
				if (pullLoadEnabled
						&& footer.getBottomMargin() > 50) 
				{
					startLoadMore();
				}
				hideFooter();
			}
			break;
		}
		// Every event still reaches super, so normal list scrolling continues alongside the pull
		// handling.
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the user's listener. init registered this view with super, and onScroll and
		// onScrollStateChanged forward to scrollListener.
		scrollListener = l;
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		// Enabling also clears loadingMore, which lets a new load start after an earlier one.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.show();
			footer.setState(0);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		// INVISIBLE hides the header content but keeps its space in the layout.
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) { // disable, hide the content
			headerContent.setVisibility(INVISIBLE);
		} else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	/**
	 * When refresh is enabled and not running, updateTimeText overwrites this text on the next
	 * header drag.
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * Puts the elapsed time into the xlistview_updated_at template. For example, 3 hours 10
	 * minutes elapsed yields "3小时" in the template.
	 */
	private void updateTimeText() {
		lastUpdated = prefs.getLong("updated_at" + timeKey, -1);
		long nowtime = System.currentTimeMillis();
		long intervaltime = nowtime - lastUpdated;
		String updated = "";
		if (lastUpdated.longValue() == -1) {
			updated = getResources().getString(
					StringRes.xlistview_not_updated_yet);
		} else if (intervaltime < 0) { // 时间出错
			updated = getResources().getString(StringRes.xlistview_time_error);
		} else if (intervaltime < 60 * 1000) {
			updated = getResources().getString(
					StringRes.xlistview_updated_just_now);
		} else if (intervaltime < 60 * 60 * 1000) { // 一个小时之内
			updated = String.format(
					getResources().getString(StringRes.xlistview_updated_at),
					(intervaltime / (60 * 1000) + "分钟"));
		} else if (intervaltime < 24 * 60 * 60 * 1000) {// 一天之内
			updated = String.format(
					getResources().getString(StringRes.xlistview_updated_at),
					(intervaltime / (60 * 60 * 1000) + "小时"));
		} else if (intervaltime < 30L * 24 * 60 * 60 * 1000) {
			updated = String.format(
					getResources().getString(StringRes.xlistview_updated_at),
					(intervaltime / (24 * 60 * 60 * 1000) + "天"));
		} else if (intervaltime < 12L * 30 * 24 * 60 * 60 * 1000) {
			updated = String.format(
					getResources().getString(StringRes.xlistview_updated_at),
					(intervaltime / (30L * 24 * 60 * 60 * 1000) + "个月"));
		} else {
			updated = String.format(
					getResources().getString(StringRes.xlistview_updated_at),
					(intervaltime / (12L * 30 * 24 * 60 * 60 * 1000) + "年"));
		}
		headerTime.setText(updated);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly, because the overridden setter only stores a user listener; this
		// view has to be the real listener so it can forward events.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(IdRes.xlistview_header_content);
		headerTime = (TextView) header.findViewById(IdRes.xlistview_header_time);
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);
		addFooterView(footer);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
		
		AppPreferences.getInstance();
		// Both time-text methods read the last update time from this preferences object.
		prefs = AppPreferences.prefs;
		
		this.setAdapter(new ListAdapter(this));
	}

	/**
	 * The rate is truncated to int and added to the current height. The header state is 1 past the
	 * threshold and 0 otherwise, left unchanged during a refresh. setSelection(0) keeps the list
	 * pinned at the top while the header grows.
	 */
	private void moveHeader(float rate) {
		header.setVisiableHeight((int) rate + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			if (header.getVisiableHeight() > refreshThreshold) {
				header.setState(1);
			} else {
				header.setState(0);
			}
			updateTimeText();
		}
		setSelection(0); // 滚动到头部
	}

	private void moveFooter(float rate) {
		// The new margin is computed first so that the state reflects where the footer is about to
		// be; the state is frozen while loadingMore is set.
		int margin = footer.getBottomMargin() + (int) rate;
		if (pullLoadEnabled && !loadingMore) {
			if (margin > 50) { // 超过50,松开即载入更多
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(margin);
	}

	private void notifyScroll() {
		// Passes this list as the view argument, on each pull-down move and each Scroller step.
		if (scrollListener instanceof FooterScrollCallback) {
			((FooterScrollCallback) scrollListener).attach(this);
		}
	}

	public interface FooterScrollCallback extends OnScrollListener {
		public void attach(View footerView);
	}

	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
