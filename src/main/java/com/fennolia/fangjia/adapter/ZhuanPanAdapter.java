package com.fennolia.fangjia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.entity.ZhuanPanInforDate;

import java.util.ArrayList;
import java.util.List;

/** The lucky wheel's prizes, listed under the wheel. */
public class ZhuanPanAdapter extends RecyclerView.Adapter<ZhuanPanAdapter.Holder> {

	public List<ZhuanPanInforDate.SettingBean> items = new ArrayList<ZhuanPanInforDate.SettingBean>();

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.level.setText(items.get(position).getLevel());
		holder.prize.setText(items.get(position).getPrize());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class Holder extends RecyclerView.ViewHolder {

		TextView level, prize;

		Holder(View view) {
			super(view);
			level = (TextView) view.findViewById(R.id.tv_prize_level);
			prize = (TextView) view.findViewById(R.id.tv_prize_name);
		}
	}
}
