/*
 * Mutable share-check reply with a status flag, a message and a linkShare string, beside the
 * inherited error fields; linkShare is null until set.
 */
package com.rennolix.bigcoin.model;

public class CheckShareUser extends ErrorItem {

	private boolean status;
	private String message;
	private String linkShare;

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLinkShare() {
		return linkShare;
	}

	public void setLinkShare(String linkShare) {
		this.linkShare = linkShare;
	}
}
