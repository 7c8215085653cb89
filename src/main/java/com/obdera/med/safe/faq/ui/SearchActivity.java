/*
 * Search screen for forum topics: the search button validates the keyword (non-blank, at most 100
 * characters), sets searchStarted, shows the result views and calls loadTopics, which builds a
 * date-keyed parameter map and hands it to TopicSearcher together with resultListener. Tapping a
 * row opens WjArticleActivity with the whole topics list, and items it returns are appended in
 * onActivityResult. Back and the clear button call resetSearch, which restores the empty input
 * state and clears searchStarted so later loadTopics calls do nothing.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.forum.request.TopicSearcher;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import app.analysis.util.Md5Util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private InputMethodManager inputMethodManager;

	private EditText searchInput;
	private ImageView clearButton;
	private Button searchButton;
	private Button closeButton;
	private TextView titleView;
	private RelativeLayout resultContainer;

	/**
	 * Overwritten with the stored form ids on every loadTopics call, so this value is only what
	 * exists before the first search.
	 */
	public String forumId = "164";  // 默认论坛ID

	/**
	 * Shared state: the adapter shows it, a new search or reset clears it, onActivityResult
	 * extends it, and openTopic passes it whole to the article page.
	 */
	ArrayList<TopicItem> topics = new ArrayList<TopicItem>();
	TextView emptyView;
	XListView resultList;
	private TopicAdapter resultAdapter;
	private View headerView;

	TopicSearcher topicLoader;
	private boolean searchStarted;
	String keyword;

	/**
	 * Field initializers run before the constructor body, so resultListener is already set when
	 * handed to TopicSearcher.
	 */
	private MessageCallback resultListener = new SearchResultHandler(this);

	public SearchActivity() {
		topicLoader = new TopicSearcher(this, resultListener);
	}

	/**
	 * Because initList already creates the adapter, the usual path here is to push the current
	 * topics into it and notify the list.
	 */
	final void refreshAdapter() {
		if (resultAdapter == null) {
			resultAdapter = new TopicAdapter(this, topics, 1);
			resultList.setAdapter(resultAdapter);
		} else {
			resultAdapter.setTopics(topics);
			resultAdapter.notifyDataSetChanged();
		}
	}

	private void initList() {
		resultList = (XListView) findViewById(R.id.search_list_forum);
		resultAdapter = new TopicAdapter(this, topics, 1);
		emptyView = (TextView) findViewById(R.id.empty_lable);
		resultContainer = (RelativeLayout) findViewById(R.id.relejust_hin);
		clearButton = (ImageView) findViewById(R.id.clear_input_button);
		clearButton.setOnClickListener(this);

		resultList.setOnItemClickListener(this);
		resultList.setPullLoadEnable(true);

		resultList.setPullRefreshEnable(true);

		resultList.setOnItemClickListener(this);
		// Pull-to-refresh and load-more events go to a SearchListListener that holds this
		// activity.
		resultList.setXListViewListener(new SearchListListener(this), 501);
		resultList.setAdapter(resultAdapter);
		resultList.setSelector(R.drawable.transculent_bg);
	}

	// 获取焦点并弹出软键盘
	private void showKeyboard() {
		// 设置获取焦点
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		// The EditText must hold focus before showSoftInput so the keyboard targets it.
		searchInput.requestFocus();
		// 获取焦点的时候，顺带弹出软键盘
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void findViews() {
		searchInput = (EditText) findViewById(R.id.act_search_input);
		// Called right after searchInput is found, since showKeyboard needs it; the remaining
		// views are looked up afterwards.
		showKeyboard();
		searchButton = (Button) findViewById(R.id.search_button);

		titleView = (TextView) findViewById(R.id.navi_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("搜索");
		closeButton = (Button) findViewById(R.id.navi_goBack);
		closeButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Items the article page returns under "items" are appended to the current results
			// rather than replacing them.
			ArrayList<TopicItem> newTopics = data.getParcelableArrayListExtra("items");
			topics.addAll(newTopics);
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		// While results are shown, back first returns to the input state; only a second press
		// leaves the screen.
		if (searchStarted) {
			resetSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.clear_input_button:

			resetSearch();

			break;

		case R.id.search_button:
			// The blank check uses trimmed text, but the length limit uses the untrimmed text: 99
			// characters plus two trailing spaces is 101 and is rejected, although keyword itself
			// is stored trimmed.
			if (TextDateUtils.isBlank(searchInput.getText().toString().trim())) {
				searchInput.setText("");
				ToastUtil.showToast(this, "请输入搜索内容");
			} else {
				if(searchInput.getText().toString().length()>100){
					ToastUtil.showToast(this, "最多可以输入100字");
				}else{
					
					hideKeyboard();

					searchStarted = true;

					resultList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.VISIBLE);
					resultContainer.setVisibility(View.VISIBLE);

					keyword = searchInput.getText().toString().trim();

					resultList.startRefresh();
					resultList.setFootHintViewVisi(View.GONE);
					// Old results are dropped before the first page is requested at offset 0 with
					// type 111, which is passed through to TopicSearcher.
					topics.clear();
					emptyView.setText("");
					if (topics.isEmpty()) {
						loadTopics(0, 111);
					}
				}
			}
			break;
		case R.id.navi_goBack:

			hideKeyboard();
			this.finish();

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.search_list_forum:
			// Position 0 is the list header, so the topic index is position minus one, e.g.
			// tapping position 3 opens index 2.
			if (view == headerView || position == 0) {
				return;
			}
			TopicItem todo;

			// A row that is itself a TextView carries the topic in its own tag; otherwise the tag
			// sits on its title_tv child.
			if (view instanceof TextView) {
				todo = (TopicItem) view.getTag();
			} else {
				TextView textTitle = (TextView) view.findViewById(R.id.title_tv);
				todo = (TopicItem) textTitle.getTag();
			}
			// do not response to clicking footer/header/divider
			if (todo == null) {
				return;
			}
			openTopic(todo, position - 1);
			break;
		default:
			break;
		}

	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void setListeners() {
		searchButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void resetSearch() {
		showKeyboard();

		searchStarted = false;
		topics.clear();
		searchInput.setText("");
		emptyView.setText("");
		resultList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		resultContainer.setVisibility(View.GONE);
	}

	// 隐藏键盘
	private void hideKeyboard() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	public void loadTopics(int startTopicIndex, int type) {
		// Keeps load-more or refresh callbacks that arrive after a reset from fetching anything.
		if (!searchStarted) {
			return;
		}
		// 记录所有参数
		Map<String, String> params = new HashMap<String, String>();
		// 当前日期
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// 计算Key值：md5(pkey+当前日期(yyyy-MM-dd))
		String key = Md5Util.md5(AppConfig.getPkey() + today);

		params.put("search", URLEncoder.encode(keyword));
		
		String sid = PageExtra.getPageSection();
		
		// sid为空时使用默认值
		if( sid==null || sid.equals("")){
			// A null or empty section falls back to a fixed SID value.
			params.put("SID", "YOUR_DEFAULT_SID");
		}else{
			params.put("SID", PageExtra.getPageSection());
		}
		
		forumId = AppPreferences.getInstance().getAllFormIds();
		params.put("forumid", forumId);
		// offset is the caller's start index, and num fixes the page size at 20 topics.
		params.put("offset", String.valueOf(startTopicIndex));
		params.put("siteid", AppIds.primaryCode);
		params.put("num", String.valueOf(20));
		params.put("key", key);
		params.put("applytime", today);

		topicLoader.searchTopics(startTopicIndex, type, keyword, params);
	}

	/**
	 * Codes -1 (fetch failed) and -2 (no new data) each show a toast and return true; any other
	 * code returns false and is left to the caller.
	 */
	final boolean handleLoadError(Message msg) {
		switch (msg.what) {
		case -1:
			new ToastHelper().showToast(this, R.drawable.circle_red, "获取数据异常，请稍后！");
			return true;
		case -2:
			new ToastHelper().showToast(this, R.drawable.circle_red, "没有新数据");
			return true;
		}
		return false;
	}

	private void openTopic(TopicItem topic, int i) {
		Intent intent = new Intent(this, WjArticleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", topic);
		bundle.putInt("type", 6);
		bundle.putInt("startIndex", i);
		// The keyword is URL-encoded here the same way as in the search request, and startIndex is
		// the topic's position within topics.
		bundle.putString("search", URLEncoder.encode(keyword));
		bundle.putParcelableArrayList("list", topics);
		intent.putExtras(bundle);

		// onActivityResult does not check this request code, so any RESULT_OK with items appends
		// to the list.
		startActivityForResult(intent, 100);
	}
}
