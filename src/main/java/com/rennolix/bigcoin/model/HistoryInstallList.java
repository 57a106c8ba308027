/*
 * Wraps a list of HistoryInstallItem rows in an ErrorItem, so the list arrives together with its
 * request status.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class HistoryInstallList extends ErrorItem {

	private ArrayList<HistoryInstallItem> listItem;

	public ArrayList<HistoryInstallItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<HistoryInstallItem> listItem) {
		this.listItem = listItem;
	}
}
