/*
 * Read-only coin and total_coin, both held as long, beside the inherited error fields.
 */
package com.rennolix.bigcoin.model;

public class CoinItem extends ErrorItem {

	private long coin;
	private long total_coin;

	public long getCoin() {
		return coin;
	}

	public long getTotal_coin() {
		return total_coin;
	}
}
