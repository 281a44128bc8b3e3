/*
 * Shows an optional banner row, then extraItems, then items, as one run of project rows that share
 * a view type and layout. Each row's terms line depends on the project type: crowdfunding shows
 * the goal, percent raised and minimum, and any other type shows yield, minimum and risk. The
 * bound project is kept as the row's tag, and the shared click listener uses the same type to open
 * the crowdfunding or financing detail.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.CrowdFundingDetialActivity;
import com.fennolia.fangjia.MoneyManageDetialActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.entity.PrjMoney;
import com.fennolia.fangjia.util.DataFormat;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The money tab's list: the banner, the crowdfunding projects (extraItems), then the financing
 * projects (items); a project opens its detail.
 */
public class MoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	/**
	 * CROWDFUNDING decides both the terms line and the detail screen; any other type is treated as
	 * financing.
	 */
	public static final String CROWDFUNDING = "众筹";
	public static final String FINANCING = "理财";
	private static final int BANNER = 0, PROJECT = 1;

	private final Context context;
	public final List<JsonObject> banners = new ArrayList<JsonObject>();
	public final List<PrjMoney> extraItems = new ArrayList<PrjMoney>();
	public final List<PrjMoney> items = new ArrayList<PrjMoney>();

	public MoneyAdapter(Context context) {
		this.context = context;
	}

	private int head() {
		// The banner takes a row only while banners has entries.
		return banners.isEmpty() ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return head() + extraItems.size() + items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position < head() ? BANNER : PROJECT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == BANNER) {
			return new BannerHolder(Rows.inflate(parent, R.layout.item_banner));
		}
		View row = Rows.inflate(parent, R.layout.item_money);
		row.setOnClickListener(this);
		return new Rows.Holder(row);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position < head()) {
			((BannerHolder) holder).bind(banners, "picurl", null);
			return;
		}
		int index = position - head();
		// For example, with a banner, two extraItems and position 3, the index is 2, which is past
		// extraItems, so items[0] is shown.
		PrjMoney project = index < extraItems.size() ? extraItems.get(index) : items.get(index - extraItems.size());
		View row = holder.itemView;
		// The tag set here is what onClick reads, so a recycled row opens the project it now
		// shows.
		row.setTag(project);
		((TextView) row.findViewById(R.id.money_name)).setText(project.getName());
		((TextView) row.findViewById(R.id.money_type)).setText(project.getProjecttype());
		String terms;
		if (CROWDFUNDING.equals(project.getProjecttype())) {
			// For example, goal 500 and minimum 1000 give 目标500万 and 1000元起投, with the percent
			// formatted by the ##0.## pattern between 已筹 and %.
			terms = "目标" + project.getGoalmoney() + "万  已筹" + DataFormat.formatDouble(project.getPercent(), "##0.##")
					+ "%  " + project.getMinmoney() + "元起投";
		} else {
			terms = "年化" + DataFormat.formatDouble(project.getYield(), "##0.##") + "%  " + project.getMinmoney()
					+ "元起投  风险" + project.getRisklevel();
		}
		((TextView) row.findViewById(R.id.money_terms)).setText(terms);
		Rows.image(project.getCoverpicurl(), (ImageView) row.findViewById(R.id.money_cover));
	}

	@Override
	public void onClick(View view) {
		PrjMoney project = (PrjMoney) view.getTag();
		// This uses the same type test as the terms line, so a row and the detail it opens always
		// agree.
		Intent intent = new Intent(context, CROWDFUNDING.equals(project.getProjecttype())
				? CrowdFundingDetialActivity.class : MoneyManageDetialActivity.class);
		intent.putExtra("id", project.getProjectid());
		intent.putExtra("title", project.getName());
		intent.putExtra("url", project.getCoverpicurl());
		context.startActivity(intent);
	}
}
