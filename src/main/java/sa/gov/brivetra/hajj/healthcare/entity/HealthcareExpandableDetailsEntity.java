/*
 * Plain mutable holder for one expandable row with a group title, its child text, a child file
 * path and an expanded flag; unlike its neighbours it does not implement Serializable.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

public class HealthcareExpandableDetailsEntity {

	private String groupTitle;
	private String childText;
	private String childFilePath;
	private boolean expanded;
	
	public String getGroupTitle() {
		return groupTitle;
	}
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
	public String getChildText() {
		return childText;
	}
	public void setChildText(String childText) {
		this.childText = childText;
	}
	public String getChildFilePath() {
		return childFilePath;
	}
	/**
	 * Stored as given; no check is made that the path exists.
	 */
	public void setChildFilePath(String childFilePath) {
		this.childFilePath = childFilePath;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
