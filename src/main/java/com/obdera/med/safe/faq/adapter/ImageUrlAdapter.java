/*
 * Shows one image per ImgUrl record, in list order. Each cell loads the record's network URL, or
 * its local path when the URL is empty, through the shared image loader with a placeholder. A tap
 * opens ImageActivity with the whole record through ImageUrlClickListener.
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


import com.obdera.med.safe.R;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.faq.entity.ImgUrl;

import app.util.UrlUtils;

import java.util.List;

public class ImageUrlAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, and must not be null, since getCount and getView call it directly.
	 */
	private List<ImgUrl> imageUrls;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	private DisplayImageOptions displayOptions;

	public ImageUrlAdapter(List<ImgUrl> imageUrls, Context context) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
		displayOptions = ImageLoaderUtils
				.createDisplayOptions(R.drawable.faq_image_placeholder);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageUrlHolder holder; 
		if(convertView==null){
			convertView=inflater.inflate(R.layout.image_url_item, null);
			holder=new ImageUrlHolder();
			holder.imageView=(ImageView) convertView.findViewById(R.id.image_url_item_image);
			convertView.setTag(holder);
		}else{
			holder=(ImageUrlHolder) convertView.getTag();
		}
		ImgUrl imgUrl=imageUrls.get(position);
		// A null entry leaves the cell's image and click listener as they were.
		if(imgUrl!=null){
			String url = null;
			// The network URL is preferred, with the local path as fallback. If both are empty,
			// url may be null.
			if(UrlUtils.isNotEmpty(imgUrl.getUrl())){
				url=imgUrl.getUrl();
			}else{
				url=imgUrl.getLocalPath();
			}
			// The fixed URL is replaced by the bundled no_image drawable only when the record's
			// kind is 1; other kinds load it normally.
			if("http://bbs.forum.example/images/no_image.gif".equals(url)&& imgUrl.getKind()==1){
				holder.imageView.setImageResource(R.drawable.no_image);
			}else{
				imageLoader.displayImage(url, holder.imageView, displayOptions);
			}
			// Passes the record itself, so the viewer receives its URL, local path, size and kind.
			holder.imageView.setOnClickListener(new ImageUrlClickListener(this, imgUrl));
		}
		return convertView;
	}
	class ImageUrlHolder{
		public 	ImageView imageView;
	}

}
