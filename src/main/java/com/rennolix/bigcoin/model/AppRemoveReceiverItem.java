/*
 * Mutable pair of a package name and an uninstall time held as a long, which is wide enough for a
 * millisecond timestamp.
 */
package com.rennolix.bigcoin.model;

public class AppRemoveReceiverItem {

	private String packageName;
	private long timeUninstall;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTimeUninstall() {
		return timeUninstall;
	}

	public void setTimeUninstall(long timeUninstall) {
		this.timeUninstall = timeUninstall;
	}
}
