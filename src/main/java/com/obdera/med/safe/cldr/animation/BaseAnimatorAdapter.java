/*
 * Delegates count, items, ids and views to the wrapped adapter. A DataSetObserver registered in
 * the constructor passes the wrapped adapter's change and invalidation notices on to this
 * adapter's own observers. getView animates a position only when it is higher than any position
 * animated before, so rows scrolled back into view are not animated again.
 */
package com.obdera.med.safe.cldr.animation;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * 包装一个列表适配器：每一行第一次显示时播放子类给出的动画，后一行比前一行晚 getDelay() 毫秒开始。
 * 数据的变化从被包装的适配器转给列表。
 */
public abstract class BaseAnimatorAdapter extends BaseAdapter {

	private final BaseAdapter decoratedAdapter;
	private AbsListView listView;
	/**
	 * The highest position animated so far; it is never lowered, not even on data changes.
	 */
	private int lastAnimatedPosition = -1;
	private long animationStartMillis = -1;

	public BaseAnimatorAdapter(BaseAdapter baseAdapter) {
		this.decoratedAdapter = baseAdapter;
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** 动画所在的列表：按它当前显示的行计算各行的延迟 */
	public void setListView(AbsListView listView) {
		this.listView = listView;
	}

	public abstract Animator[] getAnimators(ViewGroup parent, View view);

	protected abstract long getDelay();

	protected abstract long getDuration();

	@Override
	public int getCount() {
		return decoratedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return decoratedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return decoratedAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = decoratedAdapter.getView(position, convertView, parent);
		if (position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			animate(parent, view);
		}
		return view;
	}

	private void animate(ViewGroup parent, View view) {
		if (animationStartMillis == -1) {
			animationStartMillis = System.currentTimeMillis();
		}
		int visible = 0;
		if (listView != null) {
			visible = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
		}
		// The target start is animationStartMillis + (visible + 1) × getDelay(), less the time
		// already passed. With five rows showing, visible is 4; with getDelay 100 the target is
		// 500 ms after the first animation, so a row drawn 200 ms in waits 300 ms, and one drawn
		// after 500 ms starts at once.
		long delay = Math.max(0, animationStartMillis + (visible + 1) * getDelay() - System.currentTimeMillis());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(getAnimators(parent, view));
		set.setStartDelay(delay);
		set.setDuration(getDuration());
		set.start();
	}
}
