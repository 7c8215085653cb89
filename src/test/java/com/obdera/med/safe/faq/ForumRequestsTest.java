/*
 * Runs the community's network classes against the local backend and checks what they send and
 * what they deliver. Each test seeds ForumData and fires a request with a Forum.Messages callback,
 * a Handler or a Volley listener. It waits until the expected number of answers has arrived, then
 * inspects the message codes, the parsed entities, the saved database rows or the requests
 * recorded in Store. Most tests end by stopping the backend to check the failure path.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.forum.ForumLoader;
import com.obdera.med.safe.forum.request.FavAddRequest;
import com.obdera.med.safe.forum.request.FavDelRequest;
import com.obdera.med.safe.forum.request.ImageUploadTask;
import com.obdera.med.safe.forum.request.ResultRequest;
import com.obdera.med.safe.forum.request.TopicLoader;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.net.loader.CategoryLoader;
import com.obdera.med.safe.net.loader.DiscoveryLoader;
import com.obdera.med.safe.net.loader.NewsCountFetcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.ForumApi;
import server.ForumData;
import server.Store;

/** The community's requests against the stand-in backend: what they send and what they deliver. */
@RunWith(RobolectricTestRunner.class)
public class ForumRequestsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Forum.startServer();
        Forum.app();
        Forum.board();
        Forum.signIn();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // the next tests find the backend running
        Forum.startServer();
    }

    static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void forumsAreSavedWithTheirIdsAndServerDownOrABadAnswerGive101() throws Exception {
        Forum.Messages cb = new Forum.Messages();
        ForumLoader loader = new ForumLoader(context, cb);
        // loadForums answers once per call on cb, with 100 when the forums were loaded and 101
        // when the request fails.
        loader.loadForums();
        Forum.until("forums", cb.count(1));
        assertEquals(100, cb.last().what);
        // Board 289 is read back from the database, which shows the loader saved what it fetched.
        List<ReplyGroup> forums = new ForumStore(context).getForumsByBoard(289);
        // 164 is the "全部" page's forum and no column of its own
        assertEquals(2, forums.size());
        assertEquals("好孕期", forums.get(0).getTitle());
        // getCount holds the forum id and getReplies the forum's topic types, so 求助 is the first
        // type of forum 468.
        assertEquals(468, forums.get(0).getCount());
        assertEquals("求助", forums.get(0).getReplies().get(0).getName());
        // The ids are compared as one comma-joined string, so their order matters as well as their
        // values.
        assertEquals("164,468,469,467", AppPreferences.getInstance().getAllFormIds());

        // parseForums is called directly with a body that is not XML and gives null.
        assertNull(loader.parseForums(xml("<html>502 Bad Gateway")));
        BackendServer.stop();
        loader.loadForums();
        Forum.until("down", cb.count(2));
        assertEquals(101, cb.last().what);
    }

    @Test
    public void aForumIsSavedWithOnlyItsOwnTopicTypes() throws Exception {
        Forum.Messages cb = new Forum.Messages();
        new ForumLoader(context, cb).loadForums();
        Forum.until("forums", cb.count(1));
        // Index 1 is forum 469, the board's second column. board() gave it no topic types, and it
        // must not take on those of 468.
        ReplyGroup slimming = new ForumStore(context).getForumsByBoard(289).get(1);
        assertEquals("减肥瘦身", slimming.getTitle());
        assertTrue(slimming.getReplies().isEmpty());
    }

    @Test
    public void aTopicComesWithItsTextPicturesAuthorAndFavouriteFlag() throws Exception {
        // The content holds an HTML img tag, which must come back in the topic's images list.
        ForumData.Topic t = ForumData.addTopic(468, Forum.OTHER, "孕期失眠",
                "孕期总是失眠<br /><img src=\"http://bbs.forum.example/images/a.jpg\" border=\"0\" alt=\"\" /><br />", 0);
        Forum.Messages cb = new Forum.Messages();
        // This TopicLoader is the one from forum.request, built from a topic id, not the
        // net.loader class used in the parser tests.
        new TopicLoader(t.id, cb).requestTopic();
        Forum.until("topic", cb.count(1));
        assertEquals(0, cb.last().what);
        // PostInfo fields are reused here: getTitle holds the content, getDate the author's
        // nickname, getUrl the author's uid and getType the favourite flag.
        PostInfo info = (PostInfo) ((ResponseData) cb.last().obj).getData();
        assertTrue(info.getTitle().startsWith("孕期总是失眠"));
        assertEquals("阿花", info.getDate());
        assertEquals(Forum.OTHER, info.getUrl());
        assertEquals(1, info.getImages().size());
        assertEquals("http://bbs.forum.example/images/a.jpg", info.getImages().get(0).getUrl());
        assertEquals(0, info.getType());
        // The last recorded request must send ME, the uid that signIn() set.
        assertEquals(Forum.ME, Store.requests().get(Store.requests().size() - 1).param("uid"));

        // kept by the user: "interests" is 1
        Forum.Messages fav = new Forum.Messages();
        new FavAddRequest(t.id, fav).addFavorite();
        Forum.until("fav", fav.count(1));
        new TopicLoader(t.id, cb).requestTopic();
        Forum.until("again", cb.count(2));
        // After ME has added it as a favourite, the same topic comes back with type 1.
        assertEquals(1, ((PostInfo) ((ResponseData) cb.last().obj).getData()).getType());

        // a topic that is not there, a bad answer, the server down
        new TopicLoader(99999, cb).requestTopic();
        Forum.until("missing", cb.count(3));
        // A missing topic still delivers a ResponseData, with status 0.
        assertEquals(0, ((ResponseData) cb.last().obj).getStatus());
        assertNull(new TopicLoader(1, cb).parseTopic(xml("no xml"), "1"));
        BackendServer.stop();
        new TopicLoader(t.id, cb).requestTopic();
        Forum.until("down", cb.count(4));
        assertEquals(-2, cb.last().what);
    }

    @Test
    public void favouritesAreAddedOnceAndRemoved() throws Exception {
        ForumData.Topic t = ForumData.addTopic(468, Forum.OTHER, "产检", "第一次产检要准备什么", 0);
        Forum.Messages cb = new Forum.Messages();
        new FavAddRequest(t.id, cb).addFavorite();
        Forum.until("added", cb.count(1));
        // Status 1 means a first add and 2 an add of a topic already kept. Below, removing gives 1
        // and removing again gives 0.
        assertEquals(1, ((ResponseData) cb.last().obj).getStatus());
        // The backend now holds exactly one favourite for ME: this topic's id.
        assertEquals("[" + t.id + "]", ForumData.favourites(Forum.ME).toString());
        new FavAddRequest(t.id, cb).addFavorite();
        Forum.until("again", cb.count(2));
        assertEquals(2, ((ResponseData) cb.last().obj).getStatus());

        new FavDelRequest(t.id, cb).deleteFavorite();
        Forum.until("removed", cb.count(3));
        assertEquals(1, ((ResponseData) cb.last().obj).getStatus());
        assertTrue(ForumData.favourites(Forum.ME).isEmpty());
        new FavDelRequest(t.id, cb).deleteFavorite();
        Forum.until("not kept", cb.count(4));
        assertEquals(0, ((ResponseData) cb.last().obj).getStatus());

        FavAddRequest bad = new FavAddRequest(t.id, cb);
        // parseResult on a truncated document gives null.
        assertNull(bad.parseResult(xml("<ret><status>1")));
        BackendServer.stop();
        new FavAddRequest(t.id, cb).addFavorite();
        Forum.until("down", cb.count(5));
        assertEquals(-2, cb.last().what);
    }

    @Test
    public void picturesAreUploadedAndComeBackAsImageMarkup() throws Exception {
        File picture = new File(context.getCacheDir(), "belly.png");
        // A small 40 by 30 PNG is written to the cache directory so there is a real file to
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final List<Message> messages = new ArrayList<Message>();
        // ImageUploadTask reports through a Handler rather than a MessageCallback, so messages are
        // copied here on the main looper just as Forum.Messages does.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = new Message();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
        Map<String, String> form = new HashMap<String, String>();
        form.put("origin", "FAQ");
        LinkedList<String> paths = new LinkedList<String>();
        paths.add(picture.getAbsolutePath());
        // The form map is sent with the upload together with ME's uid, and both are checked on the
        // recorded upload below.
        new ImageUploadTask(context, handler, paths, Forum.ME).execute(form);
        Forum.until("uploaded", () -> messages.size() >= 1);
        // The same what, 3, arrives on success and on failure; only obj differs.
        assertEquals(3, messages.get(0).what);
        String markup = (String) messages.get(0).obj;
        Store.Upload upload = Store.lastUpload(ForumApi.ATTACHMENT);
        assertEquals(Forum.ME, upload.param("uid"));
        assertEquals("FAQ", upload.param("origin"));
        assertEquals("belly.png", upload.files.get(0).fileName);
        // The address is cut out of the img markup between src=" and " border. The +5 skips the
        // five characters of src=".
        String address = markup.substring(markup.indexOf("src=\"") + 5, markup.indexOf("\" border"));
        assertTrue(markup, address.startsWith("http://bbs.forum.example/attachments/"));
        // A GET to the returned address must answer 200, so the uploaded file is actually served.
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, get.getResponseCode());

        // the server down: no address, only the leading line break
        BackendServer.stop();
        new ImageUploadTask(context, handler, paths, Forum.ME).execute(form);
        Forum.until("failed", () -> messages.size() >= 2);
        assertEquals(3, messages.get(1).what);
        assertEquals("<br />", messages.get(1).obj);
    }

    @Test
    public void onlyTheAuthorDeletesATopic() throws Exception {
        ForumData.Topic mine = ForumData.addTopic(468, Forum.ME, "我的问题", "内容", 0);
        final List<ResponseData> answers = new ArrayList<ResponseData>();
        // A Volley listener that keeps each parsed answer in arrival order.
        Response.Listener<ResponseData> listener = answers::add;
        // OTHER tries first and ME second. Each round waits for its own answer, so index 0 is
        // OTHER's answer and index 1 is ME's.
        for (String uid : new String[] {Forum.OTHER, Forum.ME}) {
            ResultRequest request = new ResultRequest("http://bbs.forum.example/interfaces/mobile.deleteTopic.php",
                    listener, (VolleyError e) -> { });
            // The params go into the map that getParams returns, and the test relies on that map
            // being the one the request sends.
            request.getParams().put("act", "del_self_topic");
            request.getParams().put("uid", uid);
            request.getParams().put("topicid", String.valueOf(mine.id));
            BaseApplication.getInstance().addToRequestQueue(request);
            // n is the count expected after this answer. It is fixed before the wait so the lambda
            // captures a final value.
            final int n = answers.size() + 1;
            Forum.until("answer", () -> answers.size() >= n);
        }
        assertEquals(0, answers.get(0).getStatus());
        assertEquals(1, answers.get(1).getStatus());
        // The topic ends up deleted, and OTHER's attempt had answered status 0, so ME's call did
        // the deleting.
        assertTrue(ForumData.topic(mine.id).deleted);
        // A status that is not a number makes this parseResult give null.
        assertNull(new ResultRequest("u", listener, null).parseResult(xml("<ret><status>x</status></ret>")));
    }

    @Test
    public void discoveryNewsCountsAndCategoriesComeFromTheStore() throws Exception {
        ForumData.addDiscovery("测排卵", "http://m.site.example/logo.png", "http://m.site.example/ovulation");
        ForumData.addDiscovery("孕期食谱", "http://m.site.example/logo2.png", "http://m.site.example/food");
        Forum.Messages cb = new Forum.Messages();
        DiscoveryLoader discovery = new DiscoveryLoader(context, cb);
        // The first call delivers both entries with code 1. A second call answers 2 because
        // nothing is newer than the time kept after the first.
        discovery.loadDiscovery(0, context);
        Forum.until("discovery", cb.count(1));
        assertEquals(1, cb.last().what);
        ArrayList<HealthInfo> items = (ArrayList<HealthInfo>) cb.last().obj;
        assertEquals(2, items.size());
        assertEquals("测排卵", items.get(0).getTitle());
        // nothing newer than the time the app keeps
        discovery.loadDiscovery(0, context);
        Forum.until("again", cb.count(2));
        assertEquals(2, cb.last().what);

        // The share count is delivered as the text "5", with code 1.
        ForumData.setShareCount("n1", 5);
        new NewsCountFetcher("n1", cb).fetchNewsCount();
        Forum.until("count", cb.count(3));
        assertEquals(1, cb.last().what);
        assertEquals("5", cb.last().obj);

        // Category jzjh holds c1, which holds one news item. The query names both through c2 and
        // c3.
        ForumData.addCategory("jzjh", "c1", "饮食");
        ForumData.addNews("c1", "n1", "少吃多餐", "每天五餐");
        // A plain activity is built because CategoryLoader is given an Activity here rather than
        // the application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> query = new HashMap<String, String>();
        query.put("c2", "jzjh");
        query.put("c3", "c1");
        new CategoryLoader(activity, cb).loadCategories(query);
        Forum.until("categories", cb.count(4));
        assertEquals(0, cb.last().what);
        // The answer's data is a Bundle holding the two lists under the keys newsList and
        // categoryList.
        Bundle lists = (Bundle) ((ResponseData) cb.last().obj).getData();
        assertEquals(1, ((List<?>) lists.getSerializable("newsList")).size());
        assertEquals(1, ((List<?>) lists.getSerializable("categoryList")).size());

        // With the backend stopped, both the category load and the discovery load answer -1.
        BackendServer.stop();
        new CategoryLoader(activity, cb).loadCategories(query);
        Forum.until("down", cb.count(5));
        assertEquals(-1, cb.last().what);
        discovery.loadDiscovery(0, context);
        Forum.until("discovery down", cb.count(6));
        assertEquals(-1, cb.last().what);
        // The backend is still stopped when the test ends, which is why tearDown starts it again.
        assertFalse(BackendServer.isRunning());
    }
}
