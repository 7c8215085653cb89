/*
 * Holds a topic's ids, counters, texts and image list, and can be passed between Android
 * components as a Parcelable. Identity rests on topicId alone, because equals compares only that
 * field. The constructor gives the image list, read count, explanation and description their
 * starting values and leaves the other strings null. writeToParcel writes a fixed sequence of
 * fields, and CREATOR is the static field the Parcelable contract uses to rebuild instances.
 */
package com.obdera.med.safe.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.med.safe.faq.entity.ImgUrl;

import java.util.ArrayList;
import java.util.List;

public class TopicItem implements Parcelable {
    int topicId, count, replyCount, total, level, readCount, sequence, status, sort,
            rating, rank;
    private int difficulty;
    String title, link, summary, explanation, description, note, subject, author, image,
            extra, publishTime;
    List<ImgUrl> images;
    /**
     * Public and mutable, and not written by writeToParcel.
     */
    public boolean selected = false; // selected status.

    @Override
    public boolean equals(Object o) {

        // A non-null argument is cast straight to TopicItem, so it must be one; two items with the
        // same topicId are equal whatever their other fields hold.
        if (o == null) {
            return false;
        } else {
            TopicItem topic = (TopicItem) o;

            return topicId == topic.getTopicId();
        }
    }

    public String getSummary() {
        return summary;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Kept apart from the other ints; it is not among the values written to the parcel.
     */
    private int score;

    public int getScore() {
        return score;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }

    public int getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public int getTotal() {
        return total;
    }

    public List<ImgUrl> getImages() {
        return images;
    }

    public TopicItem() {
        // An empty list lets getImages be iterated without a null check until setImages replaces
        // it.
        images = new ArrayList<ImgUrl>();
        readCount = 0;
        explanation = "";
        description = "";

    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCount() {
        return count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSubject() {
        return subject;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Like score and difficulty, category is not written to the parcel.
     */
    private int category;

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStatus() {
        return status;
    }

    public int getCategory() {
        return category;
    }

    public void setScore(int success) {
        this.score = success;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getLevel() {
        return level;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setImages(List<ImgUrl> images) {
        this.images = images;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public int getRank() {
        return rank;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, as the Parcelable contract
        // defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without field names, so a reader must read them back in exactly
        // this order and with the same types; inserting or moving a write shifts every later
        // value.
        dest.writeInt(topicId);
        dest.writeString(title);
        dest.writeInt(rank);
        dest.writeInt(count);
        dest.writeInt(total);
        dest.writeString(author);
        dest.writeString(image);
        dest.writeInt(replyCount);
        dest.writeString(link);
        dest.writeString(publishTime);
        dest.writeInt(rating);
        dest.writeString(summary);
        dest.writeInt(readCount);
        dest.writeInt(sequence);
        dest.writeString(explanation);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeInt(level);
        dest.writeInt(status);
        dest.writeString(note);
        dest.writeString(extra);
        // writeList writes each image through Parcel's generic value encoding, so every ImgUrl
        // element must be a type that Parcel can write.
        dest.writeList(images);
        // sort is the last value written; difficulty, score, category and selected are never
        // written.
        dest.writeInt(sort);

    }

    /**
     * Android needs a public static field named CREATOR on every Parcelable to recreate instances
     * from a Parcel.
     */
    public static final Creator<TopicItem> CREATOR = new TopicItemCreator();

}
