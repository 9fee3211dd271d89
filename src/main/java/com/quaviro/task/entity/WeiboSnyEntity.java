/*
 * Holds one boolean syn flag, false until setSyn is called.
 */
package com.quaviro.task.entity;

public class WeiboSnyEntity {
	private boolean syn;

	public boolean isSyn() {
		return syn;
	}

	public void setSyn(boolean syn) {
		this.syn = syn;
	}
	
	
}
