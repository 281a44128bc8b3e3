/*
 * Keeps only the fragment's detail layout, taken once in the constructor, so a later change of
 * that field isn't seen. Only an emptied field hides the layout, and this class never shows it
 * again.
 */
package com.fennolia.fangjia.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

/** Hides a calculator's shown results when its amount field is emptied. */
class PriceTextWatcher implements TextWatcher {

	private final LinearLayout detailLayout;

	PriceTextWatcher(GongjijinFragment fragment) {
		detailLayout = fragment.detailLayout;
	}

	PriceTextWatcher(ZuheFragment fragment) {
		detailLayout = fragment.detailLayout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			detailLayout.setVisibility(View.GONE);
		}
	}
}
