// Stand-in for the Mapbox markerview plugin's com.mapbox.mapboxsdk.plugins.markerview.MarkerView, which no
// registry serves here: only the members this app calls.
package com.mapbox.mapboxsdk.plugins.markerview;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** A view pinned to a map position; MarkerViewManager shows it on the map. */
public class MarkerView {

    final LatLng latLng;
    final View view;

    public MarkerView(LatLng latLng, View view) {
        this.latLng = latLng;
        this.view = view;
    }
}
