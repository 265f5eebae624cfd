/*
 * Shows one device's position on a Google map and refreshes it by polling a tracking endpoint.
 * onCreate reads the starting coordinates, status and device id from the launching intent,
 * requests the map and starts a background loop that waits 500 ms the first time and 5000 ms after
 * that before each poll. Each poll runs GetLiveVehicleLocation on the main thread. Its Retrofit
 * callback updates the shared fields latitude, longitude, bearing, status, message and
 * coordinateList, and onPostExecute redraws the marker from those fields according to status. For
 * status 2 the marker sits on the newest fix, is rotated by getAngle2 and animated from the
 * previous fix, and createPolyLine redraws the trail through every stored fix.
 */
package app.georadius.geotrack.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CarMoveAnimation;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LiveData;
import app.georadius.geotrack.dao_class.Vehicle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveVehicleTrackingMapActivity extends AppCompatActivity implements OnMapReadyCallback
{
    public final static int PATTERN_DASH_LENGTH_PX = 20;
    public final static int PATTERN_GAP_LENGTH_PX = 20;
    public final static PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    public final static PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    /**
     * A 20 px gap followed by a 20 px dash, repeated along the trail that createPolyLine draws.
     */
    public final static List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);

    /**
     * Each redraw removes marker before adding its replacement, so the map keeps only one vehicle
     * marker.
     */
    private Marker marker, marker2;
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    UserPreference userPreference;
    FrameLayout fragment_view;

    /**
     * latitude and longitude start as intent extras and are replaced by each parsed fix; they stay
     * strings and are parsed with Double.valueOf whenever a marker or camera target is built, so
     * they must hold numeric text.
     */
    String latitude, longitude, registrationNo, deviceId, deviceSerial, voiceNo, deviceTag, vehicleTypeId, deviceTokenId;

    Integer status;
    /**
     * Checked both by the polling loop and by each posted step; while it is true, polling
     * continues.
     */
    Boolean activeThread=true;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there,
     * where AsyncTask.execute and map calls are made.
     */
    Handler mHandler = new Handler();
    /**
     * Number of responses fully parsed; it indexes liveDataList for the next response and, once
     * above 1, enables the moving-car branch.
     */
    int count=0;
    Bitmap mMarkerIcon;
    float bearing=0;
    List<Vehicle> liveDataList;
    /**
     * Stored fixes in arrival order; the last two give the animation endpoints and the whole list
     * forms the trail.
     */
    ArrayList<LatLng> coordinateList;
    Boolean removeLine=false;
    Polyline polyline;
    Integer mIndexCurrentPoint = 0;
    /**
     * duration is the time in milliseconds passed to the car animation.
     */
    int duration = 1200, trun_duration=600;
    int zoom = 16;
    /**
     * Last message from a successful response; onPostExecute draws nothing while it is still
     * empty.
     */
    String message="";
    /**
     * Only the first wait is 500 ms, because the first posted poll sets this to 5000.
     */
    int interval=500;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getSupportActionBar().hide();

        userPreference = new UserPreference(this);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
        {
            deviceTokenId = task.isSuccessful() ? task.getResult() : null;
        });

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.track_map);

        // mMap stays null until onMapReady runs, and onPostExecute uses it without a check.
        mapFragment.getMapAsync(this);

        // get the data
        latitude=getIntent().getStringExtra("Latitude");
        longitude=getIntent().getStringExtra("Longitude");
        // A missing or non-numeric CarStatus extra makes Integer.valueOf throw here.
        status= Integer.valueOf(getIntent().getStringExtra("CarStatus"));
        registrationNo=getIntent().getStringExtra("RegistrationNo");
        deviceId=getIntent().getStringExtra("DeviceId");
        voiceNo=getIntent().getStringExtra("VoiceNo");
        deviceSerial=getIntent().getStringExtra("DeviceSerial");
        deviceTag=getIntent().getStringExtra("DeviceTag");
        vehicleTypeId=getIntent().getStringExtra("VehicleTypeId");

        fragment_view=findViewById(R.id.fragment_view);

        liveDataList=new ArrayList<>();
        coordinateList=new ArrayList<>();

        findViewById(R.id.avi_progress).setVisibility(View.GONE);

        mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_green_car);

        // Polling starts here, whether or not the map is ready yet.
        getVehicleData();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap)
    {
        mMap=googleMap;
    }

    /**
     * thread for vehicle source destination
     **/
    private void getVehicleData()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                // An exception from the sleep is swallowed and the loop simply continues.
                while (activeThread)
                {
                    try
                    {
                        Thread.sleep(interval);
                        mHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                if (activeThread)
                                {
                                    // A new task is built for each poll because an AsyncTask
                                    // instance can run only once.
                                    new GetLiveVehicleLocation().execute("check");
                                    interval=5000;
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }).start();
    }

    /********************
     * get location of vehicle which is stop, running and engine off
     *****************/
    private class GetLiveVehicleLocation extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // doInBackground returns as soon as the request is enqueued, so s is the message left
            // by an earlier callback: the first poll draws nothing, and each draw uses fields set
            // by earlier responses.
            if(!s.equals(""))
            {
                // Statuses 0, 1 and 4 each recentre the camera and place a fresh marker at
                // latitude/longitude rotated by the reported bearing, differing only in icon;
                // status 0 rasterises a vector drawable for its icon.
                if(status==0)
                {
                    if(marker!=null)
                    {
                        marker.remove();
                    }
                    updateMapZoom();

                    marker=mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_red_svg)));
                }
                else if (status==1)   //for run
                {
                    if(marker!=null)
                    {
                        marker.remove();
                    }

                    updateMapZoom();

                    marker= mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1)));
                }
                else if(status == 4) //engine on and stop
                {
                    if(marker!=null)
                    {
                        marker.remove();
                    }

                    updateMapZoom();

                    marker= mMap.addMarker(new MarkerOptions().rotation(bearing).position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4)));
                }

                // Any status other than 0, 1, 2 or 4 leaves the current marker untouched; status 2
                // removes it first and adds a new one only when count is above 1.
                if(status==2)
                {
                    if(marker!=null)
                    {
                        marker.remove();
                    }
                    if(count>1)
                    {
                        // The rotation is the bearing from the newest stored point toward the one
                        // before it, and the marker is flat so it turns with the map.
                        marker=mMap.addMarker(new MarkerOptions().rotation((float) getAngle2(new LatLng(coordinateList.get(coordinateList.size()-1).latitude,coordinateList.get(coordinateList.size()-1).longitude),new LatLng(coordinateList.get(coordinateList.size()-2).latitude,coordinateList.get(coordinateList.size()-2).longitude))).position(new LatLng(coordinateList.get(coordinateList.size()-1).latitude, coordinateList.get(coordinateList.size()-1).longitude)).flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2)));
                        // Animates from the previous fix to the newest one over duration (1200 ms)
                        // at zoom 16; both callbacks do nothing.
                        CarMoveAnimation.startcarAnimation(zoom,marker, mMap,new LatLng(coordinateList.get(coordinateList.size()-2).latitude, coordinateList.get(coordinateList.size()-2).longitude), new LatLng(coordinateList.get(coordinateList.size()-1).latitude, coordinateList.get(coordinateList.size()-1).longitude),  duration, bearing, new GoogleMap.CancelableCallback()
                        {
                            @Override
                            public void onCancel()
                            {

                            }

                            @Override
                            public void onFinish()
                            {

                            }
                        });
                        // Redraws the trail so it includes the newest fix.
                        createPolyLine();
                    }
                }
            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // Base URL comes from the stored DomainName, and the request is authenticated with
                // the stored UserName and HashKey.
                ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

                Call<LiveData> call = apiInterface.getTrackingDataById("json",true,true,true,true,true,
                        userPreference.getData("UserName"), userPreference.getData("HashKey"),deviceId);

                call.enqueue(new Callback<LiveData>()
                {
                    @Override
                    public void onResponse(Call<LiveData> call, Response<LiveData> response)
                    {
                        // Only HTTP 200 with a body result of 0 is parsed; any other HTTP code
                        // shows a toast.
                        if(response.code() == 200)
                        {
                            mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);

                            if (response.body().getResult() == 0)
                            {
                                try
                                {
                                    // Each response appends all of its vehicles, and count picks
                                    // the one to read: with one vehicle per response, the first
                                    // fills index 0 and is read with count 0, the second fills
                                    // index 1 and is read with count 1.
                                    liveDataList.addAll(response.body().getData().getVehicles());

                                    // A fix missing either coordinate is not stored and leaves
                                    // latitude/longitude as they were, while bearing and status
                                    // are still updated below.
                                    if(liveDataList.get(count).getLatitude()!=null && liveDataList.get(count).getLongitude()!=null)
                                    {
                                        coordinateList.add((new LatLng((Double.parseDouble((liveDataList.get(count).getLatitude()))), (Double.parseDouble((liveDataList.get(count).getLongitude()))))));

                                        longitude = (liveDataList.get(count).getLongitude());
                                        latitude = (liveDataList.get(count).getLatitude());
                                    }

                                    message = response.body().getMessage();
                                    bearing = Float.parseFloat(liveDataList.get(count).getDirection());
                                    status =liveDataList.get(count).getDeviceStatus();
                                    // count advances only if every step above succeeded; an
                                    // exception is logged and leaves count unchanged, so the next
                                    // response reads the same index.
                                    count++;
                                }
                                catch (Exception e)
                                {
                                    Log.e("Error", "Value" +e);
                                }
                            }
                        }
                        else
                        {
                            CustomToast.showResponseCodeToast(LiveVehicleTrackingMapActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveData> call, Throwable t)
                    {
                        // Only timeouts are reported; other failures are silent and the next poll
                        // simply retries.
                        if (t instanceof SocketTimeoutException)
                        {
                            CustomToast.showToastMessage(LiveVehicleTrackingMapActivity.this,"Socket Time out. Please try again.");
                        }
                    }
                });
            }
            catch (Exception e)
            {
                Log.d("GetError","Type"+e);
            }
            return message;
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap so a vector resource can
     * serve as a marker icon.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResourceId)
    {
        // below line is use to generate a drawable.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResourceId);

        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /****
     * dynamically update map zoom on change location
     */
    private void updateMapZoom()
    {
        // Centres on the current latitude/longitude at zoom 16 with no tilt, animated over 1000
        // ms.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).zoom(zoom).tilt(0).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
    }

    /**
     * function to calculate angle of rotation
     **/
    private double getAngle2(LatLng beginLatLng, LatLng endLatLng)
    {
        // Multiplying by 3.14159 and dividing by 180 converts degrees to radians for the initial
        // great-circle bearing from begin to end.
        double f1 = 3.14159 * beginLatLng.latitude / 180, f2 = 3.14159 * beginLatLng.longitude / 180, f3 = 3.14159 * endLatLng.latitude / 180;
        double d = 3.14159 * endLatLng.longitude / 180 - f2;
        double d3 = Math.sin(d) * Math.cos(f3);
        double d2 = Math.cos(f1) * Math.sin(f3) - Math.sin(f1) * Math.cos(f3) * Math.cos(d);
        // The +360 then %360 maps the atan2 result in (-180, 180] to [0, 360); for example, from
        // (0, 0) to (0, 1) d3 is positive and d2 is 0, giving 90, and from (0, 0) to (1, 0) it
        // gives 0.
        return (Math.toDegrees(Math.atan2(d3, d2)) + 360) % 360;
    }

    /**
     * Create polyline on map based on coordinate list
     */
    private void createPolyLine()
    {
        // The previous trail is removed so only one polyline stays on the map.
        if (polyline != null)
        {
            polyline.remove();
        }
        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.color(ContextCompat.getColor(getApplicationContext(), R.color.green_poly));
        // The whole coordinate list is added each time, so the trail grows by one point per stored
        // fix.
        lineOptions.addAll(coordinateList);
        lineOptions.pattern(PATTERN_POLYGON_ALPHA);
        polyline = mMap.addPolyline(lineOptions);
        removeLine = true;
    }
}
