/*
 * Mutable pair of an app package name and an integer time count; until set they are null and 0.
 */
package com.rennolix.bigcoin.model;

public class AppOpenItem {

	private String packageName;
	private int timeCount;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}
}
