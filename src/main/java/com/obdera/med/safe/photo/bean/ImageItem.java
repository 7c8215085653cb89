/*
 * Serializable so lists of it can travel as intent extras.
 */
package com.obdera.med.safe.photo.bean;

import java.io.Serializable;

/**
 * 图片资源类
 */
public class ImageItem implements Serializable{

	public String path;
    public String thumbPath;
    public String name;
    public boolean selected = false;
}
