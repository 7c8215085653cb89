/*
 * Draws a stored bitmap clipped to a circle or to a rounded rectangle, in place of ImageView's own
 * drawing, since onDraw never calls super. The constructor reads the image, corner size and shape
 * type from styled attributes. onMeasure records the view size in viewWidth and viewHeight, which
 * onDraw and both crop helpers then read. Each crop paints an opaque shape on a fresh ARGB_8888
 * bitmap and draws the source over it with SRC_IN, so only pixels inside the shape remain. The
 * image setters swap the stored bitmap and call invalidate to schedule a redraw.
 */
package com.obdera.med.safe.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.obdera.med.safe.R;

public class CircleImageView extends ImageView {
    /**
     * The bitmap onDraw paints. Every setter replaces it, and the circle path replaces it with its
     * own scaled copy on each draw.
     */
    private Bitmap sourceBitmap;

    /**
     * In onDraw, 0 selects the circle path and 1 the rounded rectangle; any other value draws
     * nothing.
     */
    private int shapeType;
    private int cornerSize;
    /**
     * Filled by onMeasure and read during drawing, so they hold zero until the first measure pass.
     */
    private int viewWidth;
    private int viewHeight;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomImageView, defStyle, 0);

        // Only attributes actually given in XML or the style are visited. Absent ones leave their
        // fields at Java defaults: no bitmap, cornerSize 0 and shapeType 0, which is the circle.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 1: // image resource
                    sourceBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
                    break;

                case 0: // corner size
                    // The 10dp fallback is converted with the display density, for example 20
                    // pixels at density 2.0.
                    cornerSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
                    break;
                case 2: // shape type
                    shapeType = a.getInt(attr, 0);
                    break;
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until an image is set; the view must already be measured here.
        if (sourceBitmap == null) {
            return;
        }
        switch (shapeType) {
            case 0:
                // The circle uses the shorter side. A 200x150 view gives width 150, a 150x150
                // scaled bitmap and a circle centred at (75, 75).
                int width = Math.min(viewWidth, viewHeight);
                sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, width, false);
                canvas.drawBitmap(cropToCircle(sourceBitmap, width), 0, 0, null);
                break;
            case 1:
                // Unlike the circle path, the bitmap is drawn at its own size without scaling.
                canvas.drawBitmap(cropToRoundRect(sourceBitmap), 0, 0, null);
                break;
        }
    }

    private Bitmap cropToCircle(Bitmap bitmap, int width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Half the side is both the centre and the radius; an odd side such as 151 rounds down to
        // 75.
        int here = width / 2;

        canvas.drawCircle(here, here, here, paint);
        // SRC_IN keeps source pixels only where the circle drawn just before is opaque, so the
        // shape has to be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    private Bitmap cropToRoundRect(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The output takes the view's size while the rounded rectangle spans the bitmap's size.
        // Any part of the output outside the bitmap stays transparent, and any part of the bitmap
        // beyond the view is cut off.
        Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Corners use a fixed radius of 50 pixels on both axes.
        canvas.drawRoundRect(rectF, 50, 50, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the parent's size as is; the other modes size the view to padding plus the
        // bitmap.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            // The padding plus bitmap width, capped at the size given in AT_MOST mode.
            int desire = getPaddingLeft() + getPaddingRight() + sourceBitmap.getWidth();
            if (widthMode == MeasureSpec.AT_MOST) {
                // For example, padding 8 + 8 and a 300-pixel bitmap give 316, which an AT_MOST
                // limit of 200 caps to 200.
                viewWidth = Math.min(desire, widthSize);
            } else {
                viewWidth = desire;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            int desire = getPaddingTop() + getPaddingBottom() + sourceBitmap.getHeight();
            if (heightMode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(desire, heightSize);
            } else {
                viewHeight = desire;
            }
        }

        // Required at the end of onMeasure; the same two values also size the drawing.
        setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // The same resource becomes both the background and the clipped image.
        sourceBitmap = BitmapFactory.decodeResource(this.getResources(), resid);
        this.invalidate();
    }

    public void setmSrc(Bitmap mSrc) {
        this.sourceBitmap = mSrc;
        this.invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Stores the bitmap without calling super and redraws with it.
        this.sourceBitmap = bm;
        this.invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // super is not called, so ImageView's own drawable is left unchanged and only the clipped
        // bitmap is drawn.
        sourceBitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        this.invalidate();
    }

}
