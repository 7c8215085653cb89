/*
 * Pages FAQ categories, creating a FaqViewPagerFragment for each ReplyGroup with the group's title
 * and an id string. Item ids mix the category object's identity with its position, so after
 * setCategories and a change notification, new category objects get new fragment tags instead of
 * reusing cached fragments, and POSITION_NONE makes every page be rebuilt.
 */
package com.obdera.med.safe.faq.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.fragment.FaqViewPagerFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private ArrayList<ReplyGroup> categories;
    int selectedPosition = 0;
    private Context context;
    ReplyGroup current;

    public MainPagerAdapter(FragmentManager fm,
            ArrayList<ReplyGroup> categories, Context mActivity) {
        super(fm);
        fragmentManager = fm;
        this.context = mActivity;
        this.categories = categories;
    }

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public void setCategories(ArrayList<ReplyGroup> categories) {
        this.categories = categories;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Overwritten on every call, so it holds the group of the most recently built page.
        current = categories.get(position);
        // The group's count is sent as the id, except for the "全部" group, which uses the stored
        // list of all form ids.
        String categoryIdStr=String.valueOf(current.getCount());
        if("全部".equals(current.getTitle())){
            categoryIdStr=AppPreferences.getInstance().getAllFormIds();
        }
        FaqViewPagerFragment articleViewFrag = new FaqViewPagerFragment(
                (Activity) context,categoryIdStr,current.getTitle());
        return articleViewFrag;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position > categories.size() - 1) {
            return null;

        }
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        // Upper 32 bits are the identity hash and lower 32 the position; hash 0x1234 at position 2
        // gives 0x0000123400000002.
        return ((long) System.identityHashCode(categories.get(position)) << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

}
