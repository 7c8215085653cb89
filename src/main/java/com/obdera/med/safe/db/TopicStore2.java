/*
 * Keeps a local SQLite cache of forum topics, plus post and reply drafts, by mapping TopicItem and
 * ReplyItem fields onto columns of the TOPICS, MEMBER_TOPIC, DRAFTS and REPLYDRAFTS tables. Topics
 * enter through saveTopic, which inserts or updates by topicid. They leave through the list
 * queries, which rebuild TopicItem objects and turn the stored millisecond lasttime back into a
 * formatted time. MEMBER_TOPIC links topic ids to a user id so getUserTopics can join it with
 * TOPICS. Draft rows are keyed by their _id, which getDrafts and getReplyDrafts copy into the
 * item's level or likeCount so later update and delete calls can find the same row.
 */
package com.obdera.med.safe.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.UrlUtils;

import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子存取类
 */
public class TopicStore2 {
	/**
	 * Taken from the MedSafeDbHelper instance in the constructor; every method runs its SQL on it
	 * directly, with no transaction around multi-step work such as saveTopic's check followed by
	 * an insert.
	 */
	private SQLiteDatabase database;

	private Context context;

	public TopicStore2(Context context) {
		this.context=context;
		this.database = MedSafeDbHelper.getInstance(context)
				.getDatabase();
	}

	/**
	 * 更新话题
	 */
	private void updateTopic(TopicItem topicItem) {
		// Only the first image counts: its local path with width and height when the path is set,
		// otherwise its remote url with kind and source standing in for width and height. With no
		// image list, or an empty one, imgUrl is written as an empty string.
		String imgUrl="";
		int width=0;
		int height=0;
		List<ImgUrl> imgList= topicItem.getImages();
		if(imgList!=null&&imgList.size()>0){
			ImgUrl img=imgList.get(0);
			if(img!=null){
			imgUrl=img.getLocalPath();
			width=img.getWidth();
			height=img.getHeight();
			// The fallback runs when UrlUtils.isNotEmpty reports the local path as empty, so a
			// local file is preferred over the remote address.
			if(!UrlUtils.isNotEmpty(imgUrl)){
				imgUrl=img.getUrl();
			    width=img.getKind();
			    height=img.getSource();
			}
			}
		}
		// Only counts, time, score, image count and url are refreshed; title, author, content and
		// stored image size keep the values from the first insert. lasttime is stored as epoch
		// milliseconds so the list queries can sort on it numerically.
		String sql = "update TOPICS set replies=?,views=?,lasttime=?,lastuid=?,hottag = ?,imgnum = ?,imgurl=? where topicid=?";
		// Bind order must match the placeholders: replies←count, views←total, lasttime←publish
		// time, lastuid←replyCount, hottag←score, imgnum←sequence, then imgurl, then topicid for
		// the where clause.
		database.execSQL(sql, new String[] { String.valueOf(topicItem
				.getCount()), String.valueOf(topicItem.getTotal()),
				String.valueOf(DateUtils.parseDateTimeMillis(topicItem
						.getPublishTime())),
				String.valueOf(topicItem.getReplyCount()),
				String.valueOf(topicItem.getScore()),
				String.valueOf(topicItem.getSequence()),imgUrl,
				String.valueOf(topicItem.getTopicId()) });
	}

