package sa.gov.brivetra.hajj.healthcare.callbacks;

import java.util.List;

import sa.gov.brivetra.hajj.healthcare.entity.MapLocation;

/**
 * Interface for a listener to handle return of nearest location list to UI thread.
 *
 */
public interface NearestLocListener {
	/**
	 * 
	 * @param locationList List of nearest healthcare facility locations
	 */
	public void onNearestLocations(List<MapLocation> locationList);
}
