/*
 * One card choice inside a TypeBonusItemParent: type, value, name, name_card, name_network and a
 * public thumbnail. type, name_card and name_network can be set after reading; value and name are
 * read-only.
 */
package com.rennolix.bigcoin.model;

public class TypeBonusItemCard {

	private int type;
	private int value;
	private String name;
	private String name_card;
	private String name_network;
	public String thumbnail;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getName_card() {
		return name_card;
	}

	public void setName_card(String name_card) {
		this.name_card = name_card;
	}

	public String getName_network() {
		return name_network;
	}

	public void setName_network(String name_network) {
		this.name_network = name_network;
	}
}
