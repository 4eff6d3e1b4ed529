/*
 * Stand-in for the Google Maps API of Google Play services and its map renderer, which cannot be
 * had here. Only what NearestLocMapActivity uses is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera change made by CameraUpdateFactory: a new target, a new zoom, or either left null to
 * keep the current one.
 */
public class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
