/*
 * Parses a topic list response into TopicItem objects with optional image lists. It stores the
 * list as result data and saves each topic through listener.saveTopic as soon as that topic
 * closes. Behaviour depends on listType: digesttopic marks each topic, and mytopics also passes
 * the growing list to addMemberTopics and adjusts a topic count kept in AppPreferences. The nums
 * value is chosen when ret closes and depends on tab: 首页 uses the nums element, and any other tab
 * uses the sum of todayposts and todaytopics.
 */
package com.obdera.med.safe.parser;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.health.entity.TopicItem;

import app.util.UrlUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class TopicDetailHandler extends XmlContentHandler {
    final ForumXmlParser parent;
    final int forumId;
    final ResponseData result;
    final String tab;
    final TopicStore2 listener;
    ArrayList<TopicItem> topicList;
    TopicItem currentTopic;
    ArrayList<ImgUrl> images;
    ImgUrl currentImage;
    final String listType;
    String todayTopics = "";
    String todayPosts = "";
    int totalCount = 0;

    TopicDetailHandler(ForumXmlParser parent, ResponseData dataModel,
                       int forumId, ResponseData result, String tab, String listType,
                       TopicStore2 listener) {
        super(dataModel);
        this.parent = parent;
        this.forumId = forumId;
        this.result = result;
        this.tab = tab;
        this.listType = listType;
        this.listener = listener;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        textBuffer.delete(0, textBuffer.length());
        if (localName.equals("topics")) {
            this.topicList = new ArrayList<TopicItem>();
        } else if (localName.equals("topic")) {
            this.currentTopic = new TopicItem();
            // forumId from the constructor is stored in each topic's readCount before any child
            // element is read.
            this.currentTopic.setReadCount(forumId);
            // Resetting the list to null stops a topic with no images element of its own from
            // reusing the previous topic's list.
            this.images = null;
        } else if (localName.equals("images")) {
            this.images = new ArrayList<ImgUrl>();
        } else if (localName.equals("image")) {
            this.currentImage = new ImgUrl();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals("topics")) {
            if (topicList != null)
                this.result.setData(topicList);
        } else if (localName.equals("ret")) {
            // Both counts must be non-empty, or nums keeps its previous value. For example,
            // todayposts 12 and todaytopics 3 give 15. A non-numeric value makes Integer.valueOf
            // throw NumberFormatException. Because the sum is taken when ret closes, the count
            // elements must appear before that closing tag.
            if (tab.equals("首页")) {
                result.setNums(totalCount);
            } else if (UrlUtils.isNotEmpty(todayPosts)
                    && UrlUtils.isNotEmpty(todayTopics)) {
                result.setNums(Integer.valueOf(todayPosts)
                        + Integer.valueOf(todayTopics));
            }
        } else if (localName.equals("status")) {
            // Here an unparseable status becomes -1, not 0 as in StatusXmlHandler.
            this.result.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), -1));
        } else if (localName.equals("nums")) {
            // For mytopics, the stored count is replaced by totalCount minus the stored count when
            // both are positive and the difference is not negative. For example, nums 10 with a
            // stored 4 stores 6, while a stored 0 or an unparsed nums (-1) leaves the count
            // unchanged.
            totalCount = TextDateUtils.parseIntOrDefault(this.textBuffer.toString(), -1);
            if (listType.equals("mytopics")) {
                int mytopicNum = AppPreferences.getInstance()
                        .getMytopicsNum();
                if (totalCount > 0 && mytopicNum > 0
                        && totalCount - mytopicNum >= 0) {
                    AppPreferences.getInstance().setMytopicsNum(
                            totalCount - mytopicNum);
                }
            }
        } else if (localName.equals("msg")) {
            this.result.setMsg(this.textBuffer.toString());
        } else if (localName.equals("topic")) {
            if (listType.equals("digesttopic")) {
                this.currentTopic.setDifficulty(1);// 精选话题
            }
            // Images are assigned even if no images element appeared in this topic; the list is
            // then null.
            this.currentTopic.setImages(images);
            // Category is set to 0 for every parsed topic, whatever the list type.
            this.currentTopic.setCategory(0);
            this.topicList.add(currentTopic);
            // Each topic is saved as it closes, so topics saved before a later parse exception
            // stay saved.
            listener.saveTopic(currentTopic);
            if (listType.equals("mytopics")) {
                // addMemberTopics receives the whole list built so far after every topic, so with
                // three topics it is called with 1, 2 and then 3 items.
                listener.addMemberTopics(topicList, PageExtra.getUserId());
            }
        } else if (localName.equals("topicid")) {
            // Tag names map to differently named setters: forumid to rank, uid to rating, isImage
            // to status, nickname to summary, addtime to author, lastuid to replyCount,
            // lastnickname to link, lasttime to publishTime, views to total, replies to count, top
            // to score and image_num to sequence.
            this.currentTopic.setTopicId(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("forumid")) {
            // This branch and a few others check for null, so the element is ignored when no topic
            // has opened yet.
            if (currentTopic != null)
                this.currentTopic.setRank(TextDateUtils.parseIntOrDefault(this.textBuffer
                        .toString(), 0));
        } else if (localName.equals("uid")) {
            this.currentTopic.setRating(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("isImage")) {
            this.currentTopic.setStatus(TextDateUtils.parseIntOrDefault(this.textBuffer
                    .toString(), 0));
        } else if (localName.equals("nickname")) {
            this.currentTopic.setSummary(this.textBuffer.toString());
        } else if (localName.equals("topictitle")) {
            this.currentTopic.setTitle(this.textBuffer.toString());
        } else if (localName.equals("addtime")) {
            this.currentTopic.setAuthor(this.textBuffer.toString());
        } else if (localName.equals("lastuid")) {
            if (currentTopic != null)
                this.currentTopic.setReplyCount(TextDateUtils.parseIntOrDefault(
                        this.textBuffer.toString(), 0));
        } else if (localName.equals("lastnickname")) {
            this.currentTopic.setLink(this.textBuffer.toString());
        } else if (localName.equals("lasttime")) {
            if (currentTopic != null)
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
        } else if (localName.equals("image_num")) {
            this.currentTopic.setSequence(TextDateUtils.parseIntOrDefault(
                    this.textBuffer.toString(), 0));
        } else if (localName.equals("images")) {
        } else if (localName.equals("image")) {
            // Requires an images element inside the current topic, because only that element
            // creates the list.
            images.add(currentImage);
        } else if (localName.equals("image_url")) {
            // Image tags map image_url to url, image_width to kind, image_height to source,
            // orig_url to localPath, orig_w to width and orig_h to height. Each one is skipped
            // while no image has opened.
            if (currentImage != null)
                currentImage.setUrl(this.textBuffer.toString());
        } else if (localName.equals("image_width")) {
            if (currentImage != null)
                currentImage.setKind(TextDateUtils.parseIntOrDefault(this.textBuffer
                        .toString(), 0));
        } else if (localName.equals("image_height")) {
            if (currentImage != null)
                currentImage.setSource(TextDateUtils.parseIntOrDefault(this.textBuffer
                        .toString(), 0));
        } else if (localName.equals("orig_url")) {
            if (currentImage != null)
                currentImage.setLocalPath(this.textBuffer.toString());
        } else if (localName.equals("orig_w")) {
            if (currentImage != null)
                currentImage.setWidth(TextDateUtils.parseIntOrDefault(this.textBuffer
                        .toString(), 0));
        } else if (localName.equals("orig_h")) {
            if (currentImage != null)
                currentImage.setHeight(TextDateUtils.parseIntOrDefault(this.textBuffer
                        .toString(), 0));
        } else if (localName.equals("todaytopics")) {
            // Kept as raw strings and converted only when ret closes.
            todayTopics = this.textBuffer.toString();
        } else if (localName.equals("todayposts")) {
            todayPosts = this.textBuffer.toString();
        }
    }
}
