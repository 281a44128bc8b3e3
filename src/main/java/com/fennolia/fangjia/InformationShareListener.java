/*
 * Adds nothing to ShareListener beyond taking the article screen.
 */
package com.fennolia.fangjia;

/** Tells the user how the share of the article went. */
class InformationShareListener extends ShareListener {

	InformationShareListener(InformationDetailActivity activity) {
		super(activity);
	}
}
