/*
 * Binds a list of vehicle live-status records to swipeable RecyclerView rows. Each row shows
 * registration, speed, fuel, halt time, a status-coloured vehicle icon, ignition and sensor icons,
 * distance, place and billing validity. Its buttons open the relay, map-detail, parking-popup and
 * license-renewal screens or an external map. Filtering copies matches from the snapshot back into
 * the displayed list in place, so the list object the caller passed in changes too. The share
 * button opens a duration dialog whose radio choice, or date-then-time pickers, fills
 * validity_date. Sharing sends that value with stored credentials to a share-link API and blocks
 * touches until the reply arrives.
 */
package app.georadius.geotrack.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LiveLocationDatum;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.dao_class.ShareLink;
import app.georadius.geotrack.dao_class.VehicleLiveData;
import app.georadius.geotrack.testing.ParkingOnOffActivityPopup;
import app.georadius.geotrack.testing.RelayOnOffActivity;

import com.daimajia.swipe.SwipeLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows come from liveDataList, and filtering searches a copy taken in the constructor and renewed
 * by setListData. The share dialog writes the adapter-wide fields validity_date, date_time and
 * checkSelectRadio.
 */
public class LiveDataAdapter extends RecyclerView.Adapter<LiveDataAdapter.MyViewHolder> {

    /**
     * The displayed rows. This is the caller's own list object, and publishResults and setListData
     * both clear and refill it in place, so the reference never changes after construction.
     */
    List<VehicleLiveData> liveDataList;
    /**
     * Matches are always copied out of this list, never handed over directly. That way a narrowing
     * search leaves it whole, and a later broader query can bring rows back.
     */
    List<VehicleLiveData> filterableLiveDataList;
    FragmentActivity activity;
    /**
     * In the code shown it is only cleared and refilled by setListData. No row binding reads it.
     */
    List<LiveLocationDatum> liveLocationDataList;
    /**
     * Starts at 0 and grows by one each time a delayed restore in onBindViewHolder runs. While it
     * is 0, rows show their text at once. After any restore has run, every later bind first shows
     * the loading GIFs for 1.5 seconds.
     */
    int count;
    TranslateAnimation anim;
    int parking_status;
    DateUtil dateUtil;
    /**
     * Parsed once in the constructor, so later changes to the stored PermissionData value are not
     * seen by this adapter instance.
     */
    List<PermissionDatum> permissionData;
    UserPreference userPreference;
    /**
     * Expiry sent by shareUserData. getNextDateTime writes it in the pattern yyyy-MM-dd HH:mm:ss.
     * The pickers write it without zero padding, for example year-3-5 9:5:00.
     */
    private String validity_date;
    /**
     * Date part chosen in datePicker. It is held here until the timePicker callback joins it with
     * the picked time.
     */
    private String date_time;
    /**
     * The mYear to mMinute fields seed the pickers' initial selection with the current date and
     * time. mHour and mMinute are later overwritten with the picked time.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    /**
     * Shared by every share dialog this adapter opens. Any radio change sets it, and only a
     * successful share reply resets it. A choice made in an earlier dialog that was closed without
     * sharing therefore still lets the share button proceed.
     */
    Boolean checkSelectRadio = false;

    public LiveDataAdapter(List<VehicleLiveData> liveDataList, List<LiveLocationDatum> liveLocationDataList,
                           FragmentActivity activity) {
        this.activity = activity;
        this.liveDataList = liveDataList;
        this.liveLocationDataList = liveLocationDataList;
        // Filtering always searches this snapshot, taken here and renewed by setListData.
        filterableLiveDataList = new ArrayList<>();
        filterableLiveDataList.addAll(liveDataList);
        userPreference = new UserPreference(activity);
        dateUtil = new DateUtil();
        Gson gson = new Gson();
        // The anonymous subclass keeps the generic type List<PermissionDatum>, so Gson builds
        // PermissionDatum objects rather than untyped maps.
        Type type = new TypeToken<List<PermissionDatum>>() {
        }.getType();
        permissionData = gson.fromJson(userPreference.getData("PermissionData"), type);
    }

