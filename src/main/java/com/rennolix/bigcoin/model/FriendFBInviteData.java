/*
 * Paging state for friend invites: an after string, an end flag, and two lists that are created
 * empty along with the object, so callers can add to them right away without null checks.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class FriendFBInviteData {

	private String after;
	private boolean isEnd;
	/**
	 * The getters return these same list objects, so a caller that changes a returned list changes
	 * this object.
	 */
	private ArrayList<FriendFBInviteItem> listFriend = new ArrayList<FriendFBInviteItem>();
	private ArrayList<FriendFBInviteItem> listInvited = new ArrayList<FriendFBInviteItem>();

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public ArrayList<FriendFBInviteItem> getListFriend() {
		return listFriend;
	}

	public ArrayList<FriendFBInviteItem> getListInvited() {
		return listInvited;
	}
}
