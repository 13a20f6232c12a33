/*
 * Immutable holder, built once and then only read through its two getters. Nothing checks the
 * values, so null or empty strings are kept as given.
 */
package com.teldemex.sendlocation;

/**
 * One received location message: the sender's number and the message text.
 */
public class ContactsRecord {
	private final String phoneNumber;
	private final String message;

	public ContactsRecord(String phoneNumber, String message) {
		this.phoneNumber = phoneNumber;
		this.message = message;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getMessage() {
		return message;
	}
}
