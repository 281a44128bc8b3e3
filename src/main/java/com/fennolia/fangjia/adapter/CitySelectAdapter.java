/*
 * Builds a city list whose rows carry a letter header at the start of each run of equal "alpha"
 * values. It also keeps an index from each letter to the row where that run begins, held in
 * alphaIndexer and sections and rebuilt from list after every notifyDataSetChanged. Rows must be
 * staged with addAll and committed through that call before the index is read.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;

import java.util.HashMap;

import org.json.JSONException;

public class CitySelectAdapter extends FangJiaAdapter {
	public HashMap<String, Integer> alphaIndexer = new HashMap<>(); // 存放存在的汉语拼音首字母和与之对应的列表位置  
    public String[] sections; // 存放存在的汉语拼音首字母  
	public CitySelectAdapter(Context mContext) {
		super(mContext);
		// The base constructor has just created list empty, so this loop does not run and sections
		// starts with length zero; the real index is built in notifyDataSetChanged.
		sections = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {  
            // 当前汉语拼音首字母  
            try {
				String currentStr = list.get(i).getString("alpha");  
				// 上一个汉语拼音首字母，如果不存在为“ ”  
				String previewStr = (i - 1) >= 0 ? list.get(i-1).getString("alpha") : " ";  
				if (!previewStr.equals(currentStr)) {  
					String name = list.get(i).getString("alpha");  
				    alphaIndexer.put(name, i);  
				    sections[i] = name;  
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}  
        }  
	}
	 @Override
	    public void notifyDataSetChanged() {
	  // super runs first because it moves the staged rows into list, and the rebuild below must
	  // see them. Rows A, A, B give alphaIndexer {A=0, B=2} and sections [A, null, B]; if a letter
	  // returns after another run, put overwrites it with the later start.
	  super.notifyDataSetChanged();
	  alphaIndexer = new HashMap<>();  
	    sections = new String[list.size()];  
	    
	    for (int i = 0; i < list.size(); i++) {  
	        // 当前汉语拼音首字母  
	        try {
				String currentStr = list.get(i).getString("alpha");  
				// 上一个汉语拼音首字母，如果不存在为“ ”  
				String previewStr = (i - 1) >= 0 ? list.get(i-1).getString("alpha") : " ";  
				if (!previewStr.equals(currentStr)) {  
					String name = list.get(i).getString("alpha");  
				    alphaIndexer.put(name, i);  
				    sections[i] = name;  
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}  
	    }  
	    }
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_city, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			holder.name.setText(list.get(position).getString("name"));
			 // 当前汉语拼音首字母  
		    String currentStr = list.get(position).getString("alpha");  
		    // 上一个汉语拼音首字母，如果不存在为“ ”  
		    String previewStr = (position - 1) >= 0 ? list.get(position-1).getString("alpha") : " ";  
		    // Row 0 is compared with " ", so it shows its header unless its alpha is that single
		    // space; GONE resets a reused row that showed one.
		    if (!previewStr.equals(currentStr)) {  
		    	holder.alpha.setVisibility(View.VISIBLE);  	        	
		    	holder.alpha.setText(currentStr);
		    }else{
		    	holder.alpha.setVisibility(View.GONE);  
		    }
		    
		} catch (JSONException e) {
			e.printStackTrace();
		}

        		
		return convertView;
	}
	private class ViewHolder {
		TextView name,alpha;
	}
}
