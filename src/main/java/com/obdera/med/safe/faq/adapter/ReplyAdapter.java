/*
 * Renders the replies of a thread, one row per ReplyItem. Each row shows the relative time and
 * floor number, then strips img tags from the HTML body. The body is split on closing paragraph
 * tags into a quoted-reply hint line and the reply text. The row then fills a horizontal image
 * strip: items of type 100 pass their local upload images to ImageGridAdapter in mode 1, and other
 * items pass their ImgUrl records to ImageUrlAdapter.
 */
package com.obdera.med.safe.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.view.HorizontalListView;

import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReplyAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ReplyItem> replyItems;
	private LayoutInflater inflater ;
	private ReplyHolder holder;
	private int layoutId;
	Html.ImageGetter imageGetter;
	/**
	 * Only checked for emptiness, to choose the fixed hint label for replies to the original
	 * poster.
	 */
	private String threadTitle;//帖子标题
	/**
	 * Overwritten with the current row's image records on each getView call for a non-100 type.
	 */
	private List<ImgUrl> images;
	
	public ReplyAdapter(Context context, int layoutId, ArrayList<ReplyItem> replyItems,String threadTitle) {
		this.imageGetter = new RemoteImageGetter(this);
		this.layoutId = layoutId;
		this.replyItems = replyItems;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.threadTitle=threadTitle;
	}
	
	/**
	 * Replaces the data without notifying the list; the caller must call notifyDataSetChanged
	 * afterwards for rows to refresh.
	 */
	public void updateData(ArrayList<ReplyItem> replyItems,String threadTitle){
		this.replyItems=replyItems;
		this.threadTitle=threadTitle;
	}

	@Override
	public int getCount() {
		return replyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return replyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyItem replyItem = replyItems.get(position);
		if (convertView == null) {
			holder = new ReplyHolder();
			convertView = inflater.inflate(layoutId,null);
			holder.floorView = (TextView) convertView.findViewById(R.id.reply_item_floor_textview);
			holder.nameView = (TextView) convertView.findViewById(R.id.reply_item_name_textview);
			holder.timeView = (TextView) convertView.findViewById(R.id.reply_item_time_textview);
			holder.contentView = (TextView) convertView.findViewById(R.id.reply_item_content_textview);
			holder.hintView=(TextView) convertView.findViewById(R.id.reply_item_hint_textview);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.reply_item_image_layout);
			holder.imageList = (HorizontalListView) convertView.findViewById(R.id.reply_item_image_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ReplyHolder) convertView.getTag();
		}
		if(replyItem!=null){
			holder.timeView.setText(TextDateUtils.formatRelativeTime(replyItem.getTime()));
			// Floor text is the floor value followed by 楼, e.g. "3" shows as "3楼".
			holder.floorView.setText(replyItem.getFloor() + "楼");
			holder.nameView.setText(replyItem.getName());
			// Hidden by default on every bind, because a recycled row may still show an earlier
			// row's hint.
			holder.hintView.setVisibility(View.GONE);
			String hintContent="";
			String content="";
			String text=replyItem.getContent().trim();
			if(!TextDateUtils.isBlank(text)){
				if(text.contains("</p>")){
					// Image tags are removed before splitting; DOTALL lets a tag span lines and
					// the reluctant +? stops at the first closing bracket.
					Pattern p=Pattern.compile("<img.+?>",Pattern.DOTALL);
					text=p.matcher(text).replaceAll("");
					// Example: "<p>回复#3楼</p><p>ok</p>" splits into "<p>回复#3楼" and "<p>ok" (the
					// trailing empty piece is dropped), giving hint "回复#3楼" and content "ok".
					String[] hint=text.split("</p>");
					if(hint.length>=2){
						hintContent=Html.fromHtml(hint[0]).toString().trim().replaceAll("\n\n", "");
						holder.hintView.setVisibility(hintContent.isEmpty()?View.GONE:View.VISIBLE);
						holder.hintView.setText(hintContent.trim());
						// When the hint names the original poster and a thread title is known, a
						// fixed label replaces the quoted text.
						if(hintContent.contains("回复#楼主")&&UrlUtils.isNotEmpty(threadTitle)){
							holder.hintView.setText("回复#楼主的帖子");
						}
						for(int i=1;i<hint.length;i++){
						// Paragraphs that repeat the hint text are skipped so the quote is not
						// shown twice; an empty hint keeps every paragraph.
						if(hintContent.isEmpty()||!Html.fromHtml(hint[i]).toString().contains(hintContent)){
							content+=Html.fromHtml(hint[i]).toString();
						}
						}
					}else{
						// With a single paragraph, the hint is shown only if it contains both 回复#
						// and 楼, and the reply text stays empty.
						hintContent=Html.fromHtml(hint[0]).toString().replace("\n\n","");
						if(hintContent.contains("回复#")&&hintContent.contains("楼")){
							holder.hintView.setVisibility(View.VISIBLE);
							holder.hintView.setText(hintContent.trim());
						}
					}
				}else{
					// A body without paragraph tags is converted from HTML to plain text whole.
					content+=Html.fromHtml(text).toString();
				}
			}
		    holder.contentView.setText(content.replace("\n\n",""));
			List<AddUploadImage> imageList = replyItem.getImages();
			// Type 100 items carry local upload images; all others carry ImgUrl records. The image
			// strip is hidden when the chosen list is empty.
			if (replyItem.getType() == 100) {
				if (imageList.size() > 0 ){
					holder.imageList.setVisibility(View.VISIBLE);
					holder.imageList.setAdapter(new ImageGridAdapter(imageList, context,1));
				} else {
					holder.imageList.setVisibility(View.GONE);
				}
			} else {
				images = replyItem.getImageUrls();
				if (images.size() > 0) {
					holder.imageList.setVisibility(View.VISIBLE);
					ImageUrlAdapter adapter = new ImageUrlAdapter(images,
							context);
					holder.imageList.setAdapter(adapter);
				} else {
					holder.imageList.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	class ReplyHolder {
		TextView floorView;
		TextView nameView;
		TextView timeView;
		TextView contentView;
		LinearLayout imageLayout;
		HorizontalListView imageList;
		TextView hintView;
	}
}
