/*
 * Serializable group of health tips holding a title, its child lines, an expanded flag and
 * optional image ids, all null or false until set.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthCareTipsEntity implements Serializable{

	private static final long serialVersionUID = -5039126983526510709L;
	
	private String groupTitle;
	private ArrayList<String> childTitles;
	private boolean expanded;
	private boolean hasImage;
	private ArrayList<Integer> imageIds;
		
	public String getGroupTitle() {
		return groupTitle;
	}
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
	public ArrayList<String> getChildTitles() {
		return childTitles;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list, or to the one getChildTitles
	 * returns, show up here.
	 */
	public void setChildTitles(ArrayList<String> childTitles) {
		this.childTitles = childTitles;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public boolean isHasImage() {
		return hasImage;
	}
	/**
	 * Nothing ties this flag to imageIds; each one is set on its own.
	 */
	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}
	public ArrayList<Integer> getImageIds() {
		return imageIds;
	}
	public void setImageIds(ArrayList<Integer> images) {
		this.imageIds = images;
	}
	
}
