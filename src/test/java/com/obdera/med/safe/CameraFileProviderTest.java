/*
 * Robolectric tests of sharing camera capture files through the app's FileProvider authority. The
 * first test maps an external storage file to a content URI, reads its name and size back through
 * the content resolver, and checks that an internal file cannot be mapped. The second runs the
 * baby photo capture from the button tap, through the denied camera permission, to the camera
 * result. It then checks that the photo read back through the provider lands in the selected
 * images. The provider's cached roots are cleared by reflection before and after each test.
 */
package com.obdera.med.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.health.ui.BabyPhotoTopicsActivity;
import com.obdera.med.safe.permison.PermissionsActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraFileProviderTest {

    /**
     * FileProvider keeps the roots it read per authority in a static map, and Robolectric gives
     * each test a new external storage directory: forget the roots of an earlier test.
     */
    @Before
    @After
    public void forgetRoots() throws Exception {
        // Reflection on a private static field of the support FileProvider. The test fails here if
        // that field is not found.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void captureFileInExternalStorageGetsAContentUriThatReadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the capture paths name their target like this
        File photo = new File(Environment.getExternalStorageDirectory(), "tmp_contact_1700000000000.jpg");
        Uri uri = FileProvider.getUriForFile(app, "com.obdera.med.safe.provider", photo);
        // The "external" segment names the provider root that holds external storage.
        assertEquals("content://com.obdera.med.safe.provider/external/tmp_contact_1700000000000.jpg",
                uri.toString());

        // what the camera writes there is found again through the same uri
        FileOutputStream out = new FileOutputStream(photo);
        // Four bytes are written, so the SIZE column must read 4.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        out.close();
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("tmp_contact_1700000000000.jpg",
                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        assertEquals(4, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        cursor.close();

        // A file under getFilesDir lies outside the shared roots, so getUriForFile throws
        // IllegalArgumentException.
        try {
            FileProvider.getUriForFile(app, "com.obdera.med.safe.provider",
                    new File(app.getFilesDir(), "private.jpg"));
            fail("only external storage is shared");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void babyPhotoCaptureAfterADeniedCameraPermissionIsReadBackThroughTheProvider() throws Exception {
        TestDb.fresh();
        // a phone's shared storage, where the app makes its image folder as it starts
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FrameTests.consent();
        Waits.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted and the camera denied, so tapping photograph asks for the camera
        // permission first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        BabyPhotoTopicsActivity a = Robolectric.buildActivity(BabyPhotoTopicsActivity.class).setup().get();
        a.findViewById(R.id.add_topic_button).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_photograph).performClick();

        // the camera permission is asked for; the user cancels, and the storage grant opens the camera
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        // Building PermissionsActivity shows its dialog, and the cancel below closes it.
        Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_cancel).performClick();
        // After the cancel the camera is started anyway, with request code 2 and an output URI on
        // the provider.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(2, capture.requestCode);
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(uri.toString().startsWith("content://com.obdera.med.safe.provider/external/tmp_contact_"));

        // the camera writes the photo; the result is read back through the provider into the album post
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment()));
        // A real 40 by 30 JPEG rather than raw bytes is written.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // selectedImages is static, so it is emptied before the result arrives.
        BabyPhotoTopicsActivity.selectedImages.clear();
        // RESULT_OK with an empty intent, so the activity must take the photo from the URI it
        // passed, not from the result data.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, BabyPhotoTopicsActivity.selectedImages.size());
        // The selected image's file is non-empty.
        assertTrue(new File(BabyPhotoTopicsActivity.selectedImages.get(0).getPath()).length() > 0);
    }
}
