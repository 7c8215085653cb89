// Stand-in for the app's own backend, which can't be had: the community's part of the store. It
// keeps the boards and forums, the topics and posts the app sends, favourites, uploaded
// attachments (served by Store as files), discovery items, the health categories with their news,
// and news share counts; ForumApi answers from it. Thread-safe: every method locks, and what it
// hands out are copies.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ForumData {

    private static final Object LOCK = new Object();
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    private static final List<Board> boards = new ArrayList<Board>();
    private static final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
    private static final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    private static final Map<String, Set<Integer>> favourites = new HashMap<String, Set<Integer>>();
    private static final Map<String, String> nicknames = new HashMap<String, String>();
    private static final Set<String> unverified = new LinkedHashSet<String>();
    private static final List<Discovery> discoveries = new ArrayList<Discovery>();
    private static final List<Category> categories = new ArrayList<Category>();
    private static final List<News> news = new ArrayList<News>();
    private static final Map<String, Integer> shareCounts = new HashMap<String, Integer>();
    private static int nextTopicId = 1001;
    private static int nextPostId = 5001;
    private static int nextFileId = 1;
    private static long clock;

    private ForumData() {
    }

    /** Forgets everything (Store.clear calls it). */
    public static void clear() {
        synchronized (LOCK) {
            boards.clear();
            topics.clear();
            posts.clear();
            favourites.clear();
            nicknames.clear();
            unverified.clear();
            discoveries.clear();
            categories.clear();
            news.clear();
            shareCounts.clear();
            nextTopicId = 1001;
            nextPostId = 5001;
            nextFileId = 1;
            clock = 0;
        }
    }

    /**
     * The server's clock as "yyyy-MM-dd HH:mm:ss": now, but always at least a second after the
     * last time it gave, so topics and posts made in one second still sort and page apart.
     */
    public static String tick() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis() / 1000 * 1000;
            clock = Math.max(now, clock + 1000);
            return format(clock);
        }
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim()).getTime();
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }

    // ---- boards and forums (what the forum list answers)

    public static Board addBoard(int id, String title) {
        synchronized (LOCK) {
            Board b = new Board(id, title);
            boards.add(b);
            return b;
        }
    }

    /** A forum of the board; levels are its topic types as ttid, name, ttid, name, ... */
    public static Forum addForum(int boardId, int forumId, String title, String imgUrl, Object... levels) {
        synchronized (LOCK) {
            Forum f = new Forum(forumId, title, imgUrl);
            for (int i = 0; i + 1 < levels.length; i += 2) {
                f.levels.put(Integer.valueOf(String.valueOf(levels[i])), String.valueOf(levels[i + 1]));
            }
            board(boardId).forums.add(f);
            return f;
        }
    }

    private static Board board(int id) {
        for (Board b : boards) {
            if (b.id == id) {
                return b;
            }
        }
        throw new IllegalArgumentException("no board " + id);
    }

    public static List<Board> boards() {
        synchronized (LOCK) {
            List<Board> copy = new ArrayList<Board>();
            for (Board b : boards) {
                Board c = new Board(b.id, b.title);
                for (Forum f : b.forums) {
                    Forum g = new Forum(f.id, f.title, f.imgUrl);
                    g.levels.putAll(f.levels);
                    c.forums.add(g);
                }
                copy.add(c);
            }
            return copy;
        }
    }

    // ---- members

    /** The name shown with the user's topics and posts; without one, "用户" + uid. */
    public static void setNickname(String uid, String nickname) {
        synchronized (LOCK) {
            nicknames.put(uid, nickname);
        }
    }

    public static String nickname(String uid) {
        synchronized (LOCK) {
            String n = nicknames.get(uid);
            return n != null ? n : "用户" + uid;
        }
    }

    /** A user whose phone is not bound: posting is answered with status -1 (verify first). */
    public static void setUnverified(String uid, boolean unverifiedUser) {
        synchronized (LOCK) {
            if (unverifiedUser) {
                unverified.add(uid);
            } else {
                unverified.remove(uid);
            }
        }
    }

    static boolean isUnverified(String uid) {
        synchronized (LOCK) {
            return unverified.contains(uid);
        }
    }

    // ---- topics and posts

    /** A new topic by uid; its images are the &lt;img src&gt; of the content, in order. */
    public static Topic addTopic(int forumId, String uid, String subject, String content, int ttid) {
        String time = tick();
        synchronized (LOCK) {
            Topic t = new Topic(nextTopicId++, forumId, uid, nickname(uid), subject, content, time);
            t.ttid = ttid;
            t.images.addAll(images(content));
            topics.put(t.id, t);
            return t.copy();
        }
    }

    /**
     * A reply to the topic by uid. toFloor 0 answers the topic's author, another floor that post's
     * author; the content then starts with the line that names them, as the forum shows it.
     */
    public static Post addPost(int topicId, String uid, String content, int toFloor) {
        String time = tick();
        synchronized (LOCK) {
            Topic t = topics.get(topicId);
            if (t == null || t.deleted) {
                return null;
            }
            Post target = null;
            for (Post p : posts.values()) {
                if (p.topicId == topicId && p.floor == toFloor && !p.deleted) {
                    target = p;
                }
            }
            String prefix;
            if (toFloor == 0 || target == null) {
                prefix = "<p class='refloor'>回复#楼主" + t.nickname + "的帖子</p>";
            } else {
                prefix = "<p class='refloor'>回复#" + toFloor + "楼" + target.nickname + "的帖子</p>";
            }
            int floor = 1;
            for (Post p : posts.values()) {
                if (p.topicId == topicId) {
                    floor = Math.max(floor, p.floor + 1);
                }
            }
            Post p = new Post(nextPostId++, topicId, t.forumId, floor, uid, nickname(uid), prefix + content, time);
            p.images.addAll(images(content));
            p.toFloor = toFloor;
            p.toUid = toFloor == 0 || target == null ? t.uid : target.uid;
            p.toContent = toFloor == 0 || target == null ? t.subject : target.content;
            posts.put(p.id, p);
            t.replies++;
            t.lastuid = uid;
            t.lastnickname = p.nickname;
            t.lasttime = time;
            return p.copy();
        }
    }

    private static List<Image> images(String content) {
        List<Image> list = new ArrayList<Image>();
        Matcher m = IMG.matcher(content == null ? "" : content);
        while (m.find()) {
            list.add(new Image(m.group(1)));
        }
        return list;
    }

    /** Marks a topic as chosen by the editors (the digest list and the banner show it). */
    public static void setDigest(int topicId, boolean digest) {
        synchronized (LOCK) {
            topics.get(topicId).digest = digest;
        }
    }

    /** The author's own topic is removed; false when it is not theirs or not there. */
    static boolean deleteTopic(int topicId, String uid) {
        synchronized (LOCK) {
            Topic t = topics.get(topicId);
            if (t == null || t.deleted || !t.uid.equals(uid)) {
                return false;
            }
            t.deleted = true;
            return true;
        }
    }

    static boolean deletePost(int postId, String uid) {
        synchronized (LOCK) {
            Post p = posts.get(postId);
            if (p == null || p.deleted || !p.uid.equals(uid)) {
                return false;
            }
            p.deleted = true;
            Topic t = topics.get(p.topicId);
            if (t != null && t.replies > 0) {
                t.replies--;
            }
            return true;
        }
    }

    /** The topic (a copy) or null; viewing counts one view. */
    static Topic viewTopic(int topicId) {
        synchronized (LOCK) {
            Topic t = topics.get(topicId);
            if (t == null || t.deleted) {
                return null;
            }
            t.views++;
            return t.copy();
        }
    }

    public static Topic topic(int topicId) {
        synchronized (LOCK) {
            Topic t = topics.get(topicId);
            return t == null ? null : t.copy();
        }
    }

    /** Every topic that is not deleted, newest activity first. */
    public static List<Topic> topics() {
        synchronized (LOCK) {
            List<Topic> list = new ArrayList<Topic>();
            for (Topic t : topics.values()) {
                if (!t.deleted) {
                    list.add(t.copy());
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(parse(b.lasttime), parse(a.lasttime)));
            return list;
        }
    }

    /** The topic's posts that are not deleted, by floor. */
    public static List<Post> posts(int topicId) {
        synchronized (LOCK) {
            List<Post> list = new ArrayList<Post>();
            for (Post p : posts.values()) {
                if (p.topicId == topicId && !p.deleted) {
                    list.add(p.copy());
                }
            }
            Collections.sort(list, (a, b) -> Integer.compare(a.floor, b.floor));
            return list;
        }
    }

    /** Every post that is not deleted, newest first. */
    public static List<Post> posts() {
        synchronized (LOCK) {
            List<Post> list = new ArrayList<Post>();
            for (Post p : posts.values()) {
                Topic t = topics.get(p.topicId);
                if (!p.deleted && t != null && !t.deleted) {
                    list.add(p.copy());
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(parse(b.addtime), parse(a.addtime)));
            return list;
        }
    }

    // ---- favourites

    static boolean addFavourite(String uid, int topicId) {
        synchronized (LOCK) {
            Topic t = topics.get(topicId);
            if (t == null || t.deleted) {
                return false;
            }
            Set<Integer> set = favourites.get(uid);
            if (set == null) {
                set = new LinkedHashSet<Integer>();
                favourites.put(uid, set);
            }
            return set.add(topicId);
        }
    }

    static boolean removeFavourite(String uid, int topicId) {
        synchronized (LOCK) {
            Set<Integer> set = favourites.get(uid);
            return set != null && set.remove(topicId);
        }
    }

    /** The user's favourite topic ids, in the order they were added. */
    public static List<Integer> favourites(String uid) {
        synchronized (LOCK) {
            Set<Integer> set = favourites.get(uid);
            return set == null ? new ArrayList<Integer>() : new ArrayList<Integer>(set);
        }
    }

    // ---- attachments

    /** Keeps an uploaded file and serves it at the returned path. */
    static String keepAttachment(String fileName, String contentType, byte[] bytes) {
        synchronized (LOCK) {
            String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/attachments/" + (nextFileId++) + "_" + safe;
            Store.putFile(path, contentType, bytes);
            return path;
        }
    }

    // ---- discovery

    /** An item for the discovery list, dated now. */
    public static Discovery addDiscovery(String title, String smallLogo, String transUrl) {
        String time = tick();
        synchronized (LOCK) {
            Discovery d = new Discovery(discoveries.size() + 1, title, smallLogo, transUrl, time);
            discoveries.add(d);
            return d;
        }
    }

    public static List<Discovery> discoveries() {
        synchronized (LOCK) {
            return new ArrayList<Discovery>(discoveries);
        }
    }

    // ---- health categories and their news

    /** A category of the group (the "c2" the app sends, e.g. "jzjh"). */
    public static Category addCategory(String group, String id, String classname) {
        String time = tick();
        synchronized (LOCK) {
            Category c = new Category(group, id, classname, time);
            categories.add(c);
            return c;
        }
    }

    public static News addNews(String categoryId, String id, String title, String content) {
        String time = tick();
        synchronized (LOCK) {
            News n = new News(categoryId, id, title, content, time);
            news.add(n);
            return n;
        }
    }

    public static List<Category> categories(String group) {
        synchronized (LOCK) {
            List<Category> list = new ArrayList<Category>();
            for (Category c : categories) {
                if (group == null || group.isEmpty() || c.group.equals(group)) {
                    list.add(c);
                }
            }
            return list;
        }
    }

    public static List<News> news(String categoryId) {
        synchronized (LOCK) {
            List<News> list = new ArrayList<News>();
            for (News n : news) {
                if (n.categoryId.equals(categoryId)) {
                    list.add(n);
                }
            }
            return list;
        }
    }

    // ---- news share counts

    public static void setShareCount(String newsId, int count) {
        synchronized (LOCK) {
            shareCounts.put(newsId, count);
        }
    }

    /** One more share of the news (for the endpoint that reports a share). */
    public static int addShare(String newsId) {
        synchronized (LOCK) {
            int n = shareCount(newsId) + 1;
            shareCounts.put(newsId, n);
            return n;
        }
    }

    public static int shareCount(String newsId) {
        synchronized (LOCK) {
            Integer n = shareCounts.get(newsId);
            return n == null ? 0 : n;
        }
    }

    // ---- values

    public static final class Board {
        public final int id;
        public final String title;
        public final List<Forum> forums = new ArrayList<Forum>();

        Board(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public static final class Forum {
        public final int id;
        public final String title;
        public final String imgUrl;
        /** Topic types: ttid to name. */
        public final Map<Integer, String> levels = new LinkedHashMap<Integer, String>();

        Forum(int id, String title, String imgUrl) {
            this.id = id;
            this.title = title;
            this.imgUrl = imgUrl;
        }
    }

    /** A picture in a topic or post: its address (also the thumbnail's) and size when known. */
    public static final class Image {
        public final String url;
        public final int width;
        public final int height;

        Image(String url) {
            this.url = url;
            int w = 0;
            int h = 0;
            // a file this server keeps (an uploaded attachment): its real size
            Store.StoredFile f = Store.file(url.replaceFirst("^https?://[^/]+", ""));
            if (f != null) {
                try {
                    java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(
                            new java.io.ByteArrayInputStream(f.bytes()));
                    if (img != null) {
                        w = img.getWidth();
                        h = img.getHeight();
                    }
                } catch (java.io.IOException e) {
                    // not a picture: size unknown
                }
            }
            this.width = w;
            this.height = h;
        }
    }

    public static final class Topic {
        public final int id;
        public final int forumId;
        public final String uid;
        public final String nickname;
        public final String subject;
        public final String content;
        public final String addtime;
        public final List<Image> images = new ArrayList<Image>();
        public int ttid;
        public String lastuid;
        public String lastnickname;
        public String lasttime;
        public int views;
        public int replies;
        public boolean digest;
        public boolean deleted;

        Topic(int id, int forumId, String uid, String nickname, String subject, String content, String addtime) {
            this.id = id;
            this.forumId = forumId;
            this.uid = uid;
            this.nickname = nickname;
            this.subject = subject;
            this.content = content;
            this.addtime = addtime;
            this.lastuid = uid;
            this.lastnickname = nickname;
            this.lasttime = addtime;
        }

        Topic copy() {
            Topic t = new Topic(id, forumId, uid, nickname, subject, content, addtime);
            t.images.addAll(images);
            t.ttid = ttid;
            t.lastuid = lastuid;
            t.lastnickname = lastnickname;
            t.lasttime = lasttime;
            t.views = views;
            t.replies = replies;
            t.digest = digest;
            t.deleted = deleted;
            return t;
        }
    }

    public static final class Post {
        public final int id;
        public final int topicId;
        public final int forumId;
        public final int floor;
        public final String uid;
        public final String nickname;
        public final String content;
        public final String addtime;
        public final List<Image> images = new ArrayList<Image>();
        public int toFloor;
        public String toUid;
        public String toContent;
        public boolean deleted;

        Post(int id, int topicId, int forumId, int floor, String uid, String nickname, String content, String addtime) {
            this.id = id;
            this.topicId = topicId;
            this.forumId = forumId;
            this.floor = floor;
            this.uid = uid;
            this.nickname = nickname;
            this.content = content;
            this.addtime = addtime;
        }

        Post copy() {
            Post p = new Post(id, topicId, forumId, floor, uid, nickname, content, addtime);
            p.images.addAll(images);
            p.toFloor = toFloor;
            p.toUid = toUid;
            p.toContent = toContent;
            p.deleted = deleted;
            return p;
        }
    }

    public static final class Discovery {
        public final int id;
        public final String title;
        public final String smallLogo;
        public final String transUrl;
        public final String time;

        Discovery(int id, String title, String smallLogo, String transUrl, String time) {
            this.id = id;
            this.title = title;
            this.smallLogo = smallLogo;
            this.transUrl = transUrl;
            this.time = time;
        }
    }

    public static final class Category {
        public final String group;
        public final String id;
        public final String classname;
        public final String updatetime;

        Category(String group, String id, String classname, String updatetime) {
            this.group = group;
            this.id = id;
            this.classname = classname;
            this.updatetime = updatetime;
        }
    }

    public static final class News {
        public final String categoryId;
        public final String id;
        public final String title;
        public final String content;
        public final String time;

        News(String categoryId, String id, String title, String content, String time) {
            this.categoryId = categoryId;
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }
}
