/*
 * Exercises the news article screen and the baby photo album against forum data seeded through
 * ForumData. The news test checks that the fields of a Reply turn into the title and the
 * plain-text body, that the share count comes from the server, and that tapping the title bar
 * posts a share and opens a popup. The album tests check that only forum 483's topics are listed,
 * that the my tab needs a sign-in and then shows only that user's topics, that the add button
 * leads to the picture picker, and that a camera photo goes on to PostActivity for the album's
 * forum.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.signIn;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.user.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.ForumData;
import server.HealthApi;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsAndBabyPhotoTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    @Test
    public void newsShowsTheArticleItsShareCountAndCountsAShare() throws Exception {
        // A share count of 3 is seeded so that "3人分享过" can only have come from the server, and so
        // that the later share shows up as 3 becoming 4.
        ForumData.setShareCount("n1", 3);
        Reply news = new Reply();
        news.setContent("n1");
        news.setCreateTime("少吃多餐");
        // The Reply fields are filled the way the screen reads them: setContent holds the news id,
        // setCreateTime the title and setUserName the HTML body, which must appear with its tags
        // stripped.
        news.setUserName("<p>每餐<b>七分饱</b></p>");
        news.setAvatar("2024-03-01 10:00:00");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("news", news);
        NewsInfoActivity a = Robolectric.buildActivity(NewsInfoActivity.class, in).setup().get();
        assertEquals("少吃多餐", text(a, R.id.newsTitle));
        assertEquals("每餐七分饱", text(a, R.id.newsContent).trim());
        until("the share count", () -> "3人分享过".equals(text(a, R.id.source)));
        // The share link is built from the news id n1.
        assertTrue(a.newsKey.endsWith("/news/n1.html"));
        a.findViewById(R.id.toptitle).performClick();
        until("the share counted", () -> ForumData.shareCount("n1") == 4);
        // The newsID parameter of the last NEWS_SHARE upload must be the id given through
        // setContent.
        assertEquals("n1", Store.lastUpload(HealthApi.NEWS_SHARE).param("newsID"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void babyPhotosListTheForumAndTheUsersTopicsAndPostAPhoto() throws Exception {
        // the album lists only topics with pictures (pictag 1)
        String img = "<img src=\"http://bbs.forum.example/images/a.jpg\" />";
        // There are two topics in forum 483 and one in 474. The album is expected to show exactly
        // two, so the 474 topic must be filtered out even though it has a picture.
        ForumData.addTopic(483, "u1", "宝宝满月啦", "第一张照片" + img, 0);
        ForumData.addTopic(483, "u2", "百天照", "笑得好甜" + img, 0);
        ForumData.addTopic(474, "u1", "别的版块", "不在相册里" + img, 0);
        BabyPhotoTopicsActivity a = Robolectric.buildActivity(BabyPhotoTopicsActivity.class).setup().get();
        assertEquals("大家的宝贝", text(a, R.id.title_text));
        until("the album's topics", () -> a.forumTopics.size() == 2);

        // my album needs a sign-in
        a.findViewById(R.id.my_tab).performClick();
        // With no signed-in user, the my tab starts LoginActivity instead of loading topics.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        signIn("u1");
        // After signIn the same tab loads only u1's topics in forum 483, so the count is 1 even
        // though u1 also has a topic in forum 474.
        a.findViewById(R.id.my_tab).performClick();
        until("my topics", () -> a.myTopics.size() == 1);
        assertEquals("宝宝满月啦", a.myTopics.get(0).getTitle());

        // choosing from the album opens the picture picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.add_topic_button).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getWindow().findViewById(R.id.btn_photo_choose).performClick();
        assertEquals(PicActivity.class.getName(), next(a).getComponent().getClassName());

        // a cropped camera photo goes to the post screen of the album's forum
        File photo = new File(a.getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A small real JPEG is written, so the file behind cameraUri holds an image that can be
        // decoded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // selectedImages is static and could still hold images from an earlier test, so it is
        // emptied before the camera result adds one.
        BabyPhotoTopicsActivity.selectedImages.clear();
        a.cameraUri = Uri.fromFile(photo);
        // The result carries no intent, because the photo is reached through the cameraUri set
        // just above.
        a.onActivityResult(2, Activity.RESULT_OK, null);
        Intent post = next(a);
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The forum id is passed as the string "483", the album's forum.
        assertEquals("483", post.getStringExtra("forumid"));
        assertEquals(1, BabyPhotoTopicsActivity.selectedImages.size());
    }

    @Test
    public void signingInFromMyAlbumShowsMyPhotos() throws Exception {
        ForumData.addTopic(483, "u1", "宝宝满月啦", "第一张照片<img src=\"http://bbs.forum.example/images/a.jpg\" />", 0);
        BabyPhotoTopicsActivity a = Robolectric.buildActivity(BabyPhotoTopicsActivity.class).setup().get();
        a.findViewById(R.id.my_tab).performClick();
        Intent login = next(a);
        signIn("u1");
        // RESULT_OK is delivered for the same login intent the tab started, after signIn, just as
        // returning from the login screen would. The activity must then load the user's topics on
        // its own.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        until("my topics", () -> a.myTopics.size() == 1);
        // The my list replaces the forum list rather than appearing next to it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_list).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.forum_list).getVisibility());
    }
}
