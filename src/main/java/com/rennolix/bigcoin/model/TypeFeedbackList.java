/*
 * ErrorItem wrapping the feedback types as an ArrayList of TypeFeedbackItem; null until set.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class TypeFeedbackList extends ErrorItem {

	private ArrayList<TypeFeedbackItem> listItem;

	public ArrayList<TypeFeedbackItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<TypeFeedbackItem> listItem) {
		this.listItem = listItem;
	}
}
