/*
 * Shows saved projects as rows with cover, name, address, unit price, commission range and a row
 * of property-type tags, or one placeholder row with the no-favourites message when list is empty.
 * getCount reports 1 for an empty list so the placeholder is drawn, and getView chooses it through
 * hasData. Each data row's views come from a ViewHolder kept as the row's tag. Every field is
 * filled in its own try, so a missing key leaves only that field unset.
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

public class ColProjectAdapter extends FangJiaAdapter {

	public ColProjectAdapter(Context mContext) {
		super(mContext);
	}
	@Override
	public int getCount(){	
		return (list!=null && list.size()>0)?list.size():1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(!hasData()){
			convertView = inflater.inflate(R.layout.list_item_nodata, null);
			
			TextView txt = (TextView) convertView.findViewById(R.id.textView1);
			txt.setText("暂无收藏");
		
		}else{
		
		ViewHolder holder = null;
		// A recycled placeholder has no tag, so holder stays null and a project row is inflated in
		// its place.
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder == null) {
			convertView = inflater.inflate(R.layout.list_item_project, null);
			holder = new ViewHolder();
			holder.coverpicurl = (ImageView) convertView.findViewById(R.id.imgCover);
			holder.textProjectName = (TextView) convertView.findViewById(R.id.textProjectName);
			holder.textAdress = (TextView) convertView.findViewById(R.id.textAdress);
			holder.textPrice = (TextView) convertView.findViewById(R.id.textPrice);
			holder.textYongjin = (TextView) convertView.findViewById(R.id.textView4);
			holder.lineProperty = (LinearLayout) convertView.findViewById(R.id.lineProperty);
			convertView.setTag(holder);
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
			// Tags are added fresh on each bind, so the old ones must go first or a reused row
			// would pile up the previous project's tags.
			holder.lineProperty.removeAllViews();
			String projecttype = json.getString("propertykind");
			if (projecttype!=null&&!projecttype.equals("null")) {
				// "a,b" gives two tags, "a" and "b"; a value equal to the text "null", which is
				// how getString returns a JSON null, gives none.
				String ary[]=projecttype.split(",");
				for(String s:ary){
		            TextView text=new TextView(mContext);
		            text.setBackgroundResource(R.drawable.list_pro_type_back);
		            // This size is in scaled pixels; the margin of 10 below is in raw pixels and
		            // spaces tags on their right.
		            text.setTextSize(10);
		            text.setText(s);
		            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
			// The text is min, "~", max and "%"; if either key is missing or not a number,
			// getDouble throws and the field keeps its previous text.
			holder.textYongjin.setText(DataFormat.formatDouble(json.getDouble("commissionmin"),"##0.##")+"~"+DataFormat.formatDouble(json.getDouble("commissionmax"),"##0.##")+"%");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			String imgUrl = list.get(position).getString("coverpicurl");
			// The cover loads only for a real URL; empty strings and the text "null" fall to the
			// default-picture branch.
			if (imgUrl != null && !imgUrl.equals("")&&!imgUrl.equals("null") && holder!=null&&holder.coverpicurl!=null) {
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
		
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView coverpicurl;
		TextView textProjectName, textAdress, textPrice, textYongjin;
		LinearLayout lineProperty;
	}

}
