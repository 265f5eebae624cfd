/*
 * Holds a country name for display. The constructor never assigns mFlagImage, so getFlagImage
 * returns 0.
 */
package app.georadius.geotrack.adapter;

public class CountryItem {
    private String mCountryName;
    private int mFlagImage;

    public CountryItem(String countryName) {
        mCountryName = countryName;
    }


    public String getCountryName() {
        return mCountryName;
    }

    public int getFlagImage() {
        return mFlagImage;
    }

}
