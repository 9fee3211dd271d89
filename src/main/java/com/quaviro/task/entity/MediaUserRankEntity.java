/*
 * Pairs one ranked artist with that artist's content items; MediaUserRankSubEntity keeps a list of
 * these, and each element of contents is a MediaUserRankContentEntity.
 */
package com.quaviro.task.entity;

import java.util.ArrayList;

public class MediaUserRankEntity {
	/**
	 * artist : {} contents : []
	 */

	private MediaUserRankArtistEntity artist;
	private ArrayList<MediaUserRankContentEntity> contents;

	public MediaUserRankArtistEntity getArtist() {
		return artist;
	}

	public ArrayList<MediaUserRankContentEntity> getContents() {
		return contents;
	}

	public void setArtist(MediaUserRankArtistEntity artist) {
		this.artist = artist;
	}

	public void setContents(ArrayList<MediaUserRankContentEntity> contents) {
		this.contents = contents;
	}

}
