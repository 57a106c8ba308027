/*
 * One video offer: id, video_id, title, icon, url, an int coin reward and an int time_play, all
 * read-only. id and video_id are separate fields.
 */
package com.rennolix.bigcoin.model;

public class VideoYoutubeItem {

	private String id;
	private String video_id;
	private String title;
	private String icon;
	private int coin;
	private String url;
	private int time_play;

	public String getId() {
		return id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public int getCoin() {
		return coin;
	}

	public String getUrl() {
		return url;
	}

	public int getTime_play() {
		return time_play;
	}
}
