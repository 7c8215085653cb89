/*
 * Builds forum topic rows. Each row shows an HTML title, a page counter, a relative publish time,
 * a reply count and, when the topic's sequence is positive, a thumbnail from its first image. The
 * thumbnail is scaled to the screen width from the image's stored size, and two fixed addresses
 * are swapped for bundled drawables. The context must be an Activity, because the constructor
 * casts it and window size is read from it.
 */
package com.obdera.med.safe.health.adapter;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.List;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<TopicItem> topics;
    private Activity activity;
    /**
     * Shared by all thumbnail loads, built around the image_default drawable.
     */
    DisplayImageOptions imageOptions;
    private ImageLoadingListener imageCallback;

    public TopicListAdapter(Context context, List<TopicItem> items) {
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        this.topics = items;
        imageOptions = ImageLoaderUtils.createDisplayOptions(R.drawable.image_default);
        imageCallback = new ImageLoaderUtils.ImageFadeListener();
    }

    public void setTopics(List<TopicItem> topics) {
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so code that needs a topic reads the list
        // itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Held as a field and overwritten by each getView, so it only refers to the row currently
     * being bound.
     */
    TopicViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_topic, null);
            holder = new TopicViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.thread_title);
            holder.viewsView = (TextView) convertView
                    .findViewById(R.id.views_view);
            holder.repliesView = (TextView) convertView
                    .findViewById(R.id.replies_view);
            holder.thumbImage = (ImageView) convertView
                    .findViewById(R.id.image_thumb);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.publish_time_text);
            holder.pageView = (TextView) convertView
                    .findViewById(R.id.page_count);
            holder.footerLayout = (LinearLayout) convertView
                    .findViewById(R.id.thread_footer);
            holder.thumbLayout = (LinearLayout) convertView
                    .findViewById(R.id.thumb_layout);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        TopicItem topic = topics.get(position);
        // A null topic returns the row as is, so a recycled view keeps its previous contents.
        if (topic == null) {
            return convertView;
        }
        if (holder == null) {
            return convertView;
        }
        holder.titleView.setText(Html.fromHtml(topic.getTitle()));
        // The topic is stored in the title's tag so code given that view can retrieve it.
        holder.titleView.setTag(topic);

        // The page counter is a slash followed by the value of count plus total.
        holder.pageView.setText("/" + (topic.getCount() + topic.getTotal()));
        String timeCreate = TextDateUtils.formatRelativeTime(topic.getPublishTime())
                + "";
        // The relative publish time is placed in viewsView, and the count in repliesView.
        holder.viewsView.setText(timeCreate);
        holder.repliesView.setText(topic.getCount() + "");
        // 缩略图
        if (topic.getSequence() > 0) {
            holder.thumbLayout.setVisibility(View.VISIBLE);
            WindowManager wm = activity.getWindowManager();
            int windowWidth = wm.getDefaultDisplay().getWidth();
            int windowHeight = wm.getDefaultDisplay().getHeight();
            // The screen width is held as a float so the scale below uses floating-point division
            // instead of integer division.
            float padding = windowWidth;
            // 缩略图片
            List<ImgUrl> urls = topic.getImages();
            if (urls.size() > 0) {
                ImgUrl imgUrl = urls.get(0);
                // A null first image returns early, leaving thumbLayout visible with whatever the
                // view showed before.
                if (imgUrl == null) {
                    return convertView;
                }
                String url = imgUrl.getLocalPath();
                int imgWidth = imgUrl.getWidth();
                int imgHeight = imgUrl.getHeight();
                // With no local path, the remote URL is used, and kind and source supply the width
                // and height.
                if (!UrlUtils.isNotEmpty(url)) {
                    url = imgUrl.getUrl();
                    imgWidth = imgUrl.getKind();
                    imgHeight = imgUrl.getSource();
                }
                // Any exception while sizing or loading is caught and dropped, leaving the
                // thumbnail as set so far.
                try {
                    // 无图片
                    if (url.equals("http://bbs.forum.example/images/no_image.gif")
                            && imgUrl.getKind() == 1) {
                        // The fixed no-image address with kind 1 is shown as a bundled drawable at
                        // wrap-content size, with nothing downloaded.
                        holder.thumbImage.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        holder.thumbImage
                                .setImageResource(R.drawable.image_small_normal);
                    } else if (url
                            .equals("http://bbs.forum.example/site-contents/mobile/thumb/bbs.forum.example/bufferpicture_audit.png")) {
                        // The second fixed address gets the bundled audit drawable, also at
                        // wrap-content size.
                        holder.thumbImage.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        holder.thumbImage
                                .setImageResource(R.drawable.image_audit);
                    } else {
                        // FIT_XY stretches the image to the box, so its aspect ratio comes only
                        // from the height worked out below.
                        holder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Height equals imgHeight * screenWidth / imgWidth; for example
                        // 200*(1080/400)=540. A zero width falls back to wrapping the content
                        // height.
                        holder.thumbImage
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        imgWidth > 0 ? (int) (imgHeight * (padding / imgWidth))
                                                : LinearLayout.LayoutParams.WRAP_CONTENT));
                        // Downloads run through the shared ImageLoader with this adapter's options
                        // and fade listener.
                        ImageLoader.getInstance().displayImage(url, holder.thumbImage, imageOptions,
                                imageCallback);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // A sequence of zero or less hides the thumbnail area, so a recycled row drops its old
            // image.
            holder.thumbLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; one is created per inflated row and
     * stored in its tag.
     */
    static class TopicViewHolder {

        public TextView titleView;
        public TextView viewsView;
        public TextView repliesView;
        public TextView dateView;
        public LinearLayout footerLayout;
        private ImageView thumbImage;
        private LinearLayout thumbLayout;
        public TextView pageView;

    }
}
