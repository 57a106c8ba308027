/*
 * Read-only ad entry holding an id, a name, an icon, a coin amount, a status and offset_time.
 * There are no setters, so its fields change only through reflective access and otherwise keep
 * their defaults.
 */
package com.rennolix.bigcoin.model;

public class AdsInfoItem {

	private String id;
	private String name;
	private String icon;
	private int coin;
	private int status;
	private int offset_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getCoin() {
		return coin;
	}

	public int getStatus() {
		return status;
	}

	public int getOffset_time() {
		return offset_time;
	}
}
