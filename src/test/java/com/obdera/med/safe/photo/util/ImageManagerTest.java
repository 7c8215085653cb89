package com.obdera.med.safe.photo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obdera.med.safe.photo.bean.AlbumFolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    /** The device's media store: image rows and thumbnail rows, as the tests put them there. */
    public static class MediaProvider extends ContentProvider {
        public static final List<Object[]> images = new ArrayList<Object[]>();
        static final List<Object[]> thumbs = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean thumb = uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
            String[] columns = thumb
                    ? new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}
                    : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
            MatrixCursor all = new MatrixCursor(columns);
            for (Object[] row : thumb ? thumbs : images) {
                all.addRow(row);
            }
            // answer in the projection's order, as the real provider does
            MatrixCursor out = new MatrixCursor(projection);
            while (all.moveToNext()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = all.getString(all.getColumnIndexOrThrow(projection[i]));
                }
                out.addRow(row);
            }
            all.close();
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    @After
    public void clear() {
        MediaProvider.images.clear();
        MediaProvider.thumbs.clear();
        ImageManager.instance = null;
    }

    @Test
    public void imagesAreGroupedIntoTheirFoldersWithCountsAndThumbnails() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.images.add(new Object[]{"1", "b1", "Camera", "/sdcard/DCIM/Camera/a.jpg"});
        MediaProvider.images.add(new Object[]{"2", "b2", "Screenshots", "/sdcard/Pictures/s.png"});
        MediaProvider.images.add(new Object[]{"3", "b1", "Camera", "/sdcard/DCIM/Camera/b.jpg"});
        MediaProvider.thumbs.add(new Object[]{"3", "/sdcard/DCIM/.thumbnails/3.jpg"});

        ImageManager manager = ImageManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        List<AlbumFolder> folders = manager.getImageFolders(false);
        assertEquals(2, folders.size());
        AlbumFolder camera = folders.get(0);
        assertEquals("Camera", camera.name);
        assertEquals(2, camera.count);
        assertEquals("/sdcard/DCIM/Camera/a.jpg", camera.images.get(0).thumbPath);
        assertNull(camera.images.get(0).name);
        assertEquals("/sdcard/DCIM/Camera/b.jpg", camera.images.get(1).thumbPath);
        assertEquals("/sdcard/DCIM/.thumbnails/3.jpg", camera.images.get(1).name);
        assertEquals("Screenshots", folders.get(1).name);
        assertEquals(1, folders.get(1).count);
        assertTrue(camera.images instanceof java.io.Serializable);

        // a new photo shows only when asked to read storage again
        MediaProvider.images.add(new Object[]{"4", "b2", "Screenshots", "/sdcard/Pictures/t.png"});
        assertEquals(1, manager.getImageFolders(false).get(1).count);
        assertEquals(2, manager.getImageFolders(true).get(1).count);
    }

    @Test
    public void noMediaStoreMeansNoFolders() {
        ImageManager manager = ImageManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        assertTrue(manager.getImageFolders(true).isEmpty());
    }
}
