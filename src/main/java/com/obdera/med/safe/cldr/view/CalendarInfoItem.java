/*
 * Draws one calendar day cell: an optional today mark, then a filled circle with the day number in
 * colors chosen by a display code, then a two-by-three grid of status icons below it. State comes
 * from XML attributes and from the setters. The setters only store values, so callers use
 * refresh() to repaint. The cell size is fixed in dp by computeDimensions rather than taken from
 * the view's measured size. Only the constructors that take an AttributeSet call readAttributes,
 * which builds the paint, dimensions and bitmaps that onDraw uses.
 */
package com.obdera.med.safe.cldr.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.calendar2.DisplayUtil;

public class CalendarInfoItem extends View
{

    private boolean addMood;
    private int cellHeight;
    private int cellWidth;
    private int centerX;
    private int centerY;
    /**
     * Circle fill colors, looked up by a one-based index, so index 1 uses the first entry and 6
     * the last.
     */
    private int circleColors[] = {
        0xffff4b4b, 0xff8ed9ff, 0xffffffff, 0xff0096f4, 0xffffffff, 0xffffffff
    };
    private String calendarNumText;
    private boolean isToday;
    private boolean makeLove;
    private Bitmap mensComeIcon;
    /**
     * 1 fills the top-right grid slot with moodIconIds[2], 2 with the start forecast bitmap, and
     * any other value leaves it empty; mensGoState works the same way for the bottom-right slot.
     */
    private int mensComeState;
    private Bitmap mensGoIcon;
    private int mensGoState;
    /**
     * Decoded only to size the grid; every slot is laid out with this first icon's width and
     * height.
     */
    private Bitmap moodIcon;

    /**
     * One drawable per grid slot in row-major order: indices 0 to 2 are the top row from left to
     * right, and 3 to 5 are the bottom row.
     */
    private int moodIconIds[] = {
        R.drawable.icon_cal_love, R.drawable.icon_cal_temp, R.drawable.cal_start, R.drawable.icon_cal_mood, R.drawable.icon_cal_note, R.drawable.cal_end
    };
    private Paint paint;
    private int radius;
    private Resources resources;
    private boolean rewordDiary;
    private boolean rewordTem;
    private int showTextColor;
    private int textX;
    private int textY;

    public CalendarInfoItem(Context context)
    {
        super(context);
        mensComeState = 0;
        mensGoState = 0;
        calendarNumText = "";
        isToday = false;
    }

