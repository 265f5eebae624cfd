/*
 * Lets the user create a polygon geofence for a chosen set of vehicles, and search existing
 * geofences by vehicle and geofence name. When the starting intent carries polygon vertices, the
 * entry form is shown and onMapReady draws the polygon on the embedded map. Without vertices, only
 * the entry that opens GeofenceCreatingActivity is visible. onCreate starts two Retrofit loads,
 * the vehicle list and the geofence names for the spinner, and sets a default validity range.
 * Vehicles ticked in a multi-select dialog become a comma-separated id string, which both the
 * search request and the save request read. Saving sends the vertices as a closed ring with the
 * name, direction type, validity range and overstay value, and a successful save returns to the
 * dashboard.
 */
package app.georadius.geotrack.activity.geofencing;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.BaseActivity;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.adapter.GeofencingListAdapter;
import app.georadius.geotrack.adapter.VehicleAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.GeoFenceName;
import app.georadius.geotrack.dao_class.GeoFenceNameDatum;
import app.georadius.geotrack.dao_class.GeofenceCreate;
import app.georadius.geotrack.dao_class.GeofenceList;
import app.georadius.geotrack.dao_class.GeofenceListData;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceMainActivity extends BaseActivity implements OnSelectVehicleListener, OnMapReadyCallback
{
    /**
     * Fallback camera at zoom 12 that onMapReady always applies first; when vertices were
     * received, SEATTLE2 replaces it right away.
     */
    static final CameraPosition SEATTLE1 = CameraPosition.builder().target(new LatLng(28.61295, 77.2295)).zoom(12).bearing(0).tilt(0).build();
    /**
     * Built in onCreate and centred on the first received vertex at zoom 12; it holds the same
     * target as SEATTLE1 when no vertices were passed.
     */
    CameraPosition SEATTLE2;
    CardView submitButton;
    LinearLayout geofenceLinearMap;
    private EditText geofenceNameEditText;
    private TextView selectVehilceTv;
    ScrollView main_add_record_scroll;
    AVLoadingIndicatorView avi_progress;
    LinearLayout search_record_linear;
    LinearLayout add_maintenance_record;
    LinearLayout main_geofence_list_layout;
    RecyclerView geofencingRecyclerView;
    TextView fromDateTimeTextView;
    TextView toDateTimeTextView;
    private CheckBox inCheckBox;
    private CheckBox outCheckBox;
    private CheckBox bothCheckBox;
    LinearLayout dateRestrictionMainLinear;
    CheckBox dateRestrictionCheckBoxNew;
    private EditText overStayValueEditText;
    private LinearLayout viewpolygonLinear;
    CardView btnRedrawGeofence;
    private LinearLayout mainSubmitLinear;
    TextView geofenceNameTextView;
    TextView submitTextView;
    Spinner select_geofence_spinner;
    TextView vehicleTypeTextView;
    CardView getGeofencelistBtn;
    LinearLayout vehicleLinearmain;
    ViewGroup viewGroup;
    UserPreference userPreference;
    VehicleAdapter vehicleAdapter;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    GoogleMap mMap;
    /**
     * Device ids of the vehicles confirmed in the selection dialog, joined with commas, for
     * example "A,B" after two are chosen. Empty means none, which blocks saving; a successful
     * search also empties it.
     */
    String selectVehicleDeviceId = "";
    RecyclerView selectVehicleRecyclerView;
    SupportMapFragment mapFragment;
    CheckBox selectAllVehicleCheckbox;
    Polygon polygon;
    /**
     * Mirrors the select-all checkbox so that its state comes back each time the vehicle dialog is
     * rebuilt.
     */
    Boolean isSelectVehicle = false;
    PolygonOptions polygonOptions;
    /**
     * Number of vehicles in the last confirmed selection; it is appended to both vehicle labels.
     */
    int vehicleCount = 0;
    /**
     * Vehicles from the search_json request, each carrying its own selection flag. It stays null
     * until that response arrives, and the selection dialog and its callbacks index into it, so
     * they depend on the load having finished.
     */
    List<ReturnJson> vehicleTypeList;
    /**
     * Polygon vertices. onCreate replaces this list with the "key" extra, which may leave it null,
     * and null is what selects the no-polygon layout.
     */
    ArrayList<LatLng> latLngList = new ArrayList<>();
    double lat;
    double lang;
    private Context mContext;
    List<GeofenceListData> geofenceListDataList;
    GeofencingListAdapter geofencingListAdapter;
    /**
     * Defaults to 0, so when no direction box is ticked the type sent is 0, or whatever the
     * previous submission chose.
     */
    private int checkType;
    String toTime;
    String fromTime;
    /**
     * Date picked in the date dialog as year-month-day without zero padding, kept until the time
     * dialog it opens completes.
     */
    String date_time;
    /**
     * Start and end of the validity range, each a date, a space and a time. getTodayDate sets the
     * defaults and the pickers overwrite them. Both are sent on save whether or not date
     * restriction is ticked.
     */
    String fromDate;
    String toDate;
    int mHour;
    int mMinute;
    int mDay;
    int mMonth;
    int mYear;

    /**
     * Six fixed decimals with optional integer digits, so 28.1 formats as 28.100000 and 0.5 as
     * .500000.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.000000");
    /**
     * Id of the geofence chosen in the spinner, sent with the search; empty while the placeholder
     * entry is selected.
     */
    String geofenceId = "";
    /**
     * Spinner labels: a placeholder at index 0, then the names from geoFenceNameDatumList, so
     * label i belongs to datum i - 1.
     */
    List<String> geoFenceinglist;
    List<GeoFenceNameDatum> geoFenceNameDatumList;

    /**
     * Inflates the screen into the base layout's content frame, reads the vertex extras, starts
     * the map and the remote loads, and chooses which panel is visible. onMapReady reads
     * latLngList and SEATTLE2, which are both set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        CardView cardView = findViewById(R.id.top_layout);
        getLayoutInflater().inflate(R.layout.activity_testing_main, frameLayout);
        Objects.requireNonNull(getSupportActionBar()).hide();
        mContext = this;
        userPreference = new UserPreference(this);
        cardView.setVisibility(View.GONE);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geofencing_map_view);
        mapFragment.getMapAsync(this);
        if (getIntent() != null)
        {
            // When present, the "key" extra must hold at least one point, because its first
            // element centres the camera.
            latLngList = getIntent().getParcelableArrayListExtra("key");
            lat = getIntent().getDoubleExtra("lat", lat);
            lang = getIntent().getDoubleExtra("long", lang);
            if (latLngList == null)
            {
                SEATTLE2 = CameraPosition.builder().target(new LatLng(28.61295, 77.2295)).zoom(12).bearing(0).tilt(0).build();
            }
            else
            {
                SEATTLE2 = CameraPosition.builder().target(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude)).zoom(12).bearing(0).tilt(0).build();
            }
        }
        initViews();
        getVehicleData();
        getGeofenceName();
        getTodayDate();
        try
        {
            // A failure while checking or requesting the location permission is only printed and
            // does not stop the screen.
            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Without vertices, only the entry that opens the drawing screen is shown. With vertices,
        // the form, the view-polygon link and the submit area appear, and the drawing entry is
        // hidden.
        if (latLngList == null)
        {
            geofenceLinearMap.setVisibility(View.VISIBLE);
            viewpolygonLinear.setVisibility(View.GONE);
            geofenceLinearMap.setVisibility(View.VISIBLE);
            mainSubmitLinear.setVisibility(View.GONE);
            main_add_record_scroll.setVisibility(View.GONE);
        }
        else
        {
            main_add_record_scroll.setVisibility(View.VISIBLE);
            viewpolygonLinear.setVisibility(View.VISIBLE);
            geofenceLinearMap.setVisibility(View.GONE);
            mainSubmitLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the received polygon on the main map. It needs mMap, so onMapReady is the only caller.
     * One MarkerOptions object is reused, so each pass overwrites its position and the single
     * marker ends up on the last vertex. The outline is red at width 4.
     */
    public void createPolygon()
    {
        MarkerOptions markerOptions = new MarkerOptions();
        polygonOptions = new PolygonOptions();
        for (LatLng l : latLngList)
        {
            markerOptions.position(l);
            polygonOptions.add(l);
        }
        Objects.requireNonNull(mMap.addMarker(markerOptions)).setIcon(bitmapDescriptorFromVector(getApplicationContext()));
        polygonOptions.strokeWidth((float) 4.0);
        polygonOptions.strokeColor(Color.RED);
        polygonOptions.fillColor(0x55E493ED);
        polygon = mMap.addPolygon(polygonOptions);
    }

    /**
     * Renders the round_map_icon drawable into an ARGB_8888 bitmap at its intrinsic width and
     * height, so it can serve as a marker icon; the drawable must exist.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context)
    {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, R.drawable.round_map_icon);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Binds the views and wires every click handler; the vehicle dialog, the list search and the
     * save are all started from here.
     */
    private void initViews()
    {
        main_geofence_list_layout = findViewById(R.id.main_geofence_list_layout);
        geofencingRecyclerView = findViewById(R.id.geofencingRecyclerView1);
        getGeofencelistBtn = findViewById(R.id.submitCardBtnList);
        select_geofence_spinner = findViewById(R.id.select_vehicle_spinner);
        vehicleTypeTextView = findViewById(R.id.vehicleTypeTextView);
        geofenceNameTextView = findViewById(R.id.geofenceNameTextView);
        submitTextView = findViewById(R.id.submitTextView);
        ImageView back = findViewById(R.id.close_screenImageView);

        mainSubmitLinear = findViewById(R.id.mainSubmitLinear);
        btnRedrawGeofence = findViewById(R.id.btnRedrawGeofence);
        viewpolygonLinear = findViewById(R.id.viewpolygonLinear);
        add_maintenance_record = findViewById(R.id.add_maintenance_record);
        search_record_linear = findViewById(R.id.search_record_linear);
        overStayValueEditText = findViewById(R.id.overstayeditText);
        main_add_record_scroll = findViewById(R.id.main_add_record_scroll);
        selectVehilceTv = findViewById(R.id.selectVehilceTv);
        viewGroup = ((ViewGroup) findViewById(android.R.id.content));
        vehicleLinearmain = findViewById(R.id.vehicleLinearmain);
        inCheckBox = findViewById(R.id.inCheckBox);
        outCheckBox = findViewById(R.id.outCheckBox);
        bothCheckBox = findViewById(R.id.bothCheckBox);
        dateRestrictionCheckBoxNew = findViewById(R.id.dateRestrictionCheckBoxNew);
        dateRestrictionMainLinear = findViewById(R.id.dateRestrictionMainLinear);
        toDateTimeTextView = findViewById(R.id.validUptoTv);
        fromDateTimeTextView = findViewById(R.id.validFromTv);
        geofenceLinearMap = findViewById(R.id.geofenceLinearMap);
        geofenceNameEditText = findViewById(R.id.geofenceNameEditText);
        avi_progress = findViewById(R.id.avi_progress);
        submitButton = findViewById(R.id.submitGeofenceBtn);
        toDateTimeTextView.setClickable(false);
        fromDateTimeTextView.setClickable(false);
        back.setOnClickListener(view ->
        {
            onBackPressed();
        });

        vehicleLinearmain.setOnClickListener(view ->
        {
            dialogSelectVehicleDialog();
        });

        vehicleTypeTextView.setOnClickListener(view -> dialogSelectVehicleDialog());
        // Switches to the search panel, hiding both the form and the drawing entry.
        search_record_linear.setOnClickListener(view ->
        {
            main_add_record_scroll.setVisibility(View.GONE);
            main_geofence_list_layout.setVisibility(View.VISIBLE);
            geofenceLinearMap.setVisibility(View.GONE);
        });
        // Switches back to the drawing entry, hiding the form and the search panel.
        add_maintenance_record.setOnClickListener(view ->
        {
            main_add_record_scroll.setVisibility(View.GONE);
            main_geofence_list_layout.setVisibility(View.GONE);
            geofenceLinearMap.setVisibility(View.VISIBLE);
        });
        // Each direction box unticks the other two, so at most one stays ticked; clicking the
        // ticked box again can leave none ticked.
        inCheckBox.setOnClickListener(v ->
        {
            outCheckBox.setChecked(false);
            bothCheckBox.setChecked(false);
        });
        outCheckBox.setOnClickListener(v ->
        {
            inCheckBox.setChecked(false);
            bothCheckBox.setChecked(false);
        });
        bothCheckBox.setOnClickListener(v ->
        {
            inCheckBox.setChecked(false);
            outCheckBox.setChecked(false);
        });
        // Both the drawing entry and the redraw button open the drawing screen; this activity
        // reads its polygon only from the intent that starts it.
        geofenceLinearMap.setOnClickListener(view ->
        {
            Intent intent = new Intent(mContext, GeofenceCreatingActivity.class);
            startActivity(intent);
        });
        btnRedrawGeofence.setOnClickListener(view ->
        {
            Intent intent = new Intent(mContext, GeofenceCreatingActivity.class);
            startActivity(intent);
        });
        // When date restriction is off, the range row drops to 20% opacity and both pickers are
        // disabled. This checkbox is also what supplies the overstay flag on save.
        dateRestrictionCheckBoxNew.setOnClickListener(view ->
        {
            if (dateRestrictionCheckBoxNew.isChecked())
            {
                dateRestrictionMainLinear.setAlpha((float) 1.0);
                toDateTimeTextView.setEnabled(true);
                fromDateTimeTextView.setEnabled(true);
            }
            else
            {
                dateRestrictionMainLinear.setAlpha((float) 0.2);
                toDateTimeTextView.setEnabled(false);
                fromDateTimeTextView.setEnabled(false);
            }
        });
        select_geofence_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The placeholder is recognised by comparing its text while ignoring case, so a
                // real geofence with the same name also clears the id.
                if (geoFenceinglist.get(i).toString().equalsIgnoreCase(getString(R.string.geofenceName)))
                {
                    geofenceId = "";
                }
                else
                {
                    // Spinner position i maps to datum i - 1 because of the placeholder, so
                    // position 3 takes the id of datum 2. Every pass assigns the same value, and
                    // with an empty datum list the previous id is kept.
                    for (int j = 0; j < geoFenceNameDatumList.size(); j++)
                    {
                        geofenceId = String.valueOf(geoFenceNameDatumList.get(i - 1).getGeofenceId());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        geofencingRecyclerView.setLayoutManager(linearLayoutManager);

        // Runs the search with the current vehicle and geofence ids and reloads the vehicle list;
        // the adapter refresh here runs before that reload's response arrives.
        submitTextView.setOnClickListener(view ->
        {
            getGeoFencingList();
            getVehicleData();
            if (vehicleMutiselectAdapter != null)
                vehicleMutiselectAdapter.notifyDataSetChanged();
        });

        submitButton.setOnClickListener(view ->
        {
            // Only the name and the vehicle selection are checked; the polygon, direction and
            // dates are sent as they stand.
            if (geofenceNameEditText.getText().toString().equalsIgnoreCase("") || selectVehicleDeviceId.equalsIgnoreCase(""))
            {
                CustomToast.showToastMessage(mContext, getString(R.string.validationText));
            }
            else
            {
                submitGeofenceData();
            }

        });
        // Both labels go through the same date-then-time flow; the label string decides which end
        // of the range receives the result.
        fromDateTimeTextView.setOnClickListener((view ->
        {
            datePicker(getString(R.string.fromtext2));
        }));
        toDateTimeTextView.setOnClickListener((view ->
        {
            datePicker(getString(R.string.totext2));
        }));
        viewpolygonLinear.setOnClickListener(views ->
        {
            showCreatedGeofence();
        });
    }

    /**
     * Opens a dialog with its own MapView, which must be given onCreate and onResume by hand
     * because no fragment hosts it. The map centres on the first vertex at zoom 14 and gets the
     * same marker and polygon as createPolygon. It reuses the polygonOptions and polygon fields,
     * so afterwards they refer to the dialog's map.
     */
    private void showCreatedGeofence()
    {
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.geofencemap_view_dialog, viewGroup, false);
        MapView geofence_map_view = dialogLayout.findViewById(R.id.view_geofence_map);
        ImageView close = dialogLayout.findViewById(R.id.closeDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Initialises the Maps SDK before the dialog's MapView is created and asked for its map.
        MapsInitializer.initialize(this);
        geofence_map_view.onCreate(dialog.onSaveInstanceState());
        geofence_map_view.onResume();
        geofence_map_view.getMapAsync(googleMap ->
        {
            CameraPosition SEATTLE2 = CameraPosition.builder().target(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude))
                    .zoom(14)
                    .bearing(0)
                    .tilt(0)
                    .build();
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(SEATTLE2));
            MarkerOptions markerOptions = new MarkerOptions();
            polygonOptions = new PolygonOptions();
            for (LatLng l : latLngList)
            {
                markerOptions.position(l);
                polygonOptions.add(l);
            }
            Objects.requireNonNull(googleMap.addMarker(markerOptions)).setIcon(bitmapDescriptorFromVector(getApplicationContext()));
            polygonOptions.strokeWidth((float) 4.0);
            polygonOptions.strokeColor(Color.RED);
            polygonOptions.fillColor(0x55E493ED);
            polygon = googleMap.addPolygon(polygonOptions);
        });
        close.setOnClickListener(view -> dialog.hide());
        dialog.show();
    }

    /**
     * Loads the geofence names for the spinner with action geofence_list and the stored user name,
     * hash key and user id. The progress indicator is hidden on every reply and on failure.
     */
    private void getGeofenceName()
    {
        try
        {

            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject geofenceNameJsonData = new JsonObject();
            geofenceNameJsonData.addProperty("action", "geofence_list");
            geofenceNameJsonData.addProperty("user_name", userPreference.getData("UserName"));
            geofenceNameJsonData.addProperty("hash_key", userPreference.getData("HashKey"));
            geofenceNameJsonData.addProperty("user_id", userPreference.getData("UserId"));
            apiInterface.getGeofenceName(geofenceNameJsonData).enqueue(new Callback<GeoFenceName>()
            {
                @Override
                public void onResponse(Call<GeoFenceName> call, Response<GeoFenceName> response)
                {
                    avi_progress.setVisibility(View.GONE);
                    if (response.code() == 200)
                    {
                        // A result of 0 means success. Any other value shows the server's message
                        // and leaves the spinner empty, which also leaves geoFenceinglist null.
                        if (response.body().getResult() == 0)
                        {
                            geoFenceNameDatumList = new ArrayList<>();
                            geoFenceinglist = new ArrayList<>();
                            geoFenceNameDatumList.addAll(response.body().getData());

                            // The placeholder goes first, so the spinner opens on it and the names
                            // sit one position after their datum index.
                            geoFenceinglist.add(0, getString(R.string.geofenceName));
                            for (int i = 0; i < geoFenceNameDatumList.size(); i++)
                            {
                                geoFenceinglist.add(geoFenceNameDatumList.get(i).getGeofenceName());
                            }
                            vehicleAdapter = new VehicleAdapter(getApplicationContext(), geoFenceinglist);
                            select_geofence_spinner.setAdapter(vehicleAdapter);
                        }
                        else
                        {
                            CustomToast.showToastMessageSecond(GeofenceMainActivity.this, response.body().getMessage());
                        }
                    }
                    else
                    {
                        CustomToast.showResponseCodeToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<GeoFenceName> call, Throwable t)
                {
                    avi_progress.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e)
        {
            Log.d("Error", "find" + e);
        }
    }

    /**
     * Builds the multi-select dialog from vehicleTypeList each time it opens, so the selection
     * flags carry over between openings as long as the list object is not replaced.
     */
    private void dialogSelectVehicleDialog()
    {
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.vehicle_select_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogLayout.findViewById(R.id.selectVehicleRecyclerView);
        LinearLayout cancelButton = dialogLayout.findViewById(R.id.cancel_button);
        CardView okButton = dialogLayout.findViewById(R.id.ok_button);
        ImageView close = dialogLayout.findViewById(R.id.close_screenImageView);
        selectAllVehicleCheckbox = dialogLayout.findViewById(R.id.selectAllVehicleCheckbox);
        selectAllVehicleCheckbox.setChecked(isSelectVehicle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        selectVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        vehicleMutiselectAdapter = new VehicleMutiselectAdapter(mContext, vehicleTypeList, this);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();
        dialog.show();
        close.setOnClickListener(view -> dialog.dismiss());
        // Cancel clears every vehicle flag, the id string and the select-all state, and resets
        // both labels to the plain select-vehicle text.
        cancelButton.setOnClickListener(view ->
        {
            for (int i = 0; i < vehicleTypeList.size(); i++)
            {
                isSelectVehicle = false;
                vehicleTypeList.get(i).setSelectVehicle(isSelectVehicle);
                vehicleMutiselectAdapter.notifyDataSetChanged();
            }
            selectVehicleDeviceId = "";
            isSelectVehicle = false;
            String selectVehile = this.getResources().getString(R.string.select_vehicle);
            selectVehilceTv.setText(selectVehile);
            vehicleTypeTextView.setText(selectVehile);
            dialog.dismiss();
        });
        // OK walks the list and appends each ticked vehicle's id followed by a comma. With A and C
        // ticked out of three, the string becomes "A,C," then "A,C", and both labels show the
        // select-vehicle text plus 2. When nothing is ticked, the labels keep their old text and
        // the id string stays empty.
        okButton.setOnClickListener(view ->
        {
            try
            {
                vehicleCount = 0;
                selectVehicleDeviceId = "";
                for (int i = 0; i < vehicleTypeList.size(); i++)
                {
                    if (vehicleTypeList.get(i).getSelectVehicle())
                    {
                        selectVehicleDeviceId = selectVehicleDeviceId + vehicleTypeList.get(i).getDeviceId() + ",";
                        vehicleCount = (vehicleCount + 1);
                    }
                }

                // drop the trailing comma; throws (and is ignored) when nothing is selected
                selectVehicleDeviceId = selectVehicleDeviceId.substring(0, selectVehicleDeviceId.length() - 1);
                String select_vehicle = this.getResources().getString(R.string.select_vehicle);
                selectVehilceTv.setText(select_vehicle + " " + vehicleCount);

                vehicleTypeTextView.setText(select_vehicle + " " + vehicleCount);
            }
            catch (Exception e)
            {

            }
            dialog.dismiss();
        });

        // Select-all sets or clears every vehicle's flag and records the state in isSelectVehicle;
        // ids are collected only when OK is pressed.
        selectAllVehicleCheckbox.setOnClickListener(view ->
        {
            if (selectAllVehicleCheckbox.isChecked())
            {
                for (int i = 0; i < vehicleTypeList.size(); i++)
                {
                    vehicleTypeList.get(i).setSelectVehicle(true);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehicle = true;
            }
            else
            {
                for (int i = 0; i < vehicleTypeList.size(); i++)
                {
                    vehicleTypeList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehicle = false;
            }
        });
    }

    /**
     * Opens a date picker on today with earlier days blocked. The minimum is now minus one second,
     * so today stays selectable. A picked date is stored and the time picker opens with the same
     * label.
     */
    private void datePicker(String rangeLabel)
    {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.DialogTheme, (view, year, monthOfYear, dayOfMonth) ->
        {
            // The callback's month is zero-based, so month index 2 with day 7 yields the year
            // followed by -3-7, without zero padding.
            date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            timePicker(rangeLabel);
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Opens a time picker in 12-hour display starting at the current time; the chosen time
     * completes one end of the range.
     */
    private void timePicker(String rangeLabel)
    {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) ->
                {
                    mHour = hourOfDay;
                    mMinute = minute;
                    String symbol;
                    // Hours above 12, and exactly 12, get pm; hours below 12 get am, including
                    // hour 0. The hour stays in 24-hour form, so 15:05 is shown as 15:5 pm.
                    if (mHour > 12)
                    {
                        symbol = "pm";
                    }
                    else
                    {
                        symbol = "";
                    }
                    if (mHour == 12)
                    {
                        symbol = "pm";
                    }
                    if (mHour < 12)
                    {
                        symbol = "am";
                    }
                    // Any label other than the from text fills the end of the range. The stored
                    // time is not padded, so 15:05 becomes 15:5:00.
                    if (rangeLabel.equalsIgnoreCase(getString(R.string.fromtext2)))
                    {
                        fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + symbol);
                        fromTime = mHour + ":" + mMinute + ":" + "00";
                        fromDate = date_time + " " + fromTime;
                        Log.d("Select", "time" + fromDate + fromTime);
                    }
                    else
                    {
                        toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + symbol);
                        toTime = mHour + ":" + mMinute + ":" + "00";
                        toDate = date_time + " " + toTime;
                        Log.d("Select", "time" + toDate + toTime);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Sets the default range: the start is today at the current clock time and the end is the same
     * moment one year later, both as yyyy-MM-dd HH:mm:ss. fromTime is set to midnight and toTime
     * to now, but only toTime is joined into the two dates.
     */
    private void getTodayDate()
    {
        Calendar c;
        SimpleDateFormat sdf, dd;
        c = Calendar.getInstance();
        sdf = new SimpleDateFormat("HH:mm:ss");
        dd = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        toTime = sdf.format(c.getTime());
        fromDate = dd.format(c.getTime());
        c.add(Calendar.YEAR, 1);
        toDate = dd.format(c.getTime());
        fromDate = fromDate + " " + toTime;
        toDate = toDate + " " + toTime;
        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }


    /**
     * Searches with action geofence_search_advanced, the comma-separated device ids, the chosen
     * geofence id (empty for the placeholder) and the stored credentials. The progress indicator
     * shows until a reply or failure arrives.
     */
    private void getGeoFencingList()
    {
        try
        {
            avi_progress.setVisibility(View.VISIBLE);
            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            Call<GeofenceList> call = apiInterface.getGeofencingData("geofence_search_advanced", selectVehicleDeviceId, geofenceId, userPreference.getData("UserId"), userPreference.getData("UserName"), userPreference.getData("HashKey"));
            call.enqueue(new Callback<GeofenceList>()
            {
                @Override
                public void onResponse(Call<GeofenceList> call, Response<GeofenceList> response)
                {
                    avi_progress.setVisibility(View.GONE);
                    try
                    {
                        if (response.code() == 200)
                        {
                            // The null check must come first, because comparing a null boxed
                            // result with 0 would throw while unboxing.
                            if (response.body().getResult() != null)
                            {
                                if (response.body().getResult() == 0)
                                {
                                    geofenceListDataList = new ArrayList<>();
                                    geofenceListDataList = response.body().getData();
                                    geofencingListAdapter = new GeofencingListAdapter(getApplicationContext(), geofenceListDataList);
                                    geofencingRecyclerView.setAdapter(geofencingListAdapter);
                                    // A successful search empties the vehicle id string, so the
                                    // next save or search needs a new selection, even though the
                                    // labels still show the old count.
                                    selectVehicleDeviceId = "";
                                }
                                else
                                {
                                    CustomToast.showToastMessage(GeofenceMainActivity.this, response.body().getMessage());
                                }

                            }
                            else
                            {
                                CustomToast.showToastMessage(GeofenceMainActivity.this, response.body().getMessage());
                            }
                        }
                        else
                        {
                            CustomToast.showResponseCodeToast(GeofenceMainActivity.this);
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("error", "value" + e);
                    }
                }

                @Override
                public void onFailure(Call<GeofenceList> call, Throwable t)
                {
                    avi_progress.setVisibility(View.GONE);

                }
            });
        }
        catch (Exception e)
        {
            Log.e("Error", "value" + e);
        }
    }

    /**
     * Starts the dashboard as the root of a cleared task and finishes this screen, so back never
     * returns here.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches vehicles with action search_json. On result 0 it replaces vehicleTypeList with the
     * response entries; a network failure is ignored silently.
     */
    private void getVehicleData()
    {
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<VehicleListData> call = apiInterface.getSearchVehicleData("search_json",
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>()
        {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response)
            {
                if (response.code() == 200)
                {
                    if (response.body().getResult() == 0)
                    {
                        vehicleTypeList = new ArrayList<>();
                        vehicleTypeList.addAll(response.body().getData().getReturnJson());
                    }
                    else
                    {
                        CustomToast.showToastMessageSecond(GeofenceMainActivity.this, response.body().getMessage());
                    }
                }
                else
                {
                    CustomToast.showResponseCodeToast(GeofenceMainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t)
            {
            }
        });
    }

    /**
     * Called by the multi-select adapter when one vehicle is toggled. It updates that entry's flag
     * and unticks select-all, while isSelectVehicle keeps its value until select-all or cancel
     * changes it.
     */
    @Override
    public void onSelectVehicle(int adapterPostion, boolean isTrue)
    {
        vehicleTypeList.get(adapterPostion).setSelectVehicle(isTrue);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked())
        {
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    /**
     * Has no effect on this screen; only vehicle toggles are handled.
     */
    @Override
    public void onSelectAlertType(int adapterPostion, boolean isTrue)
    {

    }

    /**
     * Gathers the form state and sends the add request. latLngList must be non-empty, because its
     * first point closes the ring.
     */
    private void submitGeofenceData()
    {
        // Direction types: in is 0, out is 1 and both is 2.
        if (inCheckBox.isChecked())
            checkType = 0;
        else if (outCheckBox.isChecked())
            checkType = 1;
        else if (bothCheckBox.isChecked())
            checkType = 2;


        String typePoi = String.valueOf(checkType);
        String overStayActive;
        // The overstay flag is sent as the text "true" or "false", taken from the date-restriction
        // checkbox.
        if (dateRestrictionCheckBoxNew.isChecked())
            overStayActive = "true";
        else
            overStayActive = "false";
        // closed ring: the first point is repeated at the end
        String polygonCoordinatiinsString = "";
        for (int i = 0; i < latLngList.size(); i++)
        {
            polygonCoordinatiinsString = polygonCoordinatiinsString + decimalFormat.format(latLngList.get(i).latitude) + " " + decimalFormat.format(latLngList.get(i).longitude) + ",";
        }
        // With vertices (28.1, 77.2), (28.3, 77.4) and (28.5, 77.1) the string becomes "28.100000
        // 77.200000,28.300000 77.400000,28.500000 77.100000,28.100000 77.200000".
        polygonCoordinatiinsString = polygonCoordinatiinsString + decimalFormat.format(latLngList.get(0).latitude) + " " + decimalFormat.format(latLngList.get(0).longitude);
        // Vertex count minus one, so three vertices send "2".
        String flag = String.valueOf(latLngList.size() - 1);
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The arguments are positional, so their order must match the declaration of
        // saveGeofenceData.
        Call<GeofenceCreate> call = apiInterface.saveGeofenceData("add", geofenceNameEditText.getText().toString(), polygonCoordinatiinsString, "2", "0", "",
                selectVehicleDeviceId, typePoi, flag, "", fromDate, toDate, overStayActive, overStayValueEditText.getText().toString()
                , userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<GeofenceCreate>()
        {
            @Override
            public void onResponse(Call<GeofenceCreate> call, Response<GeofenceCreate> response)
            {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200)
                {
                    // On result 0 it shows the message, opens the dashboard and finishes this
                    // screen; any other result shows the message and keeps the form for another
                    // try.
                    if (response.body().getResult() == 0)
                    {
                        CustomToast.showToastMessage(mContext, response.body().getMessage());
                        Intent intent = new Intent(mContext, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        CustomToast.showToastMessage(mContext, response.body().getMessage());
                    }

                }
                else
                {
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<GeofenceCreate> call, Throwable t)
            {
                avi_progress.setVisibility(View.GONE);
                // A network failure shows the throwable's text as a toast.
                CustomToast.showToastMessage(mContext, "" + t);
            }
        });

    }

    /**
     * Always moves to the fallback camera first. With vertices, it then moves to the first vertex
     * and draws the polygon, which is why createPolygon waits for this callback.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(SEATTLE1));
        if (latLngList != null)
        {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(SEATTLE2));
            createPolygon();
        }
    }
}
