/*
 * Keeps a polyline's vertices and stroke styling in one Parcelable object; the public constructor
 * packs the colour, width, z-index and stroke pattern into a fresh UiOptions. getLength adds up
 * the great-circle distances between consecutive points.
 */
package com.github.velmefen.extramaputils.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.List;

public class ExtraPolyline implements Parcelable {
    private LatLng[] points;
    private UiOptions uiOptions;

    public static final Parcelable.Creator<ExtraPolyline> CREATOR = new Parcelable.Creator<ExtraPolyline>() {
        @Override
        public ExtraPolyline createFromParcel(Parcel source) {
            return new ExtraPolyline(source);
        }

        @Override
        public ExtraPolyline[] newArray(int size) {
            return new ExtraPolyline[size];
        }
    };

    public ExtraPolyline(LatLng[] points, int color, int width, float zindex, UiOptions.StrokePatternDef strokePattern) {
        // The array is kept by reference, so later writes to it change this polyline.
        this.points = points;
        uiOptions = new UiOptions();
        this.uiOptions.setColor(color);
        this.uiOptions.setzIndex(zindex);
        this.uiOptions.setWidth(width);
        this.uiOptions.setStrokePattern(strokePattern);
    }

    public double getLength() {
        List<LatLng> polygon = Arrays.asList(this.points);
        // SphericalUtil.computeLength returns metres and gives 0 for fewer than two points.
        return SphericalUtil.computeLength(polygon);
    }

    public LatLng[] getPoints() {
        return points;
    }

    public void setPoints(LatLng[] points) {
        this.points = points;
    }

    public UiOptions getUiOptions() {
        return uiOptions;
    }

    public void setUiOptions(UiOptions uiOptions) {
        this.uiOptions = uiOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads points and then uiOptions, matching this write order, so
        // both must change together.
        dest.writeTypedArray(this.points, flags);
        dest.writeParcelable(this.uiOptions, flags);
    }

    protected ExtraPolyline(Parcel in) {
        this.points = in.createTypedArray(LatLng.CREATOR);
        this.uiOptions = in.readParcelable(UiOptions.class.getClassLoader());
    }
}
