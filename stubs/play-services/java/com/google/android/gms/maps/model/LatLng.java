/*
 * Stand-in for the Google Maps API of Google Play services and its map renderer, which cannot be
 * had here. Only what NearestLocMapActivity uses is present.
 */
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
