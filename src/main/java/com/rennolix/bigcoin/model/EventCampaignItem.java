/*
 * Read-only event entry in which every field, including prize and number_join, is a String, so a
 * count such as number_join must be parsed before any arithmetic. There are no setters, so values
 * arrive only through reflective access.
 */
package com.rennolix.bigcoin.model;

public class EventCampaignItem {

	private String id;
	private String title;
	private String icon;
	private String desc;
	private String prize;
	private String number_join;
	private String input_type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrize() {
		return prize;
	}

	public String getNumber_join() {
		return number_join;
	}

	public String getInput_type() {
		return input_type;
	}
}
