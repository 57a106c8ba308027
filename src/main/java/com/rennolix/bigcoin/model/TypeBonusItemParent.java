/*
 * A group of card choices: type, name_network, name_card, a public thumbnail and the
 * TypeBonusItemCard list under it. Read-only apart from thumbnail.
 */
package com.rennolix.bigcoin.model;

import java.util.List;

public class TypeBonusItemParent {

	private int type;
	private String name_network;
	private String name_card;
	public String thumbnail;
	private List<TypeBonusItemCard> list;

	public int getType() {
		return type;
	}

	public String getName_network() {
		return name_network;
	}

	public String getName_card() {
		return name_card;
	}

	public List<TypeBonusItemCard> getList() {
		return list;
	}
}
