/*
 * Exercises the album's storage permission flow. A screen that needs storage starts
 * PermissionsActivity for a result; that activity shows a rationale dialog, asks the system, and
 * finishes with a result the caller acts on. MediaProvider is registered as the media store with
 * one image, so a granted album shows exactly one folder and a refused one shows none. setUp and
 * tearDown reset the ImageManager and PermissionPrefs singletons and the image rows, since these
 * static fields would otherwise carry over from one test to the next.
 */
package com.obdera.med.safe.permison;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.ListView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.health.ui.BabyPhotoTopicsActivity;
import com.obdera.med.safe.photo.util.MediaProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        com.obdera.med.safe.photo.util.ImageManager.instance = null;
        PermissionPrefs.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Storage starts out denied, so every screen has to ask for it.
        shadowOf(app).denyPermissions(STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // One image in the Camera folder, with id, folder id, folder name and path in the order of
        // MediaProvider's image columns.
        MediaProvider.images.add(new Object[]{"1", "b1", "Camera", "/sdcard/DCIM/Camera/a.jpg"});
    }

    @After
    public void tearDown() {
        MediaProvider.images.clear();
        com.obdera.med.safe.photo.util.ImageManager.instance = null;
    }

    /** The screen asks for storage through PermissionsActivity, which shows its rationale dialog. */
    private ActivityController<PermissionsActivity> ask(Activity from) {
        // The request must be started for a result with code 101; building the activity from that
        // same intent runs its setup, which must put the rationale dialog on screen.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(101, asked.requestCode);
        ActivityController<PermissionsActivity> perm =
                Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return perm;
    }

    private static int folders(PicActivity pic) {
        // Each row of myList is one folder, so one image gives 1, and an empty or refused album
        // gives 0.
        return ((ListView) pic.findViewById(R.id.myList)).getAdapter().getCount();
    }

    @Test
    public void aGrantAfterTheRetryOpensTheAlbumOnce() throws Exception {
        Waits.startServer();
        BabyPhotoTopicsActivity baby = Robolectric.buildActivity(BabyPhotoTopicsActivity.class).setup().get();
        baby.findViewById(R.id.add_topic_button).performClick();
        // Choosing a photo in the add-topic dialog is what triggers the storage check.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_photo_choose).performClick();
        ActivityController<PermissionsActivity> perm = ask(baby);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_confirm).performClick();
        // Confirming the rationale makes the activity request exactly the storage permission, and
        // the stored flag stays false while no answer has arrived.
        assertArrayEquals(STORAGE, shadowOf(perm.get()).getLastRequestedPermission().requestedPermissions);
        assertFalse(PermissionPrefs.getInstance().getFlag(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // the system's question pauses the screen; its answer comes before the screen resumes
        perm.pause();
        shadowOf(app).grantPermissions(STORAGE);
        perm.get().onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        perm.resume();
        // After resuming with the grant, the permission screen has finished.
        assertTrue(perm.get().isFinishing());
        List<Intent> albums = new ArrayList<>();
        // Every activity started from baby is drained and only PicActivity launches are counted,
        // so opening the album twice, for example from both the result and the resume, would fail
        // the size check.
        for (Intent i; (i = shadowOf(baby).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && PicActivity.class.getName().equals(i.getComponent().getClassName())) {
                albums.add(i);
            }
        }
        assertEquals(1, albums.size());
        // The album opened from that intent lists the one Camera folder.
        assertEquals(1, folders(Robolectric.buildActivity(PicActivity.class, albums.get(0)).setup().get()));
    }

    @Test
    public void aRefusalIsReportedAsDenied() {
        PicActivity pic = Robolectric.buildActivity(PicActivity.class).setup().get();
        // cancelling the rationale: result code 1, the album stays empty
        PermissionsActivity perm = ask(pic).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        assertTrue(perm.isFinishing());
        // Cancelling the rationale returns result code 1, which differs from the RESULT_CANCELED
        // of the system refusal below.
        assertEquals(1, shadowOf(perm).getResultCode());
        assertEquals(0, folders(pic));

        // refusing the system request: finished, denied
        PicActivity again = Robolectric.buildActivity(PicActivity.class).setup().get();
        perm = ask(again).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_confirm).performClick();
        // The denied answer is fed straight to the callback; the screen must finish with
        // RESULT_CANCELED and leave the album empty.
        perm.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(perm.isFinishing());
        assertEquals(0, folders(again));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(perm).getResultCode());

        // asked again after that refusal: no rationale, the denial is the answer at once
        PicActivity third = Robolectric.buildActivity(PicActivity.class).setup().get();
        // ask is not used here because no rationale dialog appears; the permission activity
        // finishes during its own setup.
        ShadowActivity.IntentForResult asked = shadowOf(third).getNextStartedActivityForResult();
        perm = Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup().get();
        assertTrue(perm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(perm).getResultCode());
        assertEquals(0, folders(third));
    }
}
