/*
 * Binds each good's JSON to a picture, name, points and price. A tap starts ShopDetailActivity for
 * a result, passing the user's score and the EXTRAS fields. The click listener is built on each
 * bind and captures the good, but it reads score only when tapped, so a score that loads later
 * still reaches the detail. text is shared with ExchangeRecordAdapter.
 */
package com.fennolia.fangjia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.ShopDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The score shop's goods; a tap opens the good's detail, which returns after an exchange. */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {

	/**
	 * Fields copied into the detail intent under the same keys.
	 */
	private static final String[] EXTRAS = { "goodid", "name", "picurl", "expnum", "desc", "inputdate", "realprice" };

	public List<JsonObject> items = new ArrayList<JsonObject>();
	/** The user's score, handed to the detail ("0" until it has loaded). */
	public String score = "0";
	private Activity activity;

	public GoodsAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_goods, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final JsonObject good = items.get(position);
		holder.image.setImageURI(text(good, "picurl"));
		holder.name.setText(text(good, "name"));
		holder.score.setText(text(good, "expnum") + "积分");
		// For example, realprice 99 shows as 价值99元, and a missing field gives 价值元.
		holder.price.setText("价值" + text(good, "realprice") + "元");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShopDetailActivity.class).putExtra("score", score);
				for (String key : EXTRAS) {
					intent.putExtra(key, text(good, key));
				}
				// The request code lets the calling activity recognise the detail's result after
				// an exchange.
				activity.startActivityForResult(intent, ShopDetailActivity.EXCHANGE_REQUEST_CODE);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static String text(JsonObject row, String key) {
		JsonElement value = row.get(key);
		// Missing keys and JSON null give an empty string; any other primitive is returned as
		// text, so 12 becomes "12".
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static class Holder extends RecyclerView.ViewHolder {

		SimpleDraweeView image;
		TextView name, score, price;

		Holder(View view) {
			super(view);
			image = (SimpleDraweeView) view.findViewById(R.id.img_goods);
			name = (TextView) view.findViewById(R.id.tv_goods_name);
			score = (TextView) view.findViewById(R.id.tv_goods_score);
			price = (TextView) view.findViewById(R.id.tv_goods_price);
		}
	}
}
