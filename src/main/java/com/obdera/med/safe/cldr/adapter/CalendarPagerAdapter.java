/*
 * Supplies a pager with 2400 month pages. Each page is a new CalendarDetailFragment built with
 * offset position - 1200 and the shared context and handler, so page 1200 has offset 0 and the
 * pages span offsets -1200 to 1199. Returning POSITION_NONE makes the pager rebuild every page on
 * each data change.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obdera.med.safe.cldr.fragment.CalendarDetailFragment;

/**
 * 日历页面的外层Fragment适配器
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;// 上下文
	private Handler handler;
	
	public CalendarPagerAdapter(FragmentManager fm, Context context,Handler handler) {
		super(fm);
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	@Override
	public Fragment getItem(int position) {
		// Worked case: page 1201 gives offset 1 and page 1199 gives offset -1.
		return new CalendarDetailFragment(position-1200, context,handler);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object ret = super.instantiateItem(container, position);
		return ret;
	}

	@Override
	public int getCount() {
		return 2400;
	}
	
	/**
	 * 告诉viewpager该视图已无效，viewpager会重新绘制它
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
