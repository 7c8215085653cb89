/*
 * Drives the question-posting and reply screens against the local forum server and checks what
 * reached its data. Each test first sends with nothing typed and checks the refusal toast, tears
 * that screen down, then builds a fresh one, fills it in and sends again. Sending is asynchronous,
 * so results are polled with Forum.until, and each test ends by waiting for the screen to finish
 * itself after the write.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.ReplyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ForumApi;
import server.ForumData;
import server.Store;

/** Asking a question (with a picture) and replying to one. */
@RunWith(RobolectricTestRunner.class)
public class PostAndReplyTest {

    /**
     * Every test starts with a running server and a signed-in user; the posting test relies on
     * that user being Forum.ME and on no topics existing yet.
     */
    @Before
    public void setUp() throws Exception {
        Forum.startServer();
        Forum.app();
        Forum.board();
        Forum.signIn();
    }

    /**
     * setup() carries the activity through create, start and resume, so its views can be clicked
     * at once.
     */
    static ActivityController<PostActivity> post(String forumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        intent.putExtra("forumid", forumId);
        intent.putExtra("forumtitle", "");
        return Robolectric.buildActivity(PostActivity.class, intent).setup();
    }

    /**
     * Writes a 40 by 30 PNG into the app's cache directory under the given name, so the uploaded
     * file name can be compared later.
     */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void aQuestionIsRefusedEmptyAndPostedWithItsPicture() throws Exception {
        ActivityController<PostActivity> empty = post("468");
        empty.get().findViewById(R.id.send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An empty topic list shows the refusal happened before any topic was written.
        assertTrue(ForumData.topics().isEmpty());
        empty.pause().stop().destroy();

        final PostActivity activity = post("468").get();
        // the album adds the chosen picture in front of the "add" slot
        File file = picture("scan.png");
        AddUploadImage image = new AddUploadImage();
        image.setPath(file.getAbsolutePath());
        image.setUri(Uri.fromFile(file));
        // uploadImages is a static list shared by every PostActivity; inserting at size() - 1
        // needs at least the trailing slot present, or the index is -1 and add throws.
        PostActivity.uploadImages.add(PostActivity.uploadImages.size() - 1, image);
        ((EditText) activity.findViewById(R.id.post_content)).setText("孕早期可以喝咖啡吗？");
        activity.findViewById(R.id.send).performClick();
        Forum.until("posted", () -> !ForumData.topics().isEmpty());
        ForumData.Topic topic = ForumData.topics().get(0);
        assertEquals(468, topic.forumId);
        assertEquals(Forum.ME, topic.uid);
        assertEquals("孕早期可以喝咖啡吗？", topic.subject);
        assertEquals(1, topic.images.size());
        assertTrue(topic.images.get(0).url.startsWith("http://bbs.forum.example/attachments/"));
        // The attachment endpoint's latest upload carries the name picture() wrote, so the picture
        // went through that endpoint rather than inside the topic text.
        assertEquals("scan.png", Store.lastUpload(ForumApi.ATTACHMENT).files.get(0).fileName);
        Forum.until("closed", activity::isFinishing);
    }

    @Test
    public void aReplyIsPostedToTheTopicsFloorAndEmptyTextIsRefused() throws Exception {
        final ForumData.Topic topic = ForumData.addTopic(468, Forum.OTHER, "产检", "第一次产检", 0);
        ForumData.addPost(topic.id, Forum.OTHER, "补充一下", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class);
        intent.putExtra("topicid", String.valueOf(topic.id));
        // Floor 0 is the topic's opening post, which the stored reply quotes as 楼主 together with
        // the nickname extra.
        intent.putExtra("floor", 0);
        intent.putExtra("content", "第一次产检");
        intent.putExtra("nickName", "阿花");
        ActivityController<ReplyActivity> empty = Robolectric.buildActivity(ReplyActivity.class, intent).setup();
        empty.get().findViewById(R.id.backAndSend).performClick();
        assertEquals("内容不能为空，请输入正文", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.get().isFinishing());
        empty.pause().stop().destroy();

        final ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_reply_content)).setText("记得空腹");
        activity.findViewById(R.id.backAndSend).performClick();
        // The one earlier post makes the new reply the second one, on floor 2.
        Forum.until("replied", () -> ForumData.posts(topic.id).size() == 2);
        List<ForumData.Post> posts = ForumData.posts(topic.id);
        assertEquals(2, posts.get(1).floor);
        assertEquals("<p class='refloor'>回复#楼主阿花的帖子</p>记得空腹", posts.get(1).content);
        // The reply count now covers the earlier post and the new one.
        assertEquals(2, ForumData.topic(topic.id).replies);
        Forum.until("closed", activity::isFinishing);
    }
}
