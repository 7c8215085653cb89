/*
 * Tests the weekly tips on the pregnancy reminder screen, with a pregnancy stored through CycleDao
 * in setUp. open builds the screen for a given day and moves the main looper past the tips'
 * one-second delay. weekFiles reads the request log for the week files fetched under /mimi/xml/.
 * The tests check that tips already on the device are used without any request, that otherwise the
 * server's week file is fetched and saved through HealthDao, that the week number in the file name
 * is padded to three digits, and that a missing week still ends the loading.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.latestToast;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.health.entity.Option;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.HealthStore;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PregnancyRemindTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
        // last period 10 January, due 15 October
        new CycleDao(RuntimeEnvironment.getApplication()).savePregnancyInfo("2024年10月15日", "2024-01-10");
    }

    private static PrencyRemindActivity open(String date) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PrencyRemindActivity.class)
                .putExtra("currentDate", date);
        PrencyRemindActivity a = Robolectric.buildActivity(PrencyRemindActivity.class, in).setup().get();
        // the week's tips load a second after the day is chosen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return a;
    }

    private static List<String> weekFiles() {
        List<String> files = new ArrayList<String>();
        // Store.requests holds every request logged since freshApp cleared the store. Only paths
        // under /mimi/xml/ are week files, and the prefix is cut off so that names like 012.xml
        // remain.
        for (Store.LoggedRequest r : Store.requests()) {
            if (r.path.startsWith("/mimi/xml/")) {
                files.add(r.path.substring("/mimi/xml/".length()));
            }
        }
        return files;
    }

    @Test
    public void tipsOfTheWeekComeFromTheDeviceFirst() throws Exception {
        Option week9 = new Option();
        // The tips are stored as week 9. At 56 days the screen shows 孕8周+1天: 56/7 = 8 whole weeks,
        // plus 56%7+1 = 1 day. The tips shown are those of the week under way, 8+1 = 9.
        week9.setSelectedIndex(9);
        week9.setName("胎宝宝约2厘米");
        week9.setValue("补充叶酸");
        week9.setHint("预约第一次产检");
        week9.setLabel("避免剧烈运动");
        week9.setDetail("w9.jpg");
        new HealthDao(RuntimeEnvironment.getApplication()).savePrecnyTips(week9);

        // 8 weeks and 1 day after the last period
        PrencyRemindActivity a = open("2024-03-06");
        assertEquals("孕8周+1天", text(a, R.id.week_text_view));
        assertEquals("2024年10月15日", text(a, R.id.due_date_text_view));
        until("the local tips", () -> "预约第一次产检".equals(text(a, R.id.title_text_view)));
        assertEquals("补充叶酸", text(a, R.id.content_text_view));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pregancy_layout).getVisibility());
        // No week file was requested, because the tips found on the device stop the fetch.
        assertTrue(weekFiles().isEmpty());
    }

    @Test
    public void otherwiseTheServersWeekFileIsReadAndKept() throws Exception {
        HealthStore.putWeekTips(12, "宝宝开始长指甲", "多补钙", "本周做产检", "注意休息", "w12.jpg");
        // 77 days: week 12 begins
        PrencyRemindActivity a = open("2024-03-27");
        until("the server's tips", () -> "多补钙".equals(text(a, R.id.content_text_view)));
        assertEquals("本周做产检", text(a, R.id.title_text_view));
        // 77/7 = 11 whole weeks, so the week under way is 12, written with three digits as
        // 012.xml.
        assertEquals("012.xml", weekFiles().get(0));
        // The fetched tips are saved under week 12, with every field, so a later visit finds them
        // on the device.
        Option kept = new HealthDao(a).findPrecnyTips(12);
        assertNotNull(kept);
        assertEquals("宝宝开始长指甲", kept.getName());
        assertEquals("w12.jpg", kept.getDetail());
    }

    @Test
    public void weekFilesAreNamedWithThreeDigitsAndAMissingWeekEndsTheLoading() throws Exception {
        // 52 days: the week file of week 8
        PrencyRemindActivity a = open("2024-03-02");
        // The loading layout hides even though the server has nothing for week 8 (52/7 = 7, plus
        // 1). A missing file still ends the loading.
        until("the missing week's answer", () -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("008.xml", weekFiles().get(0));
        // a day outside the pregnancy is refused
        a.onDateSelected("2025年01月01日");
        assertEquals("请选择孕期期间的时间", latestToast());
    }
}
