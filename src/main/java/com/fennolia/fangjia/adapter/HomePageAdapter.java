/*
 * Lays out one list as an optional banner row, then one row per price, then one row per project.
 * Each project row is a FrameLayout that HomeAdapter.getView draws into, and items is
 * HomeAdapter's list. Positions are mapped through head(), the number of rows before the projects.
 * A project row's tag is its JSON, which onClick reads to start ProjectDetialActivity.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennolia.fangjia.ProjectDetialActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.entity.MoneyProjiect;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's list: the city's banner and house prices above its projects; the project rows
 * are drawn by TabHome's HomeAdapter, so both versions show a project alike.
 */
public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	/**
	 * View types: the banner row, a house price row and a project row.
	 */
	private static final int BANNER = 0, PRICE = 1, PROJECT = 2;

	private final Context context;
	private final HomeAdapter projects;
	public final List<JsonObject> banners = new ArrayList<JsonObject>();
	public final List<MoneyProjiect> prices = new ArrayList<MoneyProjiect>();
	/** The project rows (the server's JSON), shared with the HomeAdapter that draws them. */
	public final List<JSONObject> items;

	public HomePageAdapter(Context context) {
		this.context = context;
		projects = new HomeAdapter(context);
		// items is the list that HomeAdapter.getList returns, and its indexes are the ones passed
		// to getView.
		items = projects.getList();
	}

	private int head() {
		// For example, a banner and three prices give 4, so position 4 is the first project.
		return (banners.isEmpty() ? 0 : 1) + prices.size();
	}

	@Override
	public int getItemCount() {
		return head() + items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && !banners.isEmpty()) {
			return BANNER;
		}
		// With no banners, positions below prices.size() are prices; with banners, position 0 is
		// the banner and positions 1 to prices.size() are prices.
		return position < head() ? PRICE : PROJECT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == BANNER) {
			return new BannerHolder(Rows.inflate(parent, R.layout.item_banner));
		}
		if (viewType == PRICE) {
			return new Rows.Holder(Rows.inflate(parent, R.layout.item_price));
		}
		// A plain frame wraps the project row so HomeAdapter's getView can draw into it; the
		// listener is set once, and the tag tells it which project the row shows.
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.setOnClickListener(this);
		return new Rows.Holder(frame);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		View view = holder.itemView;
		switch (getItemViewType(position)) {
		case BANNER:
			((BannerHolder) holder).bind(banners, "picurl", null);
			break;
		case PRICE:
			// Subtracting the banner row turns the position into a price index; for example,
			// position 1 with a banner shows prices[0].
			MoneyProjiect price = prices.get(position - (banners.isEmpty() ? 0 : 1));
			((TextView) view.findViewById(R.id.price_area)).setText(price.getAre());
			((TextView) view.findViewById(R.id.price_tenement)).setText(price.getTenement());
			((TextView) view.findViewById(R.id.price_value)).setText(price.getPrice());
			break;
		default:
			FrameLayout frame = (FrameLayout) view;
			int index = position - head();
			// The frame's existing child is passed as convertView, so a recycled frame lets
			// getView refill it.
			View row = projects.getView(index, frame.getChildAt(0), frame);
			// The row is added only to an empty frame, so each frame holds a single child across
			// rebinds.
			if (frame.getChildCount() == 0) {
				frame.addView(row);
			}
			// Set on every bind so that a recycled frame opens the project it now shows.
			frame.setTag(items.get(index));
		}
	}

	/** A project row opens its detail, with the extras TabHome gives it. */
	@Override
	public void onClick(View view) {
		JSONObject project = (JSONObject) view.getTag();
		Intent intent = new Intent(context, ProjectDetialActivity.class);
		// optString gives an empty string for a missing field instead of throwing.
		intent.putExtra("id", project.optString("projectid"));
		intent.putExtra("imageurl", project.optString("coverpicurl"));
		intent.putExtra("projectName", project.optString("name"));
		context.startActivity(intent);
	}
}
