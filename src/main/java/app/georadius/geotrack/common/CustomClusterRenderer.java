/*
 * Picks the marker title, icon and rotation for each vehicle item that the Maps utility clustering
 * library draws as its own marker. DefaultClusterRenderer does the clustering and calls
 * onBeforeClusterItemRendered with a MarkerOptions before it adds an item's marker, and the
 * override fills those options in place. The icon is chosen in two steps. The item's status picks
 * a family of drawables, which is the _0, _1, _2 or _4 suffix, or red, yellow, green or black for
 * type ids "56" and "69". The type id string then picks the picture within that family. Every
 * matched branch sets the title to the registration number and the rotation to the item's
 * direction.
 */
package app.georadius.geotrack.common;

import android.content.Context;
import android.util.Log;

import app.georadius.geotrack.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Renders VehicleClusterItem objects; only their status, type id, registration number and
 * direction are read here.
 */
public class CustomClusterRenderer extends DefaultClusterRenderer<VehicleClusterItem> {
    /**
     * The same Context that was handed to the base renderer.
     */
    private final Context mContext;
    GoogleMap map;
    ClusterManager<VehicleClusterItem> clusterManager;


    /**
     * Must be built with the map and ClusterManager it will render for, because all three
     * arguments go to the base renderer first and are then kept in this object's fields.
     */
    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<VehicleClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        this.map = map;
        this.clusterManager = clusterManager;

    }

    /**
     * Called by the clustering library for each item it shows as a single marker, before that
     * marker is added, so the chosen icon appears from the start. Only statuses 0, 1, 2 and 4 are
     * handled. For any other status, including 3, nothing is set here and the options stay as the
     * library passed them in.
     */
    @Override
    protected void onBeforeClusterItemRendered(VehicleClusterItem person, MarkerOptions markerOptions) {
        // Any exception thrown while reading the item or building the icon, including a null item,
        // is logged and swallowed. A title already set just before a failing fromResource call
        // stays on the options.
        try {
            /*marker options to show vehicel when it is renderd (clustered)*/
            if (person.getStatus() == 0) {

                // Status 0 block: every icon is a _0 drawable except for ids "56" and "69", which
                // take red variants. The null test must come first, because calling
                // equalsIgnoreCase on a null type id would throw; a null id gets car_0.
                if (person.getVehicelTypeId() == null) {
                    // MarkerOptions setters return the same object, so this chain changes
                    // markerOptions in place and needs no assignment.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("1")) {
                    // "1" gives car_0, as do null, "5", "72" and any unmatched id in this block.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("2")) {
                    // "2" selects truck_0. The rotation, in degrees clockwise per the Maps SDK,
                    // turns the picture to the item's direction.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("3")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("4")) {
                    // Matching is exact apart from letter case, which digits do not have, so " 4"
                    // or "04" does not match here and falls through to car_0.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("5")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("6")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("7")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("56")) {
                    // "56" and "69" use colour-named drawables instead of a numeric suffix:
                    // police_red and backhoe_red in this block.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("69")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.backhoe_red))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("73")) {
                    // "73" is tested before "72", but each test is an exact match, so the order
                    // does not matter and at most one branch runs.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("72")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("74")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_0))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("75")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_0))
                            .rotation(person.getDirection());
                } else {
                    // Fallback for any id not listed above: car_0.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                            .rotation(person.getDirection());
                }
            } else if (person.getStatus() == 1) {
                // Status 1 block: same type-id branches as status 0 but with _1 drawables, and
                // yellow variants for "56" and "69". A null id again gets the car icon, car_1.
                if (person.getVehicelTypeId() == null) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("1")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("2")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("3")) {
                    // "3" selects bus_1.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("4")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("5")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("6")) {
                    // "6" selects bike_1 and "7" selects scooty_1 in this block.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("7")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("56")) {
                    // "56" here uses police_yellow, and "69" below uses backhoe_yellow.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_yellow))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("69")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.backhoe_yellow))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("73")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("72")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("74")) {
                    // "74" selects roadroller_1 and "75" selects mixer_1.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_1))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("75")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_1))
                            .rotation(person.getDirection());
                } else {
                    // Fallback for unlisted ids in the status 1 block: car_1.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1))
                            .rotation(person.getDirection());
                }
            } else if (person.getStatus() == 2) {
                // Status 2 block: same branches with _2 drawables, and green variants for "56" and
                // "69"; a null id gets car_2.
                if (person.getVehicelTypeId() == null) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("1")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("2")) {
                    // "2" selects truck_2.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("3")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("4")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("5")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("6")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("7")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("56")) {
                    // "56" uses police_green here, and "69" below uses backhoe_green.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("69")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.backhoe_green))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("73")) {
                    // "73" selects tractor_2, while "72" below stays on the car icon, car_2.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("72")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("74")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_2))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("75")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_2))
                            .rotation(person.getDirection());
                } else {
                    // Fallback for unlisted ids in the status 2 block: car_2.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                            .rotation(person.getDirection());
                }
            } else if (person.getStatus() == 4) {

                // Status 4 block: same branches with _4 drawables, and black variants for "56" and
                // "69". No block exists for status 3 between this one and status 2.
                if (person.getVehicelTypeId() == null) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("1")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("2")) {
                    // "2" selects truck_4 and "3" below selects bus_4.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("3")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("4")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("5")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("6")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("7")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("56")) {
                    // "56" uses police_black here, and "69" below uses backhoe_black.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_black))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("69")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.backhoe_black))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("73")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("72")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("74")) {
                    // "74" selects roadroller_4 and "75" selects mixer_4.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_4))
                            .rotation(person.getDirection());
                } else if (person.getVehicelTypeId().equalsIgnoreCase("75")) {
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_4))
                            .rotation(person.getDirection());
                } else {
                    // Fallback for unlisted ids in the status 4 block: car_4.
                    markerOptions.title(person.getRegistrationNo())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4))
                            .rotation(person.getDirection());
                }
            }
        } catch (Exception e) {
            // Logs under the tag "Error" with the exception's text appended, and the method then
            // returns normally to the library.
            Log.e("Error","value"+e);
        }
    }
}
