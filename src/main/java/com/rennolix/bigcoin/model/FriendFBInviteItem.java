/*
 * One friend row holding name, avatar and tokenInvite strings, plus an isSelect flag that starts
 * false and changes through setIsSelect, so each row carries its own selection state.
 */
package com.rennolix.bigcoin.model;

public class FriendFBInviteItem {

	private String name;
	private String avatar;
	private String tokenInvite;
	private boolean isSelect;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTokenInvite() {
		return tokenInvite;
	}

	public void setTokenInvite(String tokenInvite) {
		this.tokenInvite = tokenInvite;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
