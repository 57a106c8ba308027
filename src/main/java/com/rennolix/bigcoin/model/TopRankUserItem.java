/*
 * One ranking row: avata, name_fb and total_coin, all kept as text, with getters only.
 */
package com.rennolix.bigcoin.model;

public class TopRankUserItem {

	private String avata;
	private String name_fb;
	private String total_coin;

	public String getAvata() {
		return avata;
	}

	public String getName_fb() {
		return name_fb;
	}

	public String getTotal_coin() {
		return total_coin;
	}
}
