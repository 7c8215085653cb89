/*
 * Lets the user pick a Section category and hands it back to the calling screen. The list comes
 * from the "categoryList" extra or, if that is absent, from HealthDao.listCategories for the
 * "itemtype" extra. Tapping a row or the all-categories layout calls selectCategory. That method
 * resets stored click marks, marks the chosen code and finishes with RESULT_OK plus a bundle
 * holding "category" and code 1. init must build the adapter before findViews attaches it, and
 * onCreate uses checkIcon and allCategoryLayout right after super.onCreate, so they must be bound
 * by then.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.health.adapter.ListItemAdapter;
import com.obdera.med.safe.health.entity.Section;
import com.obdera.med.safe.dao.HealthDao;

import app.util.UrlUtils;

import java.util.ArrayList;

public class PeriodCategoryActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView categoryList;
    private ListItemAdapter categoryAdapter;
    /**
     * The adapter shares this list; onCreate fills it in place and then notifies the adapter.
     */
    private ArrayList<Section> categories = new ArrayList<Section>();

    private RelativeLayout allCategoryLayout;
    private ImageView checkIcon;

    /**
     * Only decides whether checkIcon is shown; it defaults to true when the extra is missing.
     */
    private boolean selectAll;
    private String itemType;
    private TextView backText;
    private TextView titleText;
    private HealthDao dbHelper = new HealthDao(this);

    private void selectCategory(Section type) {
        Intent data = new Intent();
        Bundle args = new Bundle();
        args.putSerializable("category", type);
        args.putInt("code", 1);
        data.putExtras(args);
        // All click marks are cleared first, so at most one category stays marked after a pick. An
        // empty code, as the all-categories row sends, leaves none marked.
        dbHelper.resetCategoryClicks();
        if (UrlUtils.isNotEmpty(type.getCode())) dbHelper
                .markCategoryClicked(type.getCode());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void findViews() {
        // right_btn acts as the back button on this screen.
        backText = (TextView) findViewById(R.id.right_btn);
        backText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(this);
        backText.setText("");
        backText.setBackgroundResource(R.drawable.btn_back);
        titleText = (TextView) findViewById(R.id.toptitle);
        titleText.setText("分类查看");
        categoryList = (ListView) findViewById(R.id.favorites_list);
        categoryList.setAdapter(categoryAdapter);
        allCategoryLayout = (RelativeLayout) findViewById(R.id.categoryRelativeLayout);
        checkIcon = (ImageView) findViewById(R.id.checkedIcon);
    }

    @Override
    protected void init() {
        // Created here because findViews hands this adapter to the ListView.
        categoryAdapter = new ListItemAdapter(this, categories);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                finish();
                break;
            case R.id.categoryRelativeLayout:
                // An empty code reaches selectCategory, which then marks nothing.
                Section category = new Section();
                category.setCode("");
                selectCategory(category);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<Section> tempList = (ArrayList<Section>) intent
                .getSerializableExtra("categoryList");
        selectAll = getIntent().getBooleanExtra("isSelectAll", true);

        itemType = getIntent().getStringExtra("itemtype");
        checkIcon.setVisibility(selectAll ? View.VISIBLE : View.INVISIBLE);
        if (tempList != null) {
            // A list passed in the extra takes priority, so itemtype matters only when that extra
            // is absent.
            categories.addAll(tempList);
        } else {
            categories.addAll(dbHelper.listCategories(itemType));
        }
        // The all-categories row is hidden when there is nothing to choose from.
        if (categories == null || categories.size() == 0) {
            this.allCategoryLayout.setVisibility(View.GONE);
        } else {
            this.allCategoryLayout.setVisibility(View.VISIBLE);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_periodcategory);
    }

    @Override
    protected void setListeners() {
        categoryList.setOnItemClickListener(this);
        allCategoryLayout.setOnClickListener(this);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categories, the same list the adapter displays.
        selectCategory(categories.get(position));
    }

}
