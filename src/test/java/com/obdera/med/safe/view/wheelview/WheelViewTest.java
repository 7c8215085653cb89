package com.obdera.med.safe.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	private RangeWheelAdapter adapter;
	private final List<String> changes = new ArrayList<String>();
	private long downTime;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		adapter = new RangeWheelAdapter(activity, 1, 12);
		adapter.setLabel("月");
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(5);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(adapter.getItemText(oldValue) + ">" + adapter.getItemText(newValue));
			}
		});
		activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		idle(Duration.ofMillis(100));
	}

	private void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private void touch(int action, float y, int ms) {
		idle(Duration.ofMillis(ms));
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 20, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A slow drag from one place to another, in steps of a few pixels. */
	private void drag(int fromY, int toY) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, fromY, 0);
		int step = toY > fromY ? 5 : -5;
		for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
			touch(MotionEvent.ACTION_MOVE, y, 100);
		}
		touch(MotionEvent.ACTION_UP, toY, 100);
		idle(Duration.ofSeconds(2));
	}

	@Test
	public void draggingTurnsTheWheelAndReportsEachItemPassed() {
		int itemHeight = wheel.getHeight() / 5;
		assertTrue(itemHeight > 0);
		// the items come from the adapter's range, with its label
		assertEquals("6月", ((TextView) adapter.getItem(5, null, null)).getText().toString());

		// up by two items: from 6 to 8
		drag(3 * itemHeight, itemHeight);
		assertEquals(7, wheel.getCurrentItem());
		assertEquals("[6>7, 7>8]", changes.toString());

		// down by a third of an item: the wheel settles back on 8
		changes.clear();
		drag(itemHeight, itemHeight + itemHeight / 3);
		assertEquals(7, wheel.getCurrentItem());
		assertEquals("[]", changes.toString());
	}

	@Test
	public void theWheelStopsAtTheEndsOfItsRange() {
		int itemHeight = wheel.getHeight() / 5;
		drag(0, 5 * itemHeight);
		drag(0, 5 * itemHeight);
		assertEquals(0, wheel.getCurrentItem());
		drag(5 * itemHeight, 0);
		drag(5 * itemHeight, 0);
		drag(5 * itemHeight, 0);
		assertEquals(11, wheel.getCurrentItem());
		assertEquals("12>12", "12>" + adapter.getItemText(wheel.getCurrentItem()));

		// an index outside the range is ignored; an animated turn reports every item on the way
		changes.clear();
		wheel.setCurrentItem(12);
		wheel.setCurrentItem(-1);
		assertEquals(11, wheel.getCurrentItem());
		wheel.setCurrentItem(8, true);
		idle(Duration.ofSeconds(2));
		assertEquals(8, wheel.getCurrentItem());
		assertEquals("[12>11, 11>10, 10>9]", changes.toString());
		assertEquals(null, adapter.getItemText(12));
	}
}
