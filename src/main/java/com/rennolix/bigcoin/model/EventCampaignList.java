package com.rennolix.bigcoin.model;

import java.util.ArrayList;

/**
 * Holds a list of events beside the inherited error fields; the list is null, not empty, until it
 * is set.
 */
public class EventCampaignList extends ErrorItem {

	private ArrayList<EventCampaignItem> listItem;

	public ArrayList<EventCampaignItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<EventCampaignItem> listItem) {
		this.listItem = listItem;
	}
}
