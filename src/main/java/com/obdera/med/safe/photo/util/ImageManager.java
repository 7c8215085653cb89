/*
 * Builds the list of images on the device. It reads the media store's thumbnails into a map by
 * image id, then walks every image and puts it into one AlbumFolder per bucket, in the order
 * buckets are first met. The result stays cached in the shared instance until
 * getImageFolders(true) is called or a fresh instance is made. init must run before the first
 * read, because the queries use the resolver it stores.
 */
package com.obdera.med.safe.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obdera.med.safe.photo.bean.AlbumFolder;
import com.obdera.med.safe.photo.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机中的图片，按相册（MediaStore 的 bucket）分组
 *
 * The adapters read an ImageItem this way: thumbPath is the image file (the path shown, selected
 * and uploaded), name is its thumbnail file when the media store has one, path is the image id.
 */
public class ImageManager {

	/**
	 * Set to null by PicActivity and ImageGridActivity when they close, so the next getInstance
	 * reads storage again.
	 */
	public static ImageManager instance;

	private ContentResolver resolver;
	// image id -> thumbnail file
	private HashMap<String, String> thumbnails = new HashMap<String, String>();
	// bucket id -> folder, in the order the folders are met
	private LinkedHashMap<String, AlbumFolder> folders = new LinkedHashMap<String, AlbumFolder>();
	private boolean built = false;

	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * Keeps the first context's resolver; later calls change nothing.
	 */
	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	/**
	 * @param refresh true reads storage again, false keeps what was read before
	 */
	public List<AlbumFolder> getImageFolders(boolean refresh) {
		if (refresh || !built) {
			buildFolders();
		}
		// Returns a new list each call, so callers may reorder or trim it; the AlbumFolder objects
		// in it are the cached ones.
		return new ArrayList<AlbumFolder>(folders.values());
	}

	private void readThumbnails() {
		thumbnails.clear();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
				null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// If the store holds several thumbnails for one image id, the one read last wins.
			thumbnails.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
	}

	private void buildFolders() {
		folders.clear();
		readThumbnails();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String bucketId = cursor.getString(1);
				AlbumFolder folder = folders.get(bucketId);
				if (folder == null) {
					folder = new AlbumFolder();
					// The folder takes its name from the first image met in the bucket.
					folder.name = cursor.getString(2);
					folder.images = new ArrayList<ImageItem>();
					folders.put(bucketId, folder);
				}
				ImageItem item = new ImageItem();
				item.path = id;
				item.thumbPath = cursor.getString(3);
				item.name = thumbnails.get(id);
				folder.images.add(item);
				folder.count++;
			}
			cursor.close();
		}
		// Set even when the query returned no cursor, so an empty result is cached like any other
		// until a refresh.
		built = true;
	}
}
