/*
 * Tests the update flow end to end against the local backend. A check either reports through its
 * listeners or shows a dialog, and the dialog's buttons start the download service, ignore the
 * version or kill the process. A pushed offer opens its own dialog activity. Downloads go through
 * FetchingDownloadManager, which fetches on another thread, so each test drives the main looper
 * and polls with FrameTests.until until the expected notification, toast or started activity
 * appears. The backend starts once per class and its Store is cleared before each test, so every
 * test stores its own offer.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.obdera.frame.FrameTests;
import com.obdera.jpush.update.DownLoadDailog;
import com.obdera.jpush.update.UpdateDownAppService;

import lib.common.frame.update.UpdateChecker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.store.PrefsHelper;
import server.BackendServer;
import server.Store;
import shake.ErrorListener;
import shake.StringsListener;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FetchingDownloadManager.class)
public class UpdateDialogTest {

    /**
     * Bytes the backend serves as the offered file; the downloaded file must equal them byte for
     * byte.
     */
    private static final byte[] APK = "PK new version".getBytes();

    /**
     * What the checker's listeners reported, prefixed "info " or "error ", in arrival order; check
     * treats any entry as the answer.
     */
    private final List<String> told = new ArrayList<String>();
    private Application app;
    private Activity screen;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() {
        FrameTests.consent();
        Store.clear();
        app = RuntimeEnvironment.getApplication();
        // A real activity to host the dialogs the checker shows.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Checks as the settings screen does (auto false) or the analysis service (auto true). */
    private AlertDialog check(boolean auto) throws Exception {
        // The return value is the latest dialog. That is the check's own dialog only if one
        // appeared; when a listener answered instead, it is whatever dialog was latest before,
        // which is null in a fresh test.
        UpdateChecker checker = new UpdateChecker(screen, auto);
        checker.setStringsListener(new StringsListener() {
            @Override
            public void receive(String... args) {
                told.add("info " + Arrays.toString(args));
            }
        });
        checker.setErrorListener(new ErrorListener() {
            @Override
            public void onError(String code) {
                told.add("error " + code);
            }
        });
        // Kept so the wait below can tell a new dialog from one shown earlier in the same test,
        // such as the second check in the forced-update test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        checker.check();
        FrameTests.until("the answer", () -> !told.isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ServiceController<UpdateDownAppService> startDownloadService() {
        // Takes the start that the dialog's button asked for and runs that service by hand,
        // because Robolectric only records service starts.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateDownAppService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(UpdateDownAppService.class, intent).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The progress that the download notification shows, -1 without one. */
    private int progress() {
        // Only the first notification is read. The value -1 lets a wait tell no notification yet
        // from progress 0.
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        return shown.isEmpty() ? -1 : shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS);
    }

    @Test
    public void theOfferIsShownAndItsFileIsDownloadedUnderAProgressNotificationThenOpened() throws Exception {
        // A non-forced offer with code 26; the forced offer in a later test passes true as the
        // fourth argument.
        Store.setUpdateOffer(26, "1.1", "修复了已知问题", false, "medsafe-1.1.apk", APK);
        AlertDialog dialog = check(false);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the service start is recorded before
        // startDownloadService reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<UpdateDownAppService> service = startDownloadService();
        // Progress is 100 once the fetch thread has set both sizes. The completion broadcast is
        // still a second away, so nothing has been opened yet.
        FrameTests.until("the fetched bytes", () -> progress() == 100);
        assertNull(shadowOf(app).peekNextStartedActivity());

        FrameTests.until("the end of the download", () -> {
            // Each poll advances the clock by 200 ms, so after about five rounds the delayed
            // completion broadcast runs and the service opens the file.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // The data uri's path is read as a local file.
        File apk = new File(open.getData().getPath());
        assertTrue(apk.getName().endsWith(".apk"));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // After completion the notification is gone and the service has stopped itself.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadIsToldAndOpensNothing() throws Exception {
        // the server holds no such file
        Intent intent = new Intent(app, UpdateDownAppService.class)
                .putExtra("title", "Med Safe 26").putExtra("url", "http://stats.example/download/medsafe-1.1.apk");
        // The service is started directly with the extras the dialogs pass. The backend does not
        // answer 200 for this file, so the fetch ends FAILED.
        ServiceController<UpdateDownAppService> service =
                Robolectric.buildService(UpdateDownAppService.class, intent).create().startCommand(0, 1);

        // The failure is also broadcast only after the 1000 ms delay, so the clock is advanced
        // while polling for the toast.
        FrameTests.until("the failure", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "下载失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void nothingNewerAnErrorAndAnIgnoredVersionShowNoDialog() throws Exception {
        // With no offer stored, the check answers through the strings listener with code 0 and
        // empty text, and shows no dialog.
        assertNull(check(false));
        assertEquals("info [0, ]", told.get(0));

        told.clear();
        // With the backend stopped, the check fails and reports to the error listener. The finally
        // restarts the backend so later steps and tests have a server.
        BackendServer.stop();
        try {
            assertNull(check(false));
            assertEquals("error 检查更新失败", told.get(0));
        } finally {
            BackendServer.start();
        }

        // the start-up check does not offer a version that the user ignored
        Store.setUpdateOffer(26, "1.1", "修复了已知问题", false, "medsafe-1.1.apk", APK);
        // Records 26 as the version the user ignored; the automatic check then reports the offer's
        // code and notes instead of showing a dialog.
        PrefsHelper.setAppVerCode(26);
        told.clear();
        assertNull(check(true));
        assertEquals("info [26, 修复了已知问题]", told.get(0));
    }

    @Test
    public void ignoringKeepsTheVersionAndAForcedUpdateCanOnlyExit() throws Exception {
        Store.setUpdateOffer(26, "1.1", "修复了已知问题", false, "medsafe-1.1.apk", APK);
        // On a non-forced offer the negative button ignores the version: the code is saved and a
        // toast is shown, while no download service starts and the process is not killed.
        check(true).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, PrefsHelper.getAppVerCode());
        assertEquals("忽略后仍可在设置中手动升级", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A forced offer with the higher code 27 is shown even though 26 is ignored; its negative
        // button exits and kills the process.
        Store.setUpdateOffer(27, "1.2", "必须更新", true, "medsafe-1.2.apk", APK);
        AlertDialog forced = check(true);
        assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void thePushedUpdateOpensItsDialogAndDownloads() throws Exception {
        // The extras a push delivers; the activity shows the title and message in its dialog.
        Intent push = new Intent(app, DownLoadDailog.class)
                .putExtra("NOTIFICATION_URI", "http://stats.example/download/medsafe-1.1.apk")
                .putExtra("NOTIFICATION_TITLE", "新版本")
                .putExtra("NOTIFICATION_MESSAGE", "修复了已知问题");
        DownLoadDailog activity = Robolectric.buildActivity(DownLoadDailog.class, push).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());

        // Confirming passes the url and title to the download service as "url" and "title" extras
        // and finishes the dialog activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateDownAppService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://stats.example/download/medsafe-1.1.apk", service.getStringExtra("url"));
        assertEquals("新版本", service.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }
}
