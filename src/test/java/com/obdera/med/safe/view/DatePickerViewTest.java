/*
 * Exercises the date picker popup that PopupHelper.showListPopup opens, in a bare activity whose
 * only view is a hidden arrow image. Each test opens the picker with a date and a format, then
 * turns wheels with synthetic touch events while advancing the main looper by set times. It then
 * confirms or cancels and checks what the listener received and the arrow's visibility. The
 * listener appends each chosen date to a list, so an empty list means nothing was passed on.
 */
package com.obdera.med.safe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.med.safe.R;
import com.obdera.med.safe.popup.PopupHelper;
import com.obdera.med.safe.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatePickerViewTest {
	private Activity activity;
	private ImageView arrow;
	private final List<String> chosen = new ArrayList<String>();
	private final DatePickerView.DateSelectListener listener = new DatePickerView.DateSelectListener() {
		public void onDateSelected(String selectedDate) {
			chosen.add(selectedDate);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		arrow = new ImageView(activity);
		// The arrow starts hidden, so it turning visible when the picker opens, and hidden again
		// after confirm, is the picker's doing.
		arrow.setVisibility(View.GONE);
		root.addView(arrow);
		activity.setContentView(root);
		// Lets setContentView's layout and posted work run before a test opens the popup.
		idle(100);
	}

	private void idle(int ms) {
		// Runs the main looper's tasks due within ms of simulated time; this is how posted work
		// and scrolling move on in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the picker as the reminder screens do, and returns its content. */
	private View open(String date, int format) {
		new PopupHelper().showListPopup(activity, listener, date, format, arrow.getRootView(), arrow, "选择日期");
		idle(100);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Turns a wheel up by whole items, as a finger would. */
	private void turnUp(WheelView wheel, int items) {
		// Treats the wheel as five rows high, so one item is a fifth of its height; for example, a
		// 250 px wheel gives 50 px items.
		int itemHeight = wheel.getHeight() / 5;
		long down = SystemClock.uptimeMillis();
		// The touch starts four items down, 200 px for 50 px items, leaving room to drag up.
		int y = 4 * itemHeight;
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Drags 4 px at a time with 100 ms between moves, keeping the speed low. For 50 px items
		// and one item this is 13 moves (0, 4, … 48), ending at y = 148.
		for (int moved = 0; moved < items * itemHeight; moved += 4) {
			idle(100);
			y -= 4;
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		idle(100);
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		// Two seconds let the wheel finish scrolling and settle on a whole item before anything
		// reads it.
		idle(2000);
	}

	@Test
	public void theChosenDateGoesToTheListenerOnConfirm() {
		View content = open("2020-01-31", 0);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		assertEquals("选择日期", ((android.widget.TextView) content.findViewById(R.id.title_textview)).getText().toString());

		// January to February: the 31st becomes February's last day
		turnUp((WheelView) content.findViewById(R.id.num_textview), 1);
		// Item 28 of the house wheel, counted from 0, is the 29th day, as the confirmed date below
		// shows.
		assertEquals(28, ((WheelView) content.findViewById(R.id.house)).getCurrentItem());
		content.findViewById(R.id.confirm_button).performClick();
		idle(100);
		// 2020 is a leap year, so February's last day is the 29th.
		assertEquals("[2020-02-29]", chosen.toString());
		assertEquals(View.GONE, arrow.getVisibility());
	}

	@Test
	public void cancelChoosesNothingAndTheFormatShapesTheDate() {
		View content = open("2021-03-05", 0);
		content.findViewById(R.id.cancel_button).performClick();
		idle(100);
		// Cancel passes nothing to the listener, so the list stays empty.
		assertEquals("[]", chosen.toString());

		// format 1 writes the date with 年月日; the year wheel moves the year on
		content = open("2021-03-05", 1);
		// One item up on the type wheel moves the year from 2021 to 2022; the month and day keep
		// 03 and 05.
		turnUp((WheelView) content.findViewById(R.id.type), 1);
		content.findViewById(R.id.confirm_button).performClick();
		// There is no idle after this click, so the listener must be called within performClick
		// itself.
		assertEquals("[2022年03月05日]", chosen.toString());
	}
}
