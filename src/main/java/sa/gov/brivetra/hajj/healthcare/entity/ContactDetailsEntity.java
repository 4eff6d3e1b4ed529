/*
 * A Serializable holder for one contact's text fields and its expanded flag, filled only through
 * its setters.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

import java.io.Serializable;

/**
 * One contact: title, formatted address, url, number and whether its row starts expanded. Values
 * stay null, and expanded false, until set.
 */
public class ContactDetailsEntity implements Serializable {

	/**
	 * Fixed, so stored forms keep deserializing across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2716364850174395541L;
	private String mTitle;
	private String mFormattedAddress;
	private String mUrl;
	private String mContactNumber;
	private boolean mExpanded;

	public void setTitle(String title) {
		this.mTitle = title;
	}
	public void setFormattedAddress(String formattedAddress) {
		this.mFormattedAddress = formattedAddress;
	}
	public void setUrl(String url) {
		this.mUrl = url;
	}
	public void setContactNumber(String contactNumber) {
		this.mContactNumber = contactNumber;
	}
	public void setExpanded(boolean expanded) {
		this.mExpanded = expanded;
	}
}
