/*
 * One way to share the invite code, built in code from an int icon and a name.
 */
package com.rennolix.bigcoin.model;

public class ShareInviteCodeMethod {

	private int icon;
	private String name;

	public ShareInviteCodeMethod(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