    public CalendarInfoItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mensComeState = 0;
        mensGoState = 0;
        calendarNumText = "";
        isToday = false;
        readAttributes(context, attrs);
    }

    public CalendarInfoItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mensComeState = 0;
        mensGoState = 0;
        calendarNumText = "";
        isToday = false;
        readAttributes(context, attrs);
    }

    /**
     * The cell is fixed at 51 by 48 dp. The circle sits in the upper half, centered a quarter of
     * the cell height down, with a radius 1.5 dp smaller than that. The day number starts at an x
     * that centers the sample "05" at 14 dp, so wider labels extend further right.
     */
    private void computeDimensions()
    {
        cellWidth = DisplayUtil.dip2px(getContext(), 51F);
        cellHeight = DisplayUtil.dip2px(getContext(), 48F);
        Paint measurePaint = new Paint();
        measurePaint.setTextSize(DisplayUtil.dip2px(getContext(), 14F));
        int textWidth = (int)measurePaint.measureText("05");
        centerX = cellWidth / 2;
        centerY = cellHeight / 4;
        radius = cellHeight / 4 - DisplayUtil.dip2px(getContext(), 1.5F);
        textX = cellWidth / 2 - textWidth / 2;
        // Since radius is centerY less 1.5 dp, the baseline lands textWidth/2 minus 3 dp below the
        // circle's center.
        textY = radius + textWidth / 2 - DisplayUtil.dip2px(getContext(), 1.5F);
    }

    private void drawCalendarNumText(Canvas canvas, int color)
    {
        Paint textPaint = new Paint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 14F));
        textPaint.setColor(color);
        canvas.drawText(getCalendarNumText(), textX, textY, textPaint);
    }

    private void drawCircle(Canvas canvas, int colorIndex)
    {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint circlePaint = new Paint(1);
        circlePaint.setTypeface(Typeface.DEFAULT);
        // colorIndex is one-based; a value outside 1 to 6 throws ArrayIndexOutOfBoundsException.
        circlePaint.setColor(circleColors[colorIndex - 1]);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
    }

    private void drawMoodIcon(Canvas canvas, int x, int y, int iconIndex)
    {
        // Decodes the slot's drawable on each call and draws it with its top-left corner at x, y.
        canvas.drawBitmap(BitmapFactory.decodeResource(resources, moodIconIds[iconIndex]), x, y, paint);
    }

    private void initPaint()
    {
        paint = new Paint(1);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(-1);
    }

    private void loadBitmaps()
    {
        mensGoIcon = BitmapFactory.decodeResource(resources, R.drawable.cal_end_forecast);
        mensComeIcon = BitmapFactory.decodeResource(resources, R.drawable.cal_start_forecast);
        moodIcon = BitmapFactory.decodeResource(resources, moodIconIds[0]);
    }

    /**
     * Reads the flags and display code, then builds the paint, dimensions and bitmaps; resources
     * is assigned first because loadBitmaps decodes from it.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        resources = getResources();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.calendarInfoItem, 0, 0);
        try
        {
            addMood = typedArray.getBoolean(0, false);
            makeLove = typedArray.getBoolean(1, false);
            rewordDiary = typedArray.getBoolean(4, false);
            rewordTem = typedArray.getBoolean(5, false);
            showTextColor = typedArray.getInteger(6, 0);
        }
        finally
        {
            // recycle runs in finally, so the TypedArray is returned even when reading an
            // attribute throws.
            typedArray.recycle();
        }
        initPaint();
        computeDimensions();
        loadBitmaps();
    }

    public void drawTodayMark(Canvas canvas)
    {
        // Drawn before the circle, so the circle paints over any overlap; it sits 2 dp in from the
        // top-left corner.
        canvas.drawBitmap(BitmapFactory.decodeResource(resources, R.drawable.cal_today), DisplayUtil.dip2px(getContext(), 2.0F), DisplayUtil.dip2px(getContext(), 2.0F), paint);
    }

    /**
     * Needed after the setters, which only change fields; invalidate schedules a new onDraw.
     */
    public void refresh()
    {
        invalidate();
    }

    public String getCalendarNumText()
    {
        return calendarNumText;
    }

    public int getMensComeState()
    {
        return mensComeState;
    }

    public int getMensGoState()
    {
        return mensGoState;
    }

    public int getShowTextColor()
    {
        return showTextColor;
    }

    public boolean isAddMood()
    {
        return addMood;
    }

    public boolean isMakeLove()
    {
        return makeLove;
    }

    public boolean isRewordDiary()
    {
        return rewordDiary;
    }

    public boolean isRewordTem()
    {
        return rewordTem;
    }

    public boolean isToday()
    {
        return isToday;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isToday())
            drawTodayMark(canvas);
        int colorIndex;
        int textColor;
        // Codes 1 to 4 use the circle color with the same index, and 7, 8 and 9 share color 5 with
        // different text colors. Any other code, including the XML default 0, uses color 6; -1 is
        // opaque white.
        switch (getShowTextColor())
        {
        default:
            colorIndex = 6;
            textColor = -10066330;
            break;
        case 7:
            colorIndex = 5;
            textColor = -419775;
            break;
        case 8:
            colorIndex = 5;
            textColor = -43113;
            break;
        case 9:
            colorIndex = 5;
            textColor = -4365602;
            break;
        case 3:
            colorIndex = 3;
            textColor = -10172572;
            break;
        case 2:
            colorIndex = 2;
            textColor = -1;
            break;
        case 1:
            colorIndex = 1;
            textColor = -1;
            break;
        case 4:
            colorIndex = 4;
            textColor = -1;
            break;
        }
        drawCircle(canvas, colorIndex);
        drawCalendarNumText(canvas, textColor);
        // Two rows of three status icons in the lower half of the cell
        int iconWidth = moodIcon.getWidth();
        int iconHeight = moodIcon.getHeight();
        // Four equal gaps surround three icons; with cellWidth 102 and 20-pixel icons the gap is
        // 42/4 = 10, so the icons start at x 10, 40 and 70.
        int horizontalGap = (cellWidth - iconWidth * 3) / 4;
        // Gaps are used only above the first row and between the rows; with cellHeight 96 and
        // 20-pixel icons the gap is 4, so the rows start at y 52 and 76.
        int verticalGap = (cellHeight / 2 - iconHeight * 2) / 2;
        int y = cellHeight / 2 + verticalGap;
        // Advances on every slot, drawn or not, so it always equals row * 3 + column and picks the
        // matching moodIconIds entry.
        int iconIndex = 0;
        for (int row = 0; row < 2;)
        {
            int x = horizontalGap;
            for (int column = 0; column < 3;)
            {
                if (row == 0)
                {
                    if (column == 0 && isMakeLove())
                        drawMoodIcon(canvas, x, y, iconIndex);
                    else
                    if (column == 1 && isRewordTem())
                        drawMoodIcon(canvas, x, y, iconIndex);
                    else
                    if (column == 2)
                        switch (getMensComeState())
                        {
                        default:
                            break;

                        case 1:
                            drawMoodIcon(canvas, x, y, iconIndex);
                            break;

                        case 2:
                            canvas.drawBitmap(mensComeIcon, x, y, paint);
                            break;
                        }
                } else
                if (row == 1)
                    if (column == 0 && isAddMood())
                        drawMoodIcon(canvas, x, y, iconIndex);
                    else
                    if (column == 1 && isRewordDiary())
                        drawMoodIcon(canvas, x, y, iconIndex);
                    else
                    if (column == 2)
                        switch (getMensGoState())
                        {
                        default:
                            break;

                        case 1:
                            drawMoodIcon(canvas, x, y, iconIndex);
                            break;

                        case 2:
                            canvas.drawBitmap(mensGoIcon, x, y, paint);
                            break;
                        }
                column++;
                iconIndex++;
                x = x + iconWidth + horizontalGap;
            }

            row++;
            y = y + verticalGap + iconHeight;
        }

    }

    public void setAddMood(boolean flag)
    {
        addMood = flag;
    }

    public void setCalendarNumText(String s)
    {
        calendarNumText = s;
    }

    public void setIsToday(boolean flag)
    {
        isToday = flag;
    }

    public void setMakeLove(boolean flag)
    {
        makeLove = flag;
    }

    public void setMensComeState(int state)
    {
        mensComeState = state;
    }

    public void setMensGoState(int state)
    {
        mensGoState = state;
    }

    public void setRewordDiary(boolean flag)
    {
        rewordDiary = flag;
    }

    public void setRewordTem(boolean flag)
    {
        rewordTem = flag;
    }

    public void setShowTextColor(int color)
    {
        showTextColor = color;
    }
}
