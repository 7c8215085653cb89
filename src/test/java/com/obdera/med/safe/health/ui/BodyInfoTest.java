/*
 * Tests the body-measurement screens: MyMowaseceActivity summarises and rates the saved figure,
 * and MyBodyInfoActivity edits and saves it. The first test walks through validation, the save to
 * the server and to the local HealthDao, and a later server record replacing the local one. The
 * second covers a signed-out user and a save with the server stopped. freshApp gives each test a
 * clean app before anything is seeded.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.latestToast;
import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.signIn;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdera.med.safe.R;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.DetailRecord;
import com.obdera.med.safe.user.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import server.HealthStore;

@RunWith(RobolectricTestRunner.class)
public class BodyInfoTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    /**
     * Empty strings leave a measurement blank, as the first validation case does for bust and
     * waist.
     */
    private static void type(MyBodyInfoActivity a, String height, String weight, String bust, String waist) {
        ((EditText) a.findViewById(R.id.height_Input)).setText(height);
        ((EditText) a.findViewById(R.id.weight_Input)).setText(weight);
        ((EditText) a.findViewById(R.id.bust_Input)).setText(bust);
        ((EditText) a.findViewById(R.id.waist_Input)).setText(waist);
    }

    @Test
    public void bodyInfoIsSavedToTheServerAndReadBack() throws Exception {
        signIn("u100");
        MyMowaseceActivity figure = Robolectric.buildActivity(MyMowaseceActivity.class).setup().get();
        assertEquals("魔鬼身材", text(figure, R.id.title_text));
        // nothing saved yet: the standard figure for 165 cm
        assertEquals("165.0CM", text(figure, R.id.tv_detail_title_height));
        figure.findViewById(R.id.btn_new_record).performClick();
        Intent add = next(figure);
        assertEquals(MyBodyInfoActivity.class.getName(), add.getComponent().getClassName());
        // The new-record button opens the form with flag 1, which titles it 保存信息; opened without
        // the flag, as in the second test, it reads 修改信息.
        assertEquals(1, add.getIntExtra("flag", 0));

        MyBodyInfoActivity a = Robolectric.buildActivity(MyBodyInfoActivity.class, add).setup().get();
        assertEquals("保存信息", text(a, R.id.title_Text));
        type(a, "140", "55", "", "");
        a.findViewById(R.id.save_Text).performClick();
        // 140 cm falls below the 150 cm lower bound, so the save is refused with the height range.
        assertEquals("你好，身高在150cm-190cm之间", latestToast());
        type(a, "165", "55", "84", "200");
        a.findViewById(R.id.save_Text).performClick();
        // With the height now in range, the waist check refuses 200, which is above its 150 cm
        // upper bound.
        assertEquals("你好，腰围范围在20cm-150cm", latestToast());
        type(a, "165", "55", "84", "62");
        a.findViewById(R.id.save_Text).performClick();
        until("the save answered", a::isFinishing);
        Map<String, String> saved = HealthStore.bodyInfo("u100");
        assertEquals("165", saved.get("height"));
        assertEquals("62", saved.get("waist"));
        // The local record keeps the weight in its author field, and its date field, read in the
        // last block, holds the height.
        DetailRecord local = new HealthDao(a).findBodyInfo("u100", "1", "");
        assertEquals("55", local.getAuthor());

        // the figure screen shows the record and rates it: 55 kg at 165 cm
        MyMowaseceActivity again = Robolectric.buildActivity(MyMowaseceActivity.class).setup().get();
        assertEquals("165.0CM", text(again, R.id.tv_detail_height));
        assertEquals("55.0KG", text(again, R.id.tv_detail_chest));
        assertEquals("完美", text(again, R.id.tv_body_type));
        // Once a record exists, the new-record button is gone.
        assertEquals(View.GONE, again.findViewById(R.id.btn_new_record).getVisibility());

        // measurements saved from elsewhere come back from the server and replace the local ones
        Map<String, String> other = new LinkedHashMap<String, String>();
        other.put("height", "170");
        other.put("weight", "80");
        other.put("bust", "90");
        other.put("waist", "80");
        other.put("hips", "95");
        other.put("thigh", "55");
        other.put("calf", "36");
        HealthStore.putBodyInfo("u100", other);
        MyMowaseceActivity third = Robolectric.buildActivity(MyMowaseceActivity.class).setup().get();
        // The server record is fetched after setup, so the test waits for its rating; 80 kg at 170
        // cm is rated 偏胖.
        until("the server's record", () -> "偏胖".equals(text(third, R.id.tv_body_type)));
        assertEquals("170.0CM", text(third, R.id.tv_detail_height));
        // The local date field now holds 170, the server's height.
        assertEquals("170", new HealthDao(third).findBodyInfo("u100", "1", "").getDate());
    }

    @Test
    public void withoutASignInTheFigureAsksForALoginAndASaveFailsWithTheServerDown() throws Exception {
        MyMowaseceActivity figure = Robolectric.buildActivity(MyMowaseceActivity.class).setup().get();
        // Signed out, the measure button is hidden but keeps its space, and the new-record button
        // leads to login with a toast.
        assertEquals(View.INVISIBLE, figure.findViewById(R.id.btn_title_measure).getVisibility());
        figure.findViewById(R.id.btn_new_record).performClick();
        assertEquals(LoginActivity.class.getName(), next(figure).getComponent().getClassName());
        assertEquals("您好，您还没有登录", latestToast());

        signIn("u100");
        MyBodyInfoActivity a = Robolectric.buildActivity(MyBodyInfoActivity.class).setup().get();
        assertEquals("修改信息", text(a, R.id.title_Text));
        type(a, "160", "50", "", "");
        // Stopping the server makes the save fail; the finally block restarts it so later tests
        // find a running server even when an assertion here fails.
        BackendServer.stop();
        try {
            a.findViewById(R.id.save_Text).performClick();
            until("the failure", () -> "网络连接错误".equals(latestToast()));
            assertTrue(!a.isFinishing());
            // A failed save stores nothing locally and leaves the form open for another try.
            assertEquals(null, new HealthDao(a).findBodyInfo("u100", "1", ""));
        } finally {
            com.obdera.med.safe.account.Waits.startServer();
        }
    }
}
