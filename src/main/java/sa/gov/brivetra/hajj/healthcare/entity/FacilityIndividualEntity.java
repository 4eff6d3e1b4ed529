/*
 * Serializable pair of a facility name and a sub-name, both given to the constructor and
 * changeable through setters.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

import java.io.Serializable;

public class FacilityIndividualEntity implements Serializable {


	private static final long serialVersionUID = 3144223787290594790L;

	public FacilityIndividualEntity(String mFacilityName, String mFacilitySubName) {
		this.mFacilityName = mFacilityName;
		this.mFacilitySubName = mFacilitySubName;
	}
	
	private String mFacilityName = null;
	public String getmFacilityName() {
		return mFacilityName;
	}
	public void setmFacilityName(String mFacilityName) {
		this.mFacilityName = mFacilityName;
	}
	public String getmFacilitySubName() {
		return mFacilitySubName;
	}
	public void setmFacilitySubName(String mFacilitySubName) {
		this.mFacilitySubName = mFacilitySubName;
	}
	/**
	 * Although it is declared after the constructor, this null initializer runs before the
	 * constructor body, so the passed sub-name is kept.
	 */
	private String mFacilitySubName = null;
}
