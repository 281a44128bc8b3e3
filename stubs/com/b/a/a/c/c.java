// Stand-in for an unidentified (obfuscated) header-adapter library class, com.b.a.a.c.c.
// This is a stand-in, not the original: a RecyclerView adapter that shows the header views
// added with a(View) above the rows of the wrapped adapter, and passes on the wrapped
// adapter's data changes with positions shifted by the number of headers.
package com.b.a.a.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class c extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** Header i has view type HEADER_TYPE + i, far from the wrapped adapter's own types. */
	private static final int HEADER_TYPE = Integer.MIN_VALUE;

	private final RecyclerView.Adapter inner;
	private final List<View> headers = new ArrayList<View>();

	public c(RecyclerView.Adapter adapter) {
		inner = adapter;
		inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart + headers.size(), itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + headers.size(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				if (itemCount == 1) {
					notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
				} else {
					notifyDataSetChanged();
				}
			}
		});
	}

	/** Adds a header view below the headers added before. */
	public void a(View header) {
		headers.add(header);
		notifyItemInserted(headers.size() - 1);
	}

	@Override
	public int getItemCount() {
		return headers.size() + inner.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (position < headers.size()) {
			return HEADER_TYPE + position;
		}
		return inner.getItemViewType(position - headers.size());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int index = viewType - HEADER_TYPE;
		if (viewType < 0 && index >= 0 && index < headers.size()) {
			View header = headers.get(index);
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return new HeaderHolder(header);
		}
		return inner.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position >= headers.size()) {
			inner.onBindViewHolder(holder, position - headers.size());
		}
	}

	private static class HeaderHolder extends RecyclerView.ViewHolder {

		HeaderHolder(View itemView) {
			super(itemView);
		}
	}
}
