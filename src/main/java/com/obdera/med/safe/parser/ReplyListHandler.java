/*
 * Parses the replies-to-me list: each <replytopic> becomes a ReplyItem with its own image list,
 * and the items are collected under <ret> and handed to the ResponseData when </ret> closes. While
 * reading each <addtime>, the handler compares the reply time with the last-read time kept in
 * AppPreferences and counts replies that are not older than it. At </ret>, a positive count is
 * written back to AppPreferences and the counter is reset. A non-empty <start_time> is stored in
 * the static ReplyMyView.lastTime.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.user.view.ReplyMyView;

import java.util.ArrayList;
import java.util.List;

import logging.Logs;
import app.util.UrlUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ReplyListHandler extends XmlContentHandler {
	final ForumXmlParser parser;
	final ResponseData callback;

	ReplyListHandler(final ForumXmlParser parser,
			final ResponseData dataModel, final ResponseData callback) {
		super(dataModel);

		this.parser = parser;
		this.callback = callback;
	}

	/**
	 * Counts replies whose addtime is at or after the stored read time, and is reset to 0 at every
	 * </ret> so each <ret> block is counted on its own.
	 */
	int replyCount = 0;// 加载需要通知的条目数
	ArrayList<ReplyItem> replies;
	ReplyItem replyItem;
	List<ImgUrl> images;
	ImgUrl image;

	@Override
	public void startElement(final String namespaceUri, final String localName,
			final String fullName, final Attributes atts) throws SAXException {
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ret")) {
			replies = new ArrayList<ReplyItem>();
		} else if (localName.equals("replytopic")) {
			replyItem = new ReplyItem();
			// A new image list is made for every reply, so a reply without images gets an empty
			// list rather than the previous reply's images.
			images = new ArrayList<ImgUrl>();
		} else if (localName.equals("image")) {
			image = new ImgUrl();
		}
	}

	@Override
	public void endElement(final String namespaceUri, final String localName,
			final String fullName) throws SAXException {
		// End tags with an empty local name are ignored entirely.
		if (UrlUtils.isNotEmpty(localName)) {
			if (localName.equals("ret")) {
				callback.setData(replies);

				// A count of 0 leaves the stored number unchanged rather than writing 0.
				if (replyCount > 0) {
					AppPreferences.getInstance().setReplymyNum(replyCount);
				}
				Logs.info("ReplyList", "shumu==" + replyCount);

				replyCount = 0;
			} else if (localName.equals("nums")) {
				callback.setNums(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("msg")) {
				callback.setMsg(textBuffer.toString());
			} else if (localName.equals("start_time")) {

				String startTime = textBuffer.toString();
				if (UrlUtils.isNotEmpty(startTime)) {
					// An empty start_time keeps the previous lastTime value.
					ReplyMyView.lastTime = startTime;
				}
			} else if (localName.equals("status")) {
				callback.setStatus(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("replytopic")) {
				replyItem.setImageUrls(images);
				replies.add(replyItem);
			} else if (localName.equals("topicid")) {
				replyItem.setFloorNo(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("uid")) {
				replyItem.setFlag(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("forumid")) {
				// Texts are stored as the code maps them, for example forumid into rating and
				// to_type into replyCount, and text that is not a number gives 0.
				replyItem.setRating(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("postid")) {
				replyItem.setType(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("to_type")) {
				replyItem.setReplyCount(TextDateUtils.parseIntOrDefault(
						textBuffer.toString(), 0));
			} else if (localName.equals("floor")) {
				replyItem.setFloor(textBuffer.toString());
			} else if (localName.equals("to_content")) {
				replyItem.setNickname(textBuffer.toString());
			} else if (localName.equals("content")) {
				replyItem.setContent(textBuffer.toString());
			} else if (localName.equals("nickname")) {
				replyItem.setName(textBuffer.toString());
			} else if (localName.equals("content")) {
				replyItem.setContent(textBuffer.toString());
			} else if (localName.equals("addtime")) {
				replyItem.setTime(textBuffer.toString());

				String lastReadTime = AppPreferences.getInstance().getReplymyTime();
				Logs.info("ReplyList", "tui=时间=" + lastReadTime);
				Logs.info("ReplyList", "item=时间=" + replyItem.getTime());

				try {
					if (UrlUtils.isNotEmpty(lastReadTime)
							&& UrlUtils.isNotEmpty(replyItem.getTime())) {
						if (ForumXmlParser.parseDate(lastReadTime).compareTo(
								ForumXmlParser.parseDate(replyItem.getTime())) <= 0) {
							replyCount++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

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

}
