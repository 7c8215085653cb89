/*
 * Binds image items to a selection grid capped by a per-screen limit. The category given to the
 * constructor picks which screen's existing image count goes into totalCount, and for categories 1
 * and 5 it replaces the default limit. getView reuses cells through a ViewHolder and tags each
 * thumbnail with its path for GridImageCallback. It also attaches a SelectClickListener, which
 * keeps item.selected, selectedCount and selectedPaths in step and messages the handler when the
 * limit is hit.
 */
package com.obdera.med.safe.photo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.ReplyActivity;
import com.obdera.med.safe.faq.view.ReplyComposer;
import com.obdera.med.safe.health.ui.BabyPhotoTopicsActivity;
import com.obdera.med.safe.photo.bean.ImageItem;
import com.obdera.med.safe.photo.util.ImageLoader;
import com.obdera.med.safe.user.ui.ArticleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片 GridView 适配器
 * 
 * 
 */
public class ImageGridAdapter extends BaseAdapter {

	final String TAG = ImageGridAdapter.class.getSimpleName();
	/**
	 * Each key maps to itself, so every selected thumbnail path appears at most once.
	 */
	public Map<String, String> selectedPaths = new HashMap<String, String>();

	class ViewHolder {
		private ImageView thumbnail;
		ImageView selectIcon;
		TextView maskView;
	}

	/**
	 * Cap on images in total, including those the calling screen already holds.
	 */
	int limit = 6;
	Activity activity;
	List<ImageItem> items;
	ImageLoader imageLoader;
	// 图片加载完成后，回调显示到界面
	ImageLoader.Callback imageCallback = new GridImageCallback(this);
	Handler handler;// 处理选择图片个数达到上限

	// 选择监听器
	OnSelectChangeListener selectListener = null;
	/**
	 * selectedCount counts picks made in this grid, while totalCount counts images the screen
	 * already had at construction.
	 */
	int selectedCount = 0;
	int totalCount = 0;

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler,int category) {
		activity = act;
		items = list;
		imageLoader = new ImageLoader();
		handler = mHandler;
		//帖子
		if (category == 1) {
			limit = PostActivity.maxImages;
			totalCount = PostActivity.uploadImages.size();
		}else if (category == 2) {//回复
			totalCount = ReplyActivity.uploadImages.size();
		}else if (category == 3) {
			totalCount = ReplyComposer.uploadImages.size();
		}else if (category == 4) {
			totalCount = ArticleActivity.images.size();
		}else if (category == 5) {
			totalCount = BabyPhotoTopicsActivity.selectedImages.size();
			limit = 10;
		}
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(activity, R.layout.photo_grid_item, null);
			holder.thumbnail = (ImageView) view.findViewById(R.id.image_view);
			holder.selectIcon = (ImageView) view.findViewById(R.id.check_bg);
			holder.maskView = (TextView) view.findViewById(R.id.mask);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ImageItem item = items.get(position);
		// The tag is set before display, so the callback can compare paths when the bitmap
		// arrives.
		holder.thumbnail.setTag(item.thumbPath);
		imageLoader.display(holder.thumbnail, item.name, item.thumbPath,
				imageCallback);

		// The icon is reset from item.selected on every bind, because cells are reused across
		// positions.
		if (item.selected == true) {
			holder.selectIcon.setImageResource(R.drawable.btn_check_2);

		} else {
			holder.selectIcon.setImageResource(0);
			holder.maskView.setBackgroundColor(0x00000000);

		}

		// A new listener on each bind captures the current position, item and holder.
		holder.thumbnail.setOnClickListener(new SelectClickListener(this, position, item, holder));
		return view;
	}

	public void setSelectListener(OnSelectChangeListener listener) {
		selectListener = listener;
	}

	public interface OnSelectChangeListener {
		void onSelectCountChanged(int count);
	}
}
