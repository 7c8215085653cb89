/*
 * Shows three swipeable pages about one user, chosen either by swiping or by tapping one of three
 * tab labels above the pager. initViews reads the starting page, the user id and the nickname from
 * the launching intent. It builds one fragment per page and links tabs and pager so that tab index
 * i and page index i always mean the same page. Every way of leaving page 1 except a swipe stores
 * the current date through AppPreferences.setReplymyTime. Activity results go to the fragment on
 * the current page.
 */
package com.obdera.med.safe.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppFragmentActivity;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.common.util.DateUtils;
import com.obdera.med.safe.faq.adapter.FaqFragmentPagerAdapter;
import com.obdera.med.safe.user.view.MyQuestionView;
import com.obdera.med.safe.user.view.MyReplyView;
import com.obdera.med.safe.user.view.ReplyMyView;
import com.umeng.analytics.MobclickAgent;
import app.util.UrlUtils;

import java.util.ArrayList;

/**
 * 咨询中 我的 回复我的
 */
public class AboutUserActivity extends AppFragmentActivity implements View.OnClickListener {

    /**
     * Pages in pager order: 0 MyQuestionView, 1 ReplyMyView, 2 MyReplyView; filled once in
     * initViews and read again by onActivityResult to reach the live fragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    ViewPager viewPager;
    private String userId;
    private String nickname;
    /**
     * Tab labels in the same order as fragments, so updateTabColors can color them by index.
     */
    private ArrayList<TextView> tabViews = new ArrayList<>();
    public static TextView questionTab, replyTab;
    Button backButton;
    private FaqFragmentPagerAdapter pagerAdapter;
    private TextView myReplyTab;
    private TextView titleView;

    private void initViews() {
        // Starting page from the intent, 0 when absent; ViewPager clamps an out-of-range value
        // such as 5 to page 2, but updateTabColors(5) then highlights no tab.
        int tab = getIntent().getIntExtra("tab", 0);
        userId = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");

        questionTab = (TextView) findViewById(R.id.example_my_question_tab);
        backButton = (Button) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        replyTab = (TextView) findViewById(R.id.asd_reply_to_me);
        myReplyTab = (TextView) findViewById(R.id.example_my_reply);
        replyTab.setOnClickListener(this);
        myReplyTab.setOnClickListener(this);
        questionTab.setOnClickListener(this);
        titleView.setText("与我相关");
        tabViews.add(questionTab);
        tabViews.add(replyTab);
        tabViews.add(myReplyTab);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        fragments.add(new MyQuestionView(this, userId));
        fragments.add(new ReplyMyView(this, userId));
        fragments.add(new MyReplyView(this, userId, nickname));

        pagerAdapter = new FaqFragmentPagerAdapter(getSupportFragmentManager(), 1);
        pagerAdapter.addFragments(fragments);

        viewPager.setAdapter(pagerAdapter);
        // Runs before the page listener is attached, so onPageSelected does not fire here and the
        // first highlight comes from the explicit call that follows.
        viewPager.setCurrentItem(tab);
        updateTabColors(tab);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the highlighted tab in step with swipes; this path stores no reply time.
            updateTabColors(i);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only pages 0 and 2 are given the result; while page 1 is showing, the result is not
        // forwarded and super is not called.
        if (viewPager.getCurrentItem() == 0) {
            ((MyQuestionView) fragments.get(viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
        } else if (viewPager.getCurrentItem() == 2) {
            ((MyReplyView) fragments.get(viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.example_my_question_tab:
                MobclickAgent.onEvent(this, "401");
                // Leaving page 1 stores the current date as the reply time; the same check is
                // repeated on every exit path except a swipe and a tap on the reply tab itself.
                if (viewPager.getCurrentItem() == 1) {
                    String currentDate = DateUtils.getCurrentDate();
                    AppPreferences.getInstance().setReplymyTime(currentDate);
                }
                // Restores the reply tab's default label whenever another page is chosen by
                // tapping.
                replyTab.setText("回复我的");
                viewPager.setCurrentItem(0);
                break;
            case R.id.back_button: {
                if (viewPager.getCurrentItem() == 1) {
                    String currentDate = DateUtils.getCurrentDate();
                    AppPreferences.getInstance().setReplymyTime(currentDate);
                }
                // Only a non-empty nickname also opens MainActivity with extra tab=2 before this
                // activity finishes.
                if (UrlUtils.isNotEmpty(nickname)) {
                    Intent toMainActivity = new Intent(this, MainActivity.class);
                    toMainActivity.putExtra("tab", 2);
                    startActivity(toMainActivity);
                }
                finish();
                break;
            }
            case R.id.asd_reply_to_me: {
                MobclickAgent.onEvent(this, "113");
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.example_my_reply: {
                if (viewPager.getCurrentItem() == 1) {
                    String currentDate = DateUtils.getCurrentDate();
                    AppPreferences.getInstance().setReplymyTime(currentDate);
                }
                MobclickAgent.onEvent(this, "114");
                replyTab.setText("回复我的");
                viewPager.setCurrentItem(2);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_about_user_layout);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back repeats the back button's reply-time write, never opens MainActivity, and
        // consumes the event by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 1) {
                String currentDate = DateUtils.getCurrentDate();
                AppPreferences.getInstance().setReplymyTime(currentDate);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The theme color goes to tab i when i equals checkedIndex and the content color to every
     * other tab; e.g. 2 highlights myReplyTab alone.
     */
    final void updateTabColors(int checkedIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView view = tabViews.get(i);
            if (checkedIndex == i) {
                view.setTextColor(this.getResources().getColor(R.color.example_themeColor));
            } else {
                view.setTextColor(this.getResources().getColor(R.color.example_txt_content));
            }
        }
    }

    /**
     * The base class's template hooks are left empty, because all setup runs from onCreate through
     * initViews.
     */
    @Override
    protected void setContentView() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {

    }
}