	/**
	 * 保存话题，已存在则更新
	 */
	public void saveTopic(TopicItem topicItem) {
		// The existence check is on topicid; a match sends the item to updateTopic and returns, so
		// this method never inserts a second row for the same topic id. topicId is an int, so
		// concatenating it cannot alter the statement.
		String sql = "select * from TOPICS where topicid="
				+ topicItem.getTopicId();
		Cursor c = database.rawQuery(sql, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			updateTopic(topicItem);
			c.close();
			return;
		}
		c.close();
		int width=0;
		int height=0;
		String imgUrl="";
		List<ImgUrl> imgList= topicItem.getImages();
		// Same first-image choice as updateTopic, but here width and height are also written.
		// Example: local path empty, url "u", kind 640, source 480 gives imgurl "u", image_width
		// 640, image_height 480.
		if(imgList!=null&&imgList.size()>0){
			ImgUrl img=imgList.get(0);
			if(img!=null){
			imgUrl=img.getLocalPath();
			width=img.getWidth();
			height=img.getHeight();
			if(!UrlUtils.isNotEmpty(imgUrl)){
				imgUrl=img.getUrl();
			    width=img.getKind();
			    height=img.getSource();
			    }
			}
		}
		// Seventeen columns and seventeen placeholders; the value array below follows the column
		// order exactly, so adding a column means editing both lists at the same position.
		String sqlstr = "insert into TOPICS (topicid,forumid,title,content,nickname,replies,views,lastuid,lasttime,addtime,imgurl,hottag,imgnum,istui,image_width,image_height,digest) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Mapping: forumid←rank, nickname←summary, replies←count, views←total, lastuid←replyCount,
		// addtime←author, hottag←score, imgnum←sequence, istui←category, digest←difficulty. Title
		// and author are passed as they are, while String.valueOf writes a null object as the text
		// "null".
		database.execSQL(sqlstr,
				new String[] {
						String.valueOf(topicItem.getTopicId()),
						String.valueOf(topicItem.getRank()),
						topicItem.getTitle(),
						"", // 内容不存储
						String.valueOf(topicItem.getSummary()),
						String.valueOf(topicItem.getCount()),
						String.valueOf(topicItem.getTotal()),
						String.valueOf(topicItem.getReplyCount()),
						String.valueOf(DateUtils.parseDateTimeMillis(topicItem
								.getPublishTime())),// 这里格式化成long便于比较
						topicItem.getAuthor(),imgUrl,
						String.valueOf(topicItem.getScore()),
						String.valueOf(topicItem.getSequence()),
						String.valueOf(topicItem.getCategory()),
						String.valueOf(width),
						String.valueOf(height),
						String.valueOf(topicItem.getDifficulty())});
	}

