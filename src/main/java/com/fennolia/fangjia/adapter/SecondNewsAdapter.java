/*
 * A NewsAdapter whose header holds headline pictures from headlines and a RadioGroup of
 * categories. On each bind the group is set to match category without firing its listener. A
 * choice by the user updates category and then passes the event on to the CollegeFragment.
 */
package com.fennolia.fangjia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.fragment.CollegeFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The college tab's headlines page: the headline pictures and the category choice above the news
 * of that category. A choice is handed to the fragment, which loads that category.
 */
public class SecondNewsAdapter extends NewsAdapter implements RadioGroup.OnCheckedChangeListener {

	private final CollegeFragment fragment;
	/**
	 * Filled from outside and read at every header bind.
	 */
	public final List<JsonObject> headlines = new ArrayList<JsonObject>();

	public SecondNewsAdapter(CollegeFragment fragment, List<JsonObject> news, String category) {
		super(fragment.getActivity(), news, category);
		this.fragment = fragment;
	}

	@Override
	RecyclerView.ViewHolder createHeader(ViewGroup parent) {
		return new BannerHolder(Rows.inflate(parent, R.layout.item_news_category));
	}

	@Override
	void bindHeader(RecyclerView.ViewHolder holder) {
		((BannerHolder) holder).bind(headlines, "path", this);
		RadioGroup group = (RadioGroup) holder.itemView.findViewById(R.id.category_group);
		// The listener is removed so that the checks below are not taken for a user's choice,
		// which would start a reload.
		group.setOnCheckedChangeListener(null);
		// radio0 is the default and stays checked when no radio's text equals category, as when
		// category is "".
		group.check(R.id.radio0);
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton radio = (RadioButton) group.getChildAt(i);
			if (radio.getText().toString().equals(category)) {
				group.check(radio.getId());
			}
		}
		// Put back only after the group matches category.
		group.setOnCheckedChangeListener(this);
	}

	/** The radios other than "全部" (category "") are labelled with their categories. */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// category changes before the fragment is told, so rows bound afterwards already use the
		// new choice.
		category = checkedId == R.id.radio0 ? "" : ((RadioButton) group.findViewById(checkedId)).getText().toString();
		fragment.onCheckedChanged(group, checkedId);
	}
}
