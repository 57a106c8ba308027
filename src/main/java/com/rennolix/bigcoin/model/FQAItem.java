package com.rennolix.bigcoin.model;

/**
 * Read-only entry with name, id_parent and level, all held as strings, level included.
 */
public class FQAItem {

	private String name;
	private String id_parent;
	private String level;

	public String getName() {
		return name;
	}

	public String getId_parent() {
		return id_parent;
	}

	public String getLevel() {
		return level;
	}
}
