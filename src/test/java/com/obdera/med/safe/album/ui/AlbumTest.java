/*
 * Walks the photo picker. PicActivity lists image folders from MediaProvider, installed as the
 * MediaStore content provider. A folder click starts ImageGridActivity, and confirming there adds
 * the chosen paths to ReplyComposer's static uploadImages list. setUp resets the ImageManager
 * instance, seeds four images in two buckets, grants storage permission and fills uploadImages
 * with four entries. tearDown clears these statics again so no state leaks into other tests.
 */
package com.obdera.med.safe.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.view.ReplyComposer;
import com.obdera.med.safe.photo.util.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void setUp() {
        com.obdera.med.safe.photo.util.ImageManager.instance = null;
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Three rows share b1 under Camera and one is in Screenshots, which gives two folders and
        // the Camera count of 3 below.
        MediaProvider.images.add(new Object[]{"1", "b1", "Camera", "/sdcard/DCIM/Camera/a.jpg"});
        MediaProvider.images.add(new Object[]{"2", "b2", "Screenshots", "/sdcard/Pictures/s.png"});
        MediaProvider.images.add(new Object[]{"3", "b1", "Camera", "/sdcard/DCIM/Camera/b.jpg"});
        MediaProvider.images.add(new Object[]{"4", "b1", "Camera", "/sdcard/DCIM/Camera/c.jpg"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the reply composer already holds three photos and its "add" placeholder
        ReplyComposer.uploadImages.clear();
        for (int i = 0; i < 4; i++) {
            ReplyComposer.uploadImages.add(new AddUploadImage());
        }
    }

    @After
    public void tearDown() {
        MediaProvider.images.clear();
        ReplyComposer.uploadImages.clear();
        com.obdera.med.safe.photo.util.ImageManager.instance = null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ImageGridActivity openCameraFolder(PicActivity pic) {
        ListView folders = pic.findViewById(R.id.myList);
        // One row per bucket, with Camera first.
        assertEquals(2, folders.getAdapter().getCount());
        View camera = folders.getAdapter().getView(0, null, folders);
        assertEquals("Camera", text(camera, R.id.name));
        assertEquals("(3)", text(camera, R.id.count));
        assertEquals("Screenshots", text(folders.getAdapter().getView(1, null, folders), R.id.name));
        // The click starts the grid through an intent; it is built here from the intent that
        // shadowOf(pic) recorded.
        folders.performItemClick(camera, 0, 0);
        Intent grid = shadowOf(pic).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        return Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
    }

    @Test
    public void chosenPhotosUpToTheLimitGoBackToTheReplyComposer() {
        PicActivity pic = Robolectric.buildActivity(PicActivity.class,
                new Intent().putExtra("flag", 3)).setup().get();
        ImageGridActivity grid = openCameraFolder(pic);
        GridView photos = grid.findViewById(R.id.myGrid);
        assertEquals(3, photos.getAdapter().getCount());
        // 4 of 6 are taken: two more may be picked, the third is refused with the limit toast
        for (int i = 0; i < 3; i++) {
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.image_view).performClick();
        }
        // Idling runs posted UI work so the counter text and the toast are current before they are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The counter shows 2 because the refused third click selected nothing.
        assertEquals("完成(2)", text(grid.getWindow().getDecorView(), R.id.selectedCount));
        assertEquals("亲，一次最多上传5张图片",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt)).getText().toString());

        grid.findViewById(R.id.title_bar_navi_opt_2).performClick();
        // 4 + 2 = 6 entries. The new paths sit at 3 and 4, and the entry at 5 has no path: the add
        // placeholder ends up last.
        assertEquals(6, ReplyComposer.uploadImages.size());
        // Compared as sets, since the test does not fix which chosen photo comes first.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("/sdcard/DCIM/Camera/a.jpg",
                "/sdcard/DCIM/Camera/b.jpg")), new java.util.HashSet<String>(java.util.Arrays.asList(
                ReplyComposer.uploadImages.get(3).getPath(), ReplyComposer.uploadImages.get(4).getPath())));
        assertEquals(null, ReplyComposer.uploadImages.get(5).getPath());
        // Confirming finishes both the grid and the folder list beneath it.
        assertTrue(grid.isFinishing());
        assertTrue(pic.isFinishing());
    }

    @Test
    public void confirmingWithNothingSelectedLeavesTheListAsItWas() {
        PicActivity pic = Robolectric.buildActivity(PicActivity.class,
                new Intent().putExtra("flag", 3)).setup().get();
        ImageGridActivity grid = openCameraFolder(pic);
        grid.findViewById(R.id.title_bar_navi_opt_2).performClick();
        // With nothing chosen, the four entries stay as they were, placeholder included, and the
        // grid still finishes.
        assertEquals(4, ReplyComposer.uploadImages.size());
        assertTrue(grid.isFinishing());
    }
}
