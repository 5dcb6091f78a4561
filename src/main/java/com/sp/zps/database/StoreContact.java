/*
 * Holds one contact for the list adapters. The phone-contact reader sets only the name, number and
 * imgPath, while editing, deleting and the saved-row icon use the ID, email and bitmap.
 */
package com.sp.zps.database;

import android.graphics.Bitmap;

/**
 * A contact of a list: a phone contact or one saved in SpCallContantProvider.
 */
public class StoreContact {
	/**
	 * The row ID in SpCallContantProvider; it is 0 unless set.
	 */
	private int id;
	private String name, number, email, imgPath;
	private Bitmap bitmap;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getnumber() {
		return number;
	}

	public void setnumber(String number) {
		this.number = number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/* The list adapters show and filter contacts by name */
	@Override
	public String toString() {
		return name;
	}
}
