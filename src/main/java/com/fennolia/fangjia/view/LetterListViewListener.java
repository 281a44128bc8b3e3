/*
 * Jumps the list to the first row of a touched index letter and shows that letter in an overlay,
 * which a delayed runnable hides again. The adapter's alphaIndexer maps letters to row positions,
 * and its sections array gives the label shown for a position. The shared handler schedules the
 * hide.
 */
package com.fennolia.fangjia.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolia.fangjia.adapter.MyContractAdapter;

/**
 * 字母索引栏的触摸监听器：定位列表并短暂显示所选字母
 */
public class LetterListViewListener implements
		MyLetterListView.OnTouchingLetterChangedListener {
	private MyContractAdapter contractAdapter;
	private ListView list;
	private TextView overlay;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private OverlayThread overlayThread = new OverlayThread();

	public LetterListViewListener(MyContractAdapter contractAdapter,
			ListView list, TextView overlay) {
		this.contractAdapter = contractAdapter;
		this.list = list;
		this.overlay = overlay;
	}

	@Override
	public void onTouchingLetterChanged(final String s) {
		// Letters missing from alphaIndexer are ignored, leaving the list and overlay unchanged.
		if (contractAdapter.alphaIndexer.get(s) != null) {
			int position = contractAdapter.alphaIndexer.get(s);
			list.setSelection(position);
			overlay.setText(contractAdapter.sections[position]);
			overlay.setVisibility(View.VISIBLE);
			// 1.5秒后隐藏字母浮层
			handler.removeCallbacks(overlayThread);
			// Removing the pending hide first restarts the 1.5 s window, so the overlay stays
			// visible until 1.5 s after the last letter change.
			handler.postDelayed(overlayThread, 1500);
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

}
