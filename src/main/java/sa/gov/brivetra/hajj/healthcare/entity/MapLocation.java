/*
 * A plain mutable bean: each field has a getter and a setter and no checks, so a new instance
 * reads 0 for its coordinates and distance and null for its title until they are set.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

/**
 * A facility to plot: its coordinates, title and distance from the current location in km.
 */
public class MapLocation {

	private double lat;
	private double lon;
	private String title;
	private double distanceFromCurrentLoc;

	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getDistanceFromCurrentLoc() {
		return distanceFromCurrentLoc;
	}
	public void setDistanceFromCurrentLoc(double distanceFromCurrentLoc) {
		this.distanceFromCurrentLoc = distanceFromCurrentLoc;
	}
}
