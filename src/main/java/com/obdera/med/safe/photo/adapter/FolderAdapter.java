/*
 * Binds album folders to list rows, showing each folder's name, its image count and its first
 * image as the cover. getView reuses rows through a ViewHolder kept in the row's tag. It tags the
 * cover view with the thumbnail path, so ImageCallback applies a bitmap only if the recycled row
 * still shows that folder.
 */
package com.obdera.med.safe.photo.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.photo.bean.AlbumFolder;
import com.obdera.med.safe.photo.util.ImageLoader;

import java.util.List;

/**
 * 相册文件夹
 * 
 */
public class FolderAdapter extends BaseAdapter {
	final String logTag = FolderAdapter.class.getSimpleName();
	ImageLoader.Callback imageCallback = new ImageCallback(this);
	Activity activity;
	List<AlbumFolder> buckets;
	ImageLoader imageLoader;

	class ViewHolder {
		private ImageView cover;
		private TextView nameView;
		private TextView countView;

	}

	public FolderAdapter(Activity act, List<AlbumFolder> list) {
		activity = act;
		buckets = list;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return (buckets != null) ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned; rows read buckets by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.photo_album_item, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumFolder item = buckets.get(position);
		// A count of 12 shows as "(12)".
		holder.countView.setText("(" + item.count + ")");
		holder.nameView.setText(item.name);

		if (item.images != null && item.images.size() > 0) {
			String source = item.images.get(0).name;
			String thumbPath = item.images.get(0).thumbPath;
			holder.cover.setTag(thumbPath);

			imageLoader.display(holder.cover, source, thumbPath, imageCallback);
		} else {
			// A folder without images gets an empty cover, so a reused row does not keep the
			// previous folder's picture.
			holder.cover.setImageBitmap(null);
			Log.e(logTag, "no images in bucket " + item.name);
		}
		return convertView;
	}
}
