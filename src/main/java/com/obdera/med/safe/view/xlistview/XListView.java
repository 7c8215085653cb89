/*
 * Extends the platform ListView so that dragging past the top grows a header and dragging past the
 * bottom grows a footer margin. onTouchEvent turns finger movement into those sizes. On release it
 * either starts a refresh or a load-more through the listener, or springs the view back with a
 * Scroller that computeScroll drives frame by frame. The list is its own scroll listener, so it
 * learns the total item count for its last-row test, and it forwards those events to the caller's
 * listener. Each refresh or load-more must be ended with stopRefresh, stopLoadMore or stopLoading,
 * because the flags block new ones until then.
 */
package com.obdera.med.safe.view.xlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdera.lib.widget.XListViewFooter;
import com.obdera.lib.widget.XListViewHeader;

import app.res.IdRes;
import app.res.StringRes;
import app.store.AppPreferences;

/**
 * ListView with pull down to refresh and pull up (or a click on the footer) to load more. The
 * header states are 0 (normal), 1 (ready to release) and 2 (refreshing); the footer's the same.
 * The time of the last refresh is kept in the preferences under "updated_at" plus the key given
 * with the listener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Duration in milliseconds of every spring-back that the scroller runs.
	 */
	private static final int SCROLL_DURATION = 400;
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50,松开即载入更多
	/**
	 * Finger movement is divided by this value, so a 90 px drag changes the header height by 50
	 * px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拖动阻尼

	private float lastY = -1;
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener
	private XListViewListener listViewListener;

	private XListViewHeader header;
	private RelativeLayout headerContent;
	private TextView headerTime;
	/**
	 * Stays 0 until the first layout of the header, or until startRefresh, measures it; while it
	 * is 0, any pulled height counts as past the line.
	 */
	private int headerHeight; // 刷新线
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;

	private XListViewFooter footer;
	private boolean pullLoadEnabled;
	private boolean loadingMore;
	private boolean footerAdded = false;

	private int totalItemCount;
	private int scrollTarget; // 0 header, 1 footer
	/**
	 * Suffix of the preferences key. Left at "-1", the refresh time is stored under
	 * "updated_at-1", which is shared by every list that sets no key.
	 */
	private String timeKey = "-1";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// the list listens to its own scrolling to know the item count; the caller's listener is
		// kept and forwarded to
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(IdRes.xlistview_header_content);
		headerTime = (TextView) header.findViewById(IdRes.xlistview_header_time);
		addHeaderView(header);

		footer = new XListViewFooter(context);

		// The content height is only known after layout, so it is read on the first global layout
		// and the listener is then removed so that it runs once.
		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				headerHeight = headerContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes last, once
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE rather than GONE keeps the content's space, so headerHeight and the pull
		// threshold stay the same.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.show();
			footer.setState(0);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Shows the header in its refreshing state, as a pull would, without calling the listener:
	 * the caller starts its own request.
	 */
	public void startRefresh() {
		// Before the first layout headerHeight is still 0; measure(0, 0) passes unspecified specs,
		// so the content reports its natural height.
		if (headerHeight == 0) {
			headerContent.measure(0, 0);
			headerHeight = headerContent.getMeasuredHeight();
		}
		refreshing = true;
		updateTimeText();
		header.setState(2);
		header.setVisiableHeight(headerHeight);
	}

	/**
	 * stop refresh, reset header view; the time of this refresh is kept for the header.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// commit writes synchronously; updateTimeText later shows the age of this stored time.
			AppPreferences.prefs.edit().putLong("updated_at" + timeKey, System.currentTimeMillis()).commit();
			header.setState(0);
			// refreshing is cleared first so that resetHeaderHeight scrolls the header back to 0
			// instead of holding it open.
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(0);
		}
	}

	/** Stops both a refresh and a load-more, whichever runs. */
	public void stopLoading() {
		stopRefresh();
		stopLoadMore();
	}

	public void setFootHintViewVisi(int visibility) {
		footer.setHintVisibility(visibility);
	}

	public void setFootText(String text) {
		footer.setHintText(text);
	}

	public void setFootIcon(int visibility, int resId) {
		footer.setIcon(visibility, resId);
	}

	public void setXListViewListener(XListViewListener l) {
		listViewListener = l;
	}

	/**
	 * @param timeKey which list's refresh time the header shows
	 */
	public void setXListViewListener(XListViewListener l, int timeKey) {
		setXListViewListener(l, String.valueOf(timeKey));
	}

	public void setXListViewListener(XListViewListener l, String timeKey) {
		listViewListener = l;
		this.timeKey = timeKey;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			// Example: with headerHeight 120, a visible height of 130 shows the release state 1,
			// while 110 shows state 0.
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
			updateTimeText();
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = 0;
		// Example: while refreshing with headerHeight 120 and height 180, this scrolls by -60 to
		// 120; when not refreshing, it scrolls by -180 to 0. scrollTarget 0 makes computeScroll
		// apply the values to the header.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The footer is pulled by raising its bottom margin; delta is positive for upward drags,
		// because onTouchEvent negates the y change.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		// The margin changes even while load-more is disabled or running; only the state change is
		// held back.
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Stops a second request, from a click or a pull, while one is running; only stopLoadMore
		// or setPullLoadEnable clears the flag.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		footer.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	/**
	 * Same buckets as the other lists of the app: under a minute "刚刚", then minutes, hours,
	 * days, months of 30 days and years of 12 months.
	 */
	private void updateTimeText() {
		long lastUpdated = AppPreferences.prefs.getLong("updated_at" + timeKey, -1);
		long interval = System.currentTimeMillis() - lastUpdated;
		String updated;
		if (lastUpdated == -1) {
			updated = getResources().getString(StringRes.xlistview_not_updated_yet);
		} else if (interval < 0) { // 时间出错
			updated = getResources().getString(StringRes.xlistview_time_error);
		} else if (interval < 60 * 1000) {
			updated = getResources().getString(StringRes.xlistview_updated_just_now);
		} else {
			String amount;
			// Integer division rounds down: an interval of 150 minutes, 9,000,000 ms, gives "2小时".
			if (interval < 60 * 60 * 1000) {
				amount = interval / (60 * 1000) + "分钟";
			} else if (interval < 24 * 60 * 60 * 1000) {
				amount = interval / (60 * 60 * 1000) + "小时";
			} else if (interval < 30L * 24 * 60 * 60 * 1000) {
				amount = interval / (24 * 60 * 60 * 1000) + "天";
			} else if (interval < 12L * 30 * 24 * 60 * 60 * 1000) {
				amount = interval / (30L * 24 * 60 * 60 * 1000) + "个月";
			} else {
				amount = interval / (12L * 30 * 24 * 60 * 60 * 1000) + "年";
			}
			updated = getResources().getString(StringRes.xlistview_updated_at, amount);
		}
		headerTime.setText(updated);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY is -1 before the first event and after each release; when a move comes first,
		// taking its y here gives that move a delta of 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins: while the first row shows, movement goes to the header, and
			// a pull up shrinks a header that is already open.
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and every other action end the drag. A header pulled past headerHeight starts
		// a refresh, a footer margin past 50 starts a load-more, and both then spring back.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// totalItemCount comes from onScroll and includes the header and footer rows, so this
			// matches when the footer row is the last one visible.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !loadingMore && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset is true while the animation runs; each pass applies the current y,
		// and postInvalidate asks for another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface XListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
