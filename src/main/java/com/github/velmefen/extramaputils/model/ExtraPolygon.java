/*
 * Keeps a polygon's vertices, fill colour and stroke styling together in one Parcelable object so
 * it can travel in an Intent or Bundle. The public constructor packs the stroke colour, width,
 * z-index and pattern into a fresh UiOptions. getArea measures the vertices on the Earth's sphere.
 */
package com.github.velmefen.extramaputils.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.List;

public class ExtraPolygon implements Parcelable {

    public static final Parcelable.Creator<ExtraPolygon> CREATOR = new Parcelable.Creator<ExtraPolygon>() {
        @Override
        public ExtraPolygon createFromParcel(Parcel source) {
            return new ExtraPolygon(source);
        }

        @Override
        public ExtraPolygon[] newArray(int size) {
            return new ExtraPolygon[size];
        }
    };
    private LatLng[] points;
    private int fillColor;
    private UiOptions uiOptions;


    /**
     * Stores the points array itself, not a copy, so later writes to that array change the
     * polygon.
     */
    public ExtraPolygon(LatLng[] points, int fillColor, int color, int width, float zindex, UiOptions.StrokePatternDef strokePattern) {
        this.points = points;
        this.fillColor = fillColor;
        uiOptions = new UiOptions();
        uiOptions.setColor(color);
        uiOptions.setzIndex(zindex);
        uiOptions.setWidth(width);
        uiOptions.setStrokePattern(strokePattern);
    }

    public double getArea() {
        List<LatLng> polygon = Arrays.asList(points);
        // SphericalUtil.computeArea returns the area in square metres.
        return SphericalUtil.computeArea(polygon);
    }


    public LatLng[] getPoints() {
        return points;
    }

    public void setPoints(LatLng[] points) {
        this.points = points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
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
        // Fields are written as points, fill colour, then uiOptions, and the Parcel constructor
        // reads them back in that same order. Changing one side without the other corrupts the
        // restored object.
        dest.writeTypedArray(points, flags);
        dest.writeInt(this.fillColor);
        dest.writeParcelable(this.uiOptions, flags);
    }

    protected ExtraPolygon(Parcel in) {
        this.points = in.createTypedArray(LatLng.CREATOR);
        this.fillColor = in.readInt();
        this.uiOptions = in.readParcelable(UiOptions.class.getClassLoader());
    }
}
