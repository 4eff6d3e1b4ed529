/*
 * Serializable pair of a link heading and its URL, set by the constructor and replaceable through
 * setters.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

import java.io.Serializable;

public class UsefulLinkEntity implements Serializable{

	private static final long serialVersionUID = -544328182109363965L;
	public UsefulLinkEntity(String linkHeader, String linkUrl) {
		this.mUsefullLinkHeader = linkHeader;
		this.mUsefullLinkUrl = linkUrl;
	}
	
	private String mUsefullLinkHeader = null;
	
	public String getmUsefullLinkHeader() {
		return mUsefullLinkHeader;
	}

	public void setmUsefullLinkHeader(String mUsefullLinkHeader) {
		this.mUsefullLinkHeader = mUsefullLinkHeader;
	}

	public String getmUsefullLinkUrl() {
		return mUsefullLinkUrl;
	}

	public void setmUsefullLinkUrl(String mUsefullLinkUrl) {
		this.mUsefullLinkUrl = mUsefullLinkUrl;
	}

	/**
	 * Declared last, yet this null initializer runs before the constructor body, so the URL given
	 * to the constructor is the one kept.
	 */
	private String mUsefullLinkUrl = null;
}
