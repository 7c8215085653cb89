/*
 * Binds reply items to rows showing author name, relative time, the topic or reply they answer,
 * cleaned content text and an optional horizontal image strip. Each getView call reads the
 * last-read time from AppPreferences and compares it with the times of this row and the previous
 * one to place a read or unread marker. Image strips come from comma-separated path and URI
 * strings on type 300 replies, or from the reply's image URL list otherwise, and each bound row
 * gets a new ImageGridAdapter2. Taps on the row area and on the action view reach the
 * OnItemActionListener through ReplyItemClickListener and ReplyActionClickListener.
 */
package com.obdera.med.safe.forum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.faq.adapter.ImageGridAdapter2;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.view.HorizontalListView;

import app.util.UrlUtils;
import logging.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class ReplyDetailAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row most recently bound and is replaced on every getView call.
     */
    ReplyDetailViewHolder holder = null;
    private ForumStore timeFormatter;
    private LayoutInflater inflater;
    private ArrayList<ReplyItem> replies = new ArrayList();
    /**
     * 存放所有图片的url
     */
    private List<ImgUrl> imageUrls = new ArrayList<ImgUrl>();
    /**
     * Scratch list that is cleared and refilled for each type 300 row having both path and URI
     * strings, so it only reflects the latest such row.
     */
    private ArrayList<AddUploadImage> uploadImages = new ArrayList<AddUploadImage>();

    private ImageGridAdapter2 imageAdapter;
    Context context;
    OnItemActionListener itemActionListener;
    
    private TopicStore statusChecker;

    /**
     * getView inflates through the inflater and reads colours from context, so it needs a non-null
     * context here.
     */
    public ReplyDetailAdapter(Context context,
            ArrayList<ReplyItem> replies) {
        this.replies = replies;
        this.context = context;
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
            this.timeFormatter = new ForumStore(context);
            this.statusChecker = new TopicStore(context);
        }

    }

    /**
     * A null reply list counts as empty, so the list shows no rows.
     */
    public int getCount() {
        return (this.replies != null) ? this.replies.size() : 0;
    }

    //创建视图
    @SuppressWarnings("static-access")
	public View getView(int position, View view, ViewGroup parent) {
        // 取得最后已读消息的时间
        String lastReadTime = AppPreferences.getInstance().getReplymyTime();
        ReplyItem reply = this.replies.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.forum_more_item_detail_reply,
                    null);
            holder = new ReplyDetailViewHolder();
            holder.titleView = ((TextView) view
                    .findViewById(R.id.item_reply_title));// 回帖标题
            holder.timeView = ((TextView) view
                    .findViewById(R.id.item_reply_url));// 回帖时间
            holder.contentView = ((TextView) view
                    .findViewById(R.id.item_reply_time));// 回帖内容
            holder.topicTitleView = ((TextView) view
                    .findViewById(R.id.item_reply_topic_title));// 我回复的主题帖标题
            holder.readStatusView = ((TextView) view.findViewById(R.id.read_status));
            holder.actionView = ((TextView) view
                    .findViewById(R.id.item_reply_topic_action));
            holder.readMarkerLayout = ((LinearLayout) view
                    .findViewById(R.id.read_layout));
            holder.clickLayout = (LinearLayout) view.findViewById(R.id.item_click);
            holder.imageListView = (HorizontalListView) view
                    .findViewById(R.id.item_reply_img_list);
            view.setTag(holder);
        } else {
            holder = (ReplyDetailViewHolder) view.getTag();
        }
        // 是否可见，默认不可见
        holder.readMarkerLayout.setVisibility(View.GONE);
        // Rows are recycled, so the marker was hidden first and is only shown again by a branch
        // here. With no stored last-read time, only the first row gets the read label.
        if (UrlUtils.isBlank(lastReadTime)) {
            if (position == 0) {
                holder.readMarkerLayout.setVisibility(View.VISIBLE);
                holder.readStatusView.setText("已读");
            }
        } else {
            // The marker goes where the list crosses the last-read time when rows run newest
            // first. For example, with last-read at 10:00, row 0 at 10:30 and row 1 at 09:30, row
            // 1 shows the read label. Row 2 at 09:00 shows nothing, because its previous row is
            // also older.
            if (position > 0) {
                // 当出现上一条包含已读信息 下一条也包含已读信息则不显示指示器
                if (TextDateUtils.parseDateTime(lastReadTime).compareTo(
                        TextDateUtils.parseDateTime(reply.getTime())) > 0
                        && TextDateUtils.parseDateTime(lastReadTime)
                                .compareTo(
                                        TextDateUtils
                                                .parseDateTime(replies.get(
                                                        position - 1).getTime())) < 0) {
                    holder.readMarkerLayout.setVisibility(View.VISIBLE);
                    holder.readStatusView.setText("已读");
                }

            } else {
                // 若只有未读 在第一条显示未读指示器
                if (position == 0
                        && TextDateUtils.parseDateTime(lastReadTime).compareTo(
                                TextDateUtils.parseDateTime(reply
                                        .getTime())) <= 0) {
                    holder.readMarkerLayout.setVisibility(View.VISIBLE);
                    holder.readStatusView.setText("未读新消息");
                } else if (position == 0
                        && TextDateUtils.parseDateTime(lastReadTime).compareTo(
                                TextDateUtils.parseDateTime(reply
                                        .getTime())) >= 0) {
                    // 若全是已读消息 在第一条显示已读指示器
                    holder.readMarkerLayout.setVisibility(View.VISIBLE);
                    holder.readStatusView.setText("已读");
                }
            }
        }
        // This null check comes after reply has already been used when a last-read time
        // exists. The content step below dereferences it again without a check.
        if (reply != null) {
            holder.titleView.setText(reply.getName());

            holder.timeView.setText(TextDateUtils
                    .formatRelativeTime(reply.getTime())); // 时间
            holder.timeView.setTextColor(context.getResources().getColor(R.color.faq_reply_time_text));
            // Reply counts of 1 and 2 choose between the two prefixed labels, and any other value
            // leaves the topic title view unchanged.
            if (reply.getReplyCount() == 1) {
                holder.topicTitleView.setText("我的主题帖：" + Html.fromHtml(reply.getNickname())); // 我发的主题帖
            } else if (reply.getReplyCount() == 2) {
                holder.topicTitleView.setText("我的回帖：" + Html.fromHtml(reply.getNickname())); // 我的回帖
            }
            String remarks = reply.getRemark();// 图片路径
            String uris = reply.getSignature();// 图片uri
            // Type 300 rows build images from the remark string (paths) and the signature string
            // (URIs), while all other rows use the reply's image URL list.
            if (reply.getType() == 300) {
                if (UrlUtils.isNotEmpty(remarks)
                        && UrlUtils.isNotEmpty(uris)) {
                    holder.imageListView.setVisibility(view.VISIBLE);

                    uploadImages.clear();
                    // Paths and URIs are paired by index, so the signature must split into at
                    // least as many comma-separated parts as the remark. For example, "a,b" with
                    // "u1,u2" yields two images.
                    String[] paths = remarks.split(",");
                    String[] uriss = uris.split(",");
                    if (paths.length > 0) {
                        for (int i = 0; i < paths.length; i++) {
                            AddUploadImage res = new AddUploadImage();
                            res.setPath(paths[i]);
                            res.setUri(Uri.parse(uriss[i]));
                            uploadImages.add(res);
                        }
                    }
                    // A new grid adapter is created for each bound row, and the field keeps only
                    // the latest one.
                    imageAdapter = new ImageGridAdapter2(uploadImages, null,
                            this.context, 0);
                    holder.imageListView.setAdapter(imageAdapter);// 加入适配器
                } else {
                    holder.imageListView.setVisibility(view.GONE);
                }
            } else {
                // Overwrites the shared imageUrls field with this reply's list.
                imageUrls = reply.getImageUrls();
                Logs.debug("wll","aList=="+ imageUrls.size());
                if (imageUrls.size()>0) {
                    holder.imageListView.setVisibility(view.VISIBLE);
                    imageAdapter = new ImageGridAdapter2(null, imageUrls,
                            this.context, 2);
                    holder.imageListView.setAdapter(imageAdapter);// 加入适配器
                } else {
                    holder.imageListView.setVisibility(view.GONE);
                }
            }
        }

        // When content contains "</p>", only the part between the first and second "</p>" is kept,
        // with img tags removed. Content with "[img]" markers instead loses the markers and each
        // image's text.
        String content = reply.getContent();
        if (!TextDateUtils.isBlank(content)) {
            // String.split drops trailing empty parts. So "<p>x</p>" gives one part and is shown
            // unchanged, while "<p>x</p>hi<img src=a>" becomes "hi".
            if (content.contains("</p>")) {
                //截取</p>后面的内容
                String[] split = content.split("</p>");
                if (split != null && split.length > 1) {
                    String str = split[1];
                    // The lazy pattern removes each img tag separately, and DOTALL lets it match
                    // tags that span line breaks.
                    String regex = "<img.+?>";
                    Pattern pt = Pattern.compile(regex,
                            Pattern.DOTALL);
                    Matcher mt = pt.matcher(str);
                    content = mt.replaceAll("");
                }
            }else if(content.contains("[img]")){
                //首先删除[img]
                content = content.replace("[img]", "").replace("[/img]", "");
                //存放所有图片的url
                imageUrls = reply.getImageUrls();
                // Each image's URL, or its local path when the URL is empty, is removed from the
                // text. For example, "[img]u1[/img]nice" with one image URL "u1" becomes "nice".
                if(imageUrls.size()>0){
                    //删除回复中的图片
                    for(int i=0;i<imageUrls.size();i++){
                        String imageUrl = imageUrls.get(i).getUrl();
                        //url为空时改用本地路径
                        if(!UrlUtils.isNotEmpty(imageUrl)){
                            imageUrl = imageUrls.get(i).getLocalPath();
                        }
                        if(content.contains(imageUrl)){
                            content = content.replace(imageUrl, "");
                        }
                    }
                }
            }
        }

        // The cleaned text is parsed as HTML for display, so any remaining markup is rendered
        // rather than shown literally.
        holder.contentView.setText(Html.fromHtml(content));
        // New listeners are bound on every call, so a recycled row reports its current position.
        holder.clickLayout.setOnClickListener(new ReplyItemClickListener(this, position));
        holder.actionView
                .setOnClickListener(new ReplyActionClickListener(this, position));

        return view;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying observers, so notifyDataSetChanged must follow for the
     * list to redraw.
     */
    public void setReplies(ArrayList<ReplyItem> replies) {
        this.replies = replies;
    }

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Always returns null, and getItemId always returns 0, so rows cannot be looked up through the
     * adapter.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    static class ReplyDetailViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public TextView topicTitleView;
        public HorizontalListView imageListView;
        
        public LinearLayout readMarkerLayout;
        public TextView readStatusView;
        public TextView actionView;
        public LinearLayout clickLayout;
    }

    /**
     * Callback for row taps: onItemClick comes from a row's click area and onItemViewClick from
     * its action view, each with the row position.
     */
    public static abstract interface OnItemActionListener {
        public abstract void onItemClick(int position);

        public abstract void onItemViewClick(int position, View actionView);
    }

}
