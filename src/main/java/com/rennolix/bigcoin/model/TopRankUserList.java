/*
 * ErrorItem wrapping the ranking rows as an ArrayList of TopRankUserItem; null until set.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class TopRankUserList extends ErrorItem {

	private ArrayList<TopRankUserItem> listItem;

	public ArrayList<TopRankUserItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<TopRankUserItem> listItem) {
		this.listItem = listItem;
	}
}
