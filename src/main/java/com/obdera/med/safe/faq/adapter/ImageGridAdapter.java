/*
 * Fills a grid with image cells for upload items, reusing each cell's views through a ViewHolder
 * stored as the view tag. Thumbnails load from local files through the shared ImageLoader with
 * memory and disk caching, stretched to the cell and decoded as RGB_565, which uses half the
 * memory of ARGB_8888. The cell layout depends on mode, which only the second constructor sets;
 * the first leaves it 0.
 */
package com.obdera.med.safe.faq.adapter;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.AddUploadImage;

import java.util.LinkedList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AddUploadImage> items;
	private int mode;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ImageGridAdapter(LinkedList<String> thumbnails,
			ContentResolver cr, List<AddUploadImage> items, Context context) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();
	}

	public ImageGridAdapter(List<AddUploadImage> items, Context context, int mode) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A fresh cell is inflated only when no recycled view is offered; otherwise its holder is
		// read back from the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Mode 1: the first cell has its thumbnail hidden and every other cell shows the
		// add-picture drawable, while the title is hidden in all cells.
		if (this.mode == 1) {
			if (position != 0) {
				holder.thumbnail.setImageResource(R.drawable.faq_addpic_redbg);

			} else {
				holder.thumbnail.setVisibility(View.GONE);
			}
			holder.title.setVisibility(View.GONE);
		} else {
			// In other modes the last position is a text-only cell; with 4 items, positions 0 to 2
			// show images and position 3 shows the title.
			if(position == items.size() - 1){
				holder.title.setVisibility(View.VISIBLE);
				holder.thumbnail.setVisibility(View.GONE);
			}else if (holder != null && holder.thumbnail != null) {

				holder.thumbnail.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.GONE);
				if (items.get(position).getUri() != null)
				{
					imageLoader.displayImage("file:///"
							+ items.get(position).getPath(),
							holder.thumbnail, options);
				}

			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public ImageView thumbnail;
	}

}
