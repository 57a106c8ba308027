/*
 * Read-only record of one group entry: id, group_id, name, icon and an int coin count. It has only
 * getters; nothing here assigns the fields.
 */
package com.rennolix.bigcoin.model;

public class GroupFBItem {

	private String id;
	private String group_id;
	private String name;
	private String icon;
	private int coin;

	public String getId() {
		return id;
	}

	public String getGroup_id() {
		return group_id;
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
}
