/*
 * Runs the main Q&A screen: a horizontal strip of forum titles above a ViewPager with one page per
 * forum. Position 0 is always a locally made "全部" entry. onCreate starts a spinning loader. When
 * the network is up and fewer than two forums are held, onResume loads them: first from the local
 * ForumStore, otherwise through ForumLoader, which reports to forumLoadListener. setForums
 * rebuilds the title strip and the adapter, while selectColumn restyles the titles and scrolls the
 * chosen one toward the center. The launch extra "tap" sets openMode; when it equals modeTabIndex,
 * both close and back open ChooseModeActivity and set the stored mode to 0.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.NetworkUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppFragmentActivity;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.faq.adapter.MainPagerAdapter;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.fragment.FaqViewPagerFragment;
import com.obdera.med.safe.faq.view.ColumnHorizontalScrollView;
import com.obdera.med.safe.faq.view.DragGridPopup;
import com.obdera.med.safe.forum.ForumLoader;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.user.ui.AboutUserActivity;
import com.obdera.med.safe.view.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 有问必答主页面
 *
 */
public class AnswerMainActivity extends AppFragmentActivity implements View.OnClickListener {
    /**
     * Position of the "全部" page, which loadForums always puts at index 0.
     */
    public final int allTabIndex = 0;
    /**
     * The openMode value that shows the close button and makes close and back leave for
     * ChooseModeActivity.
     */
    private final int modeTabIndex = 1;
    ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private Button backButton;
    private LinearLayout contentLayout;
    private RelativeLayout filterLayout;
    private RelativeLayout panelLayout;
    private ImageView leftArrow;
    private View shadowView;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    public static TextView tabTextView;
    ForumStore dataManager;
    LinearLayout columnContainer;
    private LinearLayout leftTabLayout;
    private LinearLayout rightTabLayout;
    ColumnHorizontalScrollView columnScrollView;
    private int screenWidth;
    private TextView askButton;
    int columnWidth;
    /**
     * Read from the "tap" extra in init; stays 0 if the extra is missing.
     */
    int openMode;
    float density;
    private String forumId;
    private MessageCallback forumLoadListener;
    private DragGridPopup.OnOrderChangedListener columnSelectListener;
    /**
     * Index i matches pager page i and title view i, with index 0 being the "全部" entry made in
     * loadForums.
     */
    public ArrayList<ReplyGroup> forums = new ArrayList<>();
    /**
     * Index of the highlighted title, updated by selectColumn and used by buildColumns and
     * setForums when rebuilding.
     */
    int currentTab = 0;
    public ViewPager.OnPageChangeListener pageChangeListener = new AnswerPageChangeListener(
            this);
    private ForumLoader forumLoader;

    /**
     * Both listeners receive this activity, so they can call back into it when forums arrive or
     * the column order changes.
     */
    public AnswerMainActivity() {
        this.forumLoadListener = new AnswerMainHandler(this);
        this.columnSelectListener = new AnswerMainListener(this);
    }

    protected void setContentView() {
        setContentView(R.layout.faq_main_layout);
    }

    protected void findViews() {
        ((TextView) findViewById(R.id.title_text)).setText("有问必答");
        askButton = (TextView) findViewById(R.id.bt_ask);
        askButton.setVisibility(View.VISIBLE);
        askButton.setText("提问");
        contentLayout = (LinearLayout) findViewById(R.id.ll_faq_content);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_faq_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_faq_loading);
        columnContainer = (LinearLayout) findViewById(R.id.ll_faq_column_container);
        columnScrollView = ((ColumnHorizontalScrollView) findViewById(R.id.csv_faq_column_horizontal_scrollview));
        viewPager = ((ViewPager) findViewById(R.id.vp_faq_pager));
        leftArrow = ((ImageView) findViewById(R.id.iv_faq_arrow_down));
        filterLayout = ((RelativeLayout) findViewById(R.id.rl_faq_shrinkage));
        panelLayout = ((RelativeLayout) findViewById(R.id.rl_faq_panel));
        shadowView = findViewById(R.id.faq_shadow_view);
        leftTabLayout = ((LinearLayout) findViewById(R.id.ll_all_questions));
        rightTabLayout = ((LinearLayout) findViewById(R.id.my_questions));
        tabTextView = ((TextView) findViewById(R.id.all_questions));
        // This needs openMode to already hold the intent value set in init; if it is still 0, the
        // close button stays hidden.
        if (openMode == this.modeTabIndex) {
            backButton = (Button) findViewById(R.id.btn_close);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }

        // The adapter receives the list held at this moment; loadForums later replaces forums with
        // a new list, which setForums passes in through setCategories.
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                forums, activity);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }

    protected void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        // One fifth of the screen width, e.g. 1080 px gives 216 px.
        this.columnWidth = (this.screenWidth / 5);
        this.dataManager = new ForumStore(this);
        this.openMode = getIntent().getIntExtra("tap", 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Request 0 opens AboutUserActivity on its tab 0, and request
        // 100 is passed to the fragment of the current page.
        if (resultCode == -1) {
            if (requestCode == 0) {
                Intent detailIntent = new Intent(getApplicationContext(),
                        AboutUserActivity.class);
                detailIntent.putExtra("tab", 0);
                startActivity(detailIntent);
            } else if (requestCode == 100) {
                ((FaqViewPagerFragment) pagerAdapter.instantiateItem(
                        viewPager, viewPager.getCurrentItem())).onActivityResult(
                        requestCode, resultCode, data);
            }
        }
    }

    protected void setListeners() {
        filterLayout.setOnClickListener(this);
        askButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_faq_shrinkage:
                // When the screen is not in mode 1, it changes the static center views of
                // MainActivity before the popup opens.
                if (openMode != this.modeTabIndex) {
                    MainActivity.centerIcon.setVisibility(View.VISIBLE);
                    MainActivity.centerView.setVisibility(View.GONE);
                }

                // A new popup is built on each click, with the current page given both to the
                // constructor and to toggle.
                DragGridPopup gridPopup = new DragGridPopup(columnSelectListener,
                        this, forums, leftArrow, shadowView, panelLayout,
                        leftTabLayout, rightTabLayout, viewPager, viewPager.getCurrentItem());
                gridPopup.toggle(viewPager.getCurrentItem());
                break;
            case R.id.btn_close:

                startActivity(new Intent(this, ChooseModeActivity.class));
                AppPreferences.getInstance().setMyMode(0);
                this.finish();
                break;
            case R.id.bt_ask:
                MobclickAgent.onEvent(this, "403");
                Intent intent = new Intent(this, PostActivity.class);
                // Page 0 ("全部") posts with a fixed forum id; any other page uses getCount of its
                // ReplyGroup, e.g. page 2 sends String.valueOf(forums.get(2).getCount()).
                if (viewPager.getCurrentItem() == 0) {
                    forumId = "164";
                } else {
                    forumId = String.valueOf(forums.get(viewPager.getCurrentItem())
                            .getCount());
                }
                intent.putExtra("forumid", "" + forumId);
                intent.putExtra("forumtitle", "");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In mode 1, back behaves like the close button. Otherwise it returns false without
            // finishing; keys other than back go to the default handling.
            if (this.openMode == this.modeTabIndex) {
                startActivity(new Intent(this, ChooseModeActivity.class));
                AppPreferences.getInstance().setMyMode(0);
                this.finish();
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the loading views to be bound by the time super.onCreate returns, since
        // showLoading uses them directly.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A size below 2 means either nothing or only the "全部" entry is held, so the list is
            // rebuilt. After a successful load it holds "全部" plus at least one forum and is left
            // alone.
            if (forums.size() < 2) {
                forums.clear();
                loadForums();
            }
        }
    }

    private void loadForums() {
        ReplyGroup allForum = new ReplyGroup();
        allForum.setTitle("全部");
        // Replaces the whole list with the store's result for board 289, so the adapter's
        // reference is refreshed later in setForums.
        forums = (ArrayList<ReplyGroup>) dataManager.getForumsByBoard(289);
        if (forums.size() > 0) {
            forums.add(0, allForum);
            showContent();
            setForums(forums);
        } else {
            // With nothing stored, only "全部" is held until the loader reports back. The size stays
            // 1, so the next onResume tries again.
            forums.add(0, allForum);
            if (NetworkUtils.isNetworkAvailable(this)) {
                // The loader is created once and reused on later retries.
                if (forumLoader == null) {
                    forumLoader = new ForumLoader(this, forumLoadListener);
                }
                forumLoader.loadForums();
            } else {
                ToastHelper toastHelper = new ToastHelper();
                toastHelper.showToast(this, R.drawable.netstatus,
                        "无网络，请您的检查网络");
            }
        }
    }

    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
    }

    /**
     * Spins the icon around its center, one turn per second at a steady rate, repeating
     * Integer.MAX_VALUE times until showContent clears it.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Integer.MAX_VALUE);
        loadingIcon.startAnimation(rotate);
    }

    /**
     * Removes all title views and adds one per forum, in list order, so child i stays aligned with
     * page i.
     */
    private void buildColumns(ArrayList<ReplyGroup> forums) {
        columnContainer.removeAllViews();
        int count = forums.size();
        columnScrollView.bindViews(this, screenWidth, columnContainer, leftArrow, panelLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dividing the pixel size by density gives back the dp number, which is then used as
            // pixels, e.g. 15 px at density 3 gives a 5 px margin.
            params.leftMargin = (int) (getResources().getDimensionPixelSize(R.dimen.five_dp) / density);
            params.rightMargin = (int) (getResources().getDimensionPixelSize(R.dimen.five_dp) / density);
            TextView columnView = new TextView(this);
            columnView.setTextAppearance(this,R.style.top_category_scroll_text);
            columnView.setGravity(Gravity.CENTER);
            // The view id equals its position in the list.
            columnView.setId(i);
            columnView.setText(forums.get(i).getTitle());
            columnView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (this.currentTab == i) {
                styleColumn(1, columnView);
            } else {
                styleColumn(0, columnView);
            }
            columnView.setOnClickListener(new TabClickListener(this));
            columnContainer.addView(columnView, i, params);
        }
    }

    public void setForums(ArrayList<ReplyGroup> forumsC) {
        buildColumns(forumsC);
        pagerAdapter.setCategories(forumsC);
        pagerAdapter.notifyDataSetChanged();

        // The page is set before the listener is attached, and buildColumns has already
        // highlighted currentTab.
        viewPager.setCurrentItem(this.currentTab);
        viewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Sets currentTab, then scrolls so the chosen title's center lines up with the screen center.
     * For example, left 600, width 120 and screen 1080 give 600 + 60 − 540 = 120.
     */
    void selectColumn(int index) {
        int columnCount = columnContainer.getChildCount();
        currentTab = index;
        for (int i = 0; i < columnCount; i++) {
            View checkView = columnContainer.getChildAt(index);
            int measuredWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            int scrollX = left + measuredWidth / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(scrollX, 0);
        }
        // Restyles every title so that only the one at index is shown as selected.
        for (int i = 0; i < columnCount; i++) {
            TextView text = (TextView) columnContainer.getChildAt(i);
            if (i == index) {
                styleColumn(1, text);
            } else {
                styleColumn(0, text);
            }
        }
    }

    /**
     * Style 1 means selected: larger text in green. Any other value gives the smaller, regular
     * look. setTextSize takes sp, so pixels / density turns e.g. 54 px at density 3 into 18.
     */
    public void styleColumn(int style, TextView textView) {
        if (style == 1) {
            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.title_18sp) / density);
            textView.setTextColor(getResources().getColor(R.color.green));
        } else {
            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.title_16sp) / density);
            textView.setTextColor(getResources().getColor(R.color.top_category_scroll_text_color_day));
        }
    }

}
