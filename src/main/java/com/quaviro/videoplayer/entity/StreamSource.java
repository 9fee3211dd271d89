/*
 * Mutable holder pairing a stream URL with a cp string and the IpInfo for that source; each field
 * stays null until its setter is called.
 */
package com.quaviro.videoplayer.entity;

/**
 * 流来源信息
 */
public class StreamSource {

	private String url;

	private String cp;

	private IpInfo info;

	public String getCp() {
		return cp;
	}

	public IpInfo getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public void setInfo(IpInfo info) {
		this.info = info;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
