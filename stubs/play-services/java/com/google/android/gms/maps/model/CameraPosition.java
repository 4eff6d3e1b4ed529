/*
 * Stand-in for the Google Maps API of Google Play services and its map renderer, which cannot be
 * had here. Only what NearestLocMapActivity uses is present.
 */
package com.google.android.gms.maps.model;

/**
 * Where the camera points and how far it is zoomed.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
