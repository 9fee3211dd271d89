/*
 * Top level of the ranking data: two counts plus a list of MediaUserRankEntity, each pairing an
 * artist with content items. Both counts are stored as given and are not derived from the size of
 * artistList.
 */
package com.quaviro.task.entity;

import java.util.ArrayList;

public class MediaUserRankSubEntity {
	/**
	 * subArtistCount : 15 artistList : [] subUserCount : 6217
	 */

	private int subArtistCount;
	private ArrayList<MediaUserRankEntity> artistList;
	private int subUserCount;

	public ArrayList<MediaUserRankEntity> getArtistList() {
		return artistList;
	}

	public int getSubArtistCount() {
		return subArtistCount;
	}

	public int getSubUserCount() {
		return subUserCount;
	}

	public void setArtistList(ArrayList<MediaUserRankEntity> artistList) {
		this.artistList = artistList;
	}

	public void setSubArtistCount(int subArtistCount) {
		this.subArtistCount = subArtistCount;
	}

	public void setSubUserCount(int subUserCount) {
		this.subUserCount = subUserCount;
	}

}
