/*
 * Checks the main settings screen: the entries it opens, the update check against a local
 * BackendServer, and the exit that wipes stored data. The server is started once for the whole
 * class. Each test gets a fresh database, consent given through FrameTests, an emptied Store and a
 * new SettingActivity. The update test stops the server on purpose and always starts it again, so
 * later tests can still reach it.
 */
package com.obdera.med.safe.setting.ui;

import static com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.clock.ClockAlarmTest;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.ui.AnswerPartsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private Application app;
    private SettingActivity screen;

    @BeforeClass
    public static void startServer() {
        // Started once for all tests; only Store, which holds the update offer and the recorded
        // requests, is cleared before each test.
        BackendServer.start();
    }

    @Before
    public void setUp() {
        app = (Application) TestDb.fresh();
        FrameTests.consent();
        Store.clear();
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String opens(int entry) {
        screen.findViewById(entry).performClick();
        // Taps an entry and returns the class name of the screen it started.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        assertEquals(SettingPwdProtectActivity.class.getName(), opens(R.id.setting_pwd));
        assertEquals(SettingPush.class.getName(), opens(R.id.setting_push));
        screen.findViewById(R.id.setting_about_item).performClick();
        Intent about = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingAbout.class.getName(), about.getComponent().getClassName());
        // The about screen is opened with code 1, and feedback with a ReplyGroup titled 意见反馈 under
        // the forum extra.
        assertEquals(1, about.getIntExtra("code", 0));
        screen.findViewById(R.id.setting_feedback).performClick();
        Intent feedback = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerPartsActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("意见反馈", ((ReplyGroup) feedback.getSerializableExtra("forum")).getTitle());
        screen.findViewById(R.id.backButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void updateCheckShowsTheOfferOrSaysWhenTheServerCannotBeReached() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.setUpdateOffer(26, "1.1", "修复了已知问题", false, "medsafe-1.1.apk", "PK".getBytes());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.setting_update).performClick();
        // The answer arrives asynchronously, so the test waits until a dialog other than the one
        // that existed before the tap appears.
        FrameTests.until("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("修复了已知问题", shadowOf(offer).getMessage().toString());
        // The dialog must show the offer's message, and the server must have recorded a
        // checkUpdate request.
        assertTrue(Store.requests().toString().contains("checkUpdate"));

        // With the server down, the same tap ends in the 无网络 toast and opens no new dialog; the
        // finally block restarts the server even if an assertion fails.
        BackendServer.stop();
        try {
            screen.findViewById(R.id.setting_update).performClick();
            FrameTests.until("the error", () -> "无网络".equals(latestToast()));
            assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void exitClearsTheDataAndLeadsToTheModeChoice() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setMyMode(1);
        prefs.setLockWpd("1234");
        ClockDao clocks = new ClockDao(app);
        // A reminder is stored so that the exit can be shown to remove it.
        clocks.insertClockInfo(ClockAlarmTest.reminder("08:00", "吃药", 1, "每天"));
        screen.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // cancel keeps everything
        confirm.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(1, prefs.getMyMode());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.delete).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each tap on delete builds a new confirmation dialog rather than showing the old one
        // again.
        assertNotSame(confirm, again);
        again.findViewById(R.id.dialog_confirm).performClick();
        // Confirming clears the mode, the lock password and all reminders, starts the mode choice,
        // finishes the screen and kills the app's own process, which ShadowProcess records instead
        // of ending the test run.
        assertEquals(0, prefs.getMyMode());
        assertEquals("", prefs.getLockWpd());
        assertTrue(clocks.getAllClocks().isEmpty());
        assertEquals(ChooseModeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
