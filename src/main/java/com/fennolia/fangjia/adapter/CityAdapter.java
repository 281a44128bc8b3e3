/*
 * Shows the caller's list of cities and puts a letter header on each city whose pinyin initial
 * differs from the previous city's. The header is the row's own alpha view, shown or hidden per
 * row, not a separate view type. The adapter keeps the caller's order, so the cities must be
 * sorted by pinyin for each letter to appear only once. Clicks reach the listener set with
 * setOnCityClickListener, if one is set.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.entity.CityData;

import java.util.List;

/** The cities in pinyin order, each first of its letter under that letter; a tap goes to the CityClickListener. */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.Holder> {

	public interface CityClickListener {
		void onCityClick(View v, CityData cityData);
	}

	private final LayoutInflater inflater;
	/**
	 * Kept as passed rather than copied, so changes show once the caller notifies the adapter.
	 */
	private final List<CityData> cities;
	private CityClickListener listener;

	public CityAdapter(Context context, List<CityData> cities) {
		inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	public void setOnCityClickListener(CityClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.list_item_city, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final CityData city = cities.get(position);
		String letter = letter(position);
		holder.alpha.setText(letter);
		// For example, pinyin beijing, baoding and changsha give the headers B, hidden and C.
		// Position 0 always shows its header.
		holder.alpha.setVisibility(position == 0 || !letter.equals(letter(position - 1)) ? View.VISIBLE : View.GONE);
		holder.name.setText(city.getCity());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is checked at click time, so one set after binding still receives
				// clicks.
				if (listener != null) {
					listener.onCityClick(v, city);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return cities.size();
	}

	private String letter(int position) {
		String pinyin = cities.get(position).getPinyin();
		// A null or empty pinyin groups under #; otherwise the first character is upper-cased, so
		// shanghai gives S.
		return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
	}

	static class Holder extends RecyclerView.ViewHolder {

		final TextView alpha, name;

		Holder(View view) {
			super(view);
			alpha = (TextView) view.findViewById(R.id.alpha);
			name = (TextView) view.findViewById(R.id.name);
		}
	}
}
