/*
 * Fills a grid of image cells from either a list of local upload images or a list of ImgUrl
 * records. getCount and getView each pick which list to read, and the URL records fall back from
 * network URL to local path. The mode value decides three things: whether paths get a file URI
 * prefix (0 and 1), whether the last cell is hidden (1), and whether a fixed URL is swapped for a
 * bundled drawable (2). In modes 0 and 2, a tap opens ImagePathClickListener.
 */
package com.obdera.med.safe.faq.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.obdera.med.safe.R;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ImgUrl;

import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AddUploadImage> uploadImages = new ArrayList<AddUploadImage>();
	private List<ImgUrl> imageUrls = new ArrayList<ImgUrl>();

	

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	int mode;// 0、1为本地图片路径，2为网络图片
	Context context;

	public ImageGridAdapter2(List<AddUploadImage> uploadImages,
			List<ImgUrl> imageUrls, Context context, int mode) {
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, not copied.
		this.uploadImages = uploadImages;
		this.context = context;
		this.imageUrls = imageUrls;
		displayOptions = ImageLoaderUtils
				.createDisplayOptions(R.drawable.faq_image_placeholder);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (uploadImages != null && uploadImages.size() > 0) {
			count = uploadImages.size();
		}
		// Checked second, so the URL list's size wins when both lists are non-empty; if both are
		// null or empty the grid has 0 cells.
		if (imageUrls != null && imageUrls.size() > 0) {
			count = imageUrls.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed: every position gets null here and id 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder;
		String path = null;
		// The row is inflated once and its child views are cached in a holder stored as the tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_grid_item2, null);
			holder = new ImageGridHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_grid_item_image);
			holder.hintView = (TextView) convertView
					.findViewById(R.id.image_grid_item_hint);
			convertView.setTag(holder);

		} else {
			holder = (ImageGridHolder) convertView.getTag();
		}
		if (holder != null && holder.imageView != null) {
			// A recycled row may carry GONE from an earlier position, so the image is made visible
			// and the hint hidden before each bind.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.hintView.setVisibility(View.GONE);
			// Upload images take precedence over URLs whenever that list is non-empty. This can
			// disagree with getCount, which prefers a non-empty URL list.
			if (uploadImages != null && uploadImages.size() > 0) {
				path = uploadImages.get(position).getPath();
			} else if (imageUrls != null) {
				path = imageUrls.get(position).getUrl();
				// A record without a network URL falls back to its local path.
				if (UrlUtils.isBlank(path)) {
					 path = imageUrls.get(position).getLocalPath();
				} 
			}
			if (path != null) {
				if (mode == 0 || mode == 1) {
					path = "file:///" + path;
				}
				imageLoader.displayImage(path, holder.imageView, displayOptions);
			} else {
				// With no path the cell hides its image instead of showing whatever a recycled
				// view last held.
				holder.imageView.setVisibility(View.GONE);
			}
			if (mode == 1) {
				// In mode 1 the last upload entry stays hidden even after loading; with 4 uploads,
				// position 3 is hidden.
				if (position == uploadImages.size() - 1) {// 最后一项不显示
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				if (mode == 2) {
					// In mode 2 one fixed image URL is shown with the bundled no_image drawable
					// instead of being loaded.
					if ("http://bbs.forum.example/images/no_image.gif".equals(path)) {
						holder.imageView.setImageResource(R.drawable.no_image);
					} else {
						imageLoader.displayImage(path, holder.imageView, displayOptions);
					}
				}
				holder.imageView
						.setOnClickListener(new ImagePathClickListener(this, path));
			}

		}

		return convertView;
	}

	class ImageGridHolder {
		public ImageView imageView;
		public TextView hintView;
	}
}
