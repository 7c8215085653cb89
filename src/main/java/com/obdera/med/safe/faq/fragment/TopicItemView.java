/*
 * Builds one banner page for a topic. The constructor inflates a layout and bindData fills in the
 * title and image and hooks up the click; showBanner then adds the layout returned by getView to
 * the pager, not this View itself. Images load through the Universal Image Loader singleton with
 * RGB_565 bitmaps, memory and disk caching and exact scaling. They use the local path of the
 * topic's first image, or its URL when that path is blank, and fall back to a default drawable.
 * Taps go to TopicClickListener, which reads the topic, position and list kept here.
 */
package com.obdera.med.safe.faq.fragment;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.view.AnswerImageView;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.date.ImageLoaderUtils.ImageFadeListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TopicItemView extends View {
    TopicItem topic;
    private ImageFadeListener imageLoadListener;
    private TextView titleText;
    Activity activity;
    private AnswerImageView answerImage;
    int position;
    ArrayList<TopicItem> topicList;
    private DisplayImageOptions imageOptions;
    private LinearLayout imageContainer;
    private View itemView;

    public TopicItemView(Context context, TopicItem topic, int position, ArrayList<TopicItem> list) {
        super(context);
        // context must be an Activity, as the cast throws otherwise, and TopicClickListener starts
        // the article from it.
        this.activity = (Activity) context;
        this.position = position;
        this.topic = topic;
        this.topicList = list;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        this.imageOptions = builder.build();
        this.imageLoadListener = new ImageFadeListener();
        this.itemView = LayoutInflater.from(activity).inflate(R.layout.viewpageritem_answer, null, false);
        // bindData must come first because it finds answerImage, which refreshImage uses.
        bindData();
        refreshImage();
    }

    /**
     * Clears answerImage's bitmaps and drawing cache and asks it to redraw.
     */
    public void refreshImage() {
        answerImage.recycleBitmaps();
        answerImage.destroyDrawingCache();
        answerImage.invalidate();
    }

    public View getView() {
        return this.itemView;
    }

    public void bindData() {
        answerImage = (AnswerImageView) itemView.findViewById(R.id.imageViewTopic);
        titleText = (TextView) itemView.findViewById(R.id.textViewTitle);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.layout_image_container);
        String imageUrl = "";
        List images = topic.getImages();
        // The title and image are set only when the topic has images; otherwise the title keeps
        // the layout's text and the default drawable is shown.
        if (images != null && images.size() > 0) {
            ImgUrl thumb = (ImgUrl) images.get(0);
            String title = topic.getTitle();
            int size = title.length();
            // Titles over 15 characters keep the first 15 plus an ellipsis, so a 20-character
            // title shows 15 characters and three dots.
            if (size > 15) {
                title = title.substring(0, Math.min(15, size)) + "...";
            }

            titleText.setText(title);
            if (thumb != null) {
                String s = thumb.getLocalPath();
                if (UrlUtils.isBlank(s)) {
                    s = thumb.getUrl();
                }

                imageUrl = s;
            }

        }

        if (UrlUtils.isBlank(imageUrl)) {
            answerImage.setBackgroundResource(R.drawable.ic_answer_default);
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, answerImage, this.imageOptions, this.imageLoadListener);
        }

        imageContainer.setOnClickListener(new TopicClickListener(this));
        refreshImage();
    }
}
