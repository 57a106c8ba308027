/*
 * Serializable, so the whole object can be placed in an Intent extra as is. Every field keeps its
 * default (0 or null) until its setter runs.
 */
package com.rennolix.bigcoin.global;

import java.io.Serializable;

/**
 * A notification handed to MainActivity through the "notify" extra: the tab to select, the data
 * of the notification and the alert text shown to the user.
 */
public class NotifyTransferItem implements Serializable {
	/**
	 * Fixed version id that serialization checks when reading; changing it makes instances written
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int indexTab;
	private String data;
	private String alert;

	public int getIndexTab() {
		return indexTab;
	}

	public void setIndexTab(int indexTab) {
		this.indexTab = indexTab;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}
}
