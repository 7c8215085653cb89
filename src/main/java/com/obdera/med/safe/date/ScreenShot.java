/*
 * Draws the activity's whole decor view into an ARGB bitmap and writes it as PNG, replacing any
 * earlier ScreenImage.png; a failed write is printed and the method returns normally.
 */
package com.obdera.med.safe.date;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import common.extra.app.storage.StorageUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what the screen shows as ScreenImage.png in the app's picture folder, where
 * ScreenShareActivity reads it.
 */
public class ScreenShot {

	public void takeScreenshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A view not laid out yet measures 0, and createBitmap refuses a zero size, so each side
		// is at least 1 pixel.
		int width = Math.max(1, view.getWidth());
		int height = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String path = StorageUtil.getImagePath(activity) + "/ScreenImage.png";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
