/*
 * Menu entry built in code from a title, an int icon and an int value; compare orders entries by
 * value.
 */
package com.rennolix.bigcoin.model;

public class MoreFeature {

	private String title;
	private int icon;
	private int value;

	public MoreFeature(String title, int icon, int value) {
		this.title = title;
		this.icon = icon;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Orders by value, ascending, returning -1, 0 or 1 like DailyReward.compare.
	 */
	public int compare(MoreFeature item) {
		// Compares with < and > rather than subtraction, so extreme values cannot overflow; e.g. 3
		// against 7 gives -1.
		if (value < item.getValue())
			return -1;
		else if (value > item.getValue())
			return 1;
		return 0;
	}
}
