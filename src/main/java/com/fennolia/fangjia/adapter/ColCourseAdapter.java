/*
 * Shows saved courses as rows with cover, name, overview and release date, or one placeholder row
 * with the no-favourites message when list is empty. getCount reports 1 for an empty list so that
 * placeholder is drawn, and getView picks it whenever hasData is false. Data rows reuse a
 * ViewHolder kept as the view's tag.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ColCourseAdapter extends FangJiaAdapter {

	public ColCourseAdapter(Context mContext) {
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
			// The tag is read instead of testing convertView alone, because a recycled view may be
			// the placeholder, which has no tag; then holder stays null and a course row is
			// inflated.
			if(convertView != null){
				holder = (ViewHolder) convertView.getTag();
			}
			if(holder == null) {
				convertView = inflater.inflate(R.layout.list_item_col_course, null);
				holder = new ViewHolder();
				holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
				holder.textName = (TextView) convertView.findViewById(R.id.textName);
				holder.textDes = (TextView) convertView.findViewById(R.id.textDes);
				holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
				convertView.setTag(holder);
			}
			JSONObject json = list.get(position);
			try {
				// replace strips every "null" substring, so a JSON null, which getString returns
				// as the text "null", shows as empty.
				holder.textName.setText(json.getString("name").replace("null", ""));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				holder.textDes.setText(json.getString("overview").replace("null", ""));
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Blanking on failure keeps a reused row from showing another course's overview.
				holder.textDes.setText("");
			}
			try {
				holder.textDate.setText(DataFormat.formatDate(json.getString("release_time").replace("null", ""),"yyyy-MM-dd"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				String imgUrl = list.get(position).getString("path");
				// With no path the cover view is left as it was; the options, caching in memory
				// and on disk, are rebuilt on each call.
				if (imgUrl != null && !imgUrl.equals("") && holder!=null&&holder.imgCover!=null) {
					DisplayImageOptions options=new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.build();
					ImageLoader.getInstance().displayImage(imgUrl, holder.imgCover,options );
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imgCover;
		TextView textName, textDes,textDate;
	}

}
