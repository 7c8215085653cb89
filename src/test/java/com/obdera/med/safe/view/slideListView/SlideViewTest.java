package com.obdera.med.safe.view.slideListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.entity.SlideItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {
	private SlideListView list;
	private final List<SlideItem> items = new ArrayList<SlideItem>();
	private final List<Integer> statuses = new ArrayList<Integer>();
	private long downTime;

	@Before
	public void setUp() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			items.add(new SlideItem());
		}
		final SlideView.OnSlideListener listener = new SlideView.OnSlideListener() {
			public void onSlide(View view, int status) {
				statuses.add(status);
			}
		};
		list = new SlideListView(activity);
		// rows made as the diary and record lists make theirs
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				SlideView slideView = (SlideView) convertView;
				if (slideView == null) {
					slideView = new SlideView(activity);
					TextView row = new TextView(activity);
					row.setText("日记 " + position);
					row.setHeight(60);
					slideView.setContentView(row);
					slideView.setOnSlideListener(listener);
				}
				items.get(position).setSlideView(slideView);
				slideView.reset();
				return slideView;
			}
		});
		activity.setContentView(list);
		settle();
	}

	/** Lets the slide animation run: Robolectric draws no frames by itself. */
	private void settle() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			list.getRootView().draw(canvas);
		}
	}

	private void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private void slide(int fromX, int toX, int y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
		settle();
	}

	@Test
	public void aRowSlidesOpenToItsButtonAndShut() {
		SlideView row = items.get(0).getSlideView();
		int buttonWidth = row.findViewById(com.obdera.med.safe.R.id.button_layout).getWidth();
		assertTrue(buttonWidth > 0);

		slide(300, 100, 30);
		assertEquals(buttonWidth, row.getScrollX());
		assertEquals("[1, 2]", statuses.toString());
		// the touch that slid it is no click
		assertFalse(row.isItemClickEnabled());
		assertEquals(0, items.get(1).getSlideView().getScrollX());

		row.shrink();
		assertTrue(row.isSliding());
		settle();
		assertEquals(0, row.getScrollX());
		assertFalse(row.isSliding());
	}

	@Test
	public void onlyAWideEnoughLevelSlideOpensARow() {
		SlideView row = items.get(1).getSlideView();
		// less than three quarters of the button: back shut
		slide(300, 260, 90);
		assertEquals(0, row.getScrollX());
		assertEquals("[1, 0]", statuses.toString());
		// a mostly vertical move does not slide
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 300, 70);
		touch(MotionEvent.ACTION_MOVE, 290, 110);
		assertEquals(0, row.getScrollX());
		touch(MotionEvent.ACTION_UP, 290, 110);
		// a touch off the rows shuts the row it started on at once
		slide(300, 100, 90);
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 100, 90);
		touch(MotionEvent.ACTION_MOVE, 100, 400);
		assertEquals(0, row.getScrollX());
	}
}
