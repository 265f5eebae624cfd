/*
 * Declares the Retrofit endpoint contract the app uses to talk to its tracking server. Each
 * abstract method maps to one server script path, resolved against the base URL of whatever
 * Retrofit instance builds the proxy. Each returns an unexecuted Call whose reply body is
 * converted into the named model class. Requests are sent as GET with query parameters, POST with
 * form fields, POST with a single JsonObject body, POST with only query parameters, or one
 * multipart upload. Most methods also send a user_name and hash_key pair next to their own
 * arguments, and nothing goes out until the caller runs execute() or enqueue() on the returned
 * Call.
 */
package app.georadius.geotrack.api;

import app.georadius.geotrack.dao_class.AddMaintenance;
import app.georadius.geotrack.dao_class.AddNewUser;
import app.georadius.geotrack.dao_class.AlertTypeData;
import app.georadius.geotrack.dao_class.AssignVehicle;
import app.georadius.geotrack.dao_class.CameraReportData;
import app.georadius.geotrack.dao_class.CriticalData;
import app.georadius.geotrack.dao_class.DeleteUser;
import app.georadius.geotrack.dao_class.DeviceCommandReport;
import app.georadius.geotrack.dao_class.DistanceReport;
import app.georadius.geotrack.dao_class.DomainClass;
import app.georadius.geotrack.dao_class.FeedBack;
import app.georadius.geotrack.dao_class.FleetUsageData;
import app.georadius.geotrack.dao_class.ForgotPassword;
import app.georadius.geotrack.dao_class.FuelReport;
import app.georadius.geotrack.dao_class.GeoFenceName;
import app.georadius.geotrack.dao_class.GeofenceCreate;
import app.georadius.geotrack.dao_class.GeofenceList;
import app.georadius.geotrack.dao_class.Geofencepoint;
import app.georadius.geotrack.dao_class.InvoiceData;
import app.georadius.geotrack.dao_class.LineChartData;
import app.georadius.geotrack.dao_class.LiveData;
import app.georadius.geotrack.dao_class.LiveLocation;
import app.georadius.geotrack.dao_class.LiveTracking;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.Login;
import app.georadius.geotrack.dao_class.MaintenanceData;
import app.georadius.geotrack.dao_class.MoblizeData;
import app.georadius.geotrack.dao_class.MovingTripData;
import app.georadius.geotrack.dao_class.NearestVehicle;
import app.georadius.geotrack.dao_class.NotificationAlert;
import app.georadius.geotrack.dao_class.NotificationSetting;
import app.georadius.geotrack.dao_class.NotificationStatusChange;
import app.georadius.geotrack.dao_class.OverSpeedReport;
import app.georadius.geotrack.dao_class.ParkingStatus;
import app.georadius.geotrack.dao_class.PaymentData;
import app.georadius.geotrack.dao_class.PermissionData;
import app.georadius.geotrack.dao_class.PrePayment;
import app.georadius.geotrack.dao_class.ProfileData;
import app.georadius.geotrack.dao_class.Qutorequest;
import app.georadius.geotrack.dao_class.RenewLicenceDetails;
import app.georadius.geotrack.dao_class.RouteData;
import app.georadius.geotrack.dao_class.SearchAlertData;
import app.georadius.geotrack.dao_class.SensorData;
import app.georadius.geotrack.dao_class.SensorType;
import app.georadius.geotrack.dao_class.ServiceProvider;
import app.georadius.geotrack.dao_class.ShareLink;
import app.georadius.geotrack.dao_class.StatmentPayment;
import app.georadius.geotrack.dao_class.StatusMoblizeData;
import app.georadius.geotrack.dao_class.TemperatureReportData;
import app.georadius.geotrack.dao_class.TodayDistanceData;
import app.georadius.geotrack.dao_class.TripData;
import app.georadius.geotrack.dao_class.UpdateVehical;
import app.georadius.geotrack.dao_class.UserGroupDetails;
import app.georadius.geotrack.dao_class.UserList;
import app.georadius.geotrack.dao_class.VehicalType;
import app.georadius.geotrack.dao_class.VehicalTypeData;
import app.georadius.geotrack.dao_class.VehicleListData;
import app.georadius.geotrack.dao_class.VersionUpdateModel;
import app.georadius.geotrack.dao_class.assignalertmodel.AssignedAlertsModel;
import app.georadius.geotrack.dao_class.fleetusagemodel.FleetUsageReoprtAllModel;
import app.georadius.geotrack.dao_class.model.SearchMaintenanceModel;
import app.georadius.geotrack.dao_class.vehiclecountmodel.AllVehicleCountModel;
import app.georadius.geotrack.dao_class.vehiclestatusfiltermodel.VehicleStatusFilterModel;
import app.georadius.geotrack.dao_class.viewvehilcealertsmodel.ViewVehicleAlertsModel;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Sends the five values as an application/x-www-form-urlencoded POST body, so username and
     * password travel in the body rather than the URL. The Java parameter id fills user_app_id,
     * and the reply is parsed into Login.
     */
    @FormUrlEncoded
    @POST("login_result.php?")
    Call<Login> doLogin(@Field("action") String action, @Field("data_format") String data_format, @Field("username") String username, @Field("password") String password, @Field("user_app_id") String id);


    /**
     * The five status flags are boxed Booleans, which Retrofit writes as true or false in the
     * query. A null flag drops that parameter entirely, so passing null is not the same as passing
     * false.
     */
    @GET("tracking_data.php?")
    Call<LiveData> getTrackingData(@Query("action")String action,@Query("show_stopped")Boolean stopped,
                                   @Query("show_idling")Boolean show_idling, @Query("show_moving") Boolean moving_veh,
                                   @Query("show_inactive")Boolean inactive_veh,
                                   @Query("show_unreachable") Boolean show_unreachable,
                                   @Query("user_name")String user_name,
                                   @Query("hash_key") String hashKey);


    /**
     * Builds the same query as getTrackingData with device_id added at the end. With a null
     * device_id Retrofit omits that key, and the URL becomes identical to getTrackingData's.
     */
    @GET("tracking_data.php?")
    Call<LiveData> getTrackingDataById(@Query("action")String action, @Query("show_stopped")Boolean stopped,
                                   @Query("show_idling")Boolean show_idling, @Query("show_moving") Boolean moving_veh,
                                   @Query("show_inactive")Boolean inactive_veh,
                                   @Query("show_unreachable") Boolean show_unreachable,
                                   @Query("user_name")String user_name,
                                   @Query("hash_key") String hashKey,
                                       @Query("device_id") String device_id);

    /**
     * POSTs the given JsonObject as the whole request body, converted by the converter the
     * Retrofit instance registers. tracking_api.php is also the target of liveLocationData, the
     * JsonObject getLineChartData and liveTrackingData, so the keys inside the object are all that
     * tells these requests apart.
     */
    @POST("tracking_api.php")
    Call<AllVehicleCountModel> getVehicleCount(@Body JsonObject jsonObject);

    /**
     * Sends alert_type_id with the user pair, and the reply is parsed into ViewVehicleAlertsModel.
     * user_alert_permissions_result.php backs several methods here, each with its own action
     * value, extra keys and reply type.
     */
    @GET("user_alert_permissions_result.php?")
    Call<ViewVehicleAlertsModel> getActiveVehcileAlertsList(@Query("action")String action,@Query("alert_type_id") String alert_type_id, @Query("user_name") String user_name, @Query("hash_key")String hash_key);

    /**
     * Sends a JsonObject body to vehicle_api.php, the same path reportAnQuery uses. The reply is
     * parsed into VehicleStatusFilterModel.
     */
    @POST("vehicle_api.php")
    Call<VehicleStatusFilterModel> vehcileStatusData(@Body JsonObject jsonObject);

    /**
     * Another JsonObject POST to tracking_api.php whose reply is mapped into LiveLocation. The
     * body keys the caller sets decide what the server returns for that class to read.
     */
    @POST("tracking_api.php")
    Call<LiveLocation> liveLocationData(@Body JsonObject jsonObject );

    /**
     * Overload of the GET getLineChartData further down. Java picks this one when the single
     * argument is a JsonObject, and it POSTs to tracking_api.php instead of querying
     * report_vehicle_distance_result.php. Both versions yield LineChartData.
     */
    @POST("tracking_api.php")
    Call<LineChartData> getLineChartData(@Body JsonObject jsonObject);

    /**
     * JSON-body counterpart of the query-based getOverSpeedReport, sent to report.api.php. Both
     * parse their reply into OverSpeedReport.
     */
    @POST("report.api.php")
    Call<OverSpeedReport> getOverSpeedReportPost(@Body JsonObject jsonObject);

    /**
     * Shares vehicle_api.php with vehcileStatusData but parses the reply into
     * AllVehicleCountModel, the same type getVehicleCount returns from tracking_api.php.
     */
    @POST("vehicle_api.php")
    Call<AllVehicleCountModel> reportAnQuery(@Body JsonObject jsonObject);

    /**
     * JsonObject body to tracking_api.php, with the reply parsed into LiveTracking.
     */
    @POST("tracking_api.php")
    Call<LiveTracking> liveTrackingData(@Body JsonObject jsonObject );

    /**
     * Queries report_map_history_result.php for one device_id between date_from and date_to,
     * parsing the reply into RouteData. Every parameter is a plain String, so dates reach the
     * server exactly as the caller formatted them.
     */
    @GET("report_map_history_result.php?")
    Call<RouteData> getPolyLineData(@Query("action")String action,@Query("device_id")String deviceId
            ,@Query("date_from")String date_from,@Query("date_to")String date_to
             , @Query("user_name") String user_name, @Query("hash_key") String hashKey);

    /**
     * Uses start_date and end_date, where getTripData on the same path uses date_from and date_to.
     * The Java parameter last_date fills end_date, so the Java name and the query key do not
     * match.
     */
    @GET("report_trip_result.php?")
    Call<MovingTripData> getMovingTripData(@Query("action")String action,
                                           @Query("data_format")String dataformat,
                                           @Query("device_id")String device_id,
                                           @Query("start_date")String start_date,
                                           @Query("end_date")String last_date,
                                           @Query("user_name") String user_name,
                                           @Query("hash_key") String hashKey);
    /**
     * Query form of getLineChartData, which cannot be confused with the JsonObject overload
     * because it takes six String arguments. Its path is shared with getDistanceReport and
     * getDistance, which send other keys or parse other types.
     */
    @GET("report_vehicle_distance_result.php?")
    Call<LineChartData> getLineChartData(@Query("action")String action,
                                                  @Query("start_date")String start_date,
                                                  @Query("end_date")String end_date,
                                                  @Query("user_id") String user_id,
                                                  @Query("user_name") String user_name,
                                                  @Query("hash_key") String hashKey);


    /**
     * Every key is marked encoded = true, so Retrofit treats the values as already
     * percent-encoded. A value the caller has escaped itself, for example one holding %3A, reaches
     * the server without being escaped a second time.
     */
    @GET("report_over_speed_result.php?")
    Call<OverSpeedReport> getOverSpeedReport(@Query(value = "action",encoded = true)String action, @Query(value = "device_id",encoded = true)String device_id, @Query(value = "date_from",encoded = true)String date_from, @Query(value = "date_to",encoded = true)String date_to, @Query(value = "time_picker_from",encoded = true)String timePickerFrom, @Query(value = "time_picker_to",encoded = true)String timePickerTo, @Query(value = "speed_limit",encoded = true)String speedlimit, @Query(value = "user_name",encoded = true)String user_name, @Query(value = "hash_key",encoded = true)String hashKey);

    /**
     * idling, moving, stoppage and unreach are Strings rather than Booleans, so their wire form is
     * whatever text the caller supplies. distance_filter is sent alongside the date and time
     * window.
     */
    @GET("report_trip_result.php?")
    Call<TripData> getTripData(@Query("action")String action,@Query("device_id")String device_id,@Query("date_from")String date_from,@Query("date_to")
                                        String date_to,@Query("time_picker_from")String timePickerFrom,@Query("time_picker_to")
                                        String timePickerTo,@Query("distance_filter")String distanceFilter, @Query("user_name") String user_name,
                               @Query("hash_key") String hashKey,
                               @Query("idling") String idling,
                               @Query("moving") String moving,
                               @Query("stoppage") String stoppage,
                               @Query("unreach") String unreach);

    /**
     * Alert query for a user_id, parsed into CriticalData. report_alert_result.php also backs
     * getAllAppNotification and searchAlertTypeDta, which parse into other types.
     */
    @GET("report_alert_result.php?")
    Call<CriticalData> getCriticalAlert(@Query("action")String action,@Query("user_id")String user_id,
                                        @Query("user_name") String user_name,@Query("hash_key")String hashKey,
                                        @Query("data_format")String data_format);



    /**
     * Sends no action parameter. The Java names devicetype and firstSpinerType fill sensor_type
     * and sensor_value, so argument position, not the Java name, decides which query key gets
     * which value.
     */
    @GET("report_sensor_result.php?")
    Call<SensorData> getSensorReport(@Query("device_id")String device_id,@Query("date_from")String date_from,@Query("date_to")String date_to,@Query("time_picker_from")String timePickerFrom,@Query("time_picker_to")String timePickerTo,@Query("sensor_type")String devicetype,@Query("sensor_value")String firstSpinerType, @Query("user_name") String user_name, @Query("hash_key") String hashKey,@Query("data_format") String data_format);


    /**
     * Sends the key geofencedevice_id, which differs from the device_id key used by the other
     * geofence queries. The reply is parsed into Geofencepoint.
     */
    @GET("geofencing_result.php?")
    Call<Geofencepoint> getGeofencingPoint(@Query("action") String action, @Query("geofencedevice_id") String geofencedeviceId, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    /**
     * JsonObject POST to geofence.php, the same path and shape as getGeofenceName. Only the body
     * keys and the ParkingStatus reply type differ.
     */
    @POST("geofence.php")
    Call<ParkingStatus> updateParkingStatus(@Body JsonObject jsonObject);

    /**
     * A null argument for inverse_user or user_id leaves that key out of the URL rather than
     * sending it empty. The reply is parsed into AssignVehicle.
     */
    @GET("vehicle_result.php?")
    Call<AssignVehicle> getAssignVehicleData(@Query("action") String action, @Query("user_name") String userName, @Query("hash_key")String hash_key,@Query("data_format") String data_format, @Query("inverse_user") String inverse_user, @Query("user_id") String user_id);

    /**
     * Uses the key userid without an underscore, unlike the user_id sent by the other
     * user_result.php calls. The reply is parsed into ProfileData.
     */
    @GET("user_result.php?")
    Call<ProfileData> getProfileData(@Query("action") String action, @Query("user_name") String userName, @Query("hash_key")String hash_key, @Query("userid") String userid);

    /**
     * Takes no user_name or hash_key. The single Java argument, named domain, is sent as
     * instance_id, and the reply DomainClass is also the type sendFeedback returns.
     */
    @GET("get_domain_name.php?")
    Call<DomainClass> getDomain(@Query("instance_id") String domain);


    /**
     * Encoded GET that filters by geofence_id only. getGeofencingData hits the same script and
     * parses into the same GeofenceList, but also sends device_id and user_id.
     */
    @GET("geofencing_result_final.php?")
    Call<GeofenceList> getGeofencingVehcileList(@Query(value = "action",encoded = true) String action, @Query(value = "geofence_id",encoded = true) String geofence_id, @Query(value = "user_name",encoded = true) String userName, @Query(value = "hash_key",encoded = true) String hashKey);

    /**
     * JsonObject POST to geofence.php parsed into GeoFenceName; updateParkingStatus uses the same
     * path with a different body.
     */
    @POST("geofence.php")
    Call<GeoFenceName> getGeofenceName(@Body JsonObject jsonObject);

    /**
     * The Java parameter assignId fills useralerttype_id, and every key is encoded = true. The
     * reply is parsed into DeleteUser, as with deleteVehicleAlert and deleteUser.
     */
    @GET("user_alert_permissions_result.php?")
    Call<DeleteUser> deleteChildVehicleAlert(@Query(value = "action",encoded = true) String action, @Query(value = "useralerttype_id",encoded = true) String assignId, @Query(value = "user_name",encoded = true) String userName, @Query(value = "hash_key",encoded = true) String hashKey, @Query(value = "data_format",encoded = true) String data_format);

    /**
     * Sends a whole geofence through one GET query. geofence_data, checkpoint_array and
     * device_command_data are strings the caller builds, and encoded = true leaves any escapes
     * already in them untouched. geofence_point_count travels as a separate String, so keeping it
     * consistent with geofence_data is up to the caller.
     */
    @GET("geofencing_result.php?")
    Call<GeofenceCreate> saveGeofenceData(@Query(value = "action",encoded = true) String action, @Query(value = "geofence_name",encoded = true) String geofence_name, @Query(value = "geofence_data",encoded = true) String geofence_data, @Query(value = "geofence_type",encoded = true) String geofence_type, @Query(value = "geofence_source",encoded = true) String geofence_source, @Query(value = "checkpoint_array",encoded = true) String checkpoint_array, @Query(value = "device_id",encoded = true) String device_id, @Query(value = "check_type",encoded = true) String check_type, @Query(value = "geofence_point_count",encoded = true) String geofence_point_count, @Query(value = "device_command_data",encoded = true) String device_command_data, @Query(value = "start_date",encoded = true) String start_date, @Query(value = "end_date",encoded = true) String end_date, @Query(value = "time_override",encoded = true) String time_override, @Query(value = "overstay_value",encoded = true) String overstay_value, @Query(value = "user_name",encoded = true) String userName, @Query(value = "hash_key",encoded = true) String hashKey);


    /**
     * Form-encoded POST carrying amount, licence_quantity, billing_term, device_ids and the
     * buyer's firstname, email and phone, all as Strings; the reply is parsed into PrePayment.
     * billing_api.php serves several calls here through both GET and POST.
     */
    @FormUrlEncoded
    @POST("billing_api.php?")
    Call<PrePayment> getPrePaymentData(@Field("action") String action, @Field("amount") String amount, @Field("licence_quantity") String licence_quantity, @Field("billing_term") String billing_term, @Field("domain_name") String domain_name, @Field("firstname") String firstname, @Field("productinfo") String productinfo, @Field("email") String email, @Field("phone") String phone, @Field("device_ids") String device_ids, @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * Sends group_hour, group_mode, distance_covered_unit and method_type with the date and time
     * window, and has no action key. The reply is parsed into DistanceReport.
     */
    @GET("report_vehicle_distance_result.php?")
    Call<DistanceReport> getDistanceReport(@Query("data_format") String data_format, @Query("device_id") String deviceid, @Query("date_from") String fromDate, @Query("date_to") String toDate, @Query("time_picker_from") String time_picker_from, @Query("time_picker_to") String time_picker_to, @Query("group_hour") String group_hour, @Query("group_mode") String groupMode, @Query("distance_covered_unit") String distance_covered_unit, @Query("method_type") String method_type, @Query("user_name") String userName, @Query("hash_key") String hashKey);


    /**
     * Splits the reporting window into date_from/date_to and time_picker_from/time_picker_to, the
     * same split the sensor, temperature and fleet usage reports use. The reply is parsed into
     * FuelReport.
     */
    @GET("report_fuel_result.php?")
    Call<FuelReport> getFuelReport(@Query("action") String action, @Query("data_format") String data_format, @Query("device_id") String deviceid, @Query("date_from") String fromDate, @Query("date_to") String toDate, @Query("time_picker_from") String time_picker_from, @Query("time_picker_to") String time_picker_to, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    /**
     * Shares report_sensor_result.php with getSensorReport, but sends an action key and parses the
     * reply into SensorType.
     */
    @GET("report_sensor_result.php?")
    Call<SensorType> getSensorType(@Query("action") String action, @Query("device_id") String device_id, @Query("user_name") String user_name, @Query("hash_key") String hash_key, @Query("data_format") String data_format);

    /**
     * Encoded GET carrying device_id, geofence_id and user_id; a null in any of them drops that
     * key from the URL. Parsed into GeofenceList.
     */
    @GET("geofencing_result_final.php?")
    Call<GeofenceList> getGeofencingData(@Query(value = "action",encoded = true) String action, @Query(value = "device_id",encoded = true) String deviceId, @Query(value = "geofence_id",encoded = true) String geofence_id, @Query(value = "user_id",encoded = true) String user_id, @Query(value = "user_name",encoded = true) String userName, @Query(value = "hash_key",encoded = true) String hashKey);

    /**
     * Sends only action, data_format and the user pair, and parses the reply into AlertTypeData.
     */
    @GET("alert_type_result.php?")
    Call<AlertTypeData> getAlertType(@Query("action") String action, @Query("data_format") String dataFormat, @Query("user_name") String userName, @Query("hash_key") String hashKey);


    //Search Camera Report
    @GET("vehicle_result.php?")
    Call<CameraReportData> getCameraReport(@Query("action") String action, @Query("device_id") String device_id, @Query("date_from") String date_from, @Query("date_to") String date_to, @Query("time_from") String time_from, @Query("time_to") String time_to, @Query("user_name") String userName, @Query("hash_key") String hash_key, @Query("data_format") String data_format);

    /**
     * The smallest user_alert_permissions_result.php query, with just action plus user_name and
     * hash_key. The reply is parsed into AssignedAlertsModel.
     */
    @GET("user_alert_permissions_result.php?")
    Call<AssignedAlertsModel> getAssignAlertList(@Query("action") String action, @Query("user_name") String userName, @Query("hash_key") String hash_key);

    /**
     * Query for one device_id on device_command_result.php, parsed into StatusMoblizeData.
     * getUpdateMobligeStatus uses the same script with command and vehicle keys instead.
     */
    @GET("device_command_result.php?")
    Call<StatusMoblizeData> getMobligeStatus(@Query("action") String action, @Query("data_format") String data_format, @Query("device_id") String device_id, @Query("user_name") String userName, @Query("hash_key") String hash_key);

    /**
     * Uses time_from and time_to instead of the time_picker_from/time_picker_to pair.
     * device_command and userdevices are sent alongside device_id and user_id, and the reply is
     * parsed into DeviceCommandReport.
     */
    @GET("device_command_result.php?")
    Call<DeviceCommandReport> getDeviceCommand(@Query("action") String action, @Query("device_id") String device_id, @Query("date_from") String date_from, @Query("date_to") String date_to, @Query("time_from") String time_from, @Query("time_to") String time_to, @Query("device_command") String device_command, @Query("userdevices") String userdevices, @Query("user_name") String userName, @Query("hash_key") String hash_key, @Query("data_format") String data_format, @Query("user_id") String user_id);

    /**
     * Sends payment_amount, payment_note and payment_mode together with a start_date/end_date
     * range, all in the URL query. The reply is parsed into PaymentData.
     */
    @GET("billing_api.php?")
    Call<PaymentData> getPaymentListData(@Query("action") String action, @Query("payment_amount") String payment_amount, @Query("payment_note") String payment_note, @Query("payment_mode") String payment_mode, @Query("user_id") String user_id, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("data_format") String data_format, @Query("user_name") String userName, @Query("hash_key") String hash_key);

    /**
     * Sends last_update in the query exactly as given. The reply type UpdateVehical is shared with
     * updateVehicalType.
     */
    @GET("vehicle_result.php?")
    Call<UpdateVehical> resetVehicleDate(@Query("action") String action, @Query("data_format") String dataformat, @Query("device_id") String deviceId, @Query("user_name") String userName, @Query("hash_key") String hash_key, @Query("last_update") String last_update);

    /**
     * Sends device_id with the user pair to user_result.php and parses the reply into
     * UserGroupDetails.
     */
    @GET("user_result.php?")
    Call<UserGroupDetails> getUserGroupDetails(@Query("action") String action, @Query("device_id") String deviceId, @Query("user_name") String userName, @Query("hash_key") String hash_key);

    /**
     * Carries vehicle_type, registration_no, driver_name, driver_no, driver_id and tag in one GET.
     * Any argument passed as null drops its key instead of sending an empty value.
     */
    @GET("vehicle_result.php?")
    Call<UpdateVehical> updateVehicalType(@Query("action") String action, @Query("data_format") String format, @Query("device_id") String deviceId, @Query("vehicle_type") String vehicleType, @Query("registration_no") String registrationNumber, @Query("driver_name") String driverName, @Query("driver_no") String driverNumber, @Query("driver_id") String driverId, @Query("tag") String tag, @Query("user_name") String userName, @Query("hash_key") String hash_key);

    /**
     * Sends one device_id and the user pair, and parses the reply into NearestVehicle.
     */
    @GET("vehicle_result.php?")
    Call<NearestVehicle> getNearestVehicleDevice(@Query("action") String action, @Query("device_id") String deviceId, @Query("user_name") String userName, @Query("hash_key") String hash_key);

    /**
     * The Java parameter app_Id fills user_app_id, the same key doLogin and doLogOut send.
     */
    @GET("report_alert_result.php?")
    Call<NotificationAlert> getAllAppNotification(@Query("action") String action, @Query("user_name") String userName, @Query("hash_key") String hashKey, @Query("user_app_id") String app_Id);

    /**
     * Sends user_id with the user pair and parses the reply into NotificationSetting.
     */
    @GET("user_alert_permissions_result.php?")
    Call<NotificationSetting> getNotificationSettingData(@Query("action") String action, @Query("user_name") String userName, @Query("hash_key") String hash_key, @Query("user_id") String user_id);

    /**
     * Puts twenty values in one GET: three channel flags, one flag per weekday, an active time
     * window, contact email and phone, and ids, all as Strings. data_format comes first here
     * rather than action, so positional arguments must follow exactly this order.
     */
    @GET("user_alert_permissions_result.php?")
    Call<NotificationStatusChange> changeNotificationStatus(@Query("data_format") String data_format, @Query("action") String action, @Query("user_name") String userName, @Query("hash_key") String hashKey, @Query("alert_type_id") String alert_type_id, @Query("sms_notification")String sms_notification, @Query("email_notification")String email_Notification, @Query("app_notification")String app_notification,@Query("monday")String mon, @Query("tuesday")String tue, @Query("wednesday")String wed,@Query("thursday")String thur, @Query("friday")String fri, @Query("saturday")String sat,@Query("sunday")String sun, @Query("active_time_start")String time_start, @Query("active_time_end")String time_end, @Query("email")String email,@Query("phone")String phone,@Query("user_id")String user_id);

    /**
     * Same request as changeNotificationStatus, with device_id inserted after hash_key for 21
     * arguments, and encoded = true on every key. A caller switching between the two must shift
     * every argument from device_id onward by one position.
     */
    @GET("user_alert_permissions_result.php?")
    Call<NotificationStatusChange> changeNotificationStatus2(@Query(value = "data_format",encoded = true) String data_format
            , @Query(value = "action",encoded = true) String action
            , @Query(value = "user_name",encoded = true) String userName
            , @Query(value = "hash_key",encoded = true) String hashKey
            ,@Query(value = "device_id",encoded = true)String deviceID
            ,@Query(value = "alert_type_id",encoded = true) String alert_type_id
            , @Query(value = "sms_notification",encoded = true) String sms_notification
            , @Query(value = "email_notification",encoded = true) String email_Notification
            , @Query(value = "app_notification",encoded = true) String app_notification
            ,@Query(value = "monday",encoded = true) String mon
            , @Query(value = "tuesday",encoded = true) String tue
            , @Query(value = "wednesday",encoded = true) String wed
            ,@Query(value = "thursday",encoded = true) String thur
            , @Query(value = "friday",encoded = true) String fri
            , @Query(value = "saturday",encoded = true) String sat
            ,@Query(value = "sunday",encoded = true) String sun
            , @Query(value = "active_time_start",encoded = true) String time_start
            , @Query(value = "active_time_end",encoded = true) String time_end
            , @Query(value = "email",encoded = true) String email
            ,@Query(value = "phone",encoded = true) String phone
            ,@Query(value = "user_id",encoded = true) String user_id);

    /**
     * Identifies the alert by user_id and alert_type_id, whereas deleteChildVehicleAlert uses
     * useralerttype_id. Every key is encoded = true.
     */
    @GET("user_alert_permissions_result.php?")
    Call<DeleteUser> deleteVehicleAlert(@Query(value = "action",encoded = true) String action,@Query(value = "user_id",encoded = true) String user_id, @Query(value = "alert_type_id",encoded = true) String alert_type_id, @Query(value = "user_name",encoded = true) String user_name, @Query(value = "hash_key",encoded = true) String hash_key, @Query(value = "data_format",encoded = true) String data_format);

    @POST("versionCheck.php")
    Call<VersionUpdateModel> checkversion(@Query("versioncode") String Versioncode);

    //Search Vehcile for User Vehicle
    @GET("vehicle_result.php?")
    Call<VehicleListData> getSearchVehicleData(@Query("action") String action, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    //Search Vehcile for Vehicle Type
    @GET("vehicle_result.php?")
    Call<VehicleListData> getSearchVehicleType(@Query(value = "action",encoded = true) String action,@Query(value = "user_id",encoded = true) String user_id, @Query(value = "user_name",encoded = true) String user_name, @Query(value = "hash_key",encoded = true) String hash_key);


    //Getting Vehcile Type
    @GET("vehicle_type_result.php?")
    Call<VehicalType> getVehicalType(@Query("action") String action, @Query("data_format") String data_format, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    /**
     * Same path and keys as getVehicalType just above, but the reply is parsed into
     * VehicalTypeData instead of VehicalType. Choose the method whose model matches how the result
     * is used.
     */
    @GET("vehicle_type_result.php?")
    Call<VehicalTypeData> getVehicleType(@Query("action") String action,@Query("data_format")String dataFormat,@Query("user_name")String userName,@Query("hash_key")String hash_key);

    //Search Maintenance Records

    @GET("reminder_result.php?")
    Call<MaintenanceData> getVehicleMainteneceRecords(@Query("action")String action,@Query("reminder_text")String reminder_text,@Query("device_id")String device_id,@Query("reminder_based_on")String reminder_basedon,@Query("date_from")String date_from,@Query("date_to")String date_to,@Query("time_picker_from")String time_picker_from,@Query("time_picker_to")String time_picker_to,@Query("date_status")String dateStatus,@Query("user_name") String userName,@Query("hash_key")String hash_key,@Query("data_format")String data_format);


    //Search Maintenance Records

    @GET("reminder_result.php?")
    Call<SearchMaintenanceModel> getSearchMaintenanceRecords(@Query("action")String action,@Query("reminder_text")String reminder_text,@Query("device_id")String device_id,@Query("reminder_based_on")String reminder_basedon,@Query("date_from")String date_from,@Query("date_to")String date_to,@Query("time_picker_from")String time_picker_from,@Query("time_picker_to")String time_picker_to,@Query("date_status")String dateStatus,@Query("user_name") String userName,@Query("hash_key")String hash_key,@Query("data_format")String data_format);


    /**
     * Sends email, name, address, company_name and phone for one user_id in the query string of a
     * GET. The reply is parsed into AddNewUser, like addNewUser and userResetPassword.
     */
    @GET("user_result.php?")
    Call<AddNewUser> updateUserInfo(@Query("action") String action, @Query("user_id") String user_id, @Query("email") String user_email, @Query("name") String name, @Query("address") String address, @Query("company_name") String company_Name, @Query("phone") String phone, @Query("user_name") String userName, @Query("hash_key") String hashKey, @Query("data_format") String data_format);

    /**
     * Sends reminder_id to reminder_result.php, the path the maintenance record calls use, and
     * parses the reply into SearchMaintenanceModel.
     */
    @GET("reminder_result.php?")
    Call<SearchMaintenanceModel> deleteGeofence(@Query("action") String action, @Query("reminder_id") String reminder_id, @Query("user_name") String userName, @Query("hash_key") String hashKey, @Query("data_format") String data_format);

    @POST("reminder_result.php?")
    Call<AddMaintenance> addMaintenancerecords(@Query("action") String action, @Query("device_id") String device_id, @Query("reminder_text") String reminder_text, @Query("reminder_next_due_date") String reminder_next_due_date, @Query("reminder_next_due_time") String reminder_next_due_time, @Query("reminder_notification") String reminder_notification, @Query("reminder_interval") String reminder_interval, @Query("user_name") String userName, @Query("hash_key") String hashKey, @Query("data_format") String data_format);

    /**
     * The argument list starts with device_id and puts action sixth, unlike getFleetUsageReport on
     * the same path. The reply is parsed into FleetUsageReoprtAllModel.
     */
    @GET("report_fleet_usage_result.php?")
    Call<FleetUsageReoprtAllModel> getFleetUsageAllData(@Query("device_id") String device_id, @Query("date_from") String date_from, @Query("date_to") String date_to, @Query("time_picker_from") String time_picker_from, @Query("time_picker_to") String time_picker_to, @Query("action") String action, @Query("user_name")String userName, @Query("hash_key") String hashKey);


    /**
     * Sends the same keys as getFleetUsageAllData in a different argument order, and parses the
     * reply into FleetUsageData.
     */
    @GET("report_fleet_usage_result.php?")
    Call<FleetUsageData> getFleetUsageReport(@Query("action") String action, @Query("device_id") String device_id, @Query("date_from") String date_from, @Query("date_to") String date_to, @Query("time_picker_from") String time_picker_from, @Query("time_picker_to") String time_picker_to, @Query("user_name") String userName, @Query("hash_key") String hash_key);


    /**
     * Sends only action, user_id and user_app_id, with no hash_key. The Java parameter device_id
     * fills user_app_id.
     */
    @GET("login_result.php?")
    Call<LogOut> doLogOut(@Query("action") String action, @Query("user_id") String user_id, @Query("user_app_id") String device_id);


    /**
     * Sends invoice_id, invoice_code, status, consolidated_status and invoice_type_search with
     * user_id and a start/end date range. Null arguments are left out of the query.
     */
    @GET("billing_api.php?")
    Call<InvoiceData> getInvoiceData(@Query("action") String action,@Query("invoice_id")String invoiceId,@Query("invoice_code")String invoice_code,  @Query("status") String status, @Query("consolidated_status") String consolidated_status, @Query("invoice_type_search") String invoice_type_search, @Query("user_id") String user_id, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    /**
     * Encoded GET with only action and the user pair. getTaxAmountData hits the same path and
     * returns the same type, but without encoded = true.
     */
    @GET("billing_api.php?")
    Call<RenewLicenceDetails> getRenewLicenceDetails(@Query(value = "action",encoded = true) String action, @Query(value = "user_name",encoded = true) String userName, @Query(value = "hash_key",encoded = true) String hashKey);

    /**
     * Form POST carrying razorpay_paymentId, amount, licence_quantity, billing_term,
     * requestquota_id, device_ids and payment_id. The Java names amt, count, request_id and
     * dataValues fill amount, licence_quantity, requestquota_id and device_ids.
     */
    @FormUrlEncoded
    @POST("billing_api.php?")
    Call<Qutorequest> getSuccessData(@Field("action") String action, @Field("razorpay_paymentId") String razorpay_paymentId, @Field("amount") String amt, @Field("licence_quantity") String count, @Field("billing_term") String billing_term, @Field("requestquota_id") String request_id, @Field("device_ids") String dataValues, @Field("payment_id") String payment_id, @Field("user_name") String userName, @Field("hash_key") String hashKey);



    /**
     * Sends licence_quantity, while editVehicleDirectly on the same path sends device_count in
     * that position. Both parse their reply into Qutorequest.
     */
    @GET("vehicle_quota_result.php?")
    Call<Qutorequest> addVehicleDirectly(@Query("action") String action, @Query("licence_quantity") String licence_quantity, @Query("billing_term") String billing_term, @Query("device_ids") String device_ids, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    /**
     * Counterpart of addVehicleDirectly that sends device_count instead of licence_quantity, with
     * the other keys unchanged.
     */
    @GET("vehicle_quota_result.php?")
    Call<Qutorequest> editVehicleDirectly(@Query("action") String action, @Query("device_count") String device_count, @Query("billing_term") String billing_term, @Query("device_ids") String device_ids, @Query("user_name") String userName, @Query("hash_key")String hashKey);

    /**
     * username, filled from user_Name, and user_name, filled from userName, are separate form
     * keys; swapping the two Java arguments swaps their values. The password and profile fields go
     * in the POST body, not the URL.
     */
    @FormUrlEncoded
    @POST("user_result.php?")
    Call<AddNewUser> addNewUser(@Field("action") String action, @Field("username") String user_Name, @Field("password") String password, @Field("email") String user_email, @Field("name") String name, @Field("address") String address, @Field("company_name") String companyName, @Field("user_type") String userType, @Field("group_type") String groupType, @Field("phone") String phoneNumber, @Field("billing_contact") String billing_contact, @Field("data_format") String data_format, @Field("user_name") String userName, @Field("hash_key") String hashKey);


    /**
     * Form POST with the password as the last argument, sent in the body together with user_id and
     * the user pair.
     */
    @FormUrlEncoded
    @POST("user_result.php?")
    Call<AddNewUser> userResetPassword(@Field("action") String action, @Field("user_name") String userName, @Field("hash_key") String hashKey, @Field("user_id") String user_id, @Field("data_format") String data_format, @Field("password") String password);

    /**
     * Sends status, device_id and user_id in the query, and parses the reply into AddNewUser.
     */
    @GET("user_result.php?")
    Call<AddNewUser> assignVehicleToUser(@Query("action") String action, @Query("status") String status, @Query("device_id") String device_id, @Query("user_id") String user_id, @Query("data_format") String data_format, @Query("user_name") String userName, @Query("hash_key") String hashKey);

    /**
     * Same path and form fields as doLogin without user_app_id. The reply is also parsed into
     * Login.
     */
    @FormUrlEncoded
    @POST("login_result.php?")
    Call<Login> getListDta(@Field("action") String action, @Field("data_format") String data_format, @Field("username") String username, @Field("password") String password);

    /**
     * GET to password_forgot_result.php with phone and email and no user_name or hash_key. The
     * reply is parsed into ForgotPassword.
     */
    @GET("password_forgot_result.php?")
    Call<ForgotPassword> changePassword(@Query("action") String action, @Query("data_format") String data_format, @Query("phone") String phone, @Query("email") String email);

    /**
     * Sends user_type_id with the user pair to menu_permissions_result.php, and parses the reply
     * into PermissionData.
     */
    @GET("menu_permissions_result.php?")
    Call<PermissionData> getAppPermissionData(@Query("action") String action, @Query("user_type_id") String user_type_id, @Query("user_name") String user_name, @Query("hash_key") String hash_key);

    /**
     * Uses the same date and time window keys as getFuelReport, and parses the reply into
     * TemperatureReportData.
     */
    @GET("report_temperature_result.php?")
    Call<TemperatureReportData> getTemperatureReport(@Query("action") String action, @Query("device_id") String device_id, @Query("date_from") String date_from, @Query("date_to") String date_to, @Query("time_picker_from") String time_picker_from, @Query("time_picker_to") String time_picker_to, @Query("user_name") String user_name, @Query("hash_key") String hash_key, @Query("data_format") String data_format);

    /**
     * Sends group_name, company_name and group_id to group_result.php, and parses the reply into
     * ServiceProvider.
     */
    @GET("group_result.php?")
    Call<ServiceProvider> getServiceProviderData(@Query("action") String action, @Query("group_name") String group_name, @Query("company_name") String company_name, @Query("group_id") String group_id, @Query("user_name") String user_name, @Query("hash_key") String hash_key, @Query("data_format") String data_format);



    /**
     * The Java parameter groupId fills group_id, and the reply is parsed into UserList.
     */
    @GET("user_result.php?")
    Call<UserList> getUserList(@Query("action") String action, @Query("user_name") String user_name, @Query("hash_key") String hash_key, @Query("group_id") String groupId);

    /**
     * The Java parameter start_date fills the key date_from, not start_date as in
     * getPaymentListData. The time window keys match those of the report calls.
     */
    @GET("billing_api.php?")
    Call<StatmentPayment> getStatementListData(@Query("action") String action, @Query("user_id") String user_id, @Query("date_from") String start_date, @Query("date_to") String date_to, @Query("time_picker_from") String timePickerFrom, @Query("time_picker_to") String timePickerTo, @Query("user_name") String user_name, @Query("hash_key") String hashKey);

    /**
     * Sends the same keys to the same path as the GET getLineChartData (action, start_date,
     * end_date, user_id and the user pair), but parses the reply into TodayDistanceData.
     */
    @GET("report_vehicle_distance_result.php?")
    Call<TodayDistanceData> getDistance(@Query("action") String action, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("user_id") String user_id, @Query("user_name") String user_name, @Query("hash_key") String hashKey);


    //Share Link
    @GET("vehicle_result.php?")
    Call<ShareLink> getShareLink(@Query("action") String action, @Query("device_id") String device_id, @Query("phone_val") String phone_val, @Query("email_val") String email_val, @Query("data_format") String data_format, @Query("user_name") String user_name, @Query("hash_key") String hash_key, @Query("validity_date") String validity_date);



    @POST("feedback.php")
    @Multipart
    Call<FeedBack> sendFeedBack(@Part MultipartBody.Part file, @Part("action") RequestBody action, @Part("app_name") RequestBody app_name, @Part("issue_type") RequestBody issue_type, @Part("issue_desc") RequestBody issue_desc, @Part("user_id") RequestBody user_id, @Part("user_name") RequestBody user_name, @Part("hash_key") RequestBody hash_key);

    /**
     * Returns RenewLicenceDetails like getRenewLicenceDetails and sends the same three keys, but
     * without encoded = true.
     */
    @GET("billing_api.php?")
    Call<RenewLicenceDetails> getTaxAmountData(@Query("action") String action,  @Query("user_name") String user_name,@Query("hash_key") String hash_key);
    /**
     * Sends alert_type_id with device_id and the date and time window, and parses the reply into
     * SearchAlertData.
     */
    @GET("report_alert_result.php?")
    Call<SearchAlertData> searchAlertTypeDta(@Query("action") String action,@Query("device_id")String device_id,@Query("date_from")String date_from,@Query("date_to")String date_to,@Query("time_picker_from")String timePickerFrom,@Query("time_picker_to")String timePickerTo,@Query("alert_type_id")String alertTypeId, @Query("user_name") String user_name, @Query("hash_key") String hashKey);

    /**
     * command and vehicle are the only keys beyond action, data_format and the user pair. The
     * reply is parsed into MoblizeData.
     */
    @GET("device_command_result.php?")
    Call<MoblizeData> getUpdateMobligeStatus(@Query("action") String action, @Query("command") String command, @Query("data_format") String data_format, @Query("vehicle") String vehicle, @Query("user_name") String user_name, @Query("hash_key") String hash_key);

    /**
     * Separate from sendFeedBack, whose name differs only in the case of B. This is a plain GET to
     * user_feed_back_result.php with the description, phone, email and first name in the query, no
     * file, and a DomainClass reply.
     */
    @GET("user_feed_back_result.php?")
    Call<DomainClass> sendFeedback(@Query("action") String action, @Query("user_description") String user_description, @Query("user_name") String user_name, @Query("user_phone") String user_phone, @Query("user_email") String user_email, @Query("first_name") String first_name, @Query("hash_key") String hashKey);

    /**
     * Sends user_id in the query and parses the reply into DeleteUser, the same type both alert
     * delete calls return.
     */
    @GET("user_result.php?")
    Call<DeleteUser> deleteUser(@Query("action") String action, @Query("user_name") String user_name, @Query("hash_key") String hashKey, @Query("user_id") String userId, @Query("data_format") String data_format);

}
