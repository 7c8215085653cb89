/*
 * Binds the current user's replies to rows showing a fixed topic title passed to the constructor,
 * a status line, the answered topic's text, plain-text content and an optional horizontal image
 * strip. Type 300 replies get a red draft label in place of a relative time, and they build images
 * from comma-separated path and URI strings. Other replies use their image URL list. Views are
 * recycled through a holder kept in the view's tag, and each bound row gets its own
 * ImageGridAdapter2.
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
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.TextDateUtils;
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

/**
 * 回帖列表适配器
 * 
 */
@SuppressLint("ResourceAsColor")
public class ReplyListAdapter extends BaseAdapter {
    /**
     * Holder of the most recently bound row, overwritten on every getView call.
     */
    ReplyViewHolder holder = null;
    private LayoutInflater inflater;
    private ArrayList<ReplyItem> replies = new ArrayList();
    /**
     * 存放所有图片的url
     */
    private List<ImgUrl> imageUrls = new ArrayList<ImgUrl>();
    /**
     * Scratch list that is cleared and refilled for each type 300 row having both path and URI
     * strings.
     */
    private ArrayList<AddUploadImage> uploadImages = new ArrayList<AddUploadImage>();
    Context context;

    private ImageGridAdapter2 imageAdapter;

    /**
     * 我的主题贴标题
     */
    private String topicTitle;

    /**
     * The inflater is created from context here and colours are read from it in getView, so a
     * non-null context is required.
     */
    public ReplyListAdapter(Context context,
            ArrayList<ReplyItem> replies, String topicTitle) {
        this.inflater = LayoutInflater.from(context);
        this.replies = replies;
        this.context = context;
        this.topicTitle = topicTitle;
    }

    /**
     * Replaces the list without notifying observers, so notifyDataSetChanged must follow for the
     * list to redraw.
     */
    public void setReplies(ArrayList<ReplyItem> replies) {
        this.replies = replies;
    }

    /**
     * A null reply list counts as empty.
     */
    public int getCount() {
        return (this.replies != null) ? this.replies.size() : 0;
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

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {
        ReplyItem reply = this.replies.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.forum_more_item_detail_mine,
                    null);
            holder = new ReplyViewHolder();
            holder.titleView = ((TextView) view
                    .findViewById(R.id.item_reply_title));

            holder.statusView = ((TextView) view
                    .findViewById(R.id.item_reply_url));

            holder.contentView = ((TextView) view
                    .findViewById(R.id.item_reply_time));
            holder.topicTitleView = ((TextView) view
                    .findViewById(R.id.item_reply_topic_title));
            holder.imageListView = (HorizontalListView) view
                    .findViewById(R.id.item_reply_img_list);
            view.setTag(holder);
        } else {
            holder = (ReplyViewHolder) view.getTag();
        }

        if (reply != null) {

            // Every row shows the same title given to the constructor, whatever the reply.
            holder.titleView.setText(this.topicTitle);// 标题
            // 草稿判断时间
            if (reply.getType() == 300) {
                // Both branches set a colour because a recycled view keeps the previous row's
                // colour. Draft-labelled rows use fast_red, and the others use the reply time
                // colour.
                holder.statusView.setText("[草稿]");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.fast_red));
            } else {
                holder.statusView
                        .setText(TextDateUtils.formatRelativeTime(reply
                                .getTime()));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.faq_reply_time_text));
            }
            holder.topicTitleView.setText("主题帖：" + Html.fromHtml(reply.getNickname()));// 我帖的主题帖

            String content = reply.getContent();
            if (!TextDateUtils.isBlank(content)) {

                // Only the part between the first and second "</p>" is kept. Its img tags are
                // removed and the rest is reduced to trimmed plain text, so "<p>Q</p> ok<img
                // src=a>" becomes "ok". If nothing follows the first "</p>", split returns one
                // part and the raw HTML is kept.
                if (content.contains("</p>")) {
                    //截取</p>后面的内容
                    String[] split = content.split("</p>");
                    if (split != null && split.length > 1) {
                        String str = split[1];
                        String regex = "<img.+?>";
                        Pattern pt = Pattern.compile(regex,
                                Pattern.DOTALL);
                        Matcher mt = pt.matcher(str);
                        content = Html.fromHtml(mt.replaceAll("")).toString()
                                .trim();
                    }
                }else{
                    //没有</p>时直接转为纯文本
                    content = Html.fromHtml(content).toString();
                }

            }

            // Content is parsed as HTML again here. Text that was already plain passes through,
            // while raw HTML kept in the single-part case is rendered.
            holder.contentView.setText(Html.fromHtml(content));// 内容
            String remarks = reply.getRemark();// 图片路径
            String uris = reply.getSignature();// 图片uri

            if (reply.getType() == 300) {
                if (UrlUtils.isNotEmpty(remarks)
                        && UrlUtils.isNotEmpty(uris)) {
                    holder.imageListView.setVisibility(View.VISIBLE);

                    uploadImages.clear();
                    // Paths and URIs pair by index, so the signature needs at least as many
                    // comma-separated parts as the remark.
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
                    // ImageGridAdapter2 receives the upload list here and the URL list in the
                    // other branch, with null passed for whichever list is unused.
                    imageAdapter = new ImageGridAdapter2(uploadImages, null,
                            this.context, 0);
                    holder.imageListView.setAdapter(imageAdapter);// 加入适配器
                } else {
                    holder.imageListView.setVisibility(View.GONE);
                }
            } else {
                // Overwrites the shared imageUrls field with this reply's list.
                imageUrls = reply.getImageUrls();
                Logs.debug("wll","aList=="+ imageUrls.size());
                if (imageUrls.size()>0) {
                    holder.imageListView.setVisibility(View.VISIBLE);
                    imageAdapter = new ImageGridAdapter2(null, imageUrls,
                            this.context, 2);
                    holder.imageListView.setAdapter(imageAdapter);// 加入适配器
                } else {
                    holder.imageListView.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    static class ReplyViewHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView contentView;
        public TextView topicTitleView;
        public HorizontalListView imageListView;
    }

}
