/*
 * Orders MapLocation objects by getDistanceFromCurrentLoc, nearest first.
 */
package sa.gov.brivetra.hajj.healthcare.utils;

import java.util.Comparator;

import sa.gov.brivetra.hajj.healthcare.entity.MapLocation;

public class LocationComparator implements Comparator<MapLocation> {
	@Override
	public int compare(MapLocation lhs, MapLocation rhs) {
		// Compares with < and > rather than subtraction, so the result is always -1, 0 or 1.
		if (lhs.getDistanceFromCurrentLoc() < rhs.getDistanceFromCurrentLoc())
			return -1;
		else if (lhs.getDistanceFromCurrentLoc() > rhs.getDistanceFromCurrentLoc())
			return 1;
		else
			return 0;
	}
}