    @NotNull
    @Override
    public LiveDataAdapter.MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row itself. Passing parent
        // still lets the root layout parameters of the row apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livedata_list_layout_new, parent,
                false);
        return new LiveDataAdapter.MyViewHolder(view);
    }

    /**
     * Every step runs inside one try. The first exception (a null field, an unparseable date, a
     * short sensor string) is logged and the remaining steps for that row are skipped, leaving
     * those views as the layout or an earlier bind left them. Click listeners capture position at
     * bind time and read liveDataList when clicked.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        try {
            VehicleLiveData vehicleLiveData = liveDataList.get(position);
            holder.vicalNoTextView.setText(liveDataList.get(position).getRegistrationNo());
            // A non-numeric parking value throws NumberFormatException here, ending this bind
            // through the outer catch before any icon is set.
            parking_status = Integer.parseInt(vehicleLiveData.getParking());
            // The unit string is appended directly to the raw speed value with no separator added,
            // as is done for distance below.
            holder.speedTextView.setText(liveDataList.get(position).getSpeed() + activity.getString(R.string.kmhText));
            // PullOut drags the left panel (bottom_wrapper2) and the right panel (bottom_wrapper3)
            // in alongside the row as it swipes.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wrapper2));
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper3));
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout sl, int leftOffset, int topOffset) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            holder.fuel_level_Tv.setText(liveDataList.get(position).getFuel_to_show());

            // An empty status time shows a dash placeholder instead of blank text. A null status
            // time throws here and ends the bind.
            if (liveDataList.get(position).getStatusTime().equalsIgnoreCase("")) {
                holder.haltTimeTextView.setText("-----");
            } else {
                holder.haltTimeTextView.setText(liveDataList.get(position).getStatusTime());
            }
            holder.lastUpdateTextView.setText(liveDataList.get(position).getLastUpdate());

            // Device status picks the colour family: 0 red, 1 yellow, 2 green, 4 black. Any other
            // value, such as 3, sets no drawable, so the image keeps its layout default or the
            // previous drawable. Within a colour, the vehicle type id compared as text picks the
            // shape, and a null or unlisted id falls back to the car.
            switch (liveDataList.get(position).getDevice_status()) {
                case 0:
                    if (liveDataList.get(position).getVehicleTypeId() != null) {
                        if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("1")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("2")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.truck_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("3")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bus_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("4")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.van_red_icon));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("5")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_jeep_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("6")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bike_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("7")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.scooty_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("58")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.ambulance_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("56")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("61")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pickup_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("72")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("73")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.tractor_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("74")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.roadroller_red));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("75")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.cementmixer_red));
                        } else {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_red));
                        }
                    } else {
                        holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.car_red));
                    }
                    break;
                // Yellow set. Same id table as red, except type "61" uses the alert drawable here
                // instead of a pickup image.
                case 1:
                    if (liveDataList.get(position).getVehicleTypeId() != null) {
                        if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("1")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("2")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.truck_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("3")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bus_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("4")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.van_yellow_icon));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("5")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_jeep_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("6")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bike_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("7")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.scooty_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("56")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("61")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.alert));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("58")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.ambulance_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("72")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("73")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.tractor_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("74")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.roadroller_yellow));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("75")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.cementmixer_yellow));
                        } else {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_yellow));
                        }
                    } else {
                        holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.car_yellow));
                    }
                    break;
                case 2:
                    if (liveDataList.get(position).getVehicleTypeId() != null) {
                        if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("1")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("2")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.truck_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("3")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bus_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("4")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.van_green_icon));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("5")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_jeep_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("6")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bike_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("7")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.scooty_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("56")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("61")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pickup_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("58")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.ambulance_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("72")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("73")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.tractor_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("74")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.roadroller_green));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("75")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.cementmixer_green));
                        } else {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_green));
                        }
                    } else {
                        holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.car_green));
                    }
                    break;
                case 4:
                    // Black set for status 4, which with status 0 is one of the two statuses that
                    // let the parking button open its popup below.
                    if (liveDataList.get(position).getVehicleTypeId() != null) {
                        if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("1")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("2")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.truck_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("3")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bus_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("4")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.van_black_icon));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("5")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_jeep_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("6")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.bike_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("7")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.scooty_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("56")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pcr_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("61")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.pickup_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("58")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.ambulance_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("72")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("73")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.tractor_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("74")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.roadroller_black));
                        } else if (liveDataList.get(position).getVehicleTypeId().equalsIgnoreCase("75")) {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.cementmixer_black));
                        } else {
                            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.car_black));
                        }
                    } else {
                        holder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity,
                                R.drawable.car_black));
                    }
                    break;
            }
            /*--------------Vehicle Ignition Status---------------++*/
            if (liveDataList.get(position).getIgnitionStatus().equalsIgnoreCase("1")) {
                holder.keyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ignition_blue));
            } else {
                holder.keyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ignitiontrans));
            }

            // The comma list decides which icons fill two slots: "g_left" replaces the door icon
            // with the left generator, and "g_right" replaces the AC icon with the right
            // generator. Entries must match exactly, so " g_left" with a leading space does not.
            // Absent entries change no visibility here.
            String sensorLayOut = liveDataList.get(position).getSensorLayout();
            String[] vehicleLayout = sensorLayOut.split(",");
            for (int i = 0; i < vehicleLayout.length; i++) {
                if (Arrays.asList(vehicleLayout).contains("g_left")) {
                    holder.generater_left.setVisibility(View.VISIBLE);
                    holder.doorImageView.setVisibility(View.GONE);
                }
                if (Arrays.asList(vehicleLayout).contains("g_right")) {
                    holder.generater_right.setVisibility(View.VISIBLE);
                    holder.AcImageView.setVisibility(View.GONE);
                }
            }
            // The values "", the literal text "null" and "0" all leave the four sensor icons
            // unchanged.
            String sensorStatus = liveDataList.get(position).getSensorStatus();
            if (!sensorStatus.equalsIgnoreCase("")) {
                if (!sensorStatus.equalsIgnoreCase("null")) {
                    if (!sensorStatus.equalsIgnoreCase("0")) {
                        // Splitting on the empty pattern breaks the string into one-character
                        // pieces. Only elements 7 and 8 are read, and a string too short to have
                        // element 8 throws, ending the bind through the outer catch.
                        String status[] = sensorStatus.split("", -1);
                        // Each pass reads only elements 7 and 8, so every pass sets the same
                        // drawables. Element 7 drives the door and left generator, and element 8
                        // drives the AC and right generator. For example, 7 = "1" gives a blue
                        // door and selected left generator, and 8 = "0" gives an unselected AC and
                        // right generator. A value other than "0" or "1" leaves that icon
                        // untouched.
                        for (int i = 0; i < status.length; i++) {
                            if (status[8].equals("0")) {
                                holder.AcImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.snowflaketrans));
                            }
                            if (status[8].equals("1")) {
                                holder.AcImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.snowflake_blue));
                            }
                            if (status[7].equals("0")) {
                                holder.doorImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cardoortrans));
                            }
                            if (status[7].equals("1")) {
                                holder.doorImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cardoor_blue));
                            }
                            if (status[7].equals("0")) {
                                holder.generater_left.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_gr_blue_un));
                            }
                            if (status[7].equals("1")) {
                                holder.generater_left.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_gr_blue_selected));
                            }
                            if (status[8].equals("0")) {
                                holder.generater_right.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_gl_brown_un));
                            }
                            if (status[8].equals("1")) {
                                holder.generater_right.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_gl_blue_selected));
                            }
                        }
                    }
                }
            }
            // Extras copy the row's fields through String.valueOf, so a null field arrives as the
            // text "null". Latitude and Longitude are passed as returned. The progress bar is
            // hidden right after startActivity, which returns without waiting for the new screen.
            holder.relayOnOffBtn.setOnClickListener(v -> {
                boolean connection = InternetConnection.checkConnection(activity);
                if (connection) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(activity, RelayOnOffActivity.class);
                    intent.putExtra("Latitude", liveDataList.get(position).getLat());
                    intent.putExtra("Longitude", liveDataList.get(position).getLong());
                    intent.putExtra("CarStatus", String.valueOf(liveDataList.get(position).getDevice_status()));
                    intent.putExtra("RegistrationNo", String.valueOf(liveDataList.get(position).getRegistrationNo()));
                    intent.putExtra("VoiceNo", String.valueOf(liveDataList.get(position).getVoiceNo()));
                    intent.putExtra("DeviceSerial", String.valueOf(liveDataList.get(position).getSerial()));
                    intent.putExtra("DeviceTag", String.valueOf(liveDataList.get(position).getTag()));
                    intent.putExtra("DeviceId", String.valueOf(liveDataList.get(position).getDeviceId()));
                    intent.putExtra("VehicleTypeId", String.valueOf(liveDataList.get(position).getVehicleTypeId()));
                    intent.putExtra("ParkingStatus", String.valueOf(liveDataList.get(position).getParking()));
                    activity.startActivity(intent);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    CustomToast.showToastMessageSecond(activity, activity.getString(R.string.checkInternetConnection));
                }
            });
            // With a null latitude this bind attaches no map-detail listener to the row, so only
            // the swipe buttons act.
            if (liveDataList.get(position).getLat() != null) {
                // Sends the same extras as the relay screen plus place, sensor status and sensor
                // layout, checking connectivity first like the relay button.
                holder.main_layout.setOnClickListener(v -> {
                    boolean connection = InternetConnection.checkConnection(activity);
                    if (connection) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(activity, GoogleMapDetailsActivity.class);
                        intent.putExtra("Latitude", liveDataList.get(position).getLat());
                        intent.putExtra("Longitude", liveDataList.get(position).getLong());
                        intent.putExtra("CarStatus", String.valueOf(liveDataList.get(position).getDevice_status()));
                        intent.putExtra("RegistrationNo", String.valueOf(liveDataList.get(position).getRegistrationNo()));
                        intent.putExtra("VoiceNo", String.valueOf(liveDataList.get(position).getVoiceNo()));
                        intent.putExtra("DeviceSerial", String.valueOf(liveDataList.get(position).getSerial()));
                        intent.putExtra("DeviceTag", String.valueOf(liveDataList.get(position).getTag()));
                        intent.putExtra("DeviceId", String.valueOf(liveDataList.get(position).getDeviceId()));
                        intent.putExtra("VehicleTypeId", String.valueOf(liveDataList.get(position).getVehicleTypeId()));
                        intent.putExtra("ParkingStatus", String.valueOf(liveDataList.get(position).getParking()));
                        intent.putExtra("CarLocation", String.valueOf(liveDataList.get(position).getPlace()));
                        intent.putExtra("sensor_status", String.valueOf(liveDataList.get(position).getSensorStatus()));
                        intent.putExtra("sensor_layout", String.valueOf(liveDataList.get(position).getSensorLayout()));
                        activity.startActivity(intent);
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        CustomToast.showToastMessageSecond(activity, activity.getString(R.string.checkInternetConnection));
                    }
                });
            }
            holder.distanceTextView.setText(liveDataList.get(position).getTodayDistance() + activity.getString(R.string.kmText));
            // Place text is rendered as HTML, so tags in it are formatted and entities decoded
            // rather than shown literally.
            holder.locationTextView.setText(Html.fromHtml(liveDataList.get(position).getPlace()));
            // With count still 0, which holds only until the first delayed restore has run, text
            // shows immediately. After that, every bind hides both text views behind the two GIFs.
            if (count > 0) {
                holder.gifMovieViewDistance.setVisibility(View.VISIBLE);
                holder.gifMovieViewLocation.setVisibility(View.VISIBLE);
                holder.distanceTextView.setVisibility(View.GONE);
                holder.locationTextView.setVisibility(View.GONE);
            }
            // Runs 1.5 seconds later on the main thread. It restores the text views and increments
            // count whether or not the GIFs were shown, so the first bind arms the loading effect
            // for all later binds.
            holder.locationTextView.postDelayed(() -> {
                holder.gifMovieViewDistance.setVisibility(View.GONE);
                holder.distanceTextView.setVisibility(View.VISIBLE);
                holder.gifMovieViewLocation.setVisibility(View.GONE);
                holder.locationTextView.setVisibility(View.VISIBLE);
                count++;
            }, 1500);
            //----------Parking Status---
            int deviceStatus = liveDataList.get(position).getDevice_status();
            // Statuses 0 and 4 open the parking popup with location, device and parking extras.
            // Statuses 1 and 2, and any other value, only show the parking-status toast.
            holder.parking_OnBtn.setOnClickListener(v -> {
                switch (deviceStatus) {
                    case 0:
                    case 4:
                        Intent intent = new Intent(activity, ParkingOnOffActivityPopup.class);
                        intent.putExtra("Latitude", liveDataList.get(position).getLat());
                        intent.putExtra("Longitude", liveDataList.get(position).getLong());
                        intent.putExtra("DeviceId", String.valueOf(liveDataList.get(position).getDeviceId()));
                        intent.putExtra("RegistrationNo", String.valueOf(liveDataList.get(position).getRegistrationNo()));
                        intent.putExtra("ParkingStatus", String.valueOf(liveDataList.get(position).getParking()));
                        intent.putExtra("CarLocation", String.valueOf(liveDataList.get(position).getPlace()));
                        activity.startActivity(intent);
                        break;
                    case 1:
                    case 2:
                    default:
                        CustomToast.showToastMessage(activity, activity.getString(R.string.parkingStatusText));
                        break;
                }
            });

            // Captures the bound record rather than the position, so the device id sent is the one
            // shown when this bind ran.
            holder.shareImageBtn.setOnClickListener(v -> {
                        sharedLiveLocationDialog(vehicleLiveData.getDeviceId());
                    }
            );

            // Builds a Google Maps query for the row's latitude and longitude with a fixed label
            // and opens it with ACTION_VIEW. If no app handles it, or the URI cannot be built, the
            // exception is only logged.
            holder.navigate_ImageBtn.setOnClickListener(v -> {
                try {
                    String navigation = "http://maps.google.com/maps?q=loc:" + vehicleLiveData.getLat() + "," +
                            vehicleLiveData.get_long() + " (My Location)";
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(navigation));
                    activity.startActivity(intent1);

                } catch (Exception e) {
                    Log.e("Error", "Value" + e);
                }
            });
            // When the stored CompanyId equals "115", only the billing date is shown. No expiry
            // styling or renew-permission check applies. The date is still parsed, so an
            // unparseable value ends the bind here.
            if (userPreference.getData("CompanyId").equals("115")){
                String nxtbillingdate = liveDataList.get(position).getNextBillingDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date softExpireDate = format.parse(nxtbillingdate);
                Calendar c = Calendar.getInstance();
                c.setTime(softExpireDate);
                c.add(Calendar.DAY_OF_YEAR, +(-7));
                String softExpireAlertDate = format.format(c.getTime());
                // The first ten characters are the yyyy-MM-dd part of the billing timestamp.
                String dateToShow = nxtbillingdate.substring(0, 10);
                holder.validityTextView.setText(dateToShow);
            }else{
                // Soft expiry is seven days before the next billing time, and hard expiry is the
                // billing time itself. For billing on day D at 10:00, now at D-3 shows the yellow
                // soon-expired strip, and now after D 10:00 shows expired styling. Now at D-10, or
                // exactly at either boundary, shows the normal card, because both comparisons are
                // strict.
                String nxtbillingdate = liveDataList.get(position).getNextBillingDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date softExpireDate = format.parse(nxtbillingdate);
                Calendar c = Calendar.getInstance();
                c.setTime(softExpireDate);
                c.add(Calendar.DAY_OF_YEAR, +(-7));
                String softExpireAlertDate = format.format(c.getTime());
                softExpireDate = format.parse(softExpireAlertDate);
                Date hardExpireDate = format.parse(nxtbillingdate);
                String dateToShow = nxtbillingdate.substring(0, 10);
                holder.validityTextView.setText(dateToShow);

                if (System.currentTimeMillis() > softExpireDate.getTime() &&
                        System.currentTimeMillis() < hardExpireDate.getTime()) {

                    holder.expired_soon_Linear.setVisibility(View.VISIBLE);
                    holder.expire_soontextView.setText(activity.getString(R.string.soon_expired));
                    holder.expire_soontextView.setTextColor(activity.getResources().getColor(R.color.yellow));
                    holder.main_layout.setBackgroundColor(activity.getResources().getColor(R.color.view_line_dashboard));

                } else if (System.currentTimeMillis() > hardExpireDate.getTime()) {

                    holder.expired_soon_Linear.setVisibility(View.VISIBLE);
                    holder.expired_soon_Linear.setBackground(activity.getDrawable(R.drawable.shape2));
                    holder.main_layout.setBackgroundColor(activity.getResources().getColor(R.color.dark_light));
                    // ORs in strike-through, keeping the registration text's other paint flags.
                    holder.vicalNoTextView.setPaintFlags(holder.vicalNoTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {

                    holder.expired_soon_Linear.setVisibility(View.GONE);
                    holder.main_layout.setBackground(activity.getDrawable(R.drawable.main_card_gradient));
                    // Setting the flags to 1 replaces them all with Paint.ANTI_ALIAS_FLAG alone,
                    // which also clears a strike-through left from an expired state.
                    holder.vicalNoTextView.setPaintFlags(1);
                }

                // The renew link is shown when any permission entry has menu id "182". Earlier
                // non-matching entries set it GONE, but the loop stops at the first match, so a
                // match anywhere wins. With an empty list the link keeps its current visibility.
                for (int i = 0; i < permissionData.size(); i++) {
                    if (permissionData.get(i).getMenuId().equals("182")) {
                        holder.expiredTextView.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        holder.expiredTextView.setVisibility(View.GONE);
                    }
                }
                // Attached whatever the visibility, since a GONE view receives no taps anyway.
                holder.expiredTextView.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, RenewLicenseActivity.class);
                    activity.startActivity(intent);
                });
            }
        } catch (Exception e) {
            Log.e("Error", "value" + e);
        }
    }

    /**
     * Ids equal positions, so they name list slots rather than particular vehicles.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for the same position, so visibility or flags set for one row never carry over to
     * another, at the cost of one holder per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed, possibly filtered list, not the snapshot.
        return liveDataList.size();
    }

    /**
     * Looks up every row view once when the holder is created. An id missing from the row layout
     * leaves its field null, and the first use of that field in onBindViewHolder throws into its
     * catch.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView vicalNoTextView;
        TextView speedTextView;
        TextView distanceTextView;
        TextView locationTextView;
        TextView expiredTextView;
        TextView expire_soontextView;
        TextView lastUpdateTextView;
        TextView haltTimeTextView;
        ImageView carImageView;
        ImageView keyImageView;
        ImageView AcImageView;
        ImageView doorImageView;
        GifImageView gifMovieViewDistance;
        GifImageView gifMovieViewLocation;
        ProgressBar progressBar;
        LinearLayout main_layout;
        ViewGroup viewGroup;
        TextView validityTextView;
        LinearLayout expired_soon_Linear, expired_linear;
        SwipeLayout swipeLayout;
        LinearLayout bottom_wrapper;
        LinearLayout bottom_wrapper3;
        ImageView navigate_ImageBtn;
        ImageView shareImageBtn;
        ImageView relayOnOffBtn;
        ImageView parking_OnBtn,generater_left,generater_right;
        LinearLayout haltTime_linear, fuleLevel_linear;
        TextView fuel_level_Tv;

        public MyViewHolder(@NotNull View v) {
            super(v);
            fuel_level_Tv = v.findViewById(R.id.fuel_level_Tv);
            fuleLevel_linear = v.findViewById(R.id.fuleLevel_linear);
            haltTime_linear = v.findViewById(R.id.haltTime_linear);
            vicalNoTextView = v.findViewById(R.id.vicalNoTextView);
            speedTextView = v.findViewById(R.id.speedTextView);
            distanceTextView = v.findViewById(R.id.distanceTextView_New);
            locationTextView = v.findViewById(R.id.locationTextView_New);
            carImageView = v.findViewById(R.id.carImageView);
            keyImageView = v.findViewById(R.id.keyImageView);
            AcImageView = v.findViewById(R.id.AcImageView);
            doorImageView = v.findViewById(R.id.doorImageView);
            haltTimeTextView = v.findViewById(R.id.haltTimeTextView);
            lastUpdateTextView = v.findViewById(R.id.lastUpdateTextView);
            main_layout = v.findViewById(R.id.main_layout);
            expiredTextView = v.findViewById(R.id.expiredTextView);
            expire_soontextView = v.findViewById(R.id.expiredSoonTextView);
            progressBar = v.findViewById(R.id.progressBar);
            gifMovieViewDistance = v.findViewById(R.id.gifDistance);
            gifMovieViewLocation = v.findViewById(R.id.gifLocation);
            validityTextView = v.findViewById(R.id.validity_tv);
            swipeLayout = v.findViewById(R.id.swipe2);
            // The field named bottom_wrapper holds bottom_wrapper2, the panel added as the left
            // drag edge.
            bottom_wrapper = v.findViewById(R.id.bottom_wrapper2);
            bottom_wrapper3 = v.findViewById(R.id.bottom_wrapper3);
            navigate_ImageBtn = v.findViewById(R.id.navigate_ImageBtn);
            shareImageBtn = v.findViewById(R.id.shareImageBtn);
            parking_OnBtn = v.findViewById(R.id.parking_OnBtn);
            viewGroup = (ViewGroup) v.findViewById(android.R.id.content);
            expired_soon_Linear = v.findViewById(R.id.expired_soon_Linear);
            expired_linear = v.findViewById(R.id.expiredLinear);
            relayOnOffBtn=v.findViewById(R.id.relayOnOffBtn);
            generater_left=v.findViewById(R.id.generater_left);
            generater_right=v.findViewById(R.id.generater_right);
        }
    }

    /*------filter results-----*/
    public Filter getFilter() {
        // Returns the one filter instance held by this adapter, so successive searches share one
        // Filter, and a newer query replaces one that has not yet started.
        return exampleFilter;
    }

    private final Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraints) {
            // performFiltering runs on the Filter's worker thread, so it only reads the snapshot
            // and builds a new list. The displayed list is changed only in publishResults on the
            // UI thread.
            List<VehicleLiveData> filteredList = Collections.synchronizedList(new ArrayList<>());
            // A null or empty query returns every snapshot row, which is how clearing the search
            // restores the full list.
            if (constraints == null || constraints.length() == 0) {
                filteredList.addAll(filterableLiveDataList);
            } else {
                // The pattern is lowercased and trimmed, and a row matches when its lowercased
                // registration contains it. For example, " ab " becomes "ab" and matches "XAB12".
                // Lowercasing uses the default locale.
                String filterPattern = constraints.toString().toLowerCase().trim();
                for (VehicleLiveData vehicleLiveData : filterableLiveDataList) {
                    if (vehicleLiveData.getRegistrationNo().toLowerCase().contains(filterPattern)) {
                        filteredList.add(vehicleLiveData);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraints, FilterResults results) {
            // Empties the displayed list, refills it with the matches and redraws every row. The
            // snapshot is left untouched.
            liveDataList.clear();
            liveDataList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    //dialog type for shared live location of asset
    public void sharedLiveLocationDialog(String deviceId) {
        // A new dialog is built on each tap. The radio listener only computes validity_date, and
        // the request is sent when the share text is tapped. Sharing does not dismiss the dialog;
        // only the close icon does.
        @SuppressLint("InflateParams") final Dialog dialog = new Dialog(activity,
                R.style.datepicker);
        dialog.setContentView(R.layout.live_share_location_layout_new);
        ImageView closeImageView = dialog.findViewById(R.id.closeImageView2);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup2);
        TextView shareTextView = dialog.findViewById(R.id.shareTextVie2w);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            checkSelectRadio = true;
            View radio_index = group.findViewById(checkedId);
            // The option is found by its child index, so reordering radio buttons in the layout
            // changes which action runs. Indexes 0, 1 and 2 pass the twoHr, dayHrs and sevenDay
            // strings to getNextDateTime, and index 3 opens the date picker.
            switch (radioGroup.indexOfChild(radio_index)) {
                case 0:
                    getNextDateTime(activity.getString(R.string.twoHr));
                    break;
                case 1:
                    getNextDateTime(activity.getString(R.string.dayHrs));
                    break;
                case 2:
                    getNextDateTime(activity.getString(R.string.sevenDay));
                    break;
                case 3:
                    datePicker();
                    break;
            }
        });

        shareTextView.setOnClickListener(view -> {
            // Sharing is refused with a toast until some option has been checked.
            if (checkSelectRadio) {
                shareUserData(deviceId);
            } else {
                CustomToast.showToastMessage(activity, activity.getString(R.string.setDuration));
            }
        });
        closeImageView.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void datePicker() {
        // Opens a date picker starting at today. A pick stores the date and immediately opens the
        // time picker. Cancelling either dialog leaves validity_date as it was.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // DatePicker months are zero-based, so the third month arrives as 2 and is
                    // stored as 3. No zero padding is added, giving text such as year-3-5.
                    monthOfYear = monthOfYear + 1;
                    date_time = year + "-" + monthOfYear + "-" + dayOfMonth;
                    timePicker();
                }, mYear, mMonth, mDay);
        datePickerDialog.setTitle(Html.fromHtml("<b>VALID TILL:</b> "));
        datePickerDialog.show();
        // The minimum is now minus one second, so today stays selectable while earlier days are
        // disabled. It is applied after show, while the dialog is already on screen.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    private void timePicker() {
        // Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Time Picker Dialog
        @SuppressLint("DefaultLocale")
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {
                    mHour = hourOfDay;
                    mMinute = minute;
                    validity_date = date_time + " " + hourOfDay + ":" + minute + ":00";
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    //sets validity_date to now plus the chosen duration
    private void getNextDateTime(String currentDateTime) {
        // The argument is compared with the literals "7days" and "24hrs", ignoring case, and any
        // other text adds two hours. Adding to DAY_OF_YEAR rolls across month and year ends; for
        // example, seven days from the 28th of a 30-day month lands on the 5th.
        try {
            // getTodayDate must return text in the pattern below. If parsing fails, validity_date
            // keeps this raw text and only the stack trace is printed.
            validity_date = dateUtil.getTodayDate();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentdate = format.parse(validity_date);
            Calendar c = Calendar.getInstance();
            c.setTime(currentdate); // Now use today date.

            if (currentDateTime.equalsIgnoreCase("7days")) {
                c.add(Calendar.DAY_OF_YEAR, +7);
            } else if (currentDateTime.equalsIgnoreCase("24hrs")) {
                c.add(Calendar.DAY_OF_YEAR, +1);
            } else {
                c.add(Calendar.HOUR_OF_DAY, +2);
            }
            validity_date = format.format(c.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //Calling API for share Live tracking device detail.
    private void shareUserData(String deviceId) {
        //block touches while the request runs
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Log.d("validity_date", "date" + validity_date);
        // A client is built for the stored DomainName on each call, so a changed domain takes
        // effect on the next share.
        ApiInterface apiInterface2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Sends the device id, stored user name and hash key, and validity_date along with the
        // fixed literal arguments shown. validity_date is whatever the latest radio or picker
        // choice left in it.
        Call<ShareLink> call = apiInterface2.getShareLink(
                "temp_access",
                deviceId,
                "",
                "",
                "1",
                userPreference.getData("UserName"),
                userPreference.getData("HashKey"),
                validity_date);

        call.enqueue(new Callback<ShareLink>() {
            @Override
            public void onResponse(@NotNull Call<ShareLink> call, @NotNull Response<ShareLink> response) {
                // Only HTTP 200 counts as a reply. Within it, result 0 means success, and any
                // other result shows the server's message. The touch block is released on every
                // path: both results, other codes and failure.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // Resetting the flag means the next share needs a fresh option choice in a
                        // dialog.
                        checkSelectRadio = false;
                        String trackingUrl = response.body().getData().getTempurl();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "Here is my location";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, trackingUrl);
                        // Shares the returned temporary URL as plain text with a fixed subject
                        // line through the system chooser.
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    } else {
                        CustomToast.showToastMessage(activity, response.body().getMessage());
                    }
                    //re-enable touches after the response
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomToast.showResponseCodeToast(activity);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ShareLink> call, @NotNull Throwable t) {
                // Network or response-conversion failures also release the touch block before the
                // error toast.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                CustomToast.showToastMessage(activity, activity.getString(R.string.errorText));
            }
        });

    }

    /**
     * This method swaps the contents of both lists and renews the filter snapshot. The caller
     * must notify the adapter itself.
     */
    public void setListData(List<VehicleLiveData> liveData, List<LiveLocationDatum> locationDatumList) {
        // liveData must not be the list this adapter displays. Clearing runs first, so the same
        // object would be emptied before copying, leaving the displayed list and the snapshot both
        // empty. The same holds for locationDatumList.
        liveDataList.clear();
        liveLocationDataList.clear();
        liveDataList.addAll(liveData);
        liveLocationDataList.addAll(locationDatumList);
        // The snapshot is renewed from liveData itself, so it holds the full new set even if a
        // filter was active when this was called.
        filterableLiveDataList.clear();
        filterableLiveDataList.addAll(liveData);
    }

}
