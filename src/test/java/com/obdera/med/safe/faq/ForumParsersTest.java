/*
 * Feeds hand-written XML to ForumXmlParser and checks where each field lands in the entity
 * getters. Many getters carry fields under other names, for example forumid in getRank and the
 * author's nickname in getSummary. The request test then sends real list requests to the backend
 * and checks the Message codes their callback gets. It shares one Forum.Messages callback across
 * all calls, so each wait uses a running total and cb.last() is the answer to the request just
 * made. Its last part stops the backend to see each request's failure code.
 */
package com.obdera.med.safe.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.forum.request.PostListRequest;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.forum.request.TopicSearcher;
import com.obdera.med.safe.health.entity.Option;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.net.loader.TopicLoader;
import com.obdera.med.safe.parser.ForumXmlParser;
import com.obdera.med.safe.user.view.ReplyMyView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.ForumData;

/** The forum's XML parsers, and the list requests' answers for data, nothing and failure. */
@RunWith(RobolectricTestRunner.class)
public class ForumParsersTest {

    private Context context;
    private final ForumXmlParser parser = ForumXmlParser.getInstance();

    @Before
    public void setUp() throws Exception {
        Forum.startServer();
        Forum.app();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // The server is restarted after each test because the request test stops it. startServer
        // also clears the store.
        Forum.startServer();
    }

