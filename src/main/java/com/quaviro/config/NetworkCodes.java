/*
 * Constant strings for carrier operator codes and network type names, each produced by
 * StringUtils.markStr from a literal. The private constructor keeps the class from being
 * instantiated, so the values are reached only statically.
 */
package com.quaviro.config;

import com.quaviro.utils.StringUtils;

/**
 * 网络代码标识
 * 
 */
public class NetworkCodes {

	private NetworkCodes() {
		super();
	}

	public final static String UNKNOWN_OPERATOR = StringUtils.markStr("00000");

	// =============================================================================

	/** 联通代码1 */
	public final static String OPERATOR_UNICOM = StringUtils.markStr("46001");
	/** 联通3G代码1 */
	public final static String OPERATOR_UNICOM_3G = StringUtils.markStr("46006");

	// =============================================================================

	/** 移动代码1 */
	public final static String OPERATOR_MOBILE = StringUtils.markStr("46000");
	/** 移动代码2 */
	public final static String OPERATOR_MOBILE_ALT = StringUtils.markStr("46002");
	/** 电信代码 */
	public final static String OPERATOR_TELECOM = StringUtils.markStr("46003");

	// =============================================================================

	/** 电信代码1 */
	public final static String OPERATOR_TELECOM_ALT = StringUtils.markStr("46005");
	/** 电信代码2 */
	public final static String OPERATOR_TELECOM_THIRD = StringUtils.markStr("46011");

	/**
	 * Network type names come in plain, WAP and NET forms for each generation, for example
	 * NETWORK_4G, NETWORK_4G_WAP and NETWORK_4G_NET.
	 */
	public final static String NETWORK_NONE = StringUtils.markStr("NONE");
	public final static String NETWORK_WIFI = StringUtils.markStr("WIFI");
	/**
	 * NETWORK_3G_SHORT and NETWORK_3G below are both built from the same literal "3G".
	 */
	public final static String NETWORK_3G_SHORT = StringUtils.markStr("3G");
	public final static String NETWORK_GPRS = StringUtils.markStr("GPRS");

	public final static String NETWORK_2G_WAP = StringUtils.markStr("2GWAP");
	public final static String NETWORK_2G_NET = StringUtils.markStr("2GNET");
	public final static String NETWORK_2G = StringUtils.markStr("2G");

	public final static String NETWORK_3G_WAP = StringUtils.markStr("3GWAP");
	public final static String NETWORK_3G_NET = StringUtils.markStr("3GNET");
	public final static String NETWORK_3G = StringUtils.markStr("3G");

	public final static String NETWORK_4G_WAP = StringUtils.markStr("4GWAP");
	public final static String NETWORK_4G_NET = StringUtils.markStr("4GNET");
	public final static String NETWORK_4G = StringUtils.markStr("4G");

}
