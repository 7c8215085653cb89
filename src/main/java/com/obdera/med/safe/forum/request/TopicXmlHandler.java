/*
 * SAX handler that fills one PostInfo from a topic reply. startElement clears the inherited
 * textBuffer and creates the topic, the image list or an image, and endElement stores the
 * collected text through the matching setter. The status element goes to the ResponseData status,
 * and closing ret attaches any images and sets the topic as the response data. Topic fields must
 * sit inside ret and image fields inside image, since their targets exist only after those start
 * tags.
 */
package com.obdera.med.safe.forum.request;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import logging.Logs;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.health.entity.PostInfo;

class TopicXmlHandler extends XmlContentHandler {

    final TopicLoader loader;
    final int category;
    /**
     * Receives the status and the finished topic; TopicLoader passes the same object as the base
     * data.
     */
    final ResponseData listener;
    PostInfo topic;

    // 用于接收 xml 中的所有图片地址
    List<ImgUrl> images;
    ImgUrl image;

    TopicXmlHandler(TopicLoader loader, ResponseData data, int category, ResponseData listener) {
        super(data);
        this.loader = loader;
        this.category = category;
        this.listener = listener;
    }


    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {

        if (localName.equals("status")) {
            // A missing or non-numeric status becomes -1.
            int status = TextDateUtils.parseIntOrDefault(textBuffer.toString(), -1);
            listener.setStatus(status);
        } else if (localName.equals("ret")) {
            // 放置图片地址
            if (images != null && images.size() > 0) {
                Logs.debug("TopicXml", "图片地址" + images.get(0).getUrl());
                topic.setImages(images);
            }
            listener.setData(topic);
        } else if (localName.equals("content")) {
            // Tags feed setters whose names differ from them: addtime goes to setSummary, views to
            // setReplyCount, verify to setViewCount and nickname to setDate. Readers of PostInfo
            // depend on this mapping as written.
            topic.setTitle(textBuffer.toString());
        } else if (localName.equals("addtime")) {
            topic.setSummary(textBuffer.toString());
        } else if (localName.equals("views")) {
            topic.setReplyCount(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("postcount")) {
            topic.setFloor(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("verify")) {
            topic.setViewCount(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("interests")) {
            topic.setType(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("nickname")) {
            topic.setDate(textBuffer.toString());
        } else if (localName.equals("anonymous")) {
            topic.setSortOrder(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("ishide")) {
            topic.setStatus(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("uid")) {
            topic.setUrl(textBuffer.toString());

        } else if (localName.equals("images")) {

        }
        // 处理 image 标签
        else if (localName.equals("image")) {
            // The image is added only at its end tag, after its child fields have been set on it.
            images.add(image);
        } else if (localName.equals("image_url")) {
            image.setUrl(textBuffer.toString());
        } else if (localName.equals("image_width")) {
            image.setKind(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("image_height")) {
            image.setSource(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("orig_url")) {
            image.setLocalPath(textBuffer.toString());
        } else if (localName.equals("orig_w")) {
            image.setWidth(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        } else if (localName.equals("orig_h")) {
            image.setHeight(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        }

    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {

        // Because the buffer is cleared at every start tag, endElement sees only the text after
        // the last opened tag, which for a leaf is its own content.
        textBuffer.delete(0, textBuffer.length());

        if (localName.equals("ret")) {
            topic = new PostInfo();
            topic.setPageIndex(category);
        } else if (localName.equals("images")) {
            images = new ArrayList<ImgUrl>();
        } else if (localName.equals("image")) {
            image = new ImgUrl();
        }


    }
}
