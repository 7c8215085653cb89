/*
 * Tests the tools hub: its tiles, where each tile leads in each mode, and the screen for hiding
 * and reordering tools. tap finds a tile by its title in the activity's items and clicks that grid
 * position, so titles, not positions, drive the tests. pickDay15 moves a CalendarSelectActivity by
 * one month and clicks day 15. dialogMessage reads the message view of the latest dialog. Server
 * tiles are added through ForumData before the hub opens, or before it resumes, which reloads
 * them.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.started;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.dao.SafeDataDao;
import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.health.view.DragGridView;
import com.obdera.med.safe.health.view.MyGridView;
import com.obdera.med.safe.setting.ui.CurrentModelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import server.ForumData;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class SafeProtectedTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    static void tap(SafeProtectedActivity a, String title) {
        for (int i = 0; i < a.items.size(); i++) {
            if (title.equals(a.items.get(i).getTitle())) {
                ((MyGridView) a.findViewById(R.id.gridview)).performItemClick(null, i, i);
                return;
            }
        }
        // A missing title fails at once, naming the tile, rather than clicking the wrong position.
        throw new AssertionError("no tile " + title);
    }

    /** Moves the picker a month with the arrow and taps that month's 15th. */
    static void pickDay15(CalendarSelectActivity picker, int arrow) {
        picker.findViewById(arrow).performClick();
        // The flipper's first child is taken to be the grid of the month shown after the move.
        GridView grid = (GridView) ((ViewFlipper) picker.findViewById(R.id.flip_cldr)).getChildAt(0);
        // The grid has getFirstWeekday() leading cells before day 1, so day 15 sits at that offset
        // plus 14. For example, with 3 leading cells it is at position 17.
        int day15 = ((CalendarMonthAdapter) grid.getAdapter()).getFirstWeekday() + 14;
        grid.performItemClick(null, day15, day15);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) d.getWindow().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void hubShowsTheToolsAndTheServersTilesAndEachTileOpensItsTool() throws Exception {
        ForumData.addDiscovery("体检中心", "http://bbs.forum.example/logo/1.png", "http://m.site.example/tijian.html");
        ForumData.addDiscovery("营养食谱", "http://bbs.forum.example/logo/2.png", "http://m.site.example/shipu.html");
        // With mode 1 the reminder tile is refused below, whereas mode 2 in the next test lets it
        // through.
        AppPreferences.getInstance().setMyMode(1);
        ActivityController<SafeProtectedActivity> hub = Robolectric.buildActivity(SafeProtectedActivity.class).setup();
        SafeProtectedActivity a = hub.get();
        assertEquals("发现", text(a, R.id.mine_top_text));
        // The twelve built-in tools come first, then the two server tiles: 12+2 = 14.
        until("the server's tiles after the twelve tools", () -> a.items.size() == 14);
        assertEquals(14, ((MyGridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("健康测试", a.items.get(0).getTitle());
        assertEquals("营养食谱", a.items.get(13).getTitle());

        // Each pair holds a tile title and the activity class it must start. The title is used as
        // the assertion message, so a failure names the tile.
        Object[][] routes = {{"健康测试", MenutualDisaseInfoActivity.class}, {"经期健康", CommonSafePeriodActivity.class},
                {"饮食调理", CommonSafePeriodActivity.class}, {"减重计划", MyWeightTabAcitivity.class},
                {"体温统计", TemperatureActivity.class}, {"预产期计算器", CalculatorActivity.class},
                {"魔鬼身材", MyMowaseceActivity.class}, {"宝宝相册", BabyPhotoTopicsActivity.class}};
        for (Object[] r : routes) {
            tap(a, (String) r[0]);
            assertEquals((String) r[0], r[1], started(a));
        }
        tap(a, "美肤攻略");
        // For this tile only the item extra is checked, not the class it starts.
        assertEquals("美肤攻略", next(a).getStringExtra("item"));
        // a tile from the server opens its page
        tap(a, "营养食谱");
        Intent web = next(a);
        assertEquals(SafeClickActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.site.example/shipu.html", ((HealthInfo) web.getSerializableExtra("data")).getImageUrl());
        // the reminders are for pregnancy only: a dialog, and nothing opens
        tap(a, "孕期提醒");
        assertEquals("亲，孕期才能查看哟", dialogMessage());
        assertNull(next(a));
        // The dialog's change-mode button leads to CurrentModelActivity.
        a.dialog.getWindow().findViewById(R.id.change_model_text).performClick();
        assertEquals(CurrentModelActivity.class, started(a));

        // a third tile on the server: back on the hub, all three show
        ForumData.addDiscovery("孕期瑜伽", "http://bbs.forum.example/logo/3.png", "http://m.site.example/yujia.html");
        // Pausing and resuming is enough to reload the tiles, and the new one appears as the
        // fifteenth.
        hub.pause().resume();
        until("the three server tiles", () -> a.items.size() == 15);
        assertEquals("孕期瑜伽", a.items.get(14).getTitle());
    }

    @Test
    public void inPregnancyTheRemindersNeedADueDateAndWeightPlansAreRefused() throws Exception {
        AppPreferences.getInstance().setMyMode(2);
        SafeProtectedActivity a = Robolectric.buildActivity(SafeProtectedActivity.class).setup().get();
        tap(a, "孕期提醒");
        Intent pick = next(a);
        assertEquals(CalendarSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("falg", 0));
        // the due date: next month's 15th, picked in the calendar
        CalendarSelectActivity picker = Robolectric.buildActivity(CalendarSelectActivity.class, pick).setup().get();
        assertEquals("选择预产日期", text(picker, R.id.title));
        pickDay15(picker, R.id.right);
        // Choosing the day stores the due date straight away. The picker shows a toast and
        // finishes itself.
        assertEquals("设置已生效", HealthTests.latestToast());
        assertTrue(picker.isFinishing());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 1);
        due.set(Calendar.DAY_OF_MONTH, 15);
        tap(a, "孕期提醒");
        Intent remind = next(a);
        assertEquals(PrencyRemindActivity.class.getName(), remind.getComponent().getClassName());
        // currentDate is a 10-character day string, the same length as yyyy-MM-dd.
        assertEquals(10, remind.getStringExtra("currentDate").length());
        PrencyRemindActivity r = Robolectric.buildActivity(PrencyRemindActivity.class, remind).setup().get();
        // The due date picked a moment ago appears on the reminder screen in the Chinese form.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(due.getTime()), text(r, R.id.due_date_text_view));
        tap(a, "减重计划");
        // In pregnancy the weight plan tile shows a dialog and starts nothing.
        assertEquals("亲，孕期不适合减肥", dialogMessage());
        assertNull(next(a));
        a.dialog.getWindow().findViewById(R.id.ok_text).performClick();
        assertTrue(!a.dialog.isShowing());
    }

    @Test
    public void manageHidesAndShowsToolsAndDraggingReordersThem() throws Exception {
        SafeProtectedActivity hub = Robolectric.buildActivity(SafeProtectedActivity.class).setup().get();
        hub.findViewById(R.id.mine_top_reset).performClick();
        assertEquals(ControlSafeActivity.class, started(hub));

        // The management screen is built without the started intent, so it runs with no extras.
        ControlSafeActivity m = Robolectric.buildActivity(ControlSafeActivity.class).setup().get();
        DragGridView shown = m.findViewById(R.id.dragGridView);
        assertEquals(12, shown.getAdapter().getCount());
        // check 经期健康 and hide it
        shown.performItemClick(null, 1, 1);
        m.findViewById(R.id.control_switch_btn).performClick();
        assertEquals(11, shown.getAdapter().getCount());
        List<HealthInfo> hidden = new SafeDataDao(m).queryByType(3);
        assertEquals(1, hidden.size());
        assertEquals("经期健康", hidden.get(0).getTitle());

        // drag the first tile onto the third: it takes the third place, the two before it move up,
        // and the stored order is the grid's
        shown.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        View first = shown.getChildAt(0);
        View third = shown.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        float x0 = first.getLeft() + first.getWidth() / 2f, y0 = first.getTop() + first.getHeight() / 2f;
        float x2 = third.getLeft() + third.getWidth() / 2f, y2 = third.getTop() + third.getHeight() / 2f;
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The clock runs 900 ms with the finger down, so the press has lasted long enough to start
        // a drag before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_MOVE, x2, y2, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<HealthInfo> order = new SafeDataDao(m).queryByType(2);
        // Worked result: the tile that was third is now at index 1 and the one that was first is
        // at index 2, in the stored order that queryByType(2) returns.
        assertEquals("减重计划", order.get(1).getTitle());
        assertEquals("健康测试", order.get(2).getTitle());

        // the shown group lists the hidden tool; showing it again brings it back
        m.findViewById(R.id.control_shown_group).performClick();
        MyGridView hiddenGrid = m.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, hiddenGrid.getVisibility());
        assertEquals(1, hiddenGrid.getAdapter().getCount());
        // The single hidden tile is marked, and the switch button shows it again, which leaves no
        // hidden tools.
        hiddenGrid.performItemClick(null, 0, 0);
        m.findViewById(R.id.control_switch_btn).performClick();
        assertEquals(0, new SafeDataDao(m).queryByType(3).size());
        // Cancel only finishes the screen. The changes above were already stored when each switch
        // was pressed.
        m.findViewById(R.id.control_cancel_btn).performClick();
        assertTrue(m.isFinishing());
    }
}