	/**
	 * 获取分类话题
	 * 
	 * @param forumId 分类的forumId
	 * @param kind 是否是综合的，1是
	 */
	public ArrayList<TopicItem> getForumTopics(int forumId, int kind) {
		ArrayList<TopicItem> topicList = new ArrayList<TopicItem>();
		String sql = "";
		// kind 1 ignores forumId and reads no image columns; any other kind filters by forumid.
		// Both order by hottag, then by newest lasttime.
		if (kind == 1)
			sql = "select lasttime,topicid,forumid,title,addtime,nickname,replies,views from TOPICS order by hottag desc,lasttime desc";
		else
			sql = "select lasttime,topicid,forumid,title,addtime,nickname,replies,views,imgurl,imgnum,image_width,image_height from TOPICS where forumid="
				+ forumId + " order by hottag desc,lasttime desc";
			Cursor c = database.rawQuery(sql, null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
			// The check runs before each add, so at most 21 items come back: after the 21st add,
			// size 21 > 20 ends the loop.
			if (topicList.size() > 20) {
				break;
			}
			List<ImgUrl> imglists = new ArrayList<ImgUrl>();
			TopicItem topic = new TopicItem();
			ImgUrl img = new ImgUrl();
			topic.setTopicId(c.getInt(c.getColumnIndex("topicid")));// 话题id
			topic.setRank(c.getInt(c.getColumnIndex("forumid")));// 版块id
			topic.setTitle(c.getString(c.getColumnIndex("title")));// 话题标题
			topic.setAuthor(c.getString(c.getColumnIndex("addtime")));// 创建话题时间
			topic.setSummary(c.getString(c.getColumnIndex("nickname")));// 话题发起人的昵称
			topic.setCount(c.getInt(c.getColumnIndex("replies")));// 回复数
			topic.setTotal(c.getInt(c.getColumnIndex("views")));// 浏览量
			// The image size is put into the ImgUrl's kind and source, the same fields saveTopic
			// falls back on for width and height, so callers of this list should read it from
			// there.
			if(kind!=1){//综合列表没有图片信息
				img.setUrl(c.getString(c.getColumnIndex("imgurl")));// 图片链接
				topic.setSequence(c.getInt(c.getColumnIndex("imgnum")));// 带图数
				img.setKind(c.getInt(c.getColumnIndex("image_width")));// 图片宽度
				img.setSource(c.getInt(c.getColumnIndex("image_height")));// 图片高度
				imglists.add(img);
				topic.setImages(imglists);
			}
			// lasttime holds milliseconds written by saveTopic; DateUtils formats it back into a
			// date-time string for publishTime.
			topic.setPublishTime(DateUtils.formatDateTime(c.getLong(c.getColumnIndex("lasttime"))));
			topicList.add(topic);
		}
		}
		c.close();
		return topicList;
	}
	
	/**
	 * 获取分类精华帖话题
	 * 
	 * @param forumId 分类的forumId
	 * @param kind 是否是综合的，1是
	 */
	public ArrayList<TopicItem> getDigestTopics(int forumId, int kind) {
		ArrayList<TopicItem> topicList = new ArrayList<TopicItem>();
		String sql = "";
		// Only rows with digest=1 are read, a value that saveTopic fills from the item's
		// difficulty. kind 1 spans all forums.
		if (kind == 1)
			sql = "select lasttime,topicid,forumid,title,addtime,nickname,replies,views,digest,imgurl,imgnum,image_width,image_height from TOPICS where digest=1 order by hottag desc,lasttime desc";
		else
			sql = "select lasttime,topicid,forumid,title,addtime,nickname,replies,views,digest,imgurl,imgnum,image_width,image_height from TOPICS where digest=1 and forumid="
				+ forumId + " order by hottag desc,lasttime desc";
			Cursor c = database.rawQuery(sql, null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
			// The same limit pattern with a smaller bound, so at most 6 items are returned.
			if (topicList.size() > 5) {
				break;
			}
			List<ImgUrl> imglists = new ArrayList<ImgUrl>();
			TopicItem topic = new TopicItem();
			ImgUrl img = new ImgUrl();
			topic.setTopicId(c.getInt(c.getColumnIndex("topicid")));// 话题id
			topic.setRank(c.getInt(c.getColumnIndex("forumid")));// 版块id
			topic.setTitle(c.getString(c.getColumnIndex("title")));// 话题标题
			topic.setAuthor(c.getString(c.getColumnIndex("addtime")));// 创建话题时间
			topic.setSummary(c.getString(c.getColumnIndex("nickname")));// 话题发起人的昵称
			topic.setCount(c.getInt(c.getColumnIndex("replies")));// 回复数
			topic.setTotal(c.getInt(c.getColumnIndex("views")));// 浏览量
			img.setUrl(c.getString(c.getColumnIndex("imgurl")));// 图片链接
			topic.setSequence(c.getInt(c.getColumnIndex("imgnum")));// 带图数
			// Unlike getForumTopics, the stored size goes into the ImgUrl's width and height
			// fields here.
			img.setWidth(c.getInt(c.getColumnIndex("image_width")));// 图片宽度
			img.setHeight(c.getInt(c.getColumnIndex("image_height")));// 图片高度
			imglists.add(img);
			topic.setImages(imglists);
			topic.setPublishTime(DateUtils.formatDateTime(c.getLong(c.getColumnIndex("lasttime"))));
			topic.setDifficulty(c.getInt(c.getColumnIndex("digest")));
			topicList.add(topic);
		}
		}
		c.close();
		return topicList;
	}
	
	/**
	 * 为了在本地找到当前用户的话题，保存话题的id和版块id到表中
	 */
	public void addMemberTopics(ArrayList<TopicItem> topics, String uid) {
		// Each topic goes through addMemberTopic, so pairs already stored for this uid are
		// skipped; a null list throws NullPointerException.
		for (TopicItem topic : topics) {
			addMemberTopic(topic.getTopicId(), topic.getRank(), uid);
		}
	}

	/**
	 * 保存用户最新发起话题
	 * 
	 * @param topicid 话题id
	 * @param forumid 版块id
	 * @param uid 会员id
	 */
	public void addMemberTopic(int topicid, int forumid, String uid) {
		// The lookup before the insert keeps a single MEMBER_TOPIC row per topicid and uid pair;
		// forumid takes no part in the match.
		if (!isMemberTopic(topicid, uid)) {
			String sql = "insert into MEMBER_TOPIC (topicid,forumid,userid) values (?,?,?)";
			database.execSQL(sql, new String[] { String.valueOf(topicid),
					String.valueOf(forumid), String.valueOf(uid) });
		}
	}

	/**
	 * 判断是否有这个帖子和改用户的id
	 * 
	 * @param topicid 话题id
	 * @param uid 会员id
	 */
	private boolean isMemberTopic(int topicid, String uid) {
		Cursor c = database.rawQuery(
				"select * from MEMBER_TOPIC where topicid=? and userid=?",
				new String[] { String.valueOf(topicid), String.valueOf(uid) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}
	
	/**
	 * Deletes every MEMBER_TOPIC row for the topic, for all users. The statement runs through
	 * rawQuery, and the returned flag only reflects the row count that the resulting cursor
	 * reports.
	 */
	public boolean removeMemberTopic(int topicId) {
		Cursor c = database.rawQuery(
				"delete from MEMBER_TOPIC where topicid=?",
				new String[] {  String.valueOf(topicId) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * Removes only the cached topic row; its MEMBER_TOPIC links are handled separately by
	 * removeMemberTopic.
	 */
	public boolean removeTopic(int topicId) {
		Cursor c = database.rawQuery(
				"delete from TOPICS where topicid=?",
				new String[] {  String.valueOf(topicId) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 获取用户最新发起的话题
	 * 
	 * @param uid 会员id
	 */
	public ArrayList<TopicItem> getUserTopics(String uid) {
		ArrayList<TopicItem> topicList = new ArrayList<TopicItem>();
		// The inner join keeps only topics that are linked to this uid and still present in
		// TOPICS. There is no row limit and no image data, and the newest lasttime comes first.
		Cursor c = database
				.rawQuery(
						"select a.lasttime,a.topicid,a.forumid,a.title,a.addtime,a.nickname,a.replies,a.views from TOPICS as a inner join MEMBER_TOPIC as b "
								+ "on a.topicid = b.topicid where b.userid = ? order by a.lasttime desc",
						new String[] { uid });
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				TopicItem topic = new TopicItem();
				topic.setTopicId(c.getInt(c.getColumnIndex("topicid")));// 话题id
				topic.setRank(c.getInt(c.getColumnIndex("forumid")));// 版块id
				topic.setTitle(c.getString(c.getColumnIndex("title")));// 话题标题
				topic.setAuthor(c.getString(c.getColumnIndex("addtime")));// 创建话题时间
				topic.setSummary(c.getString(c.getColumnIndex("nickname")));// 发起人的昵称
				topic.setCount(c.getInt(c.getColumnIndex("replies")));// 回复数
				topic.setTotal(c.getInt(c.getColumnIndex("views")));// 浏览量
				topic.setPublishTime(DateUtils.formatDateTime(c.getLong(c.getColumnIndex("lasttime"))));
				topicList.add(topic);
			}
		}
		c.close();
		return topicList;
	}

	/**
	 * 插入发帖草稿
	 * 
	 * @param topic
	 */
	public void insertDraft(TopicItem topic) {
		// Field mapping shared with updateDraft and getDrafts: title→topicTitle, subject→content,
		// rank→forumId, explanation→imgUrl, author→addTime, description→uri, sort→ttid. The
		// database assigns _id.
		String sql = "insert into DRAFTS(topicTitle,content,forumId,imgUrl,addTime,topicId,uri,ttid) values (?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new String[] { String.valueOf(topic.getTitle()),
				String.valueOf(topic.getSubject()), String.valueOf(topic.getRank()),
				String.valueOf(topic.getExplanation()), String.valueOf(topic.getAuthor()),
				String.valueOf(topic.getTopicId()),
				String.valueOf(topic.getDescription()),
				String.valueOf(topic.getSort()) });
	}

	/**
	 * 更新发帖草稿
	 * 
	 * @param topic
	 */
	public void updateDraft(TopicItem topic) {
		// The row is chosen by level, which getDrafts fills from _id, so the item passed in should
		// come from getDrafts.
		String sql = "update DRAFTS set topicTitle=?,content=?,forumId=?,imgUrl=?,addTime = ?,topicId = ?,uri = ?,ttid=? where _id="
				+ topic.getLevel();
		database.execSQL(sql, new String[] { String.valueOf(topic.getTitle()),
				String.valueOf(topic.getSubject()), String.valueOf(topic.getRank()),
				String.valueOf(topic.getExplanation()), String.valueOf(topic.getAuthor()),
				String.valueOf(topic.getTopicId()),
				String.valueOf(topic.getDescription()),
				String.valueOf(topic.getSort()) });
	}

	/**
	 * 插入回复草稿
	 * 
	 * @param reply
	 */
	public void insertReplyDraft(ReplyItem reply) {
		// Mapping shared with updateReplyDraft and getReplyDrafts: nickname→to_content,
		// remark→imgUrl, time→addtime, floorNo→topicId, signature→uri, name→nickName, floor→floor,
		// flag→uid, type→postId.
		String sql = "insert into REPLYDRAFTS(content,to_content,imgUrl,addtime,topicId,uri,nickName,floor,uid,postId) values (?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql,
				new String[] { String.valueOf(reply.getContent()),
						String.valueOf(reply.getNickname()),
						String.valueOf(reply.getRemark()),
						String.valueOf(reply.getTime()),
						String.valueOf(reply.getFloorNo()),
						String.valueOf(reply.getSignature()),
						String.valueOf(reply.getName()),
						String.valueOf(reply.getFloor()),
						String.valueOf(reply.getFlag()),
						String.valueOf(reply.getType()) });
	}

	/**
	 * 更新回复草稿
	 * 
	 * @param reply
	 */
	public void updateReplyDraft(ReplyItem reply) {
		// Unlike the insert, this column list puts floor and uid before nickName, so the value
		// array below moves name to ninth place to match. The _id comes from likeCount, which
		// getReplyDrafts sets.
		String sql = "update REPLYDRAFTS set content=?,to_content=?,imgUrl=?,addtime=?,topicId = ?,uri = ?,floor=?,uid=?, nickName = ? ,postId=? where _id="
				+ reply.getLikeCount();
		database.execSQL(sql, new String[] { String.valueOf(reply.getContent()),
				String.valueOf(reply.getNickname()), String.valueOf(reply.getRemark()),
				String.valueOf(reply.getTime()), String.valueOf(reply.getFloorNo()),
				String.valueOf(reply.getSignature()),  String.valueOf(reply.getFloor()),
				String.valueOf(reply.getFlag()), String.valueOf(reply.getName()),
				String.valueOf(reply.getType()) });
	}

	/**
	 * 删除草稿
	 * 
	 * @param topic
	 */
	public boolean deleteDraft(TopicItem topic) {
		// Keyed by the _id that getDrafts stored in level.
		Cursor c = database.rawQuery("delete from DRAFTS where _id = ? ",
				new String[] { String.valueOf(topic.getLevel()) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 删除草稿
	 * 
	 * @param addTime
	 */
	public boolean deleteDraftByTime(long addTime) {
		// Removes every draft whose addTime equals the value, so drafts that share a time are
		// deleted together.
		Cursor c = database.rawQuery("delete from DRAFTS where addTime = ? ",
				new String[] { String.valueOf(addTime) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 删除回复草稿
	 * 
	 * @param addTime
	 */
	public boolean deleteReplyDraftByTime(long addTime) {
		// Works like deleteDraftByTime, but on reply drafts, matching the addtime column.
		Cursor c = database.rawQuery(
				"delete from REPLYDRAFTS where addtime = ? ",
				new String[] { String.valueOf(addTime) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 删除回复草稿
	 * 
	 * @param draft
	 */
	public boolean deleteReplyDraft(ReplyItem draft) {
		// The key is the _id that getReplyDrafts put into likeCount.
		Cursor c = database.rawQuery("delete from REPLYDRAFTS where _id=? ",
				new String[] { String.valueOf(draft.getLikeCount()) });
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * 获取所有草稿
	 */
	public ArrayList<TopicItem> getDrafts() {
		ArrayList<TopicItem> topicList = new ArrayList<TopicItem>();
		// Newest first by addTime; each row's _id is kept in level so the item can be passed back
		// to updateDraft or deleteDraft.
		Cursor c = database.rawQuery(
				"select * from DRAFTS  order by addTime desc", null);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				TopicItem topic = new TopicItem();
				topic.setTitle(c.getString(c.getColumnIndex("topicTitle")));// 话题标题
				topic.setSubject(c.getString(c.getColumnIndex("content")));// 内容
				topic.setRank(c.getInt(c.getColumnIndex("forumId")));// 版块id
				topic.setExplanation(c.getString(c.getColumnIndex("imgUrl")));// 图片连接
				topic.setAuthor(c.getString(c.getColumnIndex("addTime")));// 添加草稿时间
				topic.setTopicId(c.getInt(c.getColumnIndex("topicId")));// 话题id
				topic.setDescription(c.getString(c.getColumnIndex("uri")));
				topic.setLevel(c.getInt(c.getColumnIndex("_id")));// 主键
				topic.setSort(c.getInt(c.getColumnIndex("ttid")));
				topicList.add(topic);
			}
		}
		c.close();
		return topicList;
	}

	/**
	 * 获取所有回复草稿
	 */
	public ArrayList<ReplyItem> getReplyDrafts() {
		ArrayList<ReplyItem> topicList = new ArrayList<ReplyItem>();
		// The insert spells the column addtime and this query says addTime; SQLite column names
		// are case-insensitive, so both name the same column.
		Cursor c = database.rawQuery(
				"select * from REPLYDRAFTS  order by addTime desc", null);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				ReplyItem topic = new ReplyItem();
				topic.setContent(c.getString(c.getColumnIndex("content")));// 内容
				topic.setNickname(c.getString(c.getColumnIndex("to_content")));// 被回复内容
				topic.setRemark(c.getString(c.getColumnIndex("imgUrl")));// 图片连接
				topic.setTime(c.getString(c.getColumnIndex("addtime")));// 添加草稿时间
				topic.setFloorNo(c.getInt(c.getColumnIndex("topicId")));// 话题id
				topic.setSignature(c.getString(c.getColumnIndex("uri")));
				// likeCount carries the primary key that updateReplyDraft and deleteReplyDraft use
				// to find this row.
				topic.setLikeCount(c.getInt(c.getColumnIndex("_id")));// 主键
				topic.setName(c.getString(c.getColumnIndex("nickName")));// 昵称
				topic.setFloor(c.getString(c.getColumnIndex("floor")));// 楼层
				topic.setFlag(c.getInt(c.getColumnIndex("uid")));// 会员id
				topic.setType(c.getInt(c.getColumnIndex("postId")));// 帖子id
				topicList.add(topic);
			}
		}
		c.close();
		return topicList;
	}

}
