package com.rennolix.bigcoin.model;

/**
 * Holds a liked page's id, name and category, each filled in through its own setter.
 */
public class FBPageLikedItem {

	private String id;
	private String name;
	private String category;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
