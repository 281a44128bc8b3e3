/*
 * Feeds a RecyclerView whose position 0 is a header that a subclass makes and binds, and whose
 * later positions are rows from the shared news list, offset by one. Each row carries its
 * JsonObject as the view's tag. The adapter is also the rows' click listener: it reads that tag
 * back to start InformationDetailActivity with the item's id, title and path. The category field
 * decides whether rows name their own category, and a subclass may change it.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.InformationDetailActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DateUtil;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The college tab's news below a header row; a news item opens its page. While the news shown are
 * of all categories (category ""), each row also names its own.
 */
public abstract class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	/**
	 * View types returned by getItemViewType; only position 0 is HEADER.
	 */
	private static final int HEADER = 0, NEWS = 1;

	private final Context context;
	public final List<JsonObject> news;
	/**
	 * Package-private so a subclass can change it; "" stands for all categories.
	 */
	String category;

	NewsAdapter(Context context, List<JsonObject> news, String category) {
		this.context = context;
		this.news = news;
		this.category = category;
	}

	abstract RecyclerView.ViewHolder createHeader(ViewGroup parent);

	abstract void bindHeader(RecyclerView.ViewHolder holder);

	@Override
	public int getItemCount() {
		// One more than the news count for the header, so an empty list still shows the header.
		return 1 + news.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? HEADER : NEWS;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER) {
			return createHeader(parent);
		}
		View row = Rows.inflate(parent, R.layout.item_news);
		row.setOnClickListener(this);
		return new Rows.Holder(row);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position == 0) {
			bindHeader(holder);
			return;
		}
		// The header takes position 0, so position 3 reads news.get(2).
		JsonObject item = news.get(position - 1);
		View row = holder.itemView;
		// onClick reads this tag back, and the view may be recycled, so the tag must be set again
		// on every bind.
		row.setTag(item);
		((TextView) row.findViewById(R.id.news_title)).setText(Rows.text(item, "title"));
		((TextView) row.findViewById(R.id.news_summary)).setText(Rows.text(item, "overview"));
		((TextView) row.findViewById(R.id.news_info)).setText((category.isEmpty() ? Rows.text(item, "category") + "  " : "")
				+ DateUtil.formatDate(Rows.text(item, "release_time"), "yyyy-MM-dd"));
		// An item with no path gets the placeholder picture.
		Rows.image(Rows.text(item, "path"), (ImageView) row.findViewById(R.id.news_pic));
	}

	/** A news item (a row or a headline picture) opens its page. */
	@Override
	public void onClick(View view) {
		JsonObject item = (JsonObject) view.getTag();
		Intent intent = new Intent(context, InformationDetailActivity.class);
		// Values the item lacks are sent as "".
		intent.putExtra("id", Rows.text(item, "id"));
		intent.putExtra("title", Rows.text(item, "title"));
		intent.putExtra("url", Rows.text(item, "path"));
		context.startActivity(intent);
	}
}
