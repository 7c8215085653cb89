/*
 * Drives the user-centre tab of the main screen under Robolectric. A user is signed in before the
 * main screen is built, and the fifth tab is clicked. The centre activity is then built by hand
 * from that tab's intent, with the main screen set as its parent. The test checks the signed-in
 * views, confirms logout through the dialog, and checks that the session flags and views are
 * cleared. Once signed out, the favourites tab must start the login screen for a result.
 */
package com.obdera.med.safe.user.ui;

import static com.obdera.med.safe.user.UserTests.click;
import static com.obdera.med.safe.user.UserTests.text;
import static com.obdera.med.safe.user.UserTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.user.UserTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the user centre, a tab of the main screen, shows the signed-in user; logout clears it. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, and tearDown pairs it with cleanFiles, so each test starts from
        // the state UserTests sets up.
        UserTests.start();
    }

    @After
    public void tearDown() {
        UserTests.cleanFiles();
    }

    @Test
    public void userCentreTabShowsTheUserAndLogoutClearsTheSession() throws Exception {
        // The sign-in comes first so the screens set up below already see a signed-in user.
        UserTests.signIn("lily01", "secret1", "小丽");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.five_tab);
        assertEquals("five", main.getTabHost().getCurrentTabTag());
        // Robolectric's TabHost starts no screen itself: the tab's own intent, with the main screen as parent
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("five")).getContentAsIntent();
        ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class, tab);
        // The parent is set on the controller's activity before setup(), so it is already in place
        // when the lifecycle calls run.
        shadowOf(c.get()).setParent(main);
        UserCenterActivity centre = c.setup().get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.logined).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.unlogined).getVisibility());
        // Only the end of the name text is pinned down: whatever comes before the comma may vary,
        // but the account name must come last.
        assertTrue(text(centre, R.id.user_name), text(centre, R.id.user_name).endsWith(",lily01"));
        // registered today: the first day
        assertEquals("1", text(centre, R.id.user_period));

        click(centre, R.id.logout);
        // The logout button only opens a dialog; nothing below holds until its confirm button is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm).performClick();
        assertEquals("您已退出登录，欢迎再次回来", toast());
        assertFalse(PageExtra.getFlagEnabled());
        assertFalse(AppPreferences.getInstance().getAutoLogin());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.unlogined).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.logout).getVisibility());

        // signed out, the favourites ask for a login first
        click(centre, R.id.tab_collect);
        // The login may be started from the centre itself or, since the centre has the main screen
        // as parent, through the main screen, so both are checked.
        ShadowActivity.IntentForResult login = shadowOf(centre).getNextStartedActivityForResult();
        if (login == null) {
            login = shadowOf(main).getNextStartedActivityForResult();
        }
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The default 0 is what a missing extra gives, so a login started without the catalog
        // extra fails here.
        assertEquals(3, login.intent.getIntExtra("catalog", 0));
    }
}
