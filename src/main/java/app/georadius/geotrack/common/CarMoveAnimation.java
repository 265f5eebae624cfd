/*
 * Slides a map marker in a straight line between two coordinates while the camera follows it. Each
 * public method builds a ValueAnimator that runs from 0 to 1. On every frame its listener turns
 * the elapsed fraction into a position through LinearFixed, moves and rotates the marker, and
 * starts a camera animation centred on that position. The two entry points differ in duration and
 * zoom: the first takes a zoom and enforces a 3000 ms minimum, while the second uses the duration
 * as given with zoom 14. The marker and map are changed from the animator's callbacks, so the
 * methods must be called on the main thread, as the Maps SDK requires.
 */
package app.georadius.geotrack.common;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class CarMoveAnimation {
    /**
     * Runs for the larger of duration and 3000 ms; the bearing stays fixed for the whole move, and
     * zoom is applied to the camera on every frame.
     */
    public static void startcarAnimation(float zoom, Marker carMarker, GoogleMap googleMap, final LatLng startPosition, final LatLng endPosition, int duration, float bearing, final GoogleMap.CancelableCallback callback) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // Floors short durations: 1200 becomes 3000, 5000 stays 5000, and 0 or a negative value
        // becomes 3000, so setDuration never receives a negative.
        valueAnimator.setDuration(duration < 3000 ? 3000 : duration);
        final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
        // Linear timing keeps the fraction proportional to elapsed time, so the marker moves at
        // constant speed.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                final double lng = endPosition.longitude * v + startPosition.longitude * (1 - v);
                final double lat = endPosition.latitude * v + startPosition.latitude * (1 - v);
                // Example: fraction 0.5 from (10, 20) to (12, 24) gives (11, 22).
                LatLng newPos = latLngInterpolator.interpolate(v, startPosition, endPosition);
                carMarker.setPosition(newPos);
                // adding writer offesets to keep center of car icon always on route
                carMarker.setAnchor(0.5f, 0.5f);
                carMarker.setRotation((float) bearing);
                // Every frame starts a new camera move, which interrupts the previous one if it is
                // still running; the Maps SDK reports such an interruption to that move's callback
                // through onCancel.
                if (callback != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(newPos).bearing((float) bearing).zoom(zoom).build()), callback);
                } else {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(newPos).bearing((float) bearing).zoom(zoom).build()));

                }
            }
        });
        valueAnimator.start();
    }

    public static void startcarAnimation2(Marker carMarker, GoogleMap googleMap, final LatLng startPosition, final LatLng endPosition, int duration, float bearing, final GoogleMap.CancelableCallback callback) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // No floor here: 0 ms jumps straight to the end position, and a negative value makes
        // setDuration throw IllegalArgumentException.
        valueAnimator.setDuration(duration);
        final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                final double lng = endPosition.longitude * v + startPosition.longitude * (1 - v);
                final double lat = endPosition.latitude * v + startPosition.latitude * (1 - v);
                LatLng newPos = latLngInterpolator.interpolate(v, startPosition, endPosition);
                carMarker.setPosition(newPos);
                // adding writer offesets to keep center of car icon always on route
                carMarker.setAnchor(0.5f, 0.5f);
                carMarker.setRotation((float) bearing);

                if (callback != null) {
                    // Zoom is fixed at 14 in both branches, whatever the map's current zoom.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(newPos).bearing((float) bearing).zoom(14).build()), callback);
                } else {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(newPos).bearing((float) bearing).zoom(14).build()));

                }
            }
        });
        valueAnimator.start();
    }


    /**
     * Strategy for the point at a given fraction between two positions, where 0 gives the start
     * and 1 gives the end.
     */
    public interface LatLngInterpolatorNew {
        LatLng interpolate(float fraction, LatLng startPosition, LatLng endPosition);

        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng startPosition, LatLng endPosition) {

                double lat = (endPosition.latitude - startPosition.latitude) * fraction + startPosition.latitude;
                double lngDelta = endPosition.longitude - startPosition.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: start lng 170 and end -170 give a delta of -340, which becomes 20,
                    // so fraction 0.75 yields 185, which LatLng normalises to -175.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + startPosition.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees clockwise from
     * north; due east along the equator, from (0,0) to (0,1), gives 90.
     */
    private static double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 returns -180 to 180 degrees; adding 360 and taking the remainder maps -90 to 270
        // and leaves 45 as 45.
        brng = (brng + 360) % 360;
        return brng;
    }

}
