/*
 * Stand-in for the Google Maps API of Google Play services and its map renderer, which cannot be
 * had here. Only what NearestLocMapActivity uses is present.
 */
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the added markers, listing each title in the fragment's view, and the camera's last target
 * and zoom. Camera moves and animations both apply at once.
 */
public class GoogleMap {

    private final LinearLayout mMarkerList;
    private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 0;

    GoogleMap(LinearLayout markerList) {
        mMarkerList = markerList;
    }

    /**
     * Kept for the caller; the stand-in shows no location of its own.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        TextView title = new TextView(mMarkerList.getContext());
        title.setText(options.getTitle());
        mMarkerList.addView(title);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        if (update.zoom != null) {
            mZoom = update.zoom;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }
}
