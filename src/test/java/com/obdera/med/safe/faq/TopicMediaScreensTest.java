/*
 * Covers three screens a topic leads to: ImageActivity loading a server picture full screen,
 * OpenLinkActivity showing a URL in its WebView, and ScreenShareActivity sharing a screenshot of
 * the current screen. setUp only starts the server and the app, since none of these screens needs
 * a signed-in user or the board. Each test also checks that the screen's way out finishes the
 * activity.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.ScreenShot;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.ui.ImageActivity;
import com.obdera.med.safe.faq.ui.OpenLinkActivity;
import com.obdera.med.safe.faq.ui.ScreenShareActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import common.extra.app.storage.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A topic's picture full screen, a link in its own page, and sharing the screen. */
@RunWith(RobolectricTestRunner.class)
public class TopicMediaScreensTest {

    @Before
    public void setUp() throws Exception {
        Forum.startServer();
        Forum.app();
    }

    @Test
    public void aPictureOpensFullScreenAndATouchClosesIt() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is registered on the server under the same path the picture URL below points to,
        // so ImageActivity downloads real image bytes.
        Store.putFile("/attachments/1_belly.png", "image/png", png.toByteArray());
        ImgUrl picture = new ImgUrl();
        picture.setUrl("http://bbs.forum.example/attachments/1_belly.png");
        // 60 and 40 are the same numbers as the bitmap's width and height.
        picture.setKind(60);
        picture.setSource(40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("imgUrl", picture);
        final ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.img);
        // The download is asynchronous, so the test waits for the view to hold a BitmapDrawable.
        Forum.until("picture loaded", () -> image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        assertTrue(activity.isFinishing());

        // the forum's "no picture" address shows the app's own placeholder
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        // This screen also accepts a plain "path" extra instead of an ImgUrl.
        none.putExtra("path", "http://bbs.site.example/images/no_image.gif");
        ImageActivity empty = Robolectric.buildActivity(ImageActivity.class, none).setup().get();
        // The placeholder is recognised by the resource id the drawable was created from, which
        // Robolectric's shadow records.
        assertEquals(R.drawable.faq_image_not_exit,
                shadowOf(((ImageView) empty.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        // no address at all: the screen says so
        Robolectric.buildActivity(ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("path", "")).setup();
        // The empty path is reported during setup itself, so the toast is checked without waiting.
        assertEquals("对不起，图片不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkOpensInItsOwnPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenLinkActivity.class);
        intent.putExtra("url", "http://m.site.example/ovulation");
        OpenLinkActivity activity = Robolectric.buildActivity(OpenLinkActivity.class, intent).setup().get();
        // Robolectric's WebView shadow records the last URL loaded, which must equal the extra
        // unchanged.
        assertEquals("http://m.site.example/ovulation",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.html_page)).getLastLoadedUrl());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScreenIsSharedThroughTheQqAndWeChatStandIns() {
        // what the topic page's share button does: take the screen, then open the share screen
        ImageActivity page = Robolectric.buildActivity(ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("path", "x")).setup().get();
        // Any built screen serves as something to capture; takeScreenshot writes ScreenImage.png
        // into StorageUtil's image directory, which the share screen then previews.
        new ScreenShot().takeScreenshot(page);
        assertTrue(new File(StorageUtil.getImagePath(page) + "/ScreenImage.png").isFile());
        Intent intent = new Intent(page, ScreenShareActivity.class);
        intent.putExtra("code", 2);
        ScreenShareActivity share = Robolectric.buildActivity(ScreenShareActivity.class, intent).setup().get();
        // A non-null preview drawable shows that the share screen found and read the screenshot
        // file.
        assertNotNull(((ImageView) share.findViewById(R.id.screen_share_preview)).getDrawable());

        share.findViewById(R.id.social_share_wechat_session).performClick();
        // The app these first two buttons need is not installed in the test environment, so both
        // end in the same not-installed toast.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.social_share_wechat_timeline).performClick();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.social_share_qq).performClick();
        // The third button checks for a different app and has its own toast.
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.navigation_back).performClick();
        assertTrue(share.isFinishing());
    }
}
