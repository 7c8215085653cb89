/*
 * Checks how two health screens behave when the backend is stopped. setUp builds a fresh app and
 * only then stops BackendServer, and tearDown starts it again so that the next test finds it
 * running. The test list falls back to a test kept on the device and shows the network-error
 * toast. The weight tips list stays empty and toasts its failure text.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.latestToast;
import static com.obdera.med.safe.health.ui.HealthTests.signIn;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;

import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HealthErrorsTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
        // This must come after freshApp, because freshApp starts the server itself.
        BackendServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        Waits.startServer();
    }

    @Test
    public void withTheServerDownTheTestListShowsTheTestsKeptEarlier() throws Exception {
        signIn("u7");
        UserInfo kept = new UserInfo();
        kept.setUserId("t1");
        kept.setNickname("痛经自测");
        kept.setEmail("2024-03-01 10:00:00");
        // The test is saved for u7, the same id that signIn set, before the activity opens, so
        // with the server down the list can only come from the device.
        new HealthDao(RuntimeEnvironment.getApplication()).saveTest("u7", "", kept);
        MenutualDisaseInfoActivity a = Robolectric.buildActivity(MenutualDisaseInfoActivity.class).setup().get();
        until("the kept tests", () -> a.items.size() == 1);
        assertEquals("痛经自测", a.items.get(0).getNickname());
        // The toast is compared with the app's own neterror string resource rather than a literal,
        // so the check follows whatever text that resource holds.
        assertEquals(a.getString(com.obdera.med.safe.R.string.neterror), latestToast());
    }

    @Test
    public void withTheServerDownTheWeightTipsSayTheyFailed() throws Exception {
        WeightPlanListActivity a = Robolectric.buildActivity(WeightPlanListActivity.class).setup().get();
        until("the failure", () -> "获取数据异常，请稍后！".equals(latestToast()));
        assertEquals(0, a.newsList.size());
    }
}
