/*
 * Lists people with name, phone, entry date and a sex icon, or one placeholder row when list is
 * empty. getCount returns 1 for an empty list so the placeholder is drawn. Data rows reuse a
 * ViewHolder stored as the view's tag.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GendanAdapter extends FangJiaAdapter {

	public GendanAdapter(Context mContext) {
		super(mContext);
	}
	@Override
	public int getCount(){	
		return (list!=null && list.size()>0)?list.size():1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(!hasData()){
			// The placeholder keeps its layout's own text; no message is set here.
			convertView = inflater.inflate(R.layout.list_item_nodata, null);
		}else{
		
		ViewHolder holder = null;
		// A recycled placeholder carries no tag, so holder stays null and a data row is inflated.
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder == null) {
			convertView = inflater.inflate(R.layout.list_item_gendan, null);
			holder = new ViewHolder();
			holder.imageSex = (ImageView) convertView.findViewById(R.id.imageSex);
			holder.textName = (TextView) convertView.findViewById(R.id.textName);
			holder.textPhone = (TextView) convertView.findViewById(R.id.textPhone);
			holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
			convertView.setTag(holder);
		}
		JSONObject json = list.get(position);
		try {
			holder.textName.setText(json.getString("name"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			holder.textPhone.setText(json.getString("phone"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			holder.textDate.setText(DataFormat.formatDate(json.getString("inputdate"),"yyyy-MM-dd"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// Made visible first because a reused row may have hidden it. "男" picks the male icon,
			// "女" the female one, and any other value hides the icon while keeping its space. A
			// missing key throws and leaves the icon visible with its former image.
			holder.imageSex.setVisibility(View.VISIBLE);
			if (json.getString("sex") != null && json.getString("sex").equals("男")) {
				holder.imageSex.setImageResource(R.drawable.male);
			}else if (json.getString("sex") != null && json.getString("sex").equals("女")){
				holder.imageSex.setImageResource(R.drawable.female);
			}else{
				holder.imageSex.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textName, textPhone, textDate;
		ImageView imageSex;
	}
}
