/*
 * Base list adapter holding rows as JSONObjects, with paging state. New rows are staged in temp by
 * addAll and join list, the shown rows, only when notifyDataSetChanged runs, which also counts
 * pages in index. Subclasses supply getView and may override getCount to show a placeholder.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class FangJiaAdapter extends BaseAdapter {
	protected int visibleLastIndex = 0;
	/** 记录上次可见项数 */
	protected int visibleItemCount;
	protected Context mContext;
	protected List<JSONObject> list;
	protected List<JSONObject> temp;
	protected LayoutInflater inflater;
	public int total;
	public int index;
	public int pagesize;
	protected LinearLayout linearLayout = null;
 
	/**
	 * Leaves list and temp null; hasData and getCount allow for that, but addAll and clear need
	 * the context constructor.
	 */
	public FangJiaAdapter() {
		
	}

	public FangJiaAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		list = new LinkedList<JSONObject>();
		temp = new LinkedList<JSONObject>();
		total = 0;
		index = 0;
		pagesize = 20;
	}
	public List<JSONObject> getList() {
		return list;
	}
	public boolean hasData(){
		
		return (list!=null && list.size()>0)?true:false;
	}
	/**
	 * How many times clear() has emptied the list. A loader tags its page with it, so a page asked
	 * for before the list was last emptied can be told apart and dropped.
	 */
	public int clears;
	/**
	 * Only list is emptied; temp and index keep their values.
	 */
	public void clear(){
		list.clear();
		clears++;
	}
	public int getCount() {
		int count = 0;
		count  = (list!=null && list.size()>0)?list.size():0;
		
		return count;
	}
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The base draws no rows; each subclass replaces this.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	public void addAll(List<JSONObject> temp) {
		if (temp != null)
			this.temp.addAll(temp);
	}
	@Override
	public void notifyDataSetChanged() {
		// Staged rows go in before listeners hear of the change. index rises on every call, even
		// with nothing staged.
		list.addAll(temp);
		temp.clear();
		index++;
		super.notifyDataSetChanged();
	}
}
