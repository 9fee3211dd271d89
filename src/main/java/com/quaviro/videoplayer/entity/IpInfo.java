/*
 * Mutable bean with four string fields, city, ISP, province and user IP, all null until their
 * setters run; the empty constructor leaves every field unset so a caller can fill them one by
 * one.
 */
package com.quaviro.videoplayer.entity;

/**
 * 接口返回的ip信息.
 */

public class IpInfo {

	private String city ;

	private String isp ;

	private String province ;

	private String userip ;


	public IpInfo(){

	}

	public String getCity() {
		return city;
	}

	public String getIsp() {
		return isp;
	}

	public String getProvince() {
		return province;
	}

	public String getUserip() {
		return userip;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setUserip(String userip) {
		this.userip = userip;
	}
}
