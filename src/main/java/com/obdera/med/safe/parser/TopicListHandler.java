/*
 * Parses search results into TopicItem objects, collected under topics and stored as result data,
 * and highlights the search keyword in each title. No image objects are built: an image_url
 * element only sets the current topic's explanation. A status that fails to parse becomes -1, and
 * a nums that fails to parse becomes 0.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class TopicListHandler extends XmlContentHandler {
    final ForumXmlParser parent;
    final int forumId;
    final ResponseData result;
    final String keyword;
    TopicItem currentTopic;
    ArrayList<TopicItem> topics;

    TopicListHandler(ForumXmlParser parent, ResponseData dataModel,
                     int forumId, ResponseData result, String keyword) {
        super(dataModel);
        this.parent = parent;
        this.forumId = forumId;
        this.result = result;
        this.keyword = keyword;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        textBuffer.delete(0, textBuffer.length());
        if (localName.equals("topics")) {
            this.topics = new ArrayList<TopicItem>();
        } else if (localName.equals("topic")) {
            this.currentTopic = new TopicItem();
            this.currentTopic.setReadCount(forumId);
        }
    }

    /**
     * For topictitle, the first match is wrapped in a font tag with colour #EA0F2D. Pattern.quote
     * makes regex characters in keyword literal, and Matcher.quoteReplacement stops $ or \ in it
     * from being read as group references. For example, the title "abc and abc" with keyword "abc"
     * becomes "<font color="#EA0F2D">abc</font> and abc". Matching is case-sensitive, and keyword
     * must be non-null.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals("topics")) {
            this.result.setData(topics);
        } else if (localName.equals("status")) {
            this.result.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), -1));
        } else if (localName.equals("nums")) {
            this.result.setNums(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("msg")) {
            this.result.setMsg(this.textBuffer.toString());
        } else if (localName.equals("topic")) {
            // topic must sit inside topics, and its children inside topic, because neither the
            // list nor currentTopic is null-checked here.
            this.topics.add(currentTopic);
        } else if (localName.equals("topicid")) {
            this.currentTopic.setTopicId(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("forumid")) {
            // Tag names map to differently named setters: forumid to rank, uid to rating, nickname
            // to summary, addtime to author, lastuid to replyCount, lastnickname to link, lasttime
            // to publishTime, views to total, replies to count and top to score.
            this.currentTopic.setRank(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("uid")) {
            this.currentTopic.setRating(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("nickname")) {
            this.currentTopic.setSummary(this.textBuffer.toString());
        } else if (localName.equals("topictitle")) {
            // highlight the first literal occurrence of the search keyword
            this.currentTopic.setTitle(this.textBuffer.toString().replaceFirst(
                        Pattern.quote(keyword),
                        Matcher.quoteReplacement("<font color=\"" + "#EA0F2D" + "\">"
                                + keyword + "</font>")));
        } else if (localName.equals("addtime")) {
            this.currentTopic.setAuthor(this.textBuffer.toString());
        } else if (localName.equals("lastuid")) {
            this.currentTopic.setReplyCount(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("lastnickname")) {
            this.currentTopic.setLink(this.textBuffer.toString());
        } else if (localName.equals("lasttime")) {
            this.currentTopic.setPublishTime(this.textBuffer.toString());
        } else if (localName.equals("views")) {
            this.currentTopic.setTotal(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("replies")) {
            this.currentTopic.setCount(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("top")) {
            this.currentTopic.setScore(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("image_url")) {
            // When one topic has several image_url elements, the last value wins.
            this.currentTopic.setExplanation(this.textBuffer.toString());
        }
    }

}
