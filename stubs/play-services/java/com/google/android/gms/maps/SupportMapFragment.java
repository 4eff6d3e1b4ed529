/*
 * Stand-in for the Google Maps API of Google Play services and its map renderer, which cannot be
 * had here. Only what NearestLocMapActivity uses is present.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * In place of a drawn map, its view is a scrolling vertical list of the added markers' titles.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout markerList = new LinearLayout(getActivity());
        markerList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(markerList);
        mMap = new GoogleMap(markerList);
        return scrollView;
    }

    /**
     * As with the real one, null until the fragment's view is made.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}
