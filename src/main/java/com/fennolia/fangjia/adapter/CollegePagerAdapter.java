/*
 * Hands a ViewPager the given page views and titles by position; both lists must be the same
 * length and in the same order.
 */
package com.fennolia.fangjia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The college tab's pages, views made beforehand, with their titles. */
public class CollegePagerAdapter extends PagerAdapter {

	private final List<View> pages;
	private final List<String> titles;

	public CollegePagerAdapter(List<View> pages, List<String> titles) {
		this.pages = pages;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key that instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the existing view instead of creating a new one, so a page keeps its state when the
		// pager removes it and adds it back.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
