package com.obdera.med.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraFileProviderTest {

    @Test
    public void captureFileInExternalStorageGetsAContentUriThatReadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the capture paths name their target like this
        File photo = new File(Environment.getExternalStorageDirectory(), "tmp_contact_1700000000000.jpg");
        Uri uri = FileProvider.getUriForFile(app, "com.obdera.med.safe.provider", photo);
        assertEquals("content://com.obdera.med.safe.provider/external/tmp_contact_1700000000000.jpg",
                uri.toString());

        // what the camera writes there is found again through the same uri
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        out.close();
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("tmp_contact_1700000000000.jpg",
                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        assertEquals(4, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        cursor.close();

        try {
            FileProvider.getUriForFile(app, "com.obdera.med.safe.provider",
                    new File(app.getFilesDir(), "private.jpg"));
            fail("only external storage is shared");
        } catch (IllegalArgumentException expected) {
        }
    }
}
