/*
 * Turns forum and health-hint XML responses from an InputStream into a ResponseData by pairing an
 * XmlStreamParser with one handler per response type. Each parse method creates a ResponseData
 * starting at status 200 and passes it to the handler both as its data model and as the object the
 * handler fills. It returns that object only when parseXml reports 100; a null stream or any other
 * result gives null. Some methods also open a database store that the handler writes to while
 * parsing, and parseDate is shared with handlers that compare timestamps.
 */
package com.obdera.med.safe.parser;

import android.content.Context;

import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.model.ResponseData;

import java.io.InputStream;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 论坛xml解析器
 * 
 */
public class ForumXmlParser {
	private static ForumXmlParser instance;

	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static ForumXmlParser getInstance() {
		if (instance == null) {
			instance = new ForumXmlParser();
		}
		return instance;
	}

	/**
	 * 解析话题列表
	 */
	public ResponseData parseTopicList(Context context, InputStream in) {
		new TopicStore2(context);
		// Status starts at 200, and handlers that read a <status> element overwrite it.
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			// The same ResponseData is both the handler's data model and its output, so everything
			// the handler sets ends up in the returned object.
			if (parser.parseXml(new FollowTopicHandler(this, callback,
					callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

	public ResponseData parsePostStatus(InputStream in) {
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new PostStatusHandler(this, callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 格式的时间
	 */
	public static Date parseDate(String text) throws Exception {
		// A new SimpleDateFormat per call avoids sharing one instance, since SimpleDateFormat is
		// not thread-safe; text that does not match the pattern makes parse throw ParseException.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return df.parse(text);
	}

	public ResponseData parseReplyPage(Context context, InputStream in,
			final int ref, String topicIdStart, String postIdStart,
			String key) {
		final TopicStore2 store = new TopicStore2(context);
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new TopicDetailHandler(this, callback, ref,
					callback, key, topicIdStart, store)) == 100) {
				return callback;
			}
		}
		return null;
	}

	public ResponseData parseHealthHints(InputStream in) {
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new HealthHintHandler(this, callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

	/**
	 * 解析回复我的列表
	 */
	public ResponseData parseReplyList(Context context, InputStream in) {
		new TopicStore2(context);
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new ReplyListHandler(this, callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

	/**
	 * 获取单个话题的所有帖子
	 */
	public ResponseData parsePostList(Context context, InputStream in,
			String topicId) {
		// A non-numeric topicId falls back to 0, and PostListHandler stores this number on every
		// post it builds.
		final int ref = TextDateUtils.parseIntOrDefault(topicId, 0);
		// Posts are saved into this store one by one during parsing, so saves already made remain
		// even if parseXml later reports a result other than 100.
		final ForumStore store = new ForumStore(context);
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new PostListHandler(this, callback, ref,
					callback, store)) == 100) {
				return callback;
			}
		}
		return null;
	}

	public ResponseData parsePostDetail(InputStream in) {
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new StatusXmlHandler(this, callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

	public ResponseData parseTopicReplies(InputStream in, int key,
			String keywords) {
		// Keywords arrive URL-encoded, and decoding them here gives the handler plain text; for
		// example, a+b becomes "a b".
		keywords = URLDecoder.decode(keywords);
		ResponseData callback = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(in);
			if (parser.parseXml(new TopicListHandler(this, callback, key,
					callback, keywords)) == 100) {
				return callback;
			}
		}
		return null;
	}

}
