/*
 * Renders customer demand records from the inherited list as rows of a second layout. Each row
 * shows name, masked phone, relative input date, region, house type, budget, area, property kind,
 * and a housekind or fitment field chosen by the record's type. Values that are the text "null"
 * (and, for some fields, empty) show as "不限". A null or empty list yields one placeholder row. now
 * and yesterday, fixed at construction, decide whether a date reads as today, yesterday or a plain
 * date. While hasseize is false, the row's button posts uid and demandid on a worker thread, and
 * the listener's Handler applies the reply.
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

public class QiangkeNewAdapter extends FangJiaAdapter {
	/**
	 * Read on each click: null, empty or the text "null" send the user to LoginActivity rather
	 * than posting.
	 */
	public String uid;
	/**
	 * Static and so shared by every instance; it parses the yyyy-MM-dd'T'HH:mm:ss inputdate
	 * values.
	 */
	public static SimpleDateFormat inputDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Start of the construction day in the default time zone; records after it read as today.
	 */
	public Date now;
	/**
	 * Start of the previous day; records after it but not after now read as yesterday.
	 */
	public Date yesterday;

	public QiangkeNewAdapter(Context context) {
		super(context);

		// The format-then-parse round trip keeps only the date part, giving day starts. These are
		// set once, so they do not advance if the adapter outlives the day.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			now = dayFormat.parse(dayFormat.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// Shifts the same calendar back a day, which is why now must be taken first.
			calendar.add(Calendar.DATE, -1);
			yesterday = dayFormat.parse(dayFormat.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// Returns one for a null or empty list so getView can draw its placeholder row.
		return (list != null && list.size() > 0) ? list.size() : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The placeholder carries no tag, so if it is recycled the holder lookup below yields null
		// and the item layout is inflated anew.
		if (!hasData()) {
			convertView = inflater.inflate(R.layout.list_item_nodata, null);
			return convertView;
		}
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder == null) {
			convertView = inflater
					.inflate(R.layout.list_item_qingke_new, null);
			holder = new ViewHolder();

			holder.imageSex = (ImageView) convertView
					.findViewById(R.id.imageSex);
			holder.imageNeedType = (ImageView) convertView
					.findViewById(R.id.imageNeedType);
			holder.imageNeedType1 = (ImageView) convertView
					.findViewById(R.id.imageNeedType1);
			
			holder.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holder.textPhone = (TextView) convertView
					.findViewById(R.id.textPhone);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.textDate);

			holder.textProperty = (TextView) convertView
					.findViewById(R.id.textProperty);

			holder.textPrice = (TextView) convertView
					.findViewById(R.id.textPrice);

			holder.textHouseType = (TextView) convertView
					.findViewById(R.id.textHouseType);
			holder.textRegion = (TextView) convertView
					.findViewById(R.id.textRegion);

			holder.textArea = (TextView) convertView
					.findViewById(R.id.textArea);

			holder.textFitment = (TextView) convertView
					.findViewById(R.id.textFitment);
			holder.labFitment = (TextView) convertView
					.findViewById(R.id.labFitment);

			holder.btnQK = (Button) convertView.findViewById(R.id.btnQK);

			convertView.setTag(holder);
		}

		JSONObject json = list.get(position);

		try {
			// Separate tries keep a missing key from affecting other fields. replace removes the
			// text "null", which org.json gives for a JSON null.
			holder.textName.setText(json.getString("name").replace("null", ""));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {
			String date = json.getString("inputdate");

			try {
				Date inputDate = inputDateFormat.parse(date);
				// Because after is strict, a stamp exactly at today's midnight reads as yesterday,
				// and one exactly at yesterday's midnight shows its date.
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
			// Only an exact "null" becomes "不限"; any other text goes through replace, which also
			// drops a "null" embedded in it.
			if (!json.getString("demandarea").equals("null")) {
				holder.textRegion.setText(json.getString("demandarea").replace(
						"null", ""));
			} else {
				holder.textRegion.setText("不限");
			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {
			if (!json.getString("housetype").equals("null")) {
				holder.textHouseType.setText(json.getString("housetype")
						.replace("null", ""));
			} else {
				holder.textHouseType.setText("不限");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// Shows all but the last four characters, e.g. "13812345678" as "1381234****". A phone
			// shorter than four characters is shown as it is.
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

		try {
			// Both "null" and an empty string show "不限"; any other budget text is shown unchanged.
			// area and propertykind below follow the same rule.
			if (json.getString("budget").equals("null")||json.getString("budget").equals("")) {
				holder.textPrice.setText("不限");
			} else {
				holder.textPrice
						.setText(json.getString("budget"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			if (json.getString("area").equals("null")||json.getString("area").equals("")) {
				holder.textArea.setText("不限");
			} else {
				holder.textArea
						.setText(json.getString("area"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (json.getString("propertykind").equals("null")||json.getString("propertykind").equals("")) {
				holder.textProperty.setText("不限");
			} else {
				holder.textProperty
						.setText(json.getString("propertykind"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// Type "1" shows the mai images and housekind under the 类型 label, and any other type
			// shows the zu images and fitment under 装修. Only an exact "null" becomes "不限" here, so
			// an empty value shows empty. Everything from here to the button shares one try, so a
			// missing key stops the remaining steps.
			if (json.getString("type").equals("1")) {
				holder.imageNeedType.setImageResource(R.drawable.mai1);
				holder.imageNeedType1.setImageResource(R.drawable.mai2);
				holder.labFitment.setText("类型");
				
				if (!json.getString("housekind").equals("null")) {
					holder.textFitment
							.setText(json.getString("housekind"));
				} else {
					holder.textFitment.setText("不限");
				}
				
			} else {
				holder.imageNeedType.setImageResource(R.drawable.zu1);
				holder.imageNeedType1.setImageResource(R.drawable.zu2);
				holder.labFitment.setText("装修");
				if (!json.getString("fitment").equals("null")) {
					holder.textFitment.setText(json.getString("fitment"));
				} else {
					holder.textFitment.setText("不限");
				}
			}

			// Both branches set the background and listener, so a recycled row never keeps another
			// record's button state.
			if (!json.getBoolean("hasseize")) {
				holder.btnQK.setBackgroundResource(R.drawable.btn_red_back);
				holder.btnQK.setOnClickListener(new BtnLitener(holder.btnQK,
						json.getString("demandid"), json));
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
		ImageView imageNeedType;
		ImageView imageNeedType1;
		TextView textName;
		TextView textPhone;
		TextView textDate;
		TextView textProperty;
		TextView textPrice;
		TextView textHouseType;
		TextView textRegion;
		TextView textArea;
		TextView textFitment;

		TextView labFitment;

		Button btnQK;
	}

	/**
	 * Keeps the button, demand id and row record for one click; res passes the server reply from
	 * the worker thread to the handler.
	 */
	private class BtnLitener implements View.OnClickListener {
		private String demandid;
		private String res;
		private Button btnQK;
		private JSONObject json;

		public BtnLitener(Button btnQK, String demandid, JSONObject json) {
			this.btnQK = btnQK;
			this.demandid = demandid;
			this.json = json;
		}

		@Override
		public void onClick(View arg0) {

			// Android forbids network calls on the main thread, so the post runs on a new thread
			// and hands back through handler.
			if (uid != null && !uid.equals("") && !uid.equals("null")) {
				new Thread() {
					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("uid", uid));
						params.add(new BasicNameValuePair("demandid", demandid));
						try {
							// If Post throws, no message is sent, so the row stays unchanged and
							// no toast appears.
							res = HttpUtil.Post("Customer", "SeizeCustomer",
									params);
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
		 * Built along with the listener in getView, so it is bound to that thread's looper and
		 * handleMessage runs where views can be updated.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					JSONObject json = JSONHelper.JSONTokener(res);
					Boolean success = json.getBoolean("success");
					// On success the button is greyed, its listener is removed and hasseize is set
					// on the shared record so later draws stay grey; otherwise the server's
					// message is toasted.
					if (success) {
						btnQK.setBackgroundResource(R.drawable.btn_gray_back);
						btnQK.setOnClickListener(null);

						BtnLitener.this.json.put("hasseize", true);
						QiangkeNewAdapter.this.notifyDataSetChanged();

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
