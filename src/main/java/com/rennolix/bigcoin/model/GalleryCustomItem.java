/*
 * Gallery entry with an sdcardPath, a selection flag that starts false, and a resizePath that is
 * set here but never read back through this class.
 */
package com.rennolix.bigcoin.model;

public class GalleryCustomItem {

	private String sdcardPath;
	private boolean isSeleted;
	private String resizePath;

	public String getSdcardPath() {
		return sdcardPath;
	}

	public void setSdcardPath(String sdcardPath) {
		this.sdcardPath = sdcardPath;
	}

	public boolean isSeleted() {
		return isSeleted;
	}

	public void setIsSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
	}

	public void setResizePath(String resizePath) {
		this.resizePath = resizePath;
	}
}
