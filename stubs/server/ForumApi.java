// Stand-in for the app's own backend, which can't be had: the Q&A community's interfaces
// (baseurl + "/interfaces/mobile.*.php" on bbs.forum.example) and the portal services the
// community screens use (server time, news share counts, health categories on m.site.example).
// They answer from ForumData, in the XML and JSON that the app's parsers read.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ForumApi {

    /** Upload kinds kept in Store (Store.uploads(kind)). */
    public static final String ATTACHMENT = "forum-attachment";

    private ForumApi() {
    }

    static void register(Routes routes) {
        routes.add("/interfaces/mobile.getForums.v2.php", ForumApi::forums);
        routes.add("/interfaces/mobile.getTopics.v2.php", ForumApi::topicList);
        routes.add("/interfaces/mobile.getTopic.php", ForumApi::topic);
        routes.add("/interfaces/mobile.getPosts.php", ForumApi::posts);
        routes.add("/interfaces/mobile.addTopic.php", ForumApi::addTopic);
        routes.add("/interfaces/mobile.deleteTopic.php", ForumApi::deleteTopic);
        routes.add("/interfaces/mobile.addFav.php", ForumApi::addFavourite);
        routes.add("/interfaces/mobile.delFav.php", ForumApi::deleteFavourite);
        routes.add("/interfaces/mobile.getSearchTopics.php", ForumApi::search);
        routes.add("/interfaces/interface.uploadattach.php", ForumApi::uploadAttachment);
        routes.add("/interfaces/mobile.getDiscovery.php", ForumApi::discovery);
        routes.add("/pfaq/phone/getServerTime.shtm", ForumApi::serverTime);
        routes.add("/newApi/other/ws/getNewsNum.shtm", ForumApi::newsCount);
        routes.add("/newApi/other/ws/getSCategory.shtm", ForumApi::categories);
    }

    // ---- XML helpers

    private static StringBuilder ret(int status, String msg) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret>");
        el(sb, "status", status);
        el(sb, "msg", msg);
        return sb;
    }

    private static void el(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>')
                .append(Exchange.xmlEscape(value == null ? "" : String.valueOf(value)))
                .append("</").append(name).append('>');
    }

    private static void end(Exchange ex, StringBuilder sb) throws IOException {
        ex.xml(sb.append("</ret>").toString());
    }

    private static void status(Exchange ex, int status, String msg) throws IOException {
        end(ex, ret(status, msg));
    }

    private static void images(StringBuilder sb, List<ForumData.Image> images) {
        sb.append("<images>");
        for (ForumData.Image i : images) {
            sb.append("<image>");
            el(sb, "image_url", i.url);
            el(sb, "image_width", i.width);
            el(sb, "image_height", i.height);
            el(sb, "orig_url", i.url);
            el(sb, "orig_w", i.width);
            el(sb, "orig_h", i.height);
            sb.append("</image>");
        }
        sb.append("</images>");
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The forum ids of a "forumid" list such as "467,468" or "null,480"; empty means every forum. */
    private static Set<Integer> forumIds(String param) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        if (param != null) {
            for (String s : param.split(",")) {
                int id = toInt(s, 0);
                if (id > 0) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * One page of a list: with a "time" cursor the items older than it, else from "offset"; at most
     * "num" (20 when missing). Some screens URL-encode the time before the query is built, so it
     * arrives encoded once more: read as the app sends it.
     */
    private static <T> List<T> page(Exchange ex, List<T> all, java.util.function.Function<T, String> time)
            throws IOException {
        String cursor = ex.param("time", "");
        if (cursor.contains("%")) {
            cursor = java.net.URLDecoder.decode(cursor, "UTF-8");
        }
        long before = cursor.trim().isEmpty() ? -1 : ForumData.parse(cursor);
        List<T> from = new ArrayList<T>();
        if (before >= 0) {
            for (T item : all) {
                if (ForumData.parse(time.apply(item)) < before) {
                    from.add(item);
                }
            }
        } else {
            int offset = Math.max(0, toInt(ex.param("offset", "0"), 0));
            from.addAll(all.subList(Math.min(offset, all.size()), all.size()));
        }
        int num = toInt(ex.param("num", "20"), 20);
        return num > 0 && from.size() > num ? new ArrayList<T>(from.subList(0, num)) : from;
    }

    // ---- forums

    /** ForumLoader / ForumService (act=nav): boards with their forums and topic types. */
    private static void forums(Exchange ex) throws IOException {
        if (!"nav".equals(ex.param("act"))) {
            status(ex, 0, "unknown act");
            return;
        }
        StringBuilder sb = ret(1, "ok");
        sb.append("<boards>");
        for (ForumData.Board b : ForumData.boards()) {
            sb.append("<board>");
            el(sb, "boardid", b.id);
            el(sb, "boardtitle", b.title);
            sb.append("<forums>");
            for (ForumData.Forum f : b.forums) {
                sb.append("<forum>");
                el(sb, "forumid", f.id);
                el(sb, "forumtitle", f.title);
                el(sb, "forumimgurl", f.imgUrl);
                sb.append("<forumlevels>");
                for (Map.Entry<Integer, String> l : f.levels.entrySet()) {
                    sb.append("<forumlevel>");
                    el(sb, "ttid", l.getKey());
                    el(sb, "name", l.getValue());
                    sb.append("</forumlevel>");
                }
                sb.append("</forumlevels></forum>");
            }
            sb.append("</forums></board>");
        }
        sb.append("</boards>");
        end(ex, sb);
    }

    // ---- topic lists

    /**
     * The lists of getTopics.v2, by "from": forum (the forums' topics), digesttopic (the editors'
     * choice), mytopics (the uid's topics in those forums), myinterests (the uid's favourites) as topic lists;
     * myfollowtopic (the uid's replies) and replymytopic (replies to the uid) as reply lists.
     * "pictag" 1 keeps only topics with pictures.
     */
    private static void topicList(Exchange ex) throws IOException {
        String from = ex.param("from", "forum");
        String uid = ex.param("uid", "");
        Set<Integer> forums = forumIds(ex.param("forumid"));
        if ("myfollowtopic".equals(from) || "replymytopic".equals(from)) {
            replyList(ex, from, uid, forums);
            return;
        }
        List<ForumData.Topic> all = new ArrayList<ForumData.Topic>();
        if ("myinterests".equals(from)) {
            for (int id : ForumData.favourites(uid)) {
                ForumData.Topic t = ForumData.topic(id);
                if (t != null && !t.deleted) {
                    all.add(t);
                }
            }
        } else {
            boolean pictures = "1".equals(ex.param("pictag"));
            for (ForumData.Topic t : ForumData.topics()) {
                boolean inForum = forums.isEmpty() || forums.contains(t.forumId);
                if ("mytopics".equals(from)) {
                    inForum &= t.uid.equals(uid);
                } else if ("digesttopic".equals(from) && !t.digest) {
                    inForum = false;
                }
                if (inForum && (!pictures || !t.images.isEmpty())) {
                    all.add(t);
                }
            }
        }
        String today = ForumData.format(System.currentTimeMillis()).substring(0, 10);
        int todayTopics = 0;
        int todayPosts = 0;
        for (ForumData.Topic t : all) {
            if (t.addtime.startsWith(today)) {
                todayTopics++;
            }
        }
        for (ForumData.Post p : ForumData.posts()) {
            if ((forums.isEmpty() || forums.contains(p.forumId)) && p.addtime.startsWith(today)) {
                todayPosts++;
            }
        }
        StringBuilder sb = ret(1, "ok");
        el(sb, "nums", all.size());
        el(sb, "todaytopics", todayTopics);
        el(sb, "todayposts", todayPosts);
        topics(sb, page(ex, all, t -> t.lasttime));
        end(ex, sb);
    }

    private static void topics(StringBuilder sb, List<ForumData.Topic> list) {
        sb.append("<topics>");
        for (ForumData.Topic t : list) {
            sb.append("<topic>");
            el(sb, "topicid", t.id);
            el(sb, "forumid", t.forumId);
            el(sb, "uid", t.uid);
            el(sb, "isImage", t.images.isEmpty() ? 0 : 1);
            el(sb, "nickname", t.nickname);
            el(sb, "topictitle", t.subject);
            el(sb, "addtime", t.addtime);
            el(sb, "lastuid", t.lastuid);
            el(sb, "lastnickname", t.lastnickname);
            el(sb, "lasttime", t.lasttime);
            el(sb, "views", t.views);
            el(sb, "replies", t.replies);
            el(sb, "top", t.digest ? 1 : 0);
            el(sb, "image_num", t.images.size());
            images(sb, t.images);
            sb.append("</topic>");
        }
        sb.append("</topics>");
    }

    /** The uid's replies (followtopic) or the replies to the uid (replytopic), newest first. */
    private static void replyList(Exchange ex, String from, String uid, Set<Integer> forums) throws IOException {
        boolean mine = "myfollowtopic".equals(from);
        List<ForumData.Post> all = new ArrayList<ForumData.Post>();
        for (ForumData.Post p : ForumData.posts()) {
            boolean match = mine ? p.uid.equals(uid) : uid.equals(p.toUid) && !p.uid.equals(uid);
            if (match && (forums.isEmpty() || forums.contains(p.forumId))) {
                all.add(p);
            }
        }
        List<ForumData.Post> page = page(ex, all, p -> p.addtime);
        StringBuilder sb = ret(1, "ok");
        el(sb, "nums", all.size());
        if (!mine) {
            el(sb, "start_time", page.isEmpty() ? "" : page.get(page.size() - 1).addtime);
        }
        String tag = mine ? "followtopic" : "replytopic";
        for (ForumData.Post p : page) {
            ForumData.Topic t = ForumData.topic(p.topicId);
            sb.append('<').append(tag).append('>');
            el(sb, "topicid", p.topicId);
            el(sb, "forumid", p.forumId);
            el(sb, "postid", p.id);
            el(sb, "uid", p.uid);
            el(sb, "title", t == null ? "" : t.subject);
            if (!mine) {
                el(sb, "to_type", p.toFloor == 0 ? 1 : 2);
                el(sb, "floor", p.floor);
                el(sb, "to_content", p.toContent);
            }
            el(sb, "content", p.content);
            el(sb, "nickname", p.nickname);
            el(sb, "addtime", p.addtime);
            images(sb, p.images);
            sb.append("</").append(tag).append('>');
        }
        end(ex, sb);
    }

    // ---- one topic and its posts

    /**
     * TopicLoader (topicid, uid, isfav): the topic's text with its pictures, counts, author, in
     * "interests" whether the uid keeps it among the favourites, and the author's privacy switches
     * as the account keeps them (AccountApi.setUserInfo).
     */
    private static void topic(Exchange ex) throws IOException {
        ForumData.Topic t = ForumData.viewTopic(toInt(ex.param("topicid", ""), 0));
        if (t == null) {
            status(ex, 0, "topic not found");
            return;
        }
        String uid = ex.param("uid", "");
        Store.Account author = Store.accountBy(t.uid);
        StringBuilder sb = ret(1, "ok");
        el(sb, "content", t.content);
        el(sb, "addtime", t.addtime);
        el(sb, "views", t.views);
        el(sb, "postcount", t.replies);
        el(sb, "verify", 1);
        el(sb, "interests", ForumData.favourites(uid).contains(t.id) ? 1 : 0);
        el(sb, "nickname", t.nickname);
        el(sb, "anonymous", author == null ? "0" : author.anonymous);
        el(sb, "ishide", author == null ? "0" : author.ishide);
        el(sb, "uid", t.uid);
        images(sb, t.images);
        end(ex, sb);
    }

    /** PostListRequest (topicid, offset, num, order): the replies by floor, order 1 newest first. */
    private static void posts(Exchange ex) throws IOException {
        List<ForumData.Post> all = ForumData.posts(toInt(ex.param("topicid", ""), 0));
        if ("1".equals(ex.param("order"))) {
            java.util.Collections.reverse(all);
        }
        int offset = Math.max(0, toInt(ex.param("offset", "0"), 0));
        int num = toInt(ex.param("num", "20"), 20);
        List<ForumData.Post> page = all.subList(Math.min(offset, all.size()),
                Math.min(all.size(), num > 0 ? offset + num : all.size()));
        StringBuilder sb = ret(1, "ok");
        el(sb, "nums", all.size());
        sb.append("<posts>");
        for (ForumData.Post p : page) {
            sb.append("<post>");
            el(sb, "postid", p.id);
            el(sb, "floor", p.floor);
            el(sb, "uid", p.uid);
            el(sb, "nickname", p.nickname);
            el(sb, "content", p.content);
            el(sb, "addtime", p.addtime);
            images(sb, p.images);
            sb.append("</post>");
        }
        sb.append("</posts>");
        end(ex, sb);
    }

    // ---- posting

    /**
     * PostActivity (act=createtopic: forumid, subject, content, ttid) and the reply screens
     * (act=createpost: topicid, content, refloor "floor,uid"), POST, from uid. Status 1 with the
     * new ids; -1 asks the user to bind a phone first (ForumData.setUnverified); 0 refuses.
     */
    private static void addTopic(Exchange ex) throws IOException {
        String act = ex.param("act", "");
        String uid = ex.param("uid", "");
        String content = ex.param("content", "");
        if (uid.isEmpty() || "null".equals(uid)) {
            status(ex, 0, "请先登录");
            return;
        }
        if (content.trim().isEmpty()) {
            status(ex, 0, "内容不能为空");
            return;
        }
        if (ForumData.isUnverified(uid)) {
            status(ex, -1, "请先绑定手机");
            return;
        }
        StringBuilder sb;
        if ("createtopic".equals(act)) {
            int forumId = toInt(ex.param("forumid", ""), 0);
            if (forumId <= 0) {
                status(ex, 0, "版块不存在");
                return;
            }
            ForumData.Topic t = ForumData.addTopic(forumId, uid, ex.param("subject", ""), content,
                    toInt(ex.param("ttid", "0"), 0));
            sb = ret(1, "发布成功");
            el(sb, "topicid", t.id);
            el(sb, "postid", 0);
            el(sb, "postcount", 0);
        } else if ("createpost".equals(act)) {
            String[] refloor = ex.param("refloor", "0").split(",");
            ForumData.Post p = ForumData.addPost(toInt(ex.param("topicid", ""), 0), uid, content,
                    toInt(refloor[0], 0));
            if (p == null) {
                status(ex, 0, "帖子不存在");
                return;
            }
            sb = ret(1, "回帖成功");
            el(sb, "topicid", p.topicId);
            el(sb, "postid", p.id);
            el(sb, "postcount", ForumData.topic(p.topicId).replies);
        } else {
            status(ex, 0, "unknown act");
            return;
        }
        end(ex, sb);
    }

    /** TopicMenuPopup (act=del_self_topic, topicid) and ReplyOptionsPopup (del_self_post, postid). */
    private static void deleteTopic(Exchange ex) throws IOException {
        String act = ex.param("act", "");
        String uid = ex.param("uid", "");
        boolean done;
        if ("del_self_topic".equals(act)) {
            done = ForumData.deleteTopic(toInt(ex.param("topicid", ""), 0), uid);
        } else if ("del_self_post".equals(act)) {
            done = ForumData.deletePost(toInt(ex.param("postid", ""), 0), uid);
        } else {
            status(ex, 0, "unknown act");
            return;
        }
        status(ex, done ? 1 : 0, done ? "删除成功" : "删除失败");
    }

    // ---- favourites

    /** FavAddRequest (uid, topicid): 1 added, 2 already kept, 0 no such topic. */
    private static void addFavourite(Exchange ex) throws IOException {
        String uid = ex.param("uid", "");
        int topicId = toInt(ex.param("topicid", ""), 0);
        if (ForumData.favourites(uid).contains(topicId)) {
            status(ex, 2, "已经关注过了");
            return;
        }
        boolean done = ForumData.addFavourite(uid, topicId);
        status(ex, done ? 1 : 0, done ? "关注成功" : "帖子不存在");
    }

    /** FavDelRequest (uid, topicid) and ForumService (uid, topicid "1,2,"): 1 when any was removed. */
    private static void deleteFavourite(Exchange ex) throws IOException {
        String uid = ex.param("uid", "");
        boolean done = false;
        for (String id : ex.param("topicid", "").split(",")) {
            if (!id.trim().isEmpty()) {
                done |= ForumData.removeFavourite(uid, toInt(id, 0));
            }
        }
        status(ex, done ? 1 : 0, done ? "取消收藏成功" : "未收藏");
    }

    // ---- search

    /**
     * TopicSearcher (search, forumid, offset, num): the topics whose title or text holds the
     * keyword, newest activity first, with the first picture's address.
     */
    private static void search(Exchange ex) throws IOException {
        String keyword = ex.param("search", "").trim();
        Set<Integer> forums = forumIds(ex.param("forumid"));
        List<ForumData.Topic> all = new ArrayList<ForumData.Topic>();
        if (!keyword.isEmpty()) {
            for (ForumData.Topic t : ForumData.topics()) {
                if ((forums.isEmpty() || forums.contains(t.forumId))
                        && (t.subject.contains(keyword) || t.content.contains(keyword))) {
                    all.add(t);
                }
            }
        }
        int offset = Math.max(0, toInt(ex.param("offset", "0"), 0));
        int num = toInt(ex.param("num", "20"), 20);
        List<ForumData.Topic> page = all.subList(Math.min(offset, all.size()),
                Math.min(all.size(), num > 0 ? offset + num : all.size()));
        StringBuilder sb = ret(1, "ok");
        el(sb, "nums", all.size());
        sb.append("<topics>");
        for (ForumData.Topic t : page) {
            sb.append("<topic>");
            el(sb, "topicid", t.id);
            el(sb, "forumid", t.forumId);
            el(sb, "uid", t.uid);
            el(sb, "nickname", t.nickname);
            el(sb, "topictitle", t.subject);
            el(sb, "addtime", t.addtime);
            el(sb, "lastuid", t.lastuid);
            el(sb, "lastnickname", t.lastnickname);
            el(sb, "lasttime", t.lasttime);
            el(sb, "views", t.views);
            el(sb, "replies", t.replies);
            el(sb, "top", t.digest ? 1 : 0);
            el(sb, "image_url", t.images.isEmpty() ? "" : t.images.get(0).url);
            sb.append("</topic>");
        }
        sb.append("</topics>");
        end(ex, sb);
    }

    // ---- attachments

    /**
     * ImageUploadTask and AttachmentUploadTask (POST multipart, query pkey, time, uid, siteid; the
     * file in "file"): the first line of the answer is JSON, {"result": the file's address} or
     * {"msg": why not}.
     */
    private static void uploadAttachment(Exchange ex) throws IOException {
        List<Store.FilePart> files = ex.files();
        if (files.isEmpty() || files.get(0).bytes().length == 0) {
            ex.text(Json.write(Json.obj("msg", "没有上传文件")));
            return;
        }
        if (ex.param("uid", "").isEmpty()) {
            ex.text(Json.write(Json.obj("msg", "请先登录")));
            return;
        }
        ex.keep(ATTACHMENT);
        Store.FilePart f = files.get(0);
        String path = ForumData.keepAttachment(f.fileName, f.contentType, f.bytes());
        ex.text(Json.write(Json.obj("result", ex.url(path))));
    }

    // ---- discovery

    /**
     * DiscoveryLoader (time: the last update the app has): when any item was added after it, every
     * item (ProtectedMessageHandler takes the answer as the whole list); else none.
     */
    private static void discovery(Exchange ex) throws IOException {
        long since = ForumData.parse(ex.param("time", ""));
        String latest = "";
        boolean newer = false;
        for (ForumData.Discovery d : ForumData.discoveries()) {
            newer |= since < 0 || ForumData.parse(d.time) > since;
        }
        StringBuilder items = new StringBuilder("<discoverys>");
        for (ForumData.Discovery d : ForumData.discoveries()) {
            latest = d.time;
            if (newer) {
                items.append("<discovery>");
                el(items, "id", d.id);
                el(items, "apply_title", d.title);
                el(items, "small_logo", d.smallLogo);
                el(items, "trans_url", d.transUrl);
                el(items, "big_logo", d.smallLogo);
                items.append("</discovery>");
            }
        }
        items.append("</discoverys>");
        StringBuilder sb = ret(1, "ok");
        el(sb, "time", latest.isEmpty() ? ex.param("time", "") : latest);
        sb.append(items);
        end(ex, sb);
    }

    // ---- portal services

    /** The upload screens ask the server's time first: "yyyy-MM-dd HH:mm:ss" as plain text. */
    private static void serverTime(Exchange ex) throws IOException {
        ex.text(ForumData.tick());
    }

    /** NewsCountFetcher (newsID): code "1" and how often the news was shared. */
    private static void newsCount(Exchange ex) throws IOException {
        String id = ex.param("newsID", "");
        if (id.isEmpty()) {
            ex.json(Json.obj("code", "0", "msg", "no newsID"));
            return;
        }
        ex.json(Json.obj("code", "1", "shareTimes", String.valueOf(ForumData.shareCount(id)),
                "downurl", ex.url("/news/" + id + ".html")));
    }

    /**
     * CategoryLoader (c2: the group, c3: a category, startIndex, endIndex): code "1", the group's
     * categories and the news of c3 (else of the first category) in that index range.
     */
    private static void categories(Exchange ex) throws IOException {
        List<ForumData.Category> cats = ForumData.categories(ex.param("c2", ""));
        List<Map<String, Object>> catList = new ArrayList<Map<String, Object>>();
        int row = 1;
        for (ForumData.Category c : cats) {
            catList.add(Json.obj("id", c.id, "updatetime", c.updatetime, "classname", c.classname,
                    "rowNum", String.valueOf(row++)));
        }
        String c3 = ex.param("c3", "");
        if (c3.isEmpty() && !cats.isEmpty()) {
            c3 = cats.get(0).id;
        }
        List<ForumData.News> all = ForumData.news(c3);
        int start = Math.max(0, toInt(ex.param("startIndex", "0"), 0));
        int endIndex = toInt(ex.param("endIndex", String.valueOf(all.size())), all.size());
        List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
        for (int i = start; i < Math.min(all.size(), endIndex); i++) {
            ForumData.News n = all.get(i);
            newsList.add(Json.obj("id", n.id, "createtime", n.time, "content", n.content,
                    "title", n.title, "updatetime", n.time, "rowNum", String.valueOf(i + 1)));
        }
        ex.json(Json.obj("code", "1", "category", catList, "news", newsList));
    }
}
