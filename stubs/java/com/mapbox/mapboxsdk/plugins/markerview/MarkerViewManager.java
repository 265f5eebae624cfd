// Stand-in for the Mapbox markerview plugin's com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager,
// which no registry serves here: only the members this app calls.
package com.mapbox.mapboxsdk.plugins.markerview;

import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts marker views on a map view. Each marker's view is added to the MapView and kept with its
 * bottom centre on the marker's position, moving along whenever the camera moves.
 */
public class MarkerViewManager {

    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final List<MarkerView> markers = new ArrayList<>();

    public MarkerViewManager(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        mapboxMap.addOnCameraMoveListener(this::placeMarkers);
    }

    /** Shows the marker's view on the map at the marker's position. */
    public void addMarker(MarkerView markerView) {
        markers.add(markerView);
        mapView.addView(markerView.view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view's size is known only after layout, so it is placed again once laid out.
        markerView.view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                place(markerView));
        place(markerView);
    }

    private void placeMarkers() {
        for (MarkerView marker : markers) {
            place(marker);
        }
    }

    private void place(MarkerView marker) {
        PointF point = mapboxMap.getProjection().toScreenLocation(marker.latLng);
        marker.view.setX(point.x - marker.view.getWidth() / 2f);
        marker.view.setY(point.y - marker.view.getHeight());
    }
}
