/*
 * Serializable entry pairing a display name with an int image id, both set by the constructor.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

import java.io.Serializable;

public class HomeListEntity implements Serializable{

	private static final long serialVersionUID = -2579670448798548005L;
	public HomeListEntity(String homeName,int homelistImageId) {
		this.mhomeTipName = homeName;
		this.mhomeTipImageId = homelistImageId;
	}
	private String mhomeTipName = null;
	public String getMhomeTipName() {
		return mhomeTipName;
	}
	public void setMhomeTipName(String mhomeTipName) {
		this.mhomeTipName = mhomeTipName;
	}
	public int getMhomeTipImageId() {
		return mhomeTipImageId;
	}
	public void setMhomeTipImageId(int mhomeTipImageId) {
		this.mhomeTipImageId = mhomeTipImageId;
	}
	/**
	 * Its 0 initializer runs before the constructor body, so the id passed to the constructor is
	 * the one kept.
	 */
	private int mhomeTipImageId = 0;
}
