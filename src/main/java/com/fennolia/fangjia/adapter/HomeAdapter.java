/*
 * Fills the home project list: each row shows cover, name, address, unit price, commission range
 * and property-type tags from one JSONObject. It has no placeholder row, so through the base
 * getCount an empty list shows no rows. Each field is filled in its own try, so a missing key
 * leaves just that field with what the reused row last held.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdapter extends FangJiaAdapter {

	public HomeAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// All rows share one layout, so any recycled view carries a holder tag and can be reused
		// as it is.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_project, null);
			holder = new ViewHolder();
			holder.coverpicurl = (ImageView) convertView.findViewById(R.id.imgCover);
			holder.textProjectName = (TextView) convertView.findViewById(R.id.textProjectName);
			holder.textAdress = (TextView) convertView.findViewById(R.id.textAdress);
			holder.textPrice = (TextView) convertView.findViewById(R.id.textPrice);
			holder.textYongjin = (TextView) convertView.findViewById(R.id.textView4);
			holder.lineProperty = (LinearLayout) convertView.findViewById(R.id.lineProperty);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject json = list.get(position);
		try {
			holder.textProjectName.setText(json.getString("name"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			holder.textAdress.setText(json.getString("address"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			holder.textPrice.setText(json.getString("unitprice"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// Cleared before adding because tags are appended on every bind; without this a reused
			// row would also show the former project's tags.
			holder.lineProperty.removeAllViews();
			String projecttype = json.getString("propertykind");
			if (projecttype!=null&&!projecttype.equals("null")) {
				// "a,b" yields tags "a" and "b"; the text "null", which is how getString gives a
				// JSON null, yields none.
				String ary[]=projecttype.split(",");
				for(String s:ary){
		            TextView text=new TextView(mContext);
		            text.setBackgroundResource(R.drawable.list_pro_type_back);
		            text.setTextSize(10);
		            text.setText(s);
		            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		            // This leaves a right margin of 10 raw pixels between tags; the text size of
		            // 10 above is in scaled pixels.
		            params.setMargins(0, 0, 10, 0);
		            text.setLayoutParams(params);
		            text.setTextColor(mContext.getResources().getColor(R.color.text_white));
		            holder.lineProperty.addView(text);
		        }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Reads as min~max%; getDouble throws if either key is missing or not numeric, and the
			// field then keeps its old text.
			holder.textYongjin.setText(DataFormat.formatDouble(json.getDouble("commissionmin"),"##0.##")+"~"+DataFormat.formatDouble(json.getDouble("commissionmax"),"##0.##")+"%");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			String imgUrl = list.get(position).getString("coverpicurl");
			// Empty strings and the text "null" count as no cover and go to the default-picture
			// branch.
			if (imgUrl != null && !imgUrl.equals("")&&!imgUrl.equals("null")&& holder!=null&&holder.coverpicurl!=null) {
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
				ImageLoader.getInstance().displayImage(imgUrl, holder.coverpicurl,options );
			} else if (holder.coverpicurl != null) {
				// No cover: the row's earlier load is cancelled and the default picture shown, so a
				// reused row keeps no other project's cover.
				ImageLoader.getInstance().cancelDisplayTask(holder.coverpicurl);
				holder.coverpicurl.setImageResource(R.drawable.pic_default);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        		
		return convertView;
	}
	private class ViewHolder {
		ImageView coverpicurl;
		TextView textProjectName, textAdress, textPrice, textYongjin;
		LinearLayout lineProperty;
	}
}
