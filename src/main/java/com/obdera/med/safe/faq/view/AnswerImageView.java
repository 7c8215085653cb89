/*
 * An ImageView that draws a bitmap drawable narrower than the screen scaled up proportionally to
 * the full screen width, anchored at the top-left. A bitmap at least as wide as the screen is
 * drawn unscaled, and with no drawable the default ImageView drawing runs. recycleBitmaps lets the
 * owner free both the source bitmap and the scaled copy held in the fields.
 */
package com.obdera.med.safe.faq.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class AnswerImageView extends ImageView {
	/**
	 * Holds the drawable's bitmap from the last onDraw; recycleBitmaps recycles it.
	 */
	Bitmap bitmap;
	Bitmap scaledBitmap;
	private Context context;
	
	/**
	 * Delegates to the two-argument constructor, so the scale type and bounds settings are applied
	 * here too.
	 */
	public AnswerImageView(Context context){
		this(context, null);
	}
	
	public void recycleBitmaps(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		if(scaledBitmap != null && !scaledBitmap.isRecycled()){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
	}
	
	
	@SuppressLint({ "NewApi", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		
		if(d != null){
			// The cast requires the view to be created with an Activity context; the width is read
			// from the default display on every draw.
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			Matrix matrix = new Matrix();
			bitmap = ((BitmapDrawable)d).getBitmap();
			if(bitmap != null){
				int w = bitmap.getWidth();
				bitmap.getHeight();
				if (w >= screenWidth) {
					canvas.drawBitmap(bitmap, 0, 0, null);
				} else {
					// 按屏幕宽度等比放大
					float scaleWidth = ((float) screenWidth / w);
					// The same factor on both axes keeps the aspect ratio; for example a 360 px
					// bitmap on a 1080 px screen gets 3.0, giving 1080 px wide and three times the
					// height.
					float scaleHeight = scaleWidth;
					matrix.postScale(scaleWidth, scaleHeight);
					try {
						// A new scaled bitmap is made on each draw of a narrow image; a failure is
						// printed and nothing is drawn for that frame.
						scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);					
						canvas.drawBitmap(scaledBitmap, 0, 0, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			super.onDraw(canvas);
		}
	}
	
	
	public AnswerImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
		setAdjustViewBounds(true);
	}
}
