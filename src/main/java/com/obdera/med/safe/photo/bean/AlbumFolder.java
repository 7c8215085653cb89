/*
 * Holds one album folder's name, image count and image items.
 */
package com.obdera.med.safe.photo.bean;

import java.util.List;

/**
 * 相册类
 */
public class AlbumFolder {
	public String name;
    public int count = 0;
	public List<ImageItem> images;
}
