/*
 * One feedback type: id and name as text, getters only.
 */
package com.rennolix.bigcoin.model;

public class TypeFeedbackItem {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
