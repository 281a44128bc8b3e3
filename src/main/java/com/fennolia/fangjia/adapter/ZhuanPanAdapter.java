package com.fennolia.fangjia.adapter;

/** The lucky wheel's prizes, listed under the wheel: the same rows as the shake game's prize levels. */
public class ZhuanPanAdapter extends PrizeAdapter {
}
