/*
 * Builds a list of ReplyItem objects, each with its own ImgUrl list, from a SAX stream and reports
 * the list through result. startElement opens the containers: ret creates the reply list,
 * followtopic creates a reply and its image list, and image creates an image. endElement fills
 * whichever object is open from the gathered text and attaches finished objects to their parent,
 * while status, msg and nums go straight into result. Numbers that fail to parse become 0.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class FollowTopicHandler extends XmlContentHandler {
	final ForumXmlParser parent;
	final ResponseData result;
	ArrayList<ReplyItem> replies;
	ReplyItem currentReply;
	List<ImgUrl> images;
	ImgUrl currentImage;

	FollowTopicHandler(ForumXmlParser parent, ResponseData dataModel,
			ResponseData result) {
		super(dataModel);
		this.parent = parent;
		this.result = result;
	}

	/**
	 * The inherited textBuffer is emptied at every start tag, so each endElement reads only the
	 * text after the most recent opening tag and not text from enclosing elements.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("ret")) {
			this.replies = new ArrayList<ReplyItem>();
		} else if (localName.equals("followtopic")) {
			this.currentReply = new ReplyItem();
			this.images = new ArrayList<ImgUrl>();
		} else if (localName.equals("image")) {
			this.currentImage = new ImgUrl();

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// followtopic must sit inside ret, and image inside followtopic, because closing them adds
		// to lists that only those parents create.
		if (localName.equals("ret")) {
			this.result.setData(replies);
		} else if (localName.equals("nums")) {
			this.result.setNums(TextDateUtils.parseIntOrDefault(this.textBuffer.toString(),
					0));
		} else if (localName.equals("msg")) {
			this.result.setMsg(this.textBuffer.toString());
		} else if (localName.equals("status")) {
			this.result.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer.toString(),
					0));
		} else if (localName.equals("followtopic")) {
			// Images are attached before the reply is added, and each followtopic starts with a
			// fresh list, so images never carry over into the next reply.
			currentReply.setImageUrls(images);
			this.replies.add(currentReply);
		} else if (localName.equals("topicid")) {
			// Tag names map to differently named setters: topicid to floorNo, forumid to rating,
			// postid to type, title to nickname and nickname to name.
			this.currentReply.setFloorNo(TextDateUtils.parseIntOrDefault(this.textBuffer
					.toString(), 0));
		} else if (localName.equals("forumid")) {
			this.currentReply.setRating(TextDateUtils.parseIntOrDefault(this.textBuffer
					.toString(), 0));
		} else if (localName.equals("postid")) {
			this.currentReply.setType(TextDateUtils.parseIntOrDefault(this.textBuffer.toString(),
					0));
		} else if (localName.equals("title")) {
			this.currentReply.setNickname(this.textBuffer.toString());
		} else if (localName.equals("content")) {
			this.currentReply.setContent(this.textBuffer.toString());
		} else if (localName.equals("nickname")) {
			this.currentReply.setName(this.textBuffer.toString());
		} else if (localName.equals("content")) {
			this.currentReply.setContent(this.textBuffer.toString());
		} else if (localName.equals("addtime")) {
			this.currentReply.setTime(this.textBuffer.toString());
		} else if (localName.equals("image")) {
			this.images.add(currentImage);
		} else if (localName.equals("image_url")) {
			// Image tags map image_url to url, image_width to kind, image_height to source,
			// orig_url to localPath, orig_w to width and orig_h to height.
			this.currentImage.setUrl(this.textBuffer.toString());
		} else if (localName.equals("image_width")) {
			this.currentImage.setKind(TextDateUtils.parseIntOrDefault(this.textBuffer
					.toString(), 0));
		} else if (localName.equals("image_height")) {
			this.currentImage.setSource(TextDateUtils.parseIntOrDefault(this.textBuffer
					.toString(), 0));
		} else if (localName.equals("orig_url")) {
			this.currentImage.setLocalPath(this.textBuffer.toString());
		} else if (localName.equals("orig_w")) {
			this.currentImage.setWidth(TextDateUtils.parseIntOrDefault(this.textBuffer
					.toString(), 0));
		} else if (localName.equals("orig_h")) {
			this.currentImage.setHeight(TextDateUtils.parseIntOrDefault(this.textBuffer
					.toString(), 0));
		}
	}

}
