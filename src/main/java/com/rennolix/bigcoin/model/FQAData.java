package com.rennolix.bigcoin.model;

import java.util.ArrayList;

/**
 * A list of FQAItem and a content string beside the inherited error fields; both are null until
 * their setters run.
 */
public class FQAData extends ErrorItem {

	private ArrayList<FQAItem> listItem;
	private String content;

	public ArrayList<FQAItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<FQAItem> listItem) {
		this.listItem = listItem;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
