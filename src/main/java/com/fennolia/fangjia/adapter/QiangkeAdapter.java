/*
 * Renders customer demand records, each a JSONObject from the inherited list, as rows. Each row
 * shows a name, a masked phone, a relative input date, the region and house type, plus price and
 * property fields that depend on the record's type. A null or empty list yields a single
 * placeholder row instead. The constructor fixes the start of today and of yesterday, and getView
 * compares each inputdate against them. While a record's hasseize is false, its button carries a
 * BtnLitener that posts uid and demandid on a worker thread; the listener's Handler then greys the
 * button, sets hasseize and refreshes the list, or shows the server's message.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolia.fangjia.LoginActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.HttpUtil;
import com.fennolia.fangjia.util.JSONHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QiangkeAdapter extends FangJiaAdapter {
	/**
	 * Checked on each click: null, empty or the text "null" all count as no user, and the click
	 * opens LoginActivity instead of posting.
	 */
	public String uid;
	/**
	 * Parses inputdate values in the pattern yyyy-MM-dd'T'HH:mm:ss; being static, it is shared by
	 * every instance.
	 */
	public static SimpleDateFormat inputDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Start of the day the adapter was built, in the default time zone; records after it get the
	 * today label.
	 */
	public Date now;
	/**
	 * Start of the day before now; records after it but not after now get the yesterday label.
	 */
	public Date yesterday;

	public QiangkeAdapter(Context context) {
		super(context);

		// Formatting to yyyy-MM-dd and parsing back drops the time of day, so now and yesterday
		// are day starts. They are computed only here, so a list kept open past midnight still
		// compares against the earlier day.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			now = dayFormat.parse(dayFormat.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// Moves the same calendar back one day, so this has to run after now is taken.
			calendar.add(Calendar.DATE, -1);
			yesterday = dayFormat.parse(dayFormat.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// Reports one row for a null or empty list, which gives the placeholder row from getView a
		// slot.
		return (list != null && list.size() > 0) ? list.size() : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The placeholder view gets no tag. When it is recycled, the holder lookup below finds
		// null and a fresh item view is inflated.
		if (!hasData()) {
			convertView = inflater.inflate(R.layout.list_item_nodata, null);
			return convertView;
		}
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder == null) {
			convertView = inflater.inflate(R.layout.list_item_qingke, null);
			holder = new ViewHolder();

			holder.imageSex = (ImageView) convertView
					.findViewById(R.id.imageSex);
			holder.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holder.textPhone = (TextView) convertView
					.findViewById(R.id.textPhone);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.textDate);
			holder.textNeedType = (TextView) convertView
					.findViewById(R.id.textNeedType);

			holder.textProperty = (TextView) convertView
					.findViewById(R.id.textProperty);
			holder.labProperty = (TextView) convertView
					.findViewById(R.id.textView1);

			holder.textTotalPrices = (TextView) convertView
					.findViewById(R.id.textTotalPrices);
			holder.labTotalPrices = (TextView) convertView
					.findViewById(R.id.textView2);

			holder.textHouseType = (TextView) convertView
					.findViewById(R.id.textHouseType);
			holder.textRegion = (TextView) convertView
					.findViewById(R.id.textRegion);

			holder.textPayType = (TextView) convertView
					.findViewById(R.id.textPayType);
			holder.relPayType = (RelativeLayout) convertView
					.findViewById(R.id.relPayType);

			holder.btnQK = (Button) convertView.findViewById(R.id.btnQK);

			convertView.setTag(holder);
		}

		JSONObject json = list.get(position);

		try {
			// Each field has its own try, so a missing key leaves only that field unset. replace
			// strips the text "null", which org.json returns for a JSON null, so such a name shows
			// as empty.
			holder.textName.setText(json.getString("name").replace("null", ""));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {
			String date = json.getString("inputdate");

			try {
				Date inputDate = inputDateFormat.parse(date);
				// after is strict: a record stamped exactly at today's midnight falls to the
				// yesterday branch, and one exactly at yesterday's midnight shows its plain date.
				if (inputDate.after(now)) {
					holder.textDate.setText(com.fennolia.fangjia.util.DataFormat
							.formatDate(json.getString("inputdate"),
									"今天  HH:mm"));
				} else if (inputDate.after(yesterday)) {
					holder.textDate.setText(com.fennolia.fangjia.util.DataFormat
							.formatDate(json.getString("inputdate"),
									"昨天  HH:mm"));
				} else {
					holder.textDate
							.setText(com.fennolia.fangjia.util.DataFormat
									.formatDate(json.getString("inputdate"),
											"yyyy-MM-dd"));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			holder.textRegion.setText(json.getString("demandarea").replace(
					"null", ""));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {

			holder.textHouseType.setText(json.getString("housetype").replace(
					"null", ""));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// Keeps all but the last four characters, e.g. "13812345678" shows as "1381234****". A
			// phone shorter than four characters is shown as it is.
			holder.textPhone.setText(json.getString("phone").length() < 4 ? json.getString("phone")
					: json.getString("phone").substring(0,
					json.getString("phone").length() - 4)
					+ "****");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			if (json.getString("sex") != null
					&& json.getString("sex").equals("男")) {
				holder.imageSex.setImageResource(R.drawable.male);
			} else {
				holder.imageSex.setImageResource(R.drawable.female);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// One try covers type, price, property, pay type and the button, so a missing key here
		// stops every later step in this block.
		try {
			// Type "1" is shown as buying, with prices in units of ten thousand yuan; any other
			// type is shown as renting, with a monthly price.
			if (json.getString("type").equals("1")) {
				holder.textNeedType.setBackgroundResource(R.drawable.qingke_type1);
				holder.textNeedType.setText("买房");
								
				int priceMin = json.getInt("pricemin");
				int priceMax = json.getInt("pricemax");
				String price="";
				// A priceMin of 0 gives "max and below", and a priceMax above 1000000 gives "min
				// and above"; otherwise the result is a range. For example, min 0 and max 200 give
				// 200万元以下, min 100 and max 2000000 give 100万元以上, and min 100 and max 200 give
				// 100-200万元.
				if(priceMin == 0){
					price = priceMax+"万元以下";
				}else if(priceMax > 1000000){
					price = priceMin+"万元以上";
				}else{
					price = priceMin + "-" + priceMax+"万元";
				}				
				holder.textTotalPrices.setText(price);

				holder.labTotalPrices.setText("总价");

				holder.textProperty.setText(json.getString("propertykind")
						.replace("null", ""));
				holder.labProperty.setText("属性");

				// Visibility is set in both branches because a recycled row may carry the other
				// type's state.
				holder.relPayType.setVisibility(View.GONE);

			} else {
				holder.textNeedType.setBackgroundResource(R.drawable.qingke_type2);
				holder.textNeedType.setText("租房");

				int priceMin = json.getInt("pricemin");
				int priceMax = json.getInt("pricemax");
				String price="";
				if(priceMin == 0){
					price = priceMax+"元/月以下";
				}else if(priceMax > 1000000){
					price = priceMin+"元/月以上";
				}else{
					price = priceMin + "-" + priceMax+"元/月";
				}				
				holder.textTotalPrices.setText(price);
				holder.labTotalPrices.setText("租金");

				holder.textProperty.setText(json.getString("renttype").replace(
						"null", ""));
				holder.labProperty.setText("类型");

				holder.relPayType.setVisibility(View.VISIBLE);
				holder.textPayType.setText(json.getString("paytype").replace(
						"null", ""));
			}

			// Both branches reset the background and the listener, so a recycled row never keeps
			// the previous record's button state.
			if (!json.getBoolean("hasseize")) {
				holder.btnQK.setBackgroundResource(R.drawable.btn_red_back);
				holder.btnQK.setOnClickListener(new BtnLitener(holder.btnQK,json.getString("demandid"),json));
			} else {
				holder.btnQK.setBackgroundResource(R.drawable.btn_gray_back);
				holder.btnQK.setOnClickListener(null);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageSex;
		TextView textName;
		TextView textPhone;
		TextView textDate;
		TextView textNeedType;
		TextView textProperty, labProperty;
		TextView textTotalPrices, labTotalPrices;
		TextView textHouseType;
		TextView textRegion;
		TextView textPayType;
		RelativeLayout relPayType;

		Button btnQK;
	}
	/**
	 * Holds the button, demand id and row record for one click target; res carries the reply from
	 * the worker thread to the handler.
	 */
	private class BtnLitener implements View.OnClickListener{
		private String demandid;
		private String res;
		private Button btnQK;
		private JSONObject json;
		public BtnLitener(Button btnQK, String demandid,JSONObject json){
			this.btnQK = btnQK;
			this.demandid = demandid;
			this.json = json;
		}

		@Override
		public void onClick(View arg0) {

			// Android does not allow network calls on the main thread, so the post runs on a new
			// thread and the reply comes back through handler.
			if (uid != null && !uid.equals("") && !uid.equals("null")) {
				new Thread() {
					public void run(){
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("uid", uid));
						params.add(new BasicNameValuePair("demandid", demandid));
						try {
							// On IOException or ParseException no message is sent, so the row
							// stays as it is and nothing is shown.
							res = HttpUtil.Post("Customer", "SeizeCustomer", params);
							Message msg = handler.obtainMessage();
							msg.sendToTarget();
						} catch (org.apache.http.ParseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
				
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			
		}
		/**
		 * Created when the listener is built in getView, so it is bound to that thread's looper,
		 * and handleMessage runs there, where views can be updated.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					JSONObject json = JSONHelper.JSONTokener(res);
					Boolean success = json.getBoolean("success");
					// On success the button is greyed, its listener is dropped and hasseize is
					// written into the shared row record, so later getView calls draw it grey;
					// otherwise the server's message appears as a toast.
					if (success) {
						btnQK.setBackgroundResource(R.drawable.btn_gray_back);
						btnQK.setOnClickListener(null);

						BtnLitener.this.json.put("hasseize", true);
						QiangkeAdapter.this.notifyDataSetChanged();

					} else {
						String message = json.getString("message");
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

	}

}
