/*
 * Mood picker shown as a window pinned to the top and stretched to the display width. Its grid of
 * moods comes from MoodAdapter, and grid clicks go to MoodItemClickListener. The close button
 * finishes it, and so does any touch that reaches the activity's own onTouchEvent.
 */
package com.obdera.med.safe.cldr.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.adapter.MoodAdapter;

public class SetMoodActivity extends BaseActivity {
    private GridView moodGrid;
    private TextView closeButton;
    private TextView titleView;

    /**
     * Needs moodGrid from findViews, which is why onCreate calls it only after super.onCreate.
     */
    private void initGrid() {
        MoodAdapter adapter = new MoodAdapter(this);
        moodGrid.setAdapter(adapter);
        moodGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * As a field initializer this runs when the object is built, so the listener exists before
     * initGrid uses it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MoodItemClickListener(this);

    /**
     * Gravity and width apply to the activity's window; an alpha of 1 keeps it fully opaque.
     */
    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("选择心情");
        closeButton = (TextView) findViewById(R.id.close_btn);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText("关闭");
        moodGrid = (GridView) findViewById(R.id.mood_gridview);
        // A ColorDrawable of 0 is fully transparent, which hides the grid's pressed highlight.
        moodGrid.setSelector(new ColorDrawable(0));
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGrid();
        configureWindow();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.set_mood_activity);
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
    }

    /**
     * Any touch not consumed by a view closes the picker before default handling runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
