/*
 * ErrorItem wrapping the groups of card choices, each a TypeBonusItemParent with its own card
 * list.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class TypeBonusList extends ErrorItem {

	private ArrayList<TypeBonusItemParent> listType;

	public ArrayList<TypeBonusItemParent> getListType() {
		return listType;
	}

	public void setListType(ArrayList<TypeBonusItemParent> listType) {
		this.listType = listType;
	}
}
