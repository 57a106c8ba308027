/*
 * Read-only popup alert: an int popup_id plus title, content and url as text. Getters only.
 */
package com.rennolix.bigcoin.model;

public class InfoPopupAlert {

	private int popup_id;
	private String title;
	private String content;
	private String url;

	public int getPopup_id() {
		return popup_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
