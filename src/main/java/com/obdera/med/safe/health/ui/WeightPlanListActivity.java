/*
 * Shows a pull-to-refresh news list with a category filter. onCreate triggers loadNews, which
 * sends a signed query through CategoryLoader; WeightPlanHandler receives the result, fills
 * newsList and categories, and calls refreshAdapter. The filter button opens
 * PeriodCategoryActivity with the known categories, and a chosen category comes back through
 * onActivityResult, is stored as selectedCategoryId and starts a new load. Pull-down reloads
 * through WeightPlanRefreshListener, while load-more stays disabled.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.net.loader.CategoryLoader;
import com.obdera.med.safe.health.adapter.SimpleTextAdapter;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.health.entity.Section;
import com.obdera.med.safe.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightPlanListActivity extends BaseActivity {
    private Button backButton;
    private TextView titleText;
    private TextView categoryButton;
    /**
     * Stays null until a category is picked; while it is empty, loadNews omits the c3 filter and
     * asks for every category.
     */
    private String selectedCategoryId;

    XListView listView;
    SimpleTextAdapter adapter;
    ArrayList<Section> categories = new ArrayList<>();
    /**
     * The adapter is built over this same list object, and WeightPlanHandler clears and refills it
     * in place, so a notify shows the new items.
     */
    List<Reply> newsList = new ArrayList<>();
    HealthDao presenter = new HealthDao(this);
    private MessageCallback dataCallback = new WeightPlanHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new WeightPlanItemClickListener(this);

    @Override
    protected void findViews() {
        listView = findViewById(R.id.news_list_view);
        // Pull-up load-more is off; the whole list arrives in one request for items 0 to 60.
        listView.setPullLoadEnable(false);
        listView.setSelector(R.color.news_list_selector);
        adapter = new SimpleTextAdapter(this, newsList, R.layout.item_default_simple, PageExtra.getUserId());
        listView.setAdapter(adapter);

        titleText = findViewById(R.id.page_title_text);
        titleText.setText("减肥秘籍");

        backButton = findViewById(R.id.nav_left_imgbtn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        categoryButton = findViewById(R.id.nav_right_text);
        categoryButton.setVisibility(View.VISIBLE);
        categoryButton.setOnClickListener(this);
        categoryButton.setText("");
        categoryButton.setBackgroundResource(R.drawable.shaixuan);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_news_list);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
        categoryButton.setOnClickListener(this);
        listView.setXListViewListener(new WeightPlanRefreshListener(this), 503);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Called after each successful load. It builds the adapter only if none exists; otherwise it
     * hands the adapter newsList again and notifies it.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new SimpleTextAdapter(this, newsList, R.layout.item_default_simple, PageExtra.getUserId());
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(newsList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right_text:
                openCategoryPage();
                break;
            case R.id.nav_left_imgbtn:
                finish();
                break;
        }
    }

    /**
     * Without a network connection this only shows a toast, stops any refresh spinner a pull-down
     * may have started, and returns.
     */
    final void loadNews() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, "无网络连接！");
            listView.stopRefresh();
            return;
        }
        Map<String, String> queryMap = new HashMap<>();
        String time = DateUtils.formatDateTime(new Date());
        // pkey is the MD5 of the same time string plus the app key, so both values must come from
        // this one time string for the signature to match the time parameter.
        queryMap.put("pkey", Md5Util.md5(time + AppConfig.getTestInfoKey()));
        queryMap.put("time", time);
        // c2 "jzjh" is the same type code that is passed as itemtype to the category page.
        queryMap.put("c2", "jzjh");
        queryMap.put("startIndex", "0");
        queryMap.put("endIndex", "60");
        if (UrlUtils.isNotEmpty(selectedCategoryId)) {
            queryMap.put("c3", selectedCategoryId);
        }
        // The spinner starts before the request, and WeightPlanHandler stops it for every reply.
        listView.startRefresh();
        CategoryLoader loader = new CategoryLoader(this, dataCallback);
        loader.loadCategories(queryMap);
    }

    @Override
    protected void handleMessage() {
    }

    private void openCategoryPage() {
        Intent intent = new Intent(this, PeriodCategoryActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<Section> sectionList = new ArrayList<>();
        boolean selectedAll = true;
        // Walks categories from last to first, so sectionList holds them in reverse order; each
        // Section's selected flag is set in place from presenter.isCategoryClicked.
        for (int i = categories.size() - 1; i >= 0; i--) {
            Section category = categories.get(i);
            boolean selected = presenter.isCategoryClicked(category.getCode());
            if (selected) {
                selectedAll = false;
            }
            category.setSelected(selected);
            sectionList.add(category);
        }
        bundle.putSerializable("categoryList", sectionList);
        // isSelectAll is true only when no category was clicked, e.g. three categories with one
        // clicked give false.
        bundle.putBoolean("isSelectAll", selectedAll);
        bundle.putString("itemtype", "jzjh");
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only RESULT_OK together with a "code" extra of 1 counts as
        // a pick.
        if (resultCode != RESULT_OK || data.getIntExtra("code", 0) != 1) {
            return;
        }
        Section selectedCategory = (Section) data.getSerializableExtra("category");
        // A result with no "category" extra leaves both the filter and the list unchanged.
        if (selectedCategory != null) {
            selectedCategoryId = selectedCategory.getCode();
            loadNews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadNews uses listView, so it must run after super.onCreate, which has to have bound the
        // views through findViews.
        loadNews();
    }

    @Override
    protected void release() {
    }
}
