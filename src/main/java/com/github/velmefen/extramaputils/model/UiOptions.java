package com.github.velmefen.extramaputils.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Drawing options of an ExtraPolygon or ExtraPolyline outline: stroke colour, width, z-index and
 * stroke pattern.
 */
public class UiOptions implements Parcelable {

    /**
     * The stroke patterns an outline can be drawn with.
     */
    public enum StrokePatternDef {
        SOLID, DASHED, DOTTED
    }

    public static final Parcelable.Creator<UiOptions> CREATOR = new Parcelable.Creator<UiOptions>() {
        @Override
        public UiOptions createFromParcel(Parcel source) {
            return new UiOptions(source);
        }

        @Override
        public UiOptions[] newArray(int size) {
            return new UiOptions[size];
        }
    };

    private int color;
    private int width;
    private float zIndex;
    private StrokePatternDef strokePattern;

    public UiOptions() {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setStrokePattern(StrokePatternDef strokePattern) {
        this.strokePattern = strokePattern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads. A missing pattern is written as -1.
        dest.writeInt(this.color);
        dest.writeInt(this.width);
        dest.writeFloat(this.zIndex);
        dest.writeInt(this.strokePattern == null ? -1 : this.strokePattern.ordinal());
    }

    protected UiOptions(Parcel in) {
        this.color = in.readInt();
        this.width = in.readInt();
        this.zIndex = in.readFloat();
        int pattern = in.readInt();
        this.strokePattern = pattern == -1 ? null : StrokePatternDef.values()[pattern];
    }
}
