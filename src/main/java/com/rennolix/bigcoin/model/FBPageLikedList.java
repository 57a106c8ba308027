package com.rennolix.bigcoin.model;

import java.util.ArrayList;

/**
 * Holds a list of FBPageLikedItem and an after string; both are null until their setters run.
 */
public class FBPageLikedList {

	private ArrayList<FBPageLikedItem> listItem;
	private String after;

	public void setListItem(ArrayList<FBPageLikedItem> listItem) {
		this.listItem = listItem;
	}

	public void setAfter(String after) {
		this.after = after;
	}
}
