/*
 * Shows three pages of MainOtherView fragments in a ViewPager, one for each id 382, 383 and 384,
 * with three tab labels and a title that follow the page. The starting page comes from the static
 * MainOtherView2.topicTypeId. Any other value leaves page 0 selected and sets no title here. Tab
 * clicks move the pager, and the ask button opens PostActivity with forum "468" and the id string
 * of the page shown. Activity results go to the fragment of the current page.
 */
package com.obdera.med.safe.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.view.MainOtherView;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.faq.adapter.FaqFragmentPagerAdapter;
import com.obdera.med.safe.faq.ui.PostActivity;

import java.util.ArrayList;

public class MainPartsActivity extends AppFragmentActivity implements
		View.OnClickListener {
	TextView titleText;
	public TextView earlyTab;
	private TextView lateTab;
	public TextView midTab;
	private TextView askButton;
	Button backButton;
	ViewPager viewPager;
	private FaqFragmentPagerAdapter pagerAdapter;
	/**
	 * Index i holds the page for trimesterIds[i] and pairs with tabViews[i]. onActivityResult and
	 * the ask button depend on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	/**
	 * Parallel to the pager pages. Example: asking from page 1 sends "383" as the "ttid" extra.
	 */
	private String[] trimesterIds;
	private int selectedIndex;
	private String forumId;
	private int trimesterId;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		trimesterId = getIntent().getIntExtra("ttid", 0);
		trimesterId = MainOtherView2.topicTypeId;
		forumId = getIntent().getStringExtra("forumId");
		earlyTab = (TextView) findViewById(R.id.early_term_tab_no);
		backButton = (Button) findViewById(R.id.title_bt_back);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		midTab = (TextView) findViewById(R.id.mid_term_tab_no);
		askButton = (TextView) findViewById(R.id.title_tv_search);
		askButton.setVisibility(View.VISIBLE);
		askButton.setText("提问");
		lateTab = (TextView) findViewById(R.id.late_term_tab_no);
		midTab.setOnClickListener(this);
		lateTab.setOnClickListener(this);
		earlyTab.setOnClickListener(this);
		askButton.setOnClickListener(this);

		tabViews.add(earlyTab);
		tabViews.add(midTab);
		tabViews.add(lateTab);
		this.viewPager = (ViewPager) findViewById(R.id.part_viewpager);

		fragments.add(new MainOtherView(this,
				382, forumId));
		fragments.add(new MainOtherView(this,
				383, forumId));
		fragments.add(new MainOtherView(this,
				384, forumId));
		// All three fragments are added before the adapter is attached, so the pager sees every
		// page at once.
		pagerAdapter = new FaqFragmentPagerAdapter(
				getSupportFragmentManager(),
				1);
		pagerAdapter.addFragments(fragments);
		viewPager.setAdapter(pagerAdapter);
		// Example: topicTypeId 383 gives index 1, the title 孕中期, and midTab painted as selected.
		switch (trimesterId) {
		case 382:
			selectedIndex = 0;
			titleText.setText("孕早期");
			break;
		case 383:
			selectedIndex = 1;
			titleText.setText("孕中期");
			break;
		case 384:
			selectedIndex = 2;
			titleText.setText("孕晚期");
			break;

		default:
			break;
		}
		trimesterIds = new String[]{"382", "383", "384"};
		// setCurrentItem runs before the listener is attached below, so this first jump does not
		// reach pageChangeListener. updateTabColors paints the labels directly instead.
		viewPager.setCurrentItem(selectedIndex);
		updateTabColors(selectedIndex);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Sends every result, without calling super, to whichever page is current when it arrives,
	 * cast to MainOtherView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((MainOtherView)fragments.get(viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
	}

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.pregnancy_parts_activity);
	}

	@Override
	protected void setListeners() {

	}

	/**
	 * Created during construction, before onCreate, and attached to the pager only at the end of
	 * initViews.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(
			this);

	/**
	 * Paints tabViews[index] in main_tab_color_sel and the others in main_tab_color_sel_m. An
	 * index outside 0 to 2 leaves all three unselected.
	 */
	final void updateTabColors(int index) {
		for (int i = 0; i < tabViews.size(); i++) {
			TextView tab = tabViews.get(i);
			if (index == i) {
				tab.setTextColor(getResources().getColor(
						R.color.main_tab_color_sel));
			} else {
				tab.setTextColor(getResources().getColor(
						R.color.main_tab_color_sel_m));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.early_term_tab_no:
			titleText.setText("孕早期");
			viewPager.setCurrentItem(0);
			break;
		case R.id.mid_term_tab_no:
			titleText.setText("孕中期");
			viewPager.setCurrentItem(1);
			break;
		case R.id.late_term_tab_no:
			titleText.setText("孕晚期");
			viewPager.setCurrentItem(2);
			break;
		case R.id.title_bt_back:
			finish();
			break;
		// The "ttid" extra is the id string of the page shown, e.g. "384" on page 2.
		case R.id.title_tv_search:
		    Intent intent = new Intent(this, PostActivity.class);
		     intent.putExtra("forumid",
                     "468");
		    intent.putExtra("forumtitle", "");
		    intent.putExtra("ttid",
                    trimesterIds[viewPager.getCurrentItem()]);
		    startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Back simply finishes this screen, unlike the double-press exit on MainActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
