/*
 * Keeps the six config strings in one array indexed like FIELDS, so the parser and the database
 * fill them by position and each getter reads a fixed index.
 */
package com.sp.zps.database;

/**
 * The provisioned account config: one field per element of the server's XML and per column of the
 * XmlData table.
 */
public class XmlData {
	static final String[] FIELDS = { "SipIp", "Proxy", "EncriptionKey", "ProxyPadding", "DialerPadding", "Transport" };
	/**
	 * These defaults keep the getters from returning null when the XML lacks an element.
	 */
	final String[] values = { "", "", "", "", "", "" };

	public String getSipIp() {
		return values[0];
	}

	public String getProxy() {
		return values[1];
	}

	public String getEncriptionKey() {
		return values[2];
	}

	public String getProxyPadding() {
		return values[3];
	}

	public String getDialerPadding() {
		return values[4];
	}

	public String getTransport() {
		return values[5];
	}
}