    static InputStream xml(String s) {
        // Encodes as UTF-8 so the Chinese text in the documents reaches the parser as written.
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One image block reused by several documents: a thumbnail with its size, and the original URL
     * with its size.
     */
    static final String IMAGE = "<images><image><image_url>http://x/t.jpg</image_url><image_width>60</image_width>"
            + "<image_height>40</image_height><orig_url>http://x/o.jpg</orig_url><orig_w>600</orig_w><orig_h>400</orig_h></image></images>";

    @Test
    @SuppressWarnings("unchecked")
    public void topicListsAreReadSavedAndCounted() {
        String doc = "<ret><status>1</status><msg>ok</msg><nums>12</nums><todaytopics>2</todaytopics><todayposts>3</todayposts><topics>"
                + "<topic><topicid>5</topicid><forumid>468</forumid><uid>9</uid><isImage>1</isImage><nickname>阿花</nickname>"
                + "<topictitle>失眠</topictitle><addtime>2024-05-01 10:00:00</addtime><lastuid>7</lastuid><lastnickname>小美</lastnickname>"
                + "<lasttime>2024-05-02 10:00:00</lasttime><views>30</views><replies>4</replies><top>1</top><image_num>1</image_num>"
                + IMAGE + "</topic></topics></ret>";
        // The type digesttopic also makes the parser store the topic for the digest banner, which
        // is read back below.
        ResponseData data = parser.parseReplyPage(context, xml(doc), 0, "digesttopic", "", "");
        assertEquals(1, data.getStatus());
        // outside the home tab: today's posts and topics
        assertEquals(5, data.getNums());
        TopicItem t = ((List<TopicItem>) data.getData()).get(0);
        assertEquals(5, t.getTopicId());
        // getRank holds forumid 468. In the asserts that follow, getSummary holds the author's
        // nickname, getPublishTime holds lasttime rather than addtime, getCount holds replies and
        // getDifficulty holds top.
        assertEquals(468, t.getRank());
        assertEquals("阿花", t.getSummary());
        assertEquals("2024-05-02 10:00:00", t.getPublishTime());
        assertEquals(4, t.getCount());
        assertEquals(1, t.getDifficulty());
        // The image's local path is the original's URL, and its kind is the thumbnail width, 60.
        assertEquals("http://x/o.jpg", t.getImages().get(0).getLocalPath());
        assertEquals(60, t.getImages().get(0).getKind());
        // kept for the next start: the digest banner of forum 468
        TopicItem saved = new TopicStore2(context).getDigestTopics(468, 0).get(0);
        assertEquals("失眠", saved.getTitle());
        assertEquals("2024-05-02 10:00:00", saved.getPublishTime());
        // the home tab counts all
        assertEquals(12, parser.parseReplyPage(context, xml(doc), 0, "forum", "", "首页").getNums());
        // a bad answer gives nothing
        assertNull(parser.parseReplyPage(context, xml("<ret><topics>"), 0, "forum", "", ""));
        assertNull(parser.parseReplyPage(context, null, 0, "forum", "", ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void replyListsSearchResultsPostsAndStatusesAreRead() {
        ResponseData mine = parser.parseTopicList(context, xml("<ret><status>1</status><nums>1</nums><followtopic><topicid>5</topicid>"
                + "<forumid>468</forumid><postid>88</postid><title>失眠</title><content>多喝牛奶</content><nickname>小美</nickname>"
                + "<addtime>2024-05-02 10:00:00</addtime>" + IMAGE + "</followtopic></ret>"));
        ReplyItem reply = ((List<ReplyItem>) mine.getData()).get(0);
        // For followtopic entries, getFloorNo holds topicid 5, getType holds postid 88,
        // getNickname holds the title and getName holds the nickname.
        assertEquals(5, reply.getFloorNo());
        assertEquals(88, reply.getType());
        assertEquals("失眠", reply.getNickname());
        assertEquals("小美", reply.getName());
        assertEquals(1, reply.getImageUrls().size());

        // replies to me: those not older than the time kept are counted for the badge
        AppPreferences.getInstance().setReplymyTime("2024-05-02 09:00:00");
        ResponseData toMe = parser.parseReplyList(context, xml("<ret><status>1</status><start_time>2024-05-02 10:00:00</start_time>"
                + "<replytopic><topicid>5</topicid><uid>9</uid><postid>89</postid><to_type>1</to_type><floor>2</floor>"
                + "<to_content>失眠</to_content><content>谢谢</content><nickname>阿花</nickname><addtime>2024-05-02 10:00:00</addtime></replytopic>"
                + "<replytopic><topicid>5</topicid><addtime>2024-05-01 10:00:00</addtime></replytopic></ret>"));
        // Both replies are in the list even though only one is counted. start_time is copied into
        // ReplyMyView.lastTime.
        assertEquals(2, ((List<ReplyItem>) toMe.getData()).size());
        assertEquals(1, AppPreferences.getInstance().getReplymyNum());
        assertEquals("2024-05-02 10:00:00", ReplyMyView.lastTime);

        // The keyword is passed URL-encoded, and the parser wraps its occurrence in the title with
        // a font tag carrying the color shown in the assert.
        ResponseData found = parser.parseTopicReplies(xml("<ret><status>1</status><nums>1</nums><topics><topic><topicid>5</topicid>"
                + "<topictitle>孕期失眠</topictitle><image_url>http://x/t.jpg</image_url></topic></topics></ret>"), 0, URLEncoder.encode("失眠"));
        assertEquals("孕期<font color=\"#EA0F2D\">失眠</font>", ((List<TopicItem>) found.getData()).get(0).getTitle());

        ResponseData posts = parser.parsePostList(context, xml("<ret><status>1</status><nums>1</nums><posts><post><postid>90</postid>"
                + "<floor>1</floor><uid>7</uid><nickname>小美</nickname><content>多喝牛奶</content><addtime>2024-05-02</addtime></post></posts></ret>"), "5");
        ReplyItem post = ((List<ReplyItem>) posts.getData()).get(0);
        // parsePostList puts the topic id passed as its last argument, 5, into getFloorNo. It puts
        // floor into getFloor as text and uid 7 into getFlag.
        assertEquals(5, post.getFloorNo());
        assertEquals("1", post.getFloor());
        assertEquals(7, post.getFlag());

        // A negative status is kept as it is, and the other elements, here topicid, come back as a
        // map of strings.
        ResponseData status = parser.parsePostStatus(xml("<ret><status>-1</status><msg>请先绑定手机</msg><topicid>5</topicid></ret>"));
        assertEquals(-1, status.getStatus());
        assertEquals("5", ((Map<String, String>) status.getData()).get("topicid"));
        // A status that is not a number reads as 0 rather than failing the parse.
        assertEquals(0, parser.parsePostDetail(xml("<ret><status>x</status><msg>m</msg></ret>")).getStatus());
        Option hint = (Option) parser.parseHealthHints(xml("<ret><status>1</status><expectations>长大</expectations>"
                + "<tips>多休息</tips></ret>")).getData();
        // expectations goes to the Option's name and tips to its label.
        assertEquals("长大", hint.getName());
        assertEquals("多休息", hint.getLabel());
        assertNull(parser.parsePostStatus(xml("<ret><status>")));
    }

    @Test
    public void listRequestsTellDataNothingAndFailureApart() throws Exception {
        // The board is seeded only here, since this class's setUp seeds no forum data.
        Forum.board();
        ForumData.addTopic(468, Forum.OTHER, "失眠", "睡不着", 0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "forum");
        params.put("forumid", "468");
        Forum.Messages cb = new Forum.Messages();
        // All three requests share callback cb and are sent without waiting, so their answers can
        // arrive in any order. The 111 comes back as the answer's arg1, as the 222 case below
        // checks.
        new FaqTopicRequest(context, cb, "问答").requestTopics(108, 0, 111, params);
        new TopicListRequest(context, cb).requestTopics(107, 0, 111, new HashMap<String, String>(params), "468", 0);
        new TopicLoader(context, cb).fetchTopics(108, 111, 0, params);
        Forum.until("data", cb.count(3));
        List<Integer> codes = new ArrayList<Integer>();
        for (android.os.Message m : cb.messages) {
            codes.add(m.what);
        }
        // The codes are checked as a set because the answers' order is not fixed, and the whole
        // list is printed on failure.
        assertTrue(codes.toString(), codes.contains(103) && codes.contains(102) && codes.contains(1));

        Map<String, String> none = new HashMap<String, String>(params);
        // Forum 469 has no topics, so this asks for an empty list.
        none.put("forumid", "469");
        new FaqTopicRequest(context, cb, "问答").requestTopics(108, 0, 111, none);
        Forum.until("empty", cb.count(4));
        // FaqTopicRequest answers an empty list with 109. TopicSearcher and TopicLoader answer no
        // results with -2, as the checks below show.
        assertEquals(109, cb.last().what);
        Map<String, String> search = new HashMap<String, String>();
        search.put("search", URLEncoder.encode("怀孕十个月"));
        new TopicSearcher(context, cb).searchTopics(0, 111, "怀孕十个月", search);
        Forum.until("no match", cb.count(5));
        assertEquals(-2, cb.last().what);
        new TopicLoader(context, cb).fetchTopics(108, 111, 0, none);
        Forum.until("loader empty", cb.count(6));
        assertEquals(-2, cb.last().what);

        // From here on the backend is down, and the failure code depends on the class: 104 for
        // FaqTopicRequest and TopicListRequest, -1 for TopicSearcher and TopicLoader, -2 for
        // PostListRequest.
        BackendServer.stop();
        new FaqTopicRequest(context, cb, "问答").requestTopics(108, 0, 222, params);
        Forum.until("faq down", cb.count(7));
        assertEquals(104, cb.last().what);
        // arg1 echoes the 222 passed in, which tells this answer apart from those of the earlier
        // requests sent with 111.
        assertEquals(222, cb.last().arg1);
        new TopicListRequest(context, cb).requestTopics(107, 0, 111, params, "468", 0);
        Forum.until("list down", cb.count(8));
        assertEquals(104, cb.last().what);
        new TopicSearcher(context, cb).searchTopics(0, 111, "失眠", search);
        Forum.until("search down", cb.count(9));
        assertEquals(-1, cb.last().what);
        new PostListRequest(5, 0, 111, context, cb).fetch();
        Forum.until("posts down", cb.count(10));
        assertEquals(-2, cb.last().what);
        new TopicLoader(context, cb).fetchTopics(108, 111, 0, params);
        Forum.until("loader down", cb.count(11));
        assertEquals(-1, cb.last().what);
    }
}
