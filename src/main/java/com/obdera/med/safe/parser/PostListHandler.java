/*
 * Parses the post list of one topic: a <posts> element yields a list of ReplyItem, and each <post>
 * gets the topic id passed in plus its own fields. Nested <image> elements become ImgUrl entries
 * that are attached to the post through <images>. Status, nums and msg go straight onto the
 * ResponseData. Each finished post is added to the list and saved to the ForumStore at once,
 * before the rest of the document is read.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.model.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 单个话题的所有帖子
 * 
 */
class PostListHandler extends XmlContentHandler {
	final ForumXmlParser parser;
	final ResponseData callback;
	final int topicId;
	final ForumStore store;

	PostListHandler(final ForumXmlParser parser,
			final ResponseData dataModel, final int topicId,
			final ResponseData callback, final ForumStore store) {
		super(dataModel);
		this.parser = parser;
		this.topicId = topicId;
		this.callback = callback;
		this.store = store;
	}

	ArrayList<ReplyItem> posts;
	ReplyItem post;
	List<ImgUrl> images;
	ImgUrl image;

	@Override
	public void startElement(final String namespaceUri, final String localName,
			final String fullName, final Attributes atts) throws SAXException {
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("posts")) {
			posts = new ArrayList<ReplyItem>();
		} else if (localName.equals("post")) {
			post = new ReplyItem();
			// Every post carries the topic id from the constructor, which is 0 when parsePostList
			// could not parse it.
			post.setFloorNo(topicId);
		}
		// A fresh image list is created for each <images> block, and a post without one gets no
		// image list set.
		if (localName.equals("images")) {
			images = new ArrayList<ImgUrl>();
		}
		if (localName.equals("image")) {
			image = new ImgUrl();
		}
	}

	@Override
	public void endElement(final String namespaceUri, final String localName,
			final String fullName) throws SAXException {
		if (localName.equals("status")) {
			// Non-numeric text falls back to 0 here and in the other integer fields; for example,
			// a status of abc becomes 0.
			callback.setStatus(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		} else if (localName.equals("nums")) {
			callback.setNums(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		} else if (localName.equals("msg")) {
			callback.setMsg(textBuffer.toString());
		} else if (localName.equals("posts")) {
			// The list is handed over when </posts> closes, and <posts> must have opened first,
			// since posts is null until then.
			callback.setData(posts);
		} else if (localName.equals("post")) {
			posts.add(post);
			// Saving here, one post at a time, means the store keeps the posts already read even
			// if a later part of the XML fails to parse.
			store.savePost(post);// 存入数据库
		} else if (localName.equals("postid")) {
			post.setType(TextDateUtils.parseIntOrDefault(textBuffer.toString(),
					0));
		} else if (localName.equals("floor")) {
			post.setFloor(textBuffer.toString());
		} else if (localName.equals("uid")) {
			post.setFlag(TextDateUtils.parseIntOrDefault(textBuffer.toString(),
					0));
		} else if (localName.equals("nickname")) {
			post.setName(textBuffer.toString());
		} else if (localName.equals("content")) {
			post.setContent(textBuffer.toString());
		} else if (localName.equals("addtime")) {
			post.setTime(textBuffer.toString());
		} else if (localName.equals("images")) {
			// Attaches the list filled by the preceding </image> tags, so image elements must
			// appear inside <images> within the post.
			post.setImageUrls(images);
		} else if (localName.equals("image")) {
			images.add(image);
		} else if (localName.equals("image_url")) {
			image.setUrl(textBuffer.toString());
		} else if (localName.equals("image_width")) {
			image.setKind(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		} else if (localName.equals("image_height")) {
			image.setSource(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		} else if (localName.equals("orig_url")) {
			image.setLocalPath(textBuffer.toString());
		} else if (localName.equals("orig_w")) {
			image.setWidth(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		} else if (localName.equals("orig_h")) {
			image.setHeight(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		}
	}

}
