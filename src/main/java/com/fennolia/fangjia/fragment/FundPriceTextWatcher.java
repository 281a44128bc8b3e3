/*
 * Adds nothing to PriceTextWatcher; it only gives ZuheFragment's fund field its own type.
 */
package com.fennolia.fangjia.fragment;

/** The same job as PriceTextWatcher, for ZuheFragment's housing-fund amount. */
class FundPriceTextWatcher extends PriceTextWatcher {

	FundPriceTextWatcher(ZuheFragment fragment) {
		super(fragment);
	}
}
