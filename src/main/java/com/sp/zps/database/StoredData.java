/*
 * An immutable pair of a dialled number and its time text, which the dial pad formats when the
 * call is placed.
 */
package com.sp.zps.database;

/**
 * A call-log entry: the dialled number and when it was dialled.
 */
public class StoredData {
	private final String number;
	private final String time;

	public StoredData(String number, String time) {
		this.number = number;
		this.time = time;
	}

	public String getNumber() {
		return number;
	}

	public String getTime() {
		return time;
	}
}
