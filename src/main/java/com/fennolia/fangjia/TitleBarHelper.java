/*
 * Looks up views of its BaseActivity by id to set their text, to make the activity their click
 * listener, or to reveal them.
 */
package com.fennolia.fangjia;

import android.view.View;
import android.widget.TextView;

/**
 * Title bar and text helper of one screen, reached through BaseActivity's field of the same name.
 */
public class TitleBarHelper {

	private BaseActivity activity;

	public TitleBarHelper(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The found view is cast to TextView, so the id must name a TextView in the current layout.
	 */
	public void setText(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public void setOnClick(int id) {
		// Every view passed here shares the activity as its one click listener.
		activity.findViewById(id).setOnClickListener(activity);
	}

	/** Shows the view and makes it clickable. */
	public void showView(int id) {
		activity.findViewById(id).setVisibility(View.VISIBLE);
		setOnClick(id);
	}
}
