/*
 * Pages a list of articles, building one WjArticleViewFragment per TopicItem on demand in getItem.
 * Every fragment receives the same page index, the same reply callback and a single
 * AnswerFollowView made once in the constructor from the given topic item, so all pages share one
 * bottom bar. The count follows the article list, and POSITION_NONE makes each page be rebuilt
 * when the adapter is notified of a change.
 */
package com.obdera.med.safe.faq.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.faq.view.AnswerFollowView;
import com.obdera.med.safe.faq.view.WjArticleViewFragment;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.ArrayList;

public class FragArticlePagerAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	private ArrayList<TopicItem> articles;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	int startPosition = 0;
    private Context context;
	int pageIndex=0;
	WjArticleActivity.ReplyCallback callback;
    /**
     * Created once per adapter and passed to every fragment, so one instance is shared by all
     * pages.
     */
    private AnswerFollowView helper;

	public FragArticlePagerAdapter(FragmentManager fm,
			ArrayList<TopicItem> articles, TopicItem topicItem, Context context,
			int pageIndex, WjArticleActivity.Listener listener,WjArticleActivity.ReplyCallback callback) {
		super(fm);
		fragmentManager = fm;
		this.articles = articles;
		this.context = context;
		this.pageIndex = pageIndex;
		this.callback = callback;
		helper=new AnswerFollowView(context, topicItem);
		
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	
		super.destroyItem(container, position, object);

	}

	/**
	 * The bottom bar the pages share, for the screen to show.
	 */
	public AnswerFollowView getFollowView() {
		return helper;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
		// new fragment is made here each time.
		WjArticleViewFragment articleViewFrag= new WjArticleViewFragment(
				context, articles.get(position), pageIndex,helper,callback);
		return articleViewFrag;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		
		return POSITION_NONE;
	}
	

}
