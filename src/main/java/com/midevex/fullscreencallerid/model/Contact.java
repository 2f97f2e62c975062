/*
 * A mutable holder filled through setters; every field stays null until it is set.
 */
package com.midevex.fullscreencallerid.model;

import android.graphics.Bitmap;

// A phone contact as MainActivity loads it: its first number and the current theme picture.
public class Contact {

	/**
	 * id is the provider id that Contscts_Edit_Act appends to the edit URI. phonenumber is kept as
	 * stored, spaces included, and CallerScreen compares it loosely with the incoming number.
	 */
	private String id, contact_name, phonenumber;
	private Bitmap image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
