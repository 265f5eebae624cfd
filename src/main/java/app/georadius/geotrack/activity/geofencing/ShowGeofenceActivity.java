/*
 * Shows one device's geofence as a red-outlined polygon on a Google map. onCreate starts loading
 * the map and sends the network request; the device id comes from the "geofencing_deviceId" intent
 * extra and the credentials come from UserPreference. The response fills latLngList, and
 * createPolygon draws once both the points and mMap exist. Whichever of onResponse and onMapReady
 * runs second triggers the drawing. The close icon leaves through onBackPressed.
 */
package app.georadius.geotrack.activity.geofencing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.Geofencepoint;
import app.georadius.geotrack.dao_class.GeofencepointData;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowGeofenceActivity extends AppCompatActivity implements OnMapReadyCallback{
    SupportMapFragment mapFragment;
    /**
     * Null until onMapReady; onResponse checks it to decide whether it can draw yet.
     */
    GoogleMap mMap;
    Polygon polygon;
    PolygonOptions polygonOptions;
    /**
     * Vertices parsed from the response, in server order. createPolygon reads index 0 for the
     * camera target, so the list must hold at least one point before drawing.
     */
    List<LatLng> latLngList;
    List<GeofencepointData> geofencepointDataList;
    UserPreference userPreference;
    String geofencing_deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_geofence);
        Objects.requireNonNull(getSupportActionBar()).hide();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.show_geofence_map);
        ImageView closeGeofenceView =findViewById(R.id.closeGeofenceLocation);

        // Registers this activity as the map callback; mMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);

        userPreference=new UserPreference(this);
        geofencing_deviceId=getIntent().getStringExtra("geofencing_deviceId");


        // Created before the request so the callback and onMapReady find empty lists rather than
        // null.
        geofencepointDataList=new ArrayList<>();
        latLngList=new ArrayList<>();
        // The points are drawn by whichever comes last: the response or onMapReady.
        getGeofencingPointData();

        closeGeofenceView.setOnClickListener(v->{
            onBackPressed();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getGeofencingPointData() {
        // The Retrofit client is built from the stored DomainName. The request sends the
        // "vehicle_geofence" action, the device id and the stored UserName and HashKey.
        ApiInterface apiInterface= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<Geofencepoint> call=apiInterface.getGeofencingPoint("vehicle_geofence",geofencing_deviceId,userPreference.getData("UserName"),userPreference.getData("HashKey"));
        call.enqueue(new Callback<Geofencepoint>() {
            @Override
            public void onResponse(Call<Geofencepoint> call, Response<Geofencepoint> response) {
                // Only HTTP 200 counts; any other status shows the generic response-code toast.
                // Within a 200, result 0 means success and any other result shows the server's
                // message.
                if(response.code()==200){
                    if(response.body().getResult()==0){
                        geofencepointDataList.addAll(response.body().getData());
                        // Points keep the server's order, which becomes the polygon's vertex
                        // order. StX is read as latitude and StY as longitude.
                        for(int i=0;i<geofencepointDataList.size();i++){
                            // A value that parseDouble cannot read throws NumberFormatException
                            // here, inside the callback.
                            latLngList.add(new LatLng(Double.parseDouble(geofencepointDataList.get(i).getStX()),Double.parseDouble(geofencepointDataList.get(i).getStY())));
                        }
                        // Drawn now if the map is ready, else by onMapReady.
                        if(mMap!=null) createPolygon();

                    }else {
                        CustomToast.showToastMessage(ShowGeofenceActivity.this, response.body().getMessage());
                    }

                }else {
                    CustomToast.showResponseCodeToast(ShowGeofenceActivity.this);
                }

            }

            @Override
            public void onFailure(Call<Geofencepoint> call, Throwable t) {
                // Shows the throwable's toString, so the user sees the exception class and
                // message.
                CustomToast.showToastMessage(ShowGeofenceActivity.this,""+t);
            }
        });


    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap=googleMap;
        if(!latLngList.isEmpty()) createPolygon();
    }

    /**
     * The one MarkerOptions is repositioned on every pass, so only one marker is added, at the
     * last point. The polygon gets every point. The camera centres on the first point at zoom 15,
     * north-up and flat.
     */
    public void createPolygon(){
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLngList.get(0)).zoom(15).bearing(0).tilt(0).build()));
        MarkerOptions markerOptions=new MarkerOptions();
        polygonOptions=new PolygonOptions();
        for(LatLng latLng : latLngList){
            markerOptions.position(latLng);
            polygonOptions.add(latLng);
        }
        Marker marker=mMap.addMarker(markerOptions);
        assert marker != null;
        // The icon is set after the marker is added, replacing the default marker image.
        marker.setIcon(bitmapDescriptorFromVector(getApplicationContext()));

        polygonOptions.strokeWidth(7);
        polygonOptions.strokeColor(Color.RED);
        // ARGB colour: the alpha byte 0x55 (85 of 255) leaves the fill about one-third opaque, so
        // the map shows through.
        polygonOptions.fillColor(0x55E493ED);
        polygon=mMap.addPolygon(polygonOptions);

    }


    /**
     * Rasterises the round_map_icon drawable at its intrinsic size into an ARGB_8888 bitmap,
     * because the marker icon must be a BitmapDescriptor.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.round_map_icon);
        // Without bounds the drawable draws into a zero-size rectangle and the bitmap stays blank.
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        // A drawable with no intrinsic size reports -1, and createBitmap rejects non-positive
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
