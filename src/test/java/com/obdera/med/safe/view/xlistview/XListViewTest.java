package com.obdera.med.safe.view.xlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.res.IdRes;
import app.store.AppPreferences;
import app.store.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// the preferences that keep the refresh times, as the application sets them up
		ConfigManager.getInstance().load(app, "@med66.com.properties");
		AppPreferences.init(app);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.XListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		}, 504);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		settle();
	}

	/** Lets the animations run: Robolectric lays out but draws no frames, so they are drawn here. */
	private void settle() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			list.getRootView().draw(canvas);
		}
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void drag(float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromY);
		touch(MotionEvent.ACTION_MOVE, toY);
		touch(MotionEvent.ACTION_UP, toY);
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return list.findViewById(id).getVisibility();
	}

	private int headerHeight() {
		return ((View) list.findViewById(IdRes.xlistview_header_content).getParent()).getHeight();
	}

	@Test
	public void pullDownRefreshesAndStopRefreshResetsTheHeader() {
		drag(100, 500);
		settle();
		assertEquals(1, refreshes);
		assertEquals("正在加载…", text(IdRes.xlistview_header_hint_textview));
		assertEquals(View.VISIBLE, visibility(IdRes.xlistview_header_progressbar));
		// while refreshing the header settles at its full height
		assertEquals(list.findViewById(IdRes.xlistview_header_content).getHeight(), headerHeight());

		list.stopRefresh();
		settle();
		assertEquals("下拉刷新", text(IdRes.xlistview_header_hint_textview));
		assertEquals(View.INVISIBLE, visibility(IdRes.xlistview_header_progressbar));
		// the header has slid shut
		assertEquals(0, headerHeight());

		// the next pull shows when this list was refreshed
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 300);
		assertEquals("刚刚", text(IdRes.xlistview_header_time));
	}

	@Test
	public void pullUpLoadsMoreAndStopLoadMoreResetsTheFooter() {
		list.setFootHintViewVisi(View.VISIBLE);
		drag(500, 300);
		assertEquals(1, loads);
		assertEquals(0, refreshes);
		assertEquals(View.VISIBLE, visibility(IdRes.xlistview_footer_progressbar));
		assertEquals(View.INVISIBLE, visibility(IdRes.xlistview_footer_hint_textview));

		// the caller's text, set while loading, shows once loading stops
		list.setFootText("亲，已是最新数据");
		list.stopLoadMore();
		assertEquals(View.INVISIBLE, visibility(IdRes.xlistview_footer_progressbar));
		assertEquals(View.VISIBLE, visibility(IdRes.xlistview_footer_hint_textview));
		assertEquals("亲，已是最新数据", text(IdRes.xlistview_footer_hint_textview));
	}

	@Test
	public void pullsOnlyActPastTheirLineWhenEnabledAndNotAlreadyRunning() {
		// a short pull goes back without refreshing
		drag(100, 150);
		settle();
		assertEquals(0, refreshes);
		assertEquals(0, headerHeight());

		// startRefresh shows the header loading without calling the listener; stopLoading ends it
		list.startRefresh();
		settle();
		assertEquals("正在加载…", text(IdRes.xlistview_header_hint_textview));
		drag(100, 500);
		assertEquals(0, refreshes);
		list.stopLoading();
		settle();
		assertEquals(0, headerHeight());

		list.setPullRefreshEnable(false);
		drag(100, 500);
		settle();
		assertEquals(0, refreshes);

		// a click on the footer loads more too; no second load while one runs
		((View) list.findViewById(IdRes.xlistview_footer_content).getParent().getParent()).performClick();
		assertEquals(1, loads);
		drag(500, 300);
		assertEquals(1, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		drag(500, 300);
		assertEquals(1, loads);
	}
}
