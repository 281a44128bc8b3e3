/*
 * Binds each MyPrizeData in items to one item_my_prize row, filling its five text views through
 * Holder; the adapter reads items only when it counts or binds, so callers fill or replace the
 * list and then notify.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.entity.MyPrizeData;

import java.util.ArrayList;
import java.util.List;

/** The prizes the user won: game, prize, redemption code, date and whether it was collected. */
public class MyPrizeAdapter extends RecyclerView.Adapter<MyPrizeAdapter.Holder> {

	/**
	 * Public and not final, so a caller may swap in a whole new list; getItemCount and
	 * onBindViewHolder use whatever list is here at that moment.
	 */
	public List<MyPrizeData> items = new ArrayList<MyPrizeData>();
	private Context context;

	public MyPrizeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_prize, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		MyPrizeData prize = items.get(position);
		holder.game.setText(prize.getGamename());
		holder.result.setText(prize.getResult());
		// The redemption code is shown after a fixed "兑奖码：" label.
		holder.code.setText("兑奖码：" + prize.getCode());
		// The entity formats its own input date with the pattern handed in.
		holder.date.setText(prize.getInputdate("yyyy-MM-dd"));
		// isget() picks between the collected and the uncollected label.
		holder.state.setText(prize.isget() ? "已领取" : "未领取");
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class Holder extends RecyclerView.ViewHolder {

		TextView game, result, code, date, state;

		Holder(View view) {
			super(view);
			game = (TextView) view.findViewById(R.id.tv_prize_game);
			result = (TextView) view.findViewById(R.id.tv_prize_result);
			code = (TextView) view.findViewById(R.id.tv_prize_code);
			date = (TextView) view.findViewById(R.id.tv_prize_date);
			state = (TextView) view.findViewById(R.id.tv_prize_state);
		}
	}
}
