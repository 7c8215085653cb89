/*
 * Shows one user's questions, followed items and replies as three swipeable pages, with a row of
 * three tab labels above them. initViews reads the starting page, uid and nickname from the
 * launching intent, builds the three pages in a fixed order and highlights the matching tab. A
 * non-empty nickname switches the labels and title to the other-user wording and sets isOtherUser.
 * With a nickname, the close button also reopens MainActivity on its tab 2. All setup runs from
 * onCreate; the base-class hooks are left empty.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppFragmentActivity;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.faq.adapter.FaqFragmentPagerAdapter;
import com.obdera.med.safe.faq.view.OtherQuestionView;
import com.obdera.med.safe.user.view.MyReplyView;
import com.obdera.med.safe.user.view.TaCollectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 用户的提问、关注和回复页面
 */
public class AboutOtherActivity extends AppFragmentActivity implements
        View.OnClickListener {
    ViewPager viewPager;
    private FaqFragmentPagerAdapter pagerAdapter;
    Button closeButton;
    private TextView replyTab;
    /**
     * Static, so it holds the label of whichever instance ran initViews last and is shared by all
     * instances; collectTab below works the same way.
     */
    public static TextView questionTab;
    /**
     * Fragments and tabViews are parallel by index: 0 is questions, 1 is followed, 2 is replies.
     * selectTab, onClick and onActivityResult all depend on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<TextView> tabViews = new ArrayList<TextView>();
    public static TextView collectTab;
    private TextView titleView;
    private String uid;
    private String nickname;
    private boolean isOtherUser = false;

    @Override
    protected void findViews() {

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

    @Override
    protected void setContentView() {
    }

    @Override
    protected void setListeners() {
    }

    private void initViews() {
        // 获得传值 判断 显示哪个tab
        int tab = this.getIntent().getIntExtra("tab", 0);
        uid = this.getIntent().getStringExtra("uid");
        nickname = this.getIntent().getStringExtra("nickname");
        questionTab = (TextView) findViewById(R.id.tv_question);
        closeButton = (Button) findViewById(R.id.btn_close);
        titleView = (TextView) findViewById(R.id.title_text);

        titleView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        collectTab = (TextView) findViewById(R.id.tv_faq_i_collect);
        replyTab = (TextView) findViewById(R.id.tv_faq_reply);
        collectTab.setOnClickListener(this);
        replyTab.setOnClickListener(this);
        questionTab.setOnClickListener(this);
        // The other-user wording is chosen only when the nickname extra is present and non-empty;
        // otherwise the layout's own label texts stay.
        if (UrlUtils.isNotEmpty(nickname)) {
            titleView.setText(nickname + "的秘密");
            closeButton.setText("关闭");
            questionTab.setText("Ta提问的");
            collectTab.setText("Ta关注的");
            replyTab.setText("Ta回复的");
            isOtherUser = true;
        }
        tabViews.add(questionTab);
        tabViews.add(collectTab);
        tabViews.add(replyTab);

        viewPager = (ViewPager) findViewById(R.id.vp_faq_viewpage);
        fragments.add(new OtherQuestionView(this, uid));
        fragments.add(new TaCollectView(this, uid));
        fragments.add(new MyReplyView(this, uid,nickname));

        this.pagerAdapter = new FaqFragmentPagerAdapter(getSupportFragmentManager(),1);
        pagerAdapter.addFragments(fragments);
        viewPager.setAdapter(this.pagerAdapter);
        // The page listener is attached only afterwards, so the explicit selectTab call is what
        // highlights the starting tab.
        viewPager.setCurrentItem(tab);
        selectTab(tab);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    /**
     * As a field initializer it is created with the instance, before onCreate, so it already
     * exists when initViews attaches it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new AboutPageChangeListener(
            this);

    /**
     * Colors the label at position tab green and every other label gray, e.g. tab 1 gives gray,
     * green, gray.
     */
    final void selectTab(int tab) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView view = tabViews.get(i);
            if (tab == i) {
                view.setTextColor(getResources().getColor(R.color.green));
            } else {
                view.setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click only moves the pager; this method does not call selectTab itself.
        switch (v.getId()) {
            case R.id.tv_question:
              MobclickAgent.onEvent(this, "401");
                if(isOtherUser){
                    collectTab.setText("Ta关注的");
                }
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_faq_i_collect:
                MobclickAgent.onEvent(this, "113");
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_faq_reply:
                MobclickAgent.onEvent(this, "114");
                if(isOtherUser){
                    collectTab.setText("Ta关注的");
                }
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_close:
                // Uses the same nickname test as initViews, so only the other-user view jumps to
                // MainActivity; both cases then finish.
                if(UrlUtils.isNotEmpty(nickname)){
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("tab", 2);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while page 0 is shown; the cast matches the OtherQuestionView
        // placed at index 0 of fragments.
        if (this.viewPager.getCurrentItem() == 0) {
            ((OtherQuestionView) this.fragments.get(this.viewPager.getCurrentItem()))
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back only finishes, without the MainActivity jump that the close button makes for another
       // user's view.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
          return true;
       }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the layout-id overload, not the empty no-argument override above, so the views
        // exist before initViews looks them up.
        setContentView(R.layout.my_collect_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
