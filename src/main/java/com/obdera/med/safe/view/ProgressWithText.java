/*
 * Progress bar that draws its percentage as text beside the progress edge. setProgress stores the
 * raw value and builds the text. onDraw places the text just behind the edge in white, or near the
 * left end just ahead of it in the btn colour. onMeasure sets the height to 15dp unless the parent
 * gives an exact height.
 */
package com.obdera.med.safe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.obdera.med.safe.R;

public class ProgressWithText extends ProgressBar {
    
    private Paint paint;
    private String text;

    public ProgressWithText(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);//进度文字的颜色
        paint.setTextSize(25f);//进度文字的字体大小
    }

    public ProgressWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ProgressWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void setText(int progress){
       
            // Integer percentage of getMax(), truncated; for example progress 37 of max 200 gives
            // "18%".
            text = progress * 100 / getMax()+"%";
        
    }

    private int progress;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Places the text 30 px left of the point at progress percent of the width. For example,
        // width 600, progress 50 and a bounds centerX of 20 give x = 300 - 20 - 30 = 250.
        int x = (getWidth() ) * progress/100 - bounds.centerX() - 30;
        // If that x is left of 30 px, the text moves to 30 px right of the edge instead and is
        // coloured with R.color.btn in place of white.
        if(x < 30){
            x = (getWidth() ) * progress/100 - bounds.centerX() + 30;
            paint.setColor(getResources().getColor(R.color.btn));//进度文字的颜色
        }else{
            paint.setColor(Color.WHITE);//进度文字的颜色
        }

        // Text bounds lie above the baseline, so centerY is negative; subtracting it puts the
        // text's middle at half the height.
        int y = getHeight()/2 - bounds.centerY();
        canvas.drawText(text, x, y, paint);

    }

    private int measuredWidth= 0;
    private int measuredHeight = 0;
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode =MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the given size for EXACTLY and AT_MOST and is 0 when unspecified; height is
        // 15dp except under EXACTLY.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
           measuredWidth = widthSize;
        } else {
           measuredWidth = 0;
        }
        if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = int2Px(15);//进度条的高度为15dp
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth,measuredHeight);

    }
    private int int2Px(int dp){
        // Multiplies by density and rounds half away from zero; for example 15dp at density 2.0 is
        // 30.5, truncated to 30 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }
  
    @Override
    public synchronized void setProgress(int progress) {
    	// The value and text are set before super.setProgress, which can trigger a redraw, so
    	// onDraw uses the new percentage.
    	this.progress= progress;
        setText(progress);
        super.setProgress(progress);

    }

}
