/*
 * Lists contacts with name and phone, grouped under letter headers taken from the first character
 * of each row's "pinyin". When list is empty it shows one placeholder row with empty text instead.
 * type picks the mode: for the two listed values no headers are shown and the phone appears in
 * full, and otherwise headers are drawn and the phone is masked. After each notifyDataSetChanged,
 * alphaIndexer and sections are rebuilt from list so callers can find the first row of each
 * letter.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;

import java.util.HashMap;

import org.json.JSONException;

public class MyContractAdapter extends FangJiaAdapter {
	public String type = "";
	public HashMap<String, Integer> alphaIndexer = new HashMap<>(); // 存放存在的汉语拼音首字母和与之对应的列表位置  
    public String[] sections; // 存放存在的汉语拼音首字母  
	public MyContractAdapter(Context mContext) {
		super(mContext);
		// list is new and empty here, so the loop does not run; the index is built in
		// notifyDataSetChanged.
		sections = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {  
            // 当前汉语拼音首字母  
            try {
            	String currentStr = "";  
            	if(list.get(i).getString("pinyin").length()>0){
            		currentStr = list.get(i).getString("pinyin");  
            	}
				// 上一个汉语拼音首字母，如果不存在为“ ”  
				String previewStr = "";  
				if(i==0){
					alphaIndexer.put(currentStr, i);  
					sections[i] = currentStr; 
				}else{
					if (list.get(i-1).getString("pinyin").length()>0) {
						previewStr = (i - 1) >= 0 ? list.get(i-1).getString("pinyin").substring(0, 1) : " ";  
					}
					if (!previewStr.equals(currentStr)) {  
						alphaIndexer.put(currentStr, i);  
					    sections[i] = currentStr;  
					}  
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
        }  
	}

	 @Override
	    public void notifyDataSetChanged() {
	  // super must run first so the rows staged by addAll are already in list. Pinyin zhang, zhao,
	  // li gives alphaIndexer {z=0, l=2} and sections [z, null, l]. Row 0 is always entered, and
	  // an empty pinyin counts as the letter "".
	  super.notifyDataSetChanged();
	  alphaIndexer = new HashMap<>();  
	    sections = new String[list.size()];  
	    
	    for (int i = 0; i < list.size(); i++) {  
	        // 当前汉语拼音首字母  
	        try {
	        	String currentStr = "";  
            	// getString throws if this row or the one above lacks "pinyin"; that row is then
            	// left out of the index and the loop goes on.
            	if(list.get(i).getString("pinyin").length()>0){
            		currentStr = list.get(i).getString("pinyin").substring(0, 1);
            	}
            	if(i==0){
					alphaIndexer.put(currentStr, i);  
					sections[i] = currentStr; 
				}else{
					// 上一个汉语拼音首字母，如果不存在为“ ”  
					String previewStr = "";  
					if (list.get(i-1).getString("pinyin").length()>0) {
						previewStr = (i - 1) >= 0 ? list.get(i-1).getString("pinyin").substring(0, 1) : " ";  
					}
					if (!previewStr.equals(currentStr)) {  
						alphaIndexer.put(currentStr, i);  
					    sections[i] = currentStr;  
					}  
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
	    }  
	    }
	@Override
	public int getCount(){	
		// Returns 1 for an empty list so the placeholder row is drawn.
		return (list!=null && list.size()>0)?list.size():1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(!hasData()){
			convertView = inflater.inflate(R.layout.list_item_nodata, null);
			TextView txt = (TextView) convertView.findViewById(R.id.textView1);
			txt.setText("");
		}else{
		ViewHolder holder = null;
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder == null) {
			convertView = inflater.inflate(R.layout.list_item_contract, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		}
		try {
			holder.name.setText(list.get(position).getString("name"));
			// For these two types the letter header is hidden and the full phone is shown.
			if (type.equals("置天") || type.equals("哟房")) {
				holder.alpha.setVisibility(View.GONE);
				String phone = list.get(position).getString("phone");
			    holder.phone.setText(phone);
			}else{
				String currentStr = "";  
				if(list.get(position).getString("pinyin").length()>0){
					currentStr = list.get(position).getString("pinyin").substring(0, 1);
				}
				String previewStr = "";
				// Row 0 always shows its header. Later rows show one only when their first letter
				// differs from the row above, and GONE resets a reused row that showed one.
				if (position>0) {
					if (list.get(position-1).getString("pinyin").length()>0) {
						previewStr = (position - 1) >= 0 ? list.get(position-1).getString("pinyin").substring(0, 1) : " ";  
					}
					if (!previewStr.equals(currentStr)) {
						holder.alpha.setVisibility(View.VISIBLE);  	        	
						holder.alpha.setText(currentStr);
					}else{
						holder.alpha.setVisibility(View.GONE);  
					}
				}else{
					holder.alpha.setVisibility(View.VISIBLE); 
			    	holder.alpha.setText(currentStr);
				}
				// Masking keeps all but the last four characters and appends "****"; for example,
				// 12345678 becomes 1234****. A phone shorter than four characters is shown as it is.
				String phone = "";
				if (type.equals("哟房") || list.get(position).getString("phone").length() < 4) {
					phone = list.get(position).getString("phone");
				}else{
					// 隐藏号码后四位
					phone = list.get(position).getString("phone").substring(0, list.get(position).getString("phone").length()-4)+"****";
				}
			    holder.phone.setText(phone);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name, alpha, phone;
	}

}
