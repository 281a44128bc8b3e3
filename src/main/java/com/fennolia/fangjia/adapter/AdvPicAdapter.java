/*
 * Pages ad images in a ViewPager and mirrors the selected page in a row of dot views.
 * setContainerView must be called before setResImage, which rebuilds both the images and the dots
 * from a JSON array. setViewPager hooks page changes to the dots. Every page view is built in
 * advance and handed to the pager on demand.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennolia.fangjia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The ad pictures of the project tab, one page each, with a row of dots marking the current page. */
public class AdvPicAdapter extends PagerAdapter {

	private Context context;
	private LinearLayout containerView;
	/**
	 * One image per ad, in array order, so an image's index is its page position.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();

	public AdvPicAdapter(Context context) {
		this.context = context;
	}

	public void setContainerView(LinearLayout containerView) {
		this.containerView = containerView;
	}

	public void setViewPager(ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** One page per ad of the array (its "picurl" is loaded; "title" describes it). */
	public void setResImage(JSONArray ads) {
		// Old pages and dots are dropped so that a reload replaces them instead of adding to them.
		images.clear();
		containerView.removeAllViews();
		for (int i = 0; i < ads.length(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(R.drawable.pic_default);
			image.setContentDescription(ads.optJSONObject(i).optString("title"));
			String url = ads.optJSONObject(i).optString("picurl");
			// Empty text and the literal text null are skipped, which leaves the default picture
			// in place.
			if (!url.equals("") && !url.equals("null")) {
				ImageLoader.getInstance().displayImage(url, image);
			}
			images.add(image);
			ImageView dot = new ImageView(context);
			// A dot gets its picture only in showDot.
			dot.setPadding(4, 0, 4, 0);
			containerView.addView(dot);
		}
		// Marks the first dot; with an empty array there are no dots, so nothing is marked.
		showDot(0);
		notifyDataSetChanged();
	}

	private void showDot(int position) {
		// For example, with three dots and position 1, dot 1 gets dot_on and dots 0 and 2 get
		// dot_off.
		for (int i = 0; i < containerView.getChildCount(); i++) {
			((ImageView) containerView.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_on
					: R.drawable.dot_off);
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pre-built image is both the added view and the key, which isViewFromObject compares
		// by identity.
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so the rebuilt
		// images replace the old ones.
		return POSITION_NONE;
	}
}
