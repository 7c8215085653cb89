package com.obdera.med.safe.permison;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.ListView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.photo.util.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        com.obdera.med.safe.photo.util.ImageManager.instance = null;
        PermissionPrefs.instance3 = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.images.add(new Object[]{"1", "b1", "Camera", "/sdcard/DCIM/Camera/a.jpg"});
    }

    @After
    public void tearDown() {
        MediaProvider.images.clear();
        com.obdera.med.safe.photo.util.ImageManager.instance = null;
    }

    /** The album asks for storage through PermissionsActivity, which shows its rationale dialog. */
    private PermissionsActivity ask(PicActivity pic) {
        ShadowActivity.IntentForResult asked = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(101, asked.requestCode);
        PermissionsActivity perm = Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return perm;
    }

    private static int folders(PicActivity pic) {
        return ((ListView) pic.findViewById(R.id.myList)).getAdapter().getCount();
    }

    @Test
    public void aGrantAfterTheRetryReachesTheAlbum() {
        PicActivity pic = Robolectric.buildActivity(PicActivity.class).setup().get();
        PermissionsActivity perm = ask(pic);
        assertEquals(0, folders(pic));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_confirm).performClick();
        assertArrayEquals(STORAGE, shadowOf(perm).getLastRequestedPermission().requestedPermissions);
        assertFalse(PermissionPrefs.getInstance().getFlag(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(STORAGE);
        perm.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, folders(pic));
    }

    @Test
    public void aRefusalIsReportedAsDenied() {
        PicActivity pic = Robolectric.buildActivity(PicActivity.class).setup().get();
        // cancelling the rationale: result code 1, the album stays empty
        PermissionsActivity perm = ask(pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        assertTrue(perm.isFinishing());
        assertEquals(1, shadowOf(perm).getResultCode());
        assertEquals(0, folders(pic));

        // refusing the system request: finished, denied
        PicActivity again = Robolectric.buildActivity(PicActivity.class).setup().get();
        perm = ask(again);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_confirm).performClick();
        perm.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(perm.isFinishing());
        assertEquals(0, folders(again));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(perm).getResultCode());
    }
}
