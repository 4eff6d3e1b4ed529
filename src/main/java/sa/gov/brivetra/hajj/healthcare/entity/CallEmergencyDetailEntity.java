/*
 * Serializable holder for one emergency-call entry. The constructor sets a headline, a description
 * and a caller number. The subtitles, the two links and the expanded flag stay null or false until
 * their setters run.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

import java.io.Serializable;

public class CallEmergencyDetailEntity implements Serializable {

	/**
	 * Fixed so a serialized instance stays readable by this class; changing it makes earlier
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -1874713084810225653L;
	private String subTitle1;
	private String subTitle2;
	private String subTitle;

	public CallEmergencyDetailEntity(String mHeadLineTitle, String mDescription,
			String mCallerNumber) {
		this.mHeadLineTitle = mHeadLineTitle;
		this.mDescription = mDescription;
		this.mCallerNumber = mCallerNumber;
	}
	
	/**
	 * Java runs field initializers such as this null before the constructor body, wherever they
	 * are declared, so the constructor's assignments are not overwritten.
	 */
	private String mHeadLineTitle = null;
	public String getmHeadLineTitle() {
		return mHeadLineTitle;
	}
	public void setmHeadLineTitle(String mHeadLineTitle) {
		this.mHeadLineTitle = mHeadLineTitle;
	}
	public String getmDescription() {
		return mDescription;
	}
	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	/**
	 * Unlike the other accessors, this pair drops the m prefix from its name, yet it reads and
	 * writes mCallerNumber.
	 */
	public String getCallerNumber() {
		return mCallerNumber;
	}
	public void setCallerNumber(String callerNumber) {
		this.mCallerNumber = callerNumber;
	}
	
	private String mDescription = null;
	private String mCallerNumber;
	private String link1;
	private String link2;
	private boolean mIsExpanded;
	
	public boolean ismIsExpanded() {
		return mIsExpanded;
	}
	public void setmIsExpanded(boolean mIsExpanded) {
		this.mIsExpanded = mIsExpanded;
	}
	public String getLink1() {
		return link1;
	}
	public void setLink1(String link1) {
		this.link1 = link1;
	}
	public String getLink2() {
		return link2;
	}
	public void setLink2(String link2) {
		this.link2 = link2;
	}
	public String getSubTitle1() {
		return subTitle1;
	}
	public void setSubTitle1(String subTitle1) {
		this.subTitle1 = subTitle1;
	}
	public String getSubTitle2() {
		return subTitle2;
	}
	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

}
