/*
 * Mutable holder for two int counts, subArtistCount and subUserCount. Each is 0 until its setter
 * runs, and nothing checks either value or ties one to the other.
 */
package com.quaviro.task.entity;

public class SubscribeCountEntity {
	private int subArtistCount;
	private int subUserCount;
	public int getSubArtistCount() {
		return subArtistCount;
	}
	public int getSubUserCount() {
		return subUserCount;
	}
	public void setSubArtistCount(int subArtistCount) {
		this.subArtistCount = subArtistCount;
	}
	public void setSubUserCount(int subUserCount) {
		this.subUserCount = subUserCount;
	}
	
	
}
