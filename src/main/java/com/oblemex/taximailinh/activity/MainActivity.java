/*
 * Runs the driver's main map screen: it polls which vehicle this device is assigned to, logs in
 * over a socket, and turns server commands, delivered as local broadcasts, into a trip state kept
 * in Env. updateFromServer() parses each command's JSON and stores the current Rider, trip id and
 * status, then calls showScreens(). showScreens() rebuilds the top and bottom panels and the map
 * pins for that status. Button handlers move a trip through its statuses and send ClientCommand
 * messages. Fused location fixes and the orientation sensor move and rotate the car marker, extend
 * the route trace while carrying, and feed a background thread that uploads the position every 3
 * seconds.
 */
package com.oblemex.taximailinh.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.oblemex.driver.GuestPositionActivity;
import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.extend.MyMapFragment;
import com.oblemex.taximailinh.extend.RippleBackground;
import com.oblemex.taximailinh.extend.TouchableWrapper;
import com.oblemex.taximailinh.model.ArrangementPlace;
import com.oblemex.taximailinh.model.Rider;
import com.oblemex.taximailinh.model.Trip;
import com.oblemex.taximailinh.model.User;
import com.oblemex.taximailinh.service.ITaxiEventListener;
import com.oblemex.taximailinh.service.TaxiTask;
import com.oblemex.taximailinh.service.TripAdapter;
import com.oblemex.taximailinh.utils.ClientCommand;
import com.oblemex.taximailinh.utils.CommonUtils;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;
import com.oblemex.taximailinh.utils.SocketUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the sensor, Play services connection, location, my-location-button and map-ready
 * callbacks itself, so each registration below passes this activity.
 */
public class MainActivity extends FragmentActivity implements SensorEventListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {
    /**
     * Location updates requested once the API client connects: about every 5 s, never more often
     * than every 1 s, at low-power priority.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(1000) // 1
            // second
            .setPriority(LocationRequest.PRIORITY_LOW_POWER);
    // Marker Life time: 60 second.
    private static final int MARKER_LIFE_TIME = 60000;
    // Global variables.
    private MyMapFragment mapFragment;
    private GoogleMap mMap;
    private Marker markerCar;
    private MenuItem itCancel;
    /**
     * Compass heading from onSensorChanged(), folded into -180..180 degrees; updateLocationWorker
     * uploads it with currentLat and currentLong.
     */
    private float currentAngle;
    /**
     * Latest accepted position, written by onLocationChanged() on the main thread and read every 3
     * s by updateLocationWorker.
     */
    private double currentLat, currentLong;
    /**
     * Green pickup pin, rebuilt by showMapMarker() and updateTripInfo(), removed by gotoWaiting(),
     * and included by updateBoundsTrip() when fitting the camera.
     */
    private Marker addrFrom;
    private Location mLocationFrom;
    /**
     * Red destination pin, kept the same way as addrFrom; showMapMarker() sets it to null when it
     * has no destination to draw.
     */
    private Marker addrTo;
    private Location mLocationTo;
    /**
     * Rider icon at the pickup point whose info window carries name and phone; drawJourneyTrip()
     * removes it once the route trace begins.
     */
    private Marker riderMarker;
    private ImageButton imgBtNotify;
    private ImageButton imgBtMapInfo;
    private ImageView imgVBack;
    /**
     * Last fix from the fused API; it seeds the car marker and camera, ends each traced route
     * segment, and is where cancelDraw() puts the car back.
     */
    private Location mLocationLast;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mSections;
    private RelativeLayout mMainLayout;
    private LinearLayout mWaitingLayout;
    private RippleBackground mRfidLayout;
    private LinearLayout llTop, llBottom;


    private ActionBar actionBar;
    private LinearLayout llConfirmTrip, llConfirmTrip_1;
    private LinearLayout llConfirmTrip_2;
    private LinearLayout llConfirmTrip_2_from;
    private LinearLayout llConfirmTrip_2_to;
    private LinearLayout ll_confirm_trip_2_from_view;
    private LinearLayout llPickUpGuest;
    private RelativeLayout rlDriverInfo;
    private RelativeLayout llTripAction;
    private RelativeLayout rlTo2;
    private LinearLayout llFrom2_2, llTo2_2;
    private LinearLayout ll_go_online_trip;
    private TextView tv_trip_location_from, tv_trip_location_to;
    private TextView tv_trip_distance;
    private TextView tv_trip_amount_wait, tv_total_amount;
    private ImageView imvDriver;
    private RatingBar rbDriverRating;
    private TextView tvDriverName;
    private TextView tvTaxiNumber;
    private TextView tvPlateLicense;
    private boolean isBlink;
    private ProgressBar pgbWaiting;
    private TextView tvFrom;
    private TextView tvFromView;
    private TextView tvTo;
    private TextView tvPassenger;
    private Button btnTripAction;
    private Button btnArrived, btnViewMarketingPlace;
    MediaPlayer mMediaPlayer;
    /**
     * Latest countdown started by alertTrip(); older countdown runnables compare themselves with
     * it and stop once replaced.
     */
    private TuanpaHandle currentCountdown;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Rider of the offer or trip on screen, null in waiting. Each server message builds a new
     * Rider, so fields that message lacks (name and phone after a status update) stay unset.
     */
    private Rider currentRider;
    /**
     * Rider last picked from the multicast list; showMapMarker() falls back to it when
     * currentRider is null.
     */
    private Rider currentRiderTemp;

    /**
     * Vehicle id last accepted from the vehicle poll; 0 makes the next valid answer count as a
     * change and go online.
     */
    private int currentVehicleId;
    /**
     * Whether goOnline() sends a login. Set by each startOnline() and whenever no vehicle is
     * assigned, cleared by the login-success reply, so a later vehicle change does not log in
     * again.
     */
    private static boolean isCheckLogin = true;
    private User objUser;
    private Sensor mOrientation;
    private SensorManager mSensorManager;
    /**
     * Last handled sensor timestamp in nanoseconds and last handled location time in milliseconds,
     * each used to act on at most one update per 3 s.
     */
    private long currentTimeSensor, currentTimeLoc;
    private Timer timerRequestOnline;
    /**
     * Static flags that mark a marketing-place reply as requested by the driver: a cancel reply
     * alerts only after a cancel from the info dialog, and an info reply opens a dialog only after
     * showDialogMarketingPlace().
     */
    private static boolean isShowAlertCancel = false;
    private static boolean isShowDialog = false;
    int countTime = 0;
    private boolean stopCounting = false;
    private Timer timerUpdateLoc;
    /**
     * Set from the login reply. Unicast pushes each offer straight to the confirm screen; any
     * other value collects offers in listTrip for the driver to pick.
     */
    String dispatchType = "";
    Polyline line;

    /**
     * Multicast offers not yet timed out, in arrival order, shown by addListViewToScreen().
     */
    private List<Trip> listTrip = new ArrayList<Trip>();
    ListView lstView;
    private int widthPixels, heightPixels;

    // C ads broadcast receive data from socket
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Registered in startOnline() with LocalBroadcastManager, so commands arrive on the main
        // thread and can touch views directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFromServer(intent);
        }
    };

    /**
     * Handle received data command
     *
     * @param intent
     */
    private void updateFromServer(Intent intent) {
        // Dispatches on the intent action; each payload is JSON in an extra keyed by the same
        // action string. Cancel, update and status commands act only when their trip_id equals
        // Env.currentTripId. Login success clears isCheckLogin so goOnline() stops logging in
        // again.
        if (Constants.CMD_SERVER_LOGIN_SUCCESS.equals(intent.getAction())) {

            // đay la nhan truc tiep
            isCheckLogin = false;

            String jsonContent = intent.getStringExtra(Constants.CMD_SERVER_LOGIN_SUCCESS);
            Map<String, Object> mapInfo = CommonUtils.convertJson2Map(jsonContent);
            Map mapTrip = (Map<String, Object>) mapInfo.get("trip");
            Map mapRider = (Map<String, Object>) mapInfo.get("rider");
            dispatchType = (String) mapInfo.get("dispatch_type");
            // The dispatch type decides whether the multicast list shows, and is kept in
            // dispatchType for the offers that follow.
            if (CommonUtils.equals(dispatchType, Constants.DISPATCH_TYPE_UNICAST)) {
                // screen unicast
                showScreenMultiCast(false);
            } else {
                // screen multicast
                showScreenMultiCast(true);
            }
            // A trip in the login reply means the driver was mid-trip, and its state is restored;
            // a missing trip returns to waiting.
            if (mapTrip != null) {
                // read trip info
                String tripId = CommonUtils.getValueString(mapTrip, "trip_id");
                Log.i("---------------tripId", tripId);
                int tripStatus = CommonUtils.getValueInt(mapTrip, "trip_status");
                String beginAddr = CommonUtils.getValueString(mapTrip, "beginAddr");
                double beginLat = CommonUtils.getValueDouble(mapTrip, "beginLat");
                double beginLong = CommonUtils.getValueDouble(mapTrip, "beginLong");
                String endAddr = CommonUtils.getValueString(mapTrip, "endAddr");
                double endLat = CommonUtils.getValueDouble(mapTrip, "endLat");
                double endLong = CommonUtils.getValueDouble(mapTrip, "endLong");
                double currentLat = CommonUtils.getValueDouble(mapTrip, "currentLat");
                double currentLong = CommonUtils.getValueDouble(mapTrip, "currentLong");
                double currentAngle = CommonUtils.getValueDouble(mapTrip, "currentAngle");
                int reason = CommonUtils.getValueInt(mapTrip, "reason");
                double distance = CommonUtils.getValueDouble(mapTrip, "distance");
                double wait_fare = CommonUtils.getValueDouble(mapTrip, "wait_time_fare");
                double fare = CommonUtils.getValueDouble(mapTrip, "fare");
                String payment = CommonUtils.getValueString(mapTrip, "payment");

                // Only a non-empty trip id restores a trip. The rider block, when present,
                // rebuilds currentRider including the fare figures the trip summary uses.
                if (tripId.length() > 0) {
                    // co trip dang carry
                    tvFrom.setText(beginAddr);
                    tvTo.setText(endAddr);
                    if (mapRider != null) {
                        int customerId = CommonUtils.getValueInt(mapRider, "customer_id");
                        String customerName = CommonUtils.getValueString(mapRider, "name");
                        String customerPhone = CommonUtils.getValueString(mapRider, "phone_number");

                        currentRider = new Rider();
                        currentRider.setRiderId(customerId);
                        currentRider.setRiderName(customerName.toUpperCase());
                        currentRider.setPhoneNumber(customerPhone);
                        currentRider.setBeginAddr(beginAddr);
                        currentRider.setBeginLat(beginLat);
                        currentRider.setBeginLong(beginLong);
                        currentRider.setEndAddr(endAddr);
                        currentRider.setEndLat(endLat);
                        currentRider.setEndLong(endLong);
                        currentRider.setDistance(String.valueOf(distance));
                        currentRider.setToll_wait(String.valueOf(wait_fare));
                        currentRider.setFare(String.valueOf(fare));
                        if (!CommonUtils.isEmpty(payment)) {
                            currentRider.setIsPaymentCard(false); // chua lam cho nay :D
                        }
                    }
                    // show man hinh tuong ung
                    if (tripStatus == Env.TRIP_STATUS_CANCELED) {
                        // A canceled trip is not resumed; any other status is stored in Env and
                        // showScreens() draws the matching panels.
                        gotoWaiting();

                    } else {
                        // ghi lai status moi nhat
                        Env.writeTripState(tripId, tripStatus);
                        showScreens();
                    }
                } else {
                    gotoWaiting();
                }
            } else {
                gotoWaiting();
            }
        } else if (Constants.CMD_SERVER_ASK_CONFIRM.equals(intent.getAction())) {
            // reset lai du lieu

            if (pgbWaiting != null) {
                // The bar is zeroed before the new offer is read; alertTrip() then sets its
                // maximum to the offer's wait time.
                pgbWaiting.setProgress(0);
            }
            // hien thi confirm de nghi driver chiu trip
            String jsonContent = intent.getStringExtra(Constants.CMD_SERVER_ASK_CONFIRM);
            Map<String, Object> mapTripInfo = CommonUtils.convertJson2Map(jsonContent);
            String tripId = CommonUtils.getValueString(mapTripInfo, "trip_id");
            int waitTime = CommonUtils.getValueInt(mapTripInfo, "wait_time");
            int customerId = CommonUtils.getValueInt(mapTripInfo, "customer_id");
            String customerPhone = CommonUtils.getValueString(mapTripInfo, "phone_number");
            String customerName = CommonUtils.getValueString(mapTripInfo, "name");
            String startAddr = CommonUtils.getValueString(mapTripInfo, "start_addr");
            double startLong = CommonUtils.getValueDouble(mapTripInfo, "start_long");
            double startLat = CommonUtils.getValueDouble(mapTripInfo, "start_lat");
            String endAddr = CommonUtils.getValueString(mapTripInfo, "end_addr");

            double endLong = CommonUtils.getValueDouble(mapTripInfo, "end_long");
            double endLat = CommonUtils.getValueDouble(mapTripInfo, "end_lat");
            String note = CommonUtils.getValueString(mapTripInfo, "note");
            String payment = CommonUtils.getValueString(mapTripInfo, "payment");
            boolean isAirport = CommonUtils.getValueBoolean(mapTripInfo, "airport");

            // An offer without trip_id is ignored. Otherwise its addresses fill the confirm panel
            // and currentRider is replaced, even in multicast mode where the offer only joins the
            // list.
            if (tripId.length() > 0) {
                showOfferAddresses(startAddr, note, endAddr);
                currentRider = new Rider();
                currentRider.setRiderId(customerId);
                currentRider.setRiderName(customerName.toUpperCase());
                currentRider.setPhoneNumber(customerPhone);
                currentRider.setBeginAddr(startAddr);
                currentRider.setBeginLat(startLat);
                currentRider.setBeginLong(startLong);
                currentRider.setEndAddr(endAddr);
                currentRider.setEndLat(endLat);
                currentRider.setEndLong(endLong);
                currentRider.setNote(note);
                currentRider.setPayment(payment);
                currentRider.setIsAirport(isAirport);

                // Unicast: the offer becomes the current trip in state NEW, the confirm screen
                // opens and the blinking countdown starts, so the trip id must parse as an int.
                // Multicast: the offer is queued, a short alert sounds and the list is redrawn.
                if (CommonUtils.equals(dispatchType, Constants.DISPATCH_TYPE_UNICAST)) {
                    Env.writeTripState(tripId, Env.TRIP_STATUS_NEW);
                    Log.i("--tripId + ASK_CONF:", Env.currentTripId);
                    showScreens();
                    alertTrip(Integer.parseInt(Env.currentTripId), waitTime);
                } else {
                    Trip trip = new Trip();
                    trip.setTripId(tripId);
                    trip.setCurrentRider(currentRider);
                    trip.setWaitTime(waitTime);
                    listTrip.add(trip);

                    alertTrip();
                    addListViewToScreen();
                }
            }
        } else if (Constants.CMD_SERVER_RIDER_CANCEL.equals(intent.getAction())
                && Env.currentTripId.equals(CommonUtils.convertJson2Map(
                        intent.getStringExtra(Constants.CMD_SERVER_RIDER_CANCEL)).get("trip_id"))) {
            // Only a cancel of the driver's own offer or trip is acted on.
            // neu dang o man confirm xac nhan trip, thi ve lai man hinh waiting.
            // neu dang o man hinh dang don khach thi canh bao.
            if (Env.currentTripStatus == Env.TRIP_STATUS_DRIVER_REGISTERED || Env.currentTripStatus == Env.TRIP_STATUS_CANCELED) {
                // The dialog keeps the trip screen up until the driver acknowledges it; its OK
                // button calls gotoWaiting().
                showTripCancel();
            } else {
                stopCounting = true;
                gotoWaiting();
            }
        } else if (Constants.CMD_SERVER_CONFIRM_TIMEOUT.equals(intent.getAction())) {
            stopCounting = true;

            String jsonContent = intent.getStringExtra(Constants.CMD_SERVER_CONFIRM_TIMEOUT);
            Map<String, Object> mapTripInfo = CommonUtils.convertJson2Map(jsonContent);
            String tripId = CommonUtils.getValueString(mapTripInfo, "trip_id");

            // Drops the timed-out trip from the multicast list and redraws the list. Only a timeout
            // of the driver's own offer stops its ringtone, and in unicast mode leaves the screen.
            listTrip = updateListTrip(tripId);
            addListViewToScreen();
            if (mMediaPlayer != null && Env.currentTripId.equals(tripId)) {
                mMediaPlayer.stop();
            }

            if (CommonUtils.equals(dispatchType, Constants.DISPATCH_TYPE_UNICAST) && Env.currentTripId.equals(tripId)) {
                gotoWaiting();
            }
        } else if (Constants.CMD_SERVER_CONFIRM_TRIP_RETURN.equals(intent.getAction())) {
            Log.i("------------tripId:", Env.currentTripId);
            // xac nhan nhan trip co ok khong.
            String jsonContent = intent.getStringExtra(Constants.CMD_SERVER_CONFIRM_TRIP_RETURN);
            Map<String, Object> mapInfo = CommonUtils.convertJson2Map(jsonContent);
            // Status 0 means the server gave the trip to this driver; any other value shows the
            // timeout warning and returns to waiting. The spinner shown when the offer was
            // accepted is dismissed in both cases.
            int status = CommonUtils.getValueInt(mapInfo, "status");
            if (progress != null) {
                progress.dismiss();
            }
            if (status == 0) {
                // nhan trip ok, chuyen sang man hinh dua don khach
                if (CommonUtils.equals(Env.currentTripId, Env.EMPTY_TRIP_ID)) {
                    // An empty current trip id means the offer was already cleared here, for
                    // example by a timeout or cancel, so the acceptance is dropped with the same
                    // warning.
                    CommonUtils.showAlertDialog(this,
                            getResources().getString(R.string.warning),
                            getResources().getString(R.string.request_trip_timeout));
                    gotoWaiting();
                } else {
                    // DRIVER_REGISTERED brings up the pickup panel, the cancel menu item and the
                    // rider pins.
                    Env.writeTripState(Env.currentTripId, Env.TRIP_STATUS_DRIVER_REGISTERED);
                    showScreens();

                    if (currentRider != null) {
                        Location riderLoc = new Location("");
                        riderLoc.setLatitude(currentRider.getBeginLat());
                        riderLoc.setLongitude(currentRider.getBeginLong());
                    }

                }
            } else {
                // co loi xay ra
                CommonUtils.showAlertDialog(this, getResources().getString(R.string.warning),
                        getResources().getString(R.string.request_trip_timeout));
                gotoWaiting();
            }
        } else if (Constants.CMD_SERVER_UPDATE_TRIP.equals(intent.getAction())) {
            Map<String, Object> mapTripInfo = CommonUtils
                    .convertJson2Map(intent.getStringExtra(Constants.CMD_SERVER_UPDATE_TRIP));
            // Only an update to the current trip applies. It redraws the pickup text and both pins
            // through updateTripInfo(), then stores the server's status.
            if ((Env.currentTripId.equals(mapTripInfo.get("trip_id")))) {

                double beginLat = CommonUtils.getValueDouble(mapTripInfo, "beginLat");
                double beginLong = CommonUtils.getValueDouble(mapTripInfo, "beginLong");
                double endLat = CommonUtils.getValueDouble(mapTripInfo, "endLat");
                double endLong = CommonUtils.getValueDouble(mapTripInfo, "endLong");

                tvFrom.setText(CommonUtils.getValueString(mapTripInfo, "beginAddr"));
                LatLng latLng = new LatLng(endLat, endLong);
                updateTripInfo(CommonUtils.getValueString(mapTripInfo, "endAddr"), latLng, beginLat,
                        beginLong);

                int tripStatus = CommonUtils.getValueInt(mapTripInfo, "trip_status");
                Env.writeTripState(Env.currentTripId, tripStatus);
            }
        } else if (Constants.CMD_CLIENT_UPDATE_TRIP_STATUS.equals(intent.getAction())) {
            Map<String, Object> mapTrip = CommonUtils
                    .convertJson2Map(intent.getStringExtra(Constants.CMD_CLIENT_UPDATE_TRIP_STATUS));
            // Acts only on the current trip while it is in END. It rebuilds currentRider with
            // distance, wait fare and fare so that showScreens() can fill the trip summary.
            if (Env.currentTripId.equals(mapTrip.get("trip_id"))
                    && Env.currentTripStatus == Env.TRIP_STATUS_END) {
                if (mapTrip != null) {
                    // read trip info
                    String tripId = CommonUtils.getValueString(mapTrip, "trip_id");
                    int tripStatus = CommonUtils.getValueInt(mapTrip, "trip_status");
                    String beginAddr = CommonUtils.getValueString(mapTrip, "beginAddr");
                    double beginLat = CommonUtils.getValueDouble(mapTrip, "beginLat");
                    double beginLong = CommonUtils.getValueDouble(mapTrip, "beginLong");
                    String endAddr = CommonUtils.getValueString(mapTrip, "endAddr");
                    double endLat = CommonUtils.getValueDouble(mapTrip, "endLat");
                    double endLong = CommonUtils.getValueDouble(mapTrip, "endLong");
                    double currentLat = CommonUtils.getValueDouble(mapTrip, "currentLat");
                    double currentLong = CommonUtils.getValueDouble(mapTrip, "currentLong");
                    double currentAngle = CommonUtils.getValueDouble(mapTrip, "currentAngle");
                    int reason = CommonUtils.getValueInt(mapTrip, "reason");
                    double distance = CommonUtils.getValueDouble(mapTrip, "distance");
                    double wait_fare = CommonUtils.getValueDouble(mapTrip, "wait_time_fare");
                    double fare = CommonUtils.getValueDouble(mapTrip, "fare");
                    String payment = CommonUtils.getValueString(mapTrip, "payment");

                    if (tripId.length() > 0) {
                        currentRider = new Rider();
                        currentRider.setBeginAddr(beginAddr);
                        currentRider.setBeginLat(beginLat);
                        currentRider.setBeginLong(beginLong);
                        currentRider.setEndAddr(endAddr);
                        currentRider.setEndLat(endLat);
                        currentRider.setEndLong(endLong);
                        currentRider.setDistance(String.valueOf(distance));
                        currentRider.setToll_wait(String.valueOf(wait_fare));
                        currentRider.setFare(String.valueOf(fare));
                        if (!CommonUtils.isEmpty(payment)) {
                            currentRider.setIsPaymentCard(false); // chua lam cho nay :D
                        }

                        showScreens();
                    }
                }
            }
        } else if (Constants.CMD_SERVER_REGISTER_MARKETING_PLACE.equals(intent.getAction())) {
            // Register reply: the status alert is shown and the queue position stored.
            if (progress != null) {
                progress.dismiss();
            }
            String jsonContent = intent.getStringExtra(Constants.CMD_SERVER_REGISTER_MARKETING_PLACE);
            processMarketingPlace(jsonContent, true);
        } else if (Constants.CMD_SERVER_CANCEL_MARKETING_PLACE.equals(intent.getAction())) {
            if (progress != null) {
                progress.dismiss();
            }
            // Cancel reply: the stored place and the queue label are cleared whatever the reply
            // contains.
            Env.removeMarketingPlace(this);
            btnViewMarketingPlace.setText("");
            if (isShowAlertCancel) {
                alertRegisterMarketingPlace(-1);
            }
            isShowAlertCancel = false;
        } else if (Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO.equals(intent.getAction())) {
            if (progress != null) {
                progress.dismiss();
            }
            String jsonContent = intent.getStringExtra(Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO);
            // Info reply: stored without an alert. If the driver asked through
            // showDialogMarketingPlace(), a registered driver then sees the place and position and
            // an unregistered one is offered registration. The flag is reset so later replies stay
            // silent.
            processMarketingPlace(jsonContent, false);
            ArrangementPlace bean = Env.getArragementPlace();
            if (bean == null) {
                if (isShowDialog) {
                    confirmRegisterMarketingPlace();
                }
            } else {
                if (isShowDialog) {
                    showInfoMarketingPlace(bean);
                }
            }
            isShowDialog = false;
        }
    }

    /**
     * Button handler: shows a spinner and asks the server for the driver's queue place; the
     * GET_MARKETING_PLACE_INFO reply dismisses the spinner and opens the dialog.
     */
    public void showDialogMarketingPlace(View view) {
        isShowDialog = true;
        progress = ProgressDialog.show(MainActivity.this, getResources().getString(R.string.title_dialog_waiting), getResources().getString(R.string.content_dialog_waiting), true);
        ClientCommand.getInfoMarketingPlace();
    }

    /**
     * Only status 1 changes anything. A sequence of 3 sets the button label to 3 and stores the
     * place with queue 3, while 0 or less clears the label and stores nothing. Other statuses
     * leave any stored place as it is; isShow adds the status alert.
     */
    private void processMarketingPlace(String jsonContent, boolean isShow) {
        Map<String, Object> mapInfo = CommonUtils.convertJson2Map(jsonContent);
        int status = CommonUtils.getValueInt(mapInfo, "status");
        int queue = CommonUtils.getValueInt(mapInfo, "sequence");
        String addr = CommonUtils.getValueString(mapInfo, "address");
        if (isShow) {
            alertRegisterMarketingPlace(status);
        }
        if (status == 1) {
            if (queue <= 0) {
                btnViewMarketingPlace.setText("");
            } else {
                btnViewMarketingPlace.setText("" + queue);
                ArrangementPlace bean = new ArrangementPlace();
                bean.setAddress(addr);
                bean.setQueue(queue);
                Env.setArrangementPlace(bean);
            }
        }
    }

    /**
     * Maps a marketing-place status to its message: 0 to 4 come from server replies and -1 is
     * passed locally after a cancel. Any other value gives an empty message.
     */
    private String getContentByStatus(int status) {
        String result = "";
        if (status == 0) {
            result = getResources().getString(R.string.register_marketing_place_false);
        } else if (status == 1) {
            result = getResources().getString(R.string.register_marketing_place_success);
        } else if (status == 2) {
            result = getResources().getString(R.string.register_marketing_place_full_queue);
        } else if (status == 3) {
            result = getResources().getString(R.string.register_marketing_place_full_out_of_marketing_place);
        } else if (status == 4) {
            result = getResources().getString(R.string.register_marketing_place_in_trip);
        } else if (status == -1) {
            result = getResources().getString(R.string.cancel_marketing_place);
        }
        return result;
    }

    /**
     * Confirming this dialog runs gotoWaiting(), which clears the trip state and the trip pins,
     * unless the driver has an offer or trip running: that stays as it is.
     */
    private void alertRegisterMarketingPlace(int status) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
        dlgBuilder.setTitle(getResources().getString(R.string.warning));
        dlgBuilder.setMessage(getContentByStatus(status));

        dlgBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        if (CommonUtils.equals(Env.currentTripId, Env.EMPTY_TRIP_ID)) {
                            gotoWaiting();
                        }
                    }
                });
        dlgBuilder.show();
    }

    /**
     * Multicast offer alert: a 100 ms vibration where the device has a vibrator and one play of
     * the default notification sound, with no countdown.
     */
    private void alertTrip() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);

        if (vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
        r.play();
    }

    /**
     * Alert for a unicast or picked offer: loops the default ringtone and runs a countdown that
     * blinks the action bar and confirm panel while filling pgbWaiting up to waitTime.
     */
    private void alertTrip(final int tripId, final int waitTime) {
        // Stops and releases the ringtone player of an earlier offer before a new player is
        // created, so only one plays at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        countTime = 0;
        isBlink = true;
        pgbWaiting.setProgress(0);
        pgbWaiting.setMax(waitTime);
        // Each tick is a 100 ms blink in yellow-green with a short vibration, then 900 ms in dark
        // green, so one count takes about one second.
        final Drawable drawableBlink = getResources().getDrawable(R.color.yellowgreen);
        final Drawable drawableMain = getResources().getDrawable(R.color.darkgreen);
        final int colorBlink = getResources().getColor(R.color.yellowgreen);
        final int colorMain = getResources().getColor(R.color.darkgreen);

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // A failure creating or starting the player is swallowed, so the countdown still runs
        // without sound.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = MediaPlayer.create(this, notification);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (Exception e) {
        }
        final TuanpaHandle handlerProgressBar = new TuanpaHandle(tripId);
        currentCountdown = handlerProgressBar;
        final Vibrator finalVibrator = vibrator;
        final int MAX_TIME = waitTime;
        handlerProgressBar.post(new Runnable() {
            @Override
            public void run() {
                // A newer countdown ends this one.
                if (handlerProgressBar == currentCountdown) {
                    // The blink step reposts only while the trip is still NEW, so accepting,
                    // timing out or cancelling ends the loop at the next blink.
                    if (isBlink) {
                        if (Env.currentTripStatus == Env.TRIP_STATUS_NEW) {
                            actionBar.setBackgroundDrawable(drawableBlink);
                            llConfirmTrip_2.setBackgroundColor(colorBlink);

                            if (finalVibrator.hasVibrator()) {
                                finalVibrator.vibrate(100);
                            }

                            isBlink = false;
                            handlerProgressBar.postDelayed(this, 100);
                        }
                    } else {
                        actionBar.setBackgroundDrawable(drawableMain);
                        llConfirmTrip_2.setBackgroundColor(colorMain);

                        isBlink = true;
                        countTime += 1;

                        // With waitTime 30, counts 1 to 30 each schedule another tick. At 31 the
                        // count resets to 0, the bar empties and the loop stops, whether or not a
                        // server timeout has arrived.
                        if (countTime <= MAX_TIME) {
                            handlerProgressBar.postDelayed(this, 900);
                        } else {
                            countTime = 0;
                        }
                        Log.i("COUNT_TIME", countTime + " | MAX_TIME:" + MAX_TIME);
                        pgbWaiting.setProgress(countTime);
                    }
                }
            }
        });
    }

    /**
     * Three seconds in ms: the minimum gap between camera moves in waiting, and the length of the
     * car marker animation.
     */
    private final long duration = 3 * 1000; // 3 s

    /**
     * The same three seconds in ns, compared against SensorEvent timestamps.
     */
    private final long durationNano = 3 * 1000000000L; // 3 s

    /**
     * Below these changes in latitude and longitude (degrees) and heading (degrees),
     * animateCarMarker() leaves the marker alone; 0.001 degree of latitude is roughly 110 m.
     */
    private final double minLatLngChange = 0.001;
    private final double minAngleChange = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kiem tra khoi tao bien global.
        if (Env.getApplication() == null) {
            // Env holds the Application for app-wide state and is set here only if nothing has set
            // it yet.
            Env.setApplication(getApplication());
        }
        setContentView(R.layout.activity_main);

        getActionBar().setDisplayShowHomeEnabled(false);

        imgBtMapInfo = (ImageButton) findViewById(R.id.btn_mapInfo);
        imgBtMapInfo.setImageResource(R.drawable.ico_rain_36);
        imgBtMapInfo.setColorFilter(new LightingColorFilter(0xffffff00, 0xffffff00));

        imgBtNotify = (ImageButton) findViewById(R.id.btn_notify);
        imgBtNotify.setImageResource(R.drawable.ico_notify_36);
        imgBtNotify.setColorFilter(new LightingColorFilter(0xffffff00, 0xffffff00));

        actionBar = getActionBar();
        mTitle = mDrawerTitle = getTitle();
        // set the navigate section.
        lstView = (ListView) findViewById(R.id.listTrip);
        imgVBack = (ImageView) findViewById(R.id.img_back);
        imgVBack.setImageResource(R.drawable.ico_back_32);
        imgVBack.setColorFilter(new LightingColorFilter(0xffffff00, 0xffffff00));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mMainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        mWaitingLayout = (LinearLayout) findViewById(R.id.rel_waiting);
        mRfidLayout = (RippleBackground) findViewById(R.id.rel_rfid);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llPickUpGuest = (LinearLayout) findViewById(R.id.ll_pickUpGuest);
        rlDriverInfo = (RelativeLayout) findViewById(R.id.rel_driver_info);
        llConfirmTrip = (LinearLayout) findViewById(R.id.ll_confirm_trip);
        llConfirmTrip_1 = (LinearLayout) findViewById(R.id.ll_confirm_trip_1);
        llConfirmTrip_2 = (LinearLayout) findViewById(R.id.ll_confirm_trip_2);
        llConfirmTrip_2_from = (LinearLayout) findViewById(R.id.ll_confirm_trip_2_from);
        llConfirmTrip_2_to = (LinearLayout) findViewById(R.id.ll_confirm_trip_2_to);

        ll_confirm_trip_2_from_view = (LinearLayout)findViewById(R.id.ll_confirm_trip_2_from_view);
        llTripAction = (RelativeLayout) findViewById(R.id.ll_trip_action);

        llFrom2_2 = (LinearLayout) findViewById(R.id.ll_from_2_2);
        llTo2_2 = (LinearLayout) findViewById(R.id.ll_to_2_2);

        ll_go_online_trip = (LinearLayout) findViewById(R.id.ll_go_online_trip);
        tv_trip_location_from = (TextView) findViewById(R.id.tv_trip_location_from);
        tv_trip_location_to = (TextView) findViewById(R.id.tv_trip_location_to);
        tv_trip_distance = (TextView) findViewById(R.id.tv_trip_distance);
        tv_trip_amount_wait = (TextView) findViewById(R.id.tv_trip_amount_wait);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        btnViewMarketingPlace = (Button) findViewById(R.id.btn_showMarketingPlace);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Drawer entries; their order must match the position branches in selectDrawerItem() and
        // the icon branches in DrawerListAdapter.
        mSections = new String[4];
        mSections[0] = getResources().getString(R.string.account);
        mSections[1] = getResources().getString(R.string.history);
        mSections[2] = getResources().getString(R.string.help);
        mSections[3] = getResources().getString(R.string.about);

        mDrawerList.setAdapter(new DrawerListAdapter(this, R.layout.drawer_list_item, mSections));
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDrawerItem(position);
            }
        });

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Swaps the action bar title while the drawer opens or closes, and invalidates the options
        // menu so onCreateOptionsMenu() and showMenuItem() run again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // create map.
        if (mMap == null) {
            // The map is taken both asynchronously, with onMapReady enabling the my-location
            // layer, and synchronously through getMap(), so the listeners below can be attached at
            // once.
            mapFragment = ((MyMapFragment) getSupportFragmentManager().findFragmentById(R.id
                    .map));
            mapFragment.getMapAsync(this);
            mMap = mapFragment.getMap();

            // When the driver stops touching the map in waiting, the camera snaps back to the last
            // fix so it keeps following the car.
            TouchableWrapper touchableWrapper = mapFragment.getTouchView();
            touchableWrapper.setCustomOnTouchListener(new TouchableWrapper
                    .CustomOnTouchListener() {
                @Override
                public void onTouch() {

                }

                @Override
                public void onRelease() {
                    if (Env.currentTripStatus == Env.TRIP_STATUS_WAITING) {
                        CommonUtils.moveCameraToLocation(mMap, mLocationLast);
                    }
                }
            });

            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (touchableWrapper.mIsTouched) {
                    }
                }
            });

            // Tapping the map silences the ringtone and, during an offer (NEW), accepts it:
            // tripConfirm is sent and a spinner waits for the CONFIRM_TRIP_RETURN reply.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    stopCounting = true;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                    }

                    if (Env.TRIP_STATUS_NEW == Env.currentTripStatus) {
                        ClientCommand.tripConfirm(Env.currentTripId);
                        progress = ProgressDialog.show(MainActivity.this,
                                getResources().getString(R.string.title_dialog_waiting),
                                getResources().getString(R.string.content_dialog_waiting), true);
                    }
                }
            });
        }

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        // start compass
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor gives the compass heading in values[0]; the listener is
        // registered in onResumeFragments() and removed in onPause().
        mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        imvDriver = (ImageView) findViewById(R.id.imv_driver);
        rbDriverRating = (RatingBar) findViewById(R.id.rb_driver_rating);
        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        tvTaxiNumber = (TextView) findViewById(R.id.tv_taxi_number);
        tvPlateLicense = (TextView) findViewById(R.id.tv_car_license_plate);
        pgbWaiting = (ProgressBar) findViewById(R.id.pgb_waiting);
        tvFrom = (TextView) findViewById(R.id.tv_from);
        tvFromView = (TextView) findViewById(R.id.tv_from_view);
        tvTo = (TextView) findViewById(R.id.tv_to);
        tvPassenger = (TextView) findViewById(R.id.tv_passenger);
        btnTripAction = (Button) findViewById(R.id.btn_trip_action);
        btnArrived = (Button) findViewById(R.id.btn_arrived);
        // Notify menu labels handed to MenuNotifyDialogFragment in showMenuNotify().
        List<String> lstMenuNotify = new ArrayList<String>();
        lstMenuNotify.add(Constants.POPUP_MENU_TRAFFIC_JAM);
        lstMenuNotify.add(Constants.POPUP_MENU_RAINING);
        lstMenuContent = new String[lstMenuNotify.size()];
        lstMenuNotify.toArray(lstMenuContent);
        objUser = Env.getUser();

        // start flow go online.
        startOnline();
    }

    /**
     * Login & receive server message
     */
    private void startOnline() {

        // start locatin service from application.
        if (null != mGoogleApiClient && !mGoogleApiClient.isConnected()) {
            // Connects the fused location client unless already connected; its onConnected() then
            // requests updates.
            mGoogleApiClient.connect();
        }

        // start request online to server.
        if (timerRequestOnline != null) {
            // Any earlier poll timer is cancelled so repeated calls keep only one poll running.
            timerRequestOnline.cancel();
        }
        timerRequestOnline = new Timer();
        // Resetting these makes the first valid vehicle answer count as new, so goOnline() sends
        // the login.
        isCheckLogin = true;
        currentVehicleId = 0;
        startTaskVehicleInfo();
        // Vehicle info is polled again every WS_TIMER_REQUEST_ONLINE ms on the timer's thread,
        // only while waiting, so a vehicle change between trips is picked up without disturbing a
        // trip.
        timerRequestOnline.schedule(new TimerTask() {
            @Override
            public void run() {
                if (Env.TRIP_STATUS_WAITING == Env.currentTripStatus) {
                    startTaskVehicleInfo();
                }
            }
        }, Constants.WS_TIMER_REQUEST_ONLINE, Constants.WS_TIMER_REQUEST_ONLINE);
        // register braoadcast receive data
        IntentFilter broadcastFilter = new IntentFilter();
        // Every command handled in updateFromServer() must be listed here, or its broadcast never
        // reaches the receiver.
        broadcastFilter.addAction(Constants.CMD_SERVER_LOGIN_SUCCESS);
        broadcastFilter.addAction(Constants.CMD_SERVER_ASK_CONFIRM);
        broadcastFilter.addAction(Constants.CMD_SERVER_RIDER_CANCEL);
        broadcastFilter.addAction(Constants.CMD_SERVER_CONFIRM_TIMEOUT);
        broadcastFilter.addAction(Constants.CMD_SERVER_CONFIRM_TRIP_RETURN);
        broadcastFilter.addAction(Constants.CMD_SERVER_UPDATE_TRIP);
        broadcastFilter.addAction(Constants.CMD_SERVER_NOTIFY_ARRIVED);
        broadcastFilter.addAction(Constants.CMD_CLIENT_UPDATE_TRIP_STATUS);

        broadcastFilter.addAction(Constants.CMD_SERVER_REGISTER_MARKETING_PLACE);
        broadcastFilter.addAction(Constants.CMD_SERVER_CANCEL_MARKETING_PLACE);
        broadcastFilter.addAction(Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO);
        LocalBroadcastManager.getInstance(Env.getApplication()).registerReceiver(mBroadcastReceiver,
                broadcastFilter);

        // start thread server message.
        SocketUtils.startServerMessageThread();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Indexes of each occurrence of character in str: for "a,b,c" and ',' the result is [1, 3]; an
     * empty string gives an empty list.
     */
    private static ArrayList<Integer> findPosition(String str, char character) {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == character) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Compass updates stop while paused; location updates continue until onDestroy().
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are removed while the client is still connected, then it disconnects.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

        // stop the update thread (its sleep is interrupted) and drop the reference
        if (null != updateLocationWorker) {
            updateLocationWorker.interrupt();
            updateLocationWorker = null;
        }

        if (timerRequestOnline != null) {
            timerRequestOnline.cancel();
        }
        // an offer's ringtone still playing ends with the screen
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // The socket reader stops and the receiver is unregistered, ending command delivery to
        // this screen.
        SocketUtils.stopServerMessageThread();
        LocalBroadcastManager.getInstance(Env.getApplication()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Cancel item with id 0 added in code. While a trip is DRIVER_REGISTERED it opens the
        // reason dialog; otherwise it only returns to waiting locally. Returning false lets normal
        // menu handling continue.
        itCancel = menu.add(0, 0, 0, getResources().getString(R.string.cancel_trip));
        itCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        itCancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (Env.TRIP_STATUS_DRIVER_REGISTERED == Env.currentTripStatus) {
                    actionCanelTrip();
                } else {
                    gotoWaiting();
                }
                return false;
            }
        });
        // Visibility follows the trip status; showScreens() calls showMenuItem() again on every
        // redraw.
        showMenuItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button before anything else.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * position indexes mSections, so it must stay within 0 to 3. The chosen screen opens, then the
     * entry is checked and shown as the title before the drawer closes.
     */
    private void selectDrawerItem(int position) {
        if (position == 0) {
            // Account.
            Intent intent = new Intent(this, AccountInfoActivity.class);
            startActivity(intent);
        } else if (position == 1) {
            // History.
            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);
        } else if (position == 2) {
            // Help
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        } else if (position == 3) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }

        mDrawerList.setItemChecked(position, true);
        setTitle(mSections[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Registration uses the map's my-location point; without a fix, OK does nothing.
     */
    private void confirmRegisterMarketingPlace() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.inform_confirm_register_marketing_place)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The spinner waits for the server's answer, so it shows only when the
                        // command is sent.
                        if (mMap != null && mMap.getMyLocation() != null) {
                            progress = ProgressDialog.show(MainActivity.this,
                                    getResources().getString(R.string.title_dialog_waiting),
                                    getResources().getString(R.string.content_dialog_waiting), true);
                            ClientCommand.registerMarketingPlace(mMap.getMyLocation()
                                    .getLatitude(), mMap.getMyLocation().getLongitude());
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.show();
    }

    /**
     * Shows the stored place's address and queue position. Its positive button, labelled cancel,
     * leaves the queue: a spinner waits for the cancel reply, and isShowAlertCancel makes that
     * reply show the status -1 message.
     */
    private void showInfoMarketingPlace(ArrangementPlace bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getResources().getString(R.string.title_maketing_place) + " " + bean.getAddress()
                        + "\n" + getResources().getString(R.string.position_marketing_place)
                        + " " + bean.getQueue()).setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        progress = ProgressDialog.show(MainActivity.this,
                                getResources().getString(R.string.title_dialog_waiting),
                                getResources().getString(R.string.content_dialog_waiting), true);
                        // Leaving the queue needs no position.
                        ClientCommand.cancelMarketingPlace();
                        isShowAlertCancel = true;
                    }
                }).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.show();
    }

    @Override
    public void setTitle(CharSequence title) {
        getActionBar().setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result from the search screen started by actionSearchPlace(): the picked place becomes
        // the trip's destination. If this screen has lost its rider, the one passed to the search
        // screen is taken back from the result.
        if (requestCode == Constants.REQUEST_SEARCH_PLACE_CODE && resultCode == Constants.RESULT_CODE_SUCCESS) {
            LatLng paraPlaceLatLng = intent.getParcelableExtra(Constants.PLACE_SELECTED_LATLNG);
            String paraPlaceAddr = intent.getStringExtra(Constants.PLACE_SELECTED_ADDR);
            if (paraPlaceLatLng != null && paraPlaceAddr != null) {
                if (currentRider == null) {
                    currentRider = (Rider) intent.getSerializableExtra(Constants.CURRENT_RIDER);
                }
                if (currentRider != null) {
                    currentRider.setEndLat(paraPlaceLatLng.latitude);
                    currentRider.setEndLong(paraPlaceLatLng.longitude);
                    currentRider.setEndAddr(paraPlaceAddr);
                    // The server gets the unchanged pickup with the new destination; the pickup
                    // row is then hidden and the pins redrawn.
                    ClientCommand
                            .tripUpdate(Env.currentTripId, currentRider.getBeginAddr(),
                                    currentRider.getBeginLat(), currentRider.getBeginLong(),
                                    paraPlaceAddr, paraPlaceLatLng.latitude,
                                    paraPlaceLatLng.longitude);
                    llConfirmTrip_2_from.setVisibility(View.GONE);
                    tvTo.setText(paraPlaceAddr);
                    showMapMarker();
                }
            }
        }
    }

    /**
     * Redraws both trip pins from a server update: green at (lati, longti) and red at latLng. The
     * rider icon is removed and the camera refit; the pickup row stays visible only while
     * DRIVER_REGISTERED.
     */
    public void updateTripInfo(String addrToTrip, LatLng latLng, double lati, double longti) {
        tvTo.setText(addrToTrip);

        MarkerOptions mo1 = new MarkerOptions().position(new LatLng(lati, longti)).anchor(0.5f,
                0.5f);
        mo1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap_green));

        if (Env.TRIP_STATUS_DRIVER_REGISTERED != Env.currentTripStatus) {
            llConfirmTrip_2_from.setVisibility(View.GONE);
        }

        if (riderMarker != null) {
            riderMarker.remove();
        }
        if (addrFrom != null) {
            addrFrom.remove();
        }
        addrFrom = mMap.addMarker(mo1);

        addrFrom.showInfoWindow();

        MarkerOptions mo = new MarkerOptions().position(latLng).anchor(0.5f, 0.5f);
        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap_red));

        if (addrTo != null) {
            addrTo.remove();
        }
        addrTo = mMap.addMarker(mo);

        addrTo.showInfoWindow();
        updateBoundsTrip();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The my-location layer is on so that mMap.getMyLocation() gives the button handlers a
        // fix; its own button is hidden.
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Nothing is requested while CommonUtils.checkLocationService() reports location as
        // unavailable.
        if (CommonUtils.checkLocationService(this)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
            // A last known fix, when there is one, seeds the trace start, centres the camera and
            // places the car marker once; later fixes arrive in onLocationChanged().
            mLocationLast = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLocationLast != null) {
                if (oldLatLng == null) {
                    oldLatLng = new LatLng(mLocationLast.getLatitude(), mLocationLast.getLongitude());
                }
                CommonUtils.moveCameraToLocation(mMap, mLocationLast);

                if (markerCar == null) {
                    MarkerOptions moFrom = new MarkerOptions()
                            .position(
                                    new LatLng(mLocationLast.getLatitude(), mLocationLast
                                            .getLongitude())).anchor(0.5f, 0.5f);
                    moFrom.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi4_top_50));
                    markerCar = mMap.addMarker(moFrom);
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The upload thread starts on the first fix unless the login already started it; checking
        // for NEW keeps it from being started twice, which Thread.start() rejects.
        if (updateLocationWorker.getState() == Thread.State.NEW) {
            updateLocationWorker.start();
            Log.i("update loc", "--- start thread --- onLocationChanged");
        }


        // Null fixes and any with a zero or negative latitude or longitude are dropped before any
        // state changes.
        if (location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        // With no last known fix at connect, the first fix seeds what onConnected() would have.
        if (mLocationLast == null) {
            mLocationLast = location;
            if (oldLatLng == null) {
                oldLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            MarkerOptions moFrom = new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude())).anchor(0.5f, 0.5f);
            moFrom.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi4_top_50));
            markerCar = mMap.addMarker(moFrom);
        }

        // luu va update location hien tuong ung trang thai.
        if (Env.TRIP_STATUS_WAITING == Env.currentTripStatus) {
            // khi dang trang thai waiting, thi se rotating loc va rotate the map

            if ((System.currentTimeMillis() - currentTimeLoc) > duration) {
                // Reached at most once per 3 s in waiting: fixes arriving 1 s and 2 s after the
                // last handled one are skipped, one at 3.5 s is used. The camera follows and the
                // car marker glides to the fix.
                currentTimeLoc = System.currentTimeMillis();
                CommonUtils.moveCameraToLocation(mMap, location);
                if (markerCar != null) {
                    animateCarMarker(markerCar,
                            location.getLatitude(),
                            location.getLongitude(),
                            markerCar.getRotation());

                    currentLat = location.getLatitude();
                    currentLong = location.getLongitude();
                    markerCar.setPosition(new LatLng(currentLat, currentLong));
                }
            }
        } else if (Env.TRIP_STATUS_DRIVER_COME == Env.currentTripStatus) {
            // While carrying (3), every fix extends the red route and refits the camera.
            currentTimeLoc = System.currentTimeMillis();
            mLocationLast = location;
            drawJourneyTrip(oldLatLng);
            currentLat = location.getLatitude();
            currentLong = location.getLongitude();
            markerCar.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            updateBoundsTrip();
        } else if (Env.TRIP_STATUS_DRIVER_REGISTERED == Env.currentTripStatus) {
            // While heading to the pickup, every fix moves the car and refits the camera around
            // the car and pins.
            currentTimeLoc = System.currentTimeMillis();
            currentLat = location.getLatitude();
            currentLong = location.getLongitude();

            markerCar.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            updateBoundsTrip();
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Headings are taken at most once per 3 s of sensor time. Values above 180 are folded
        // down, so 270 becomes -90, keeping currentAngle within -180..180.
        if ((event.timestamp - currentTimeSensor) > durationNano) {
            currentTimeSensor = event.timestamp;
            currentAngle = event.values[0];
            if (currentAngle > 180) {
                currentAngle -= 360;
            }

            // Only the heading changes here, and animateCarMarker() still skips turns under 15
            // degrees.
            if (markerCar != null) {
                animateCarMarker(markerCar,
                        markerCar.getPosition().latitude,
                        markerCar.getPosition().longitude,
                        currentAngle);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // Animate car marker movement.
    private void animateCarMarker(Marker marker, double latitude, double longitude, float angle) {
        final Marker animateMarker = marker;
        final LatLng startLatLng = marker.getPosition();
        final float startAngle = marker.getRotation();

        // A change is ignored only when all three are under their thresholds: a 0.0005 degree move
        // with a 10 degree turn is skipped, while a 20 degree turn alone animates.
        if (Math.abs(startLatLng.latitude - latitude) < minLatLngChange
                && Math.abs(startLatLng.longitude - longitude) < minLatLngChange
                && Math.abs(startAngle - angle) < minAngleChange) {
            return;
        }

        final Handler handler = new Handler();
        final Interpolator interpolator = new LinearInterpolator();
        final float INTERPOLATOR = 1.0f;
        final long start = SystemClock.uptimeMillis();

        // Blends position and heading linearly from the start values to the target over duration
        // (3000 ms), one frame every 100 ms. At 1500 ms t is 0.5, so a move from latitude 10.000
        // to 10.010 draws at 10.005; frames stop once t reaches 1.
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * longitude + (1 - t) * startLatLng.longitude;
                double lat = t * latitude + (1 - t) * startLatLng.latitude;
                float agl = t * angle + (1 - t) * startAngle;

                animateMarker.setPosition(new LatLng(lat, lng));
                animateMarker.setRotation(agl);
                if (t < INTERPOLATOR) {
                    handler.postDelayed(this, 100);
                } else {
                    animateMarker.setVisible(true);
                }
            }
        });
    }

    /**
     * The cancel item is shown only while DRIVER_REGISTERED; before the menu exists itCancel is
     * null and nothing happens.
     */
    private void showMenuItem() {
        if (Env.TRIP_STATUS_DRIVER_REGISTERED == Env.currentTripStatus) {
            if (itCancel != null) {
                itCancel.setVisible(true);
            }
        } else {
            if (itCancel != null) {
                itCancel.setVisible(false);
            }
        }
    }

    // Show or hide rfid screen.
    private void showRfidScreen(boolean isShow) {
        // Shown when the vehicle poll finds no vehicle: the waiting panel and action bar give way
        // to a ripple animation. Hiding acts only if the ripple screen is up, so the poll can call
        // this every time.
        if (isShow) {
            mWaitingLayout.setVisibility(View.GONE);
            mRfidLayout.setVisibility(View.VISIBLE);
            getActionBar().hide();
            mRfidLayout.startRippleAnimation();
        } else {
            if (mRfidLayout.getVisibility() == View.VISIBLE) {
                mWaitingLayout.setVisibility(View.VISIBLE);
                mRfidLayout.setVisibility(View.GONE);
                getActionBar().show();
                mRfidLayout.stopRippleAnimation();
            }
        }
    }

    /** The offer panel's pickup (with the rider's note, if any) and destination. */
    private void showOfferAddresses(String startAddr, String note, String endAddr) {
        tvFrom.setText(startAddr);
        tvFromView.setText(startAddr);

        // An empty note gives just the labelled address; otherwise the note follows on a second
        // labelled line.
        if (CommonUtils.equals(note, "")) {
            tvFromView.setText(
                    getResources().getString(R.string.title_address) + " " + startAddr);

        } else {
            tvFromView.setText(getResources().getString(R.string.title_address) + " " + startAddr
                    + "\n" + getResources().getString(R.string.title_description) + " " + note);
        }

        tvTo.setText(endAddr);
    }

    /**
     * Shows and refills the multicast list, or hides it in unicast mode.
     */
    private void showScreenMultiCast(boolean isShow) {
        if (isShow) {
            lstView.setVisibility(View.VISIBLE);
            addListViewToScreen();
        } else {
            lstView.setVisibility(View.GONE);
        }
    }

    private void addListViewToScreen() {
        // A new adapter over the shared listTrip is set on each call, so the rows match the list's
        // current content, and the click listener is attached again with it.
        TripAdapter adapter = new TripAdapter(MainActivity.this, listTrip);
        lstView.setAdapter(adapter);

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row makes it the offer (state 1). Its rider becomes the current rider
                // (and currentRiderTemp) so showMapMarker() draws it, its addresses are shown, and
                // the countdown starts. The trip id must parse as int.
                Env.writeTripState(listTrip.get(position).getTripId(), Env.TRIP_STATUS_NEW);

                if (listTrip.get(position).getCurrentRider() != null) {
                    currentRider = currentRiderTemp = listTrip.get(position).getCurrentRider();
                    showOfferAddresses(currentRider.getBeginAddr(), currentRider.getNote(),
                            currentRider.getEndAddr());
                    Location riderLoc = new Location("");
                    riderLoc.setLatitude(listTrip.get(position).getCurrentRider().getBeginLat());
                    riderLoc.setLongitude(listTrip.get(position).getCurrentRider().getBeginLong());

                    CommonUtils.moveCameraToLocation(mMap, riderLoc);
                }
                showScreens();
                alertTrip(Integer.parseInt(listTrip.get(position).getTripId()), listTrip.get(position).getWaitTime());
            }
        });
    }

    /**
     * Draws the panels for Env.currentTripStatus. It runs on every state change and on resume, so
     * it must work from any earlier layout. Shared views such as llConfirmTrip, rlDriverInfo and
     * llTripAction move between llTop and llBottom; both containers are emptied before an addView
     * because a view can have only one parent.
     */
    private void showScreens() {
        imgVBack.setVisibility(View.GONE);
        ll_go_online_trip.setVisibility(View.INVISIBLE);

        if (Env.TRIP_STATUS_WAITING == Env.currentTripStatus) {
            // set the UI for waiting
            ll_confirm_trip_2_from_view.setVisibility(View.GONE);
            llTop.setVisibility(View.INVISIBLE);
            llTop.removeAllViews();
            llBottom.removeAllViews();
            llBottom.addView(rlDriverInfo);
            llPickUpGuest.setVisibility(View.VISIBLE);
            tvPassenger.setText("");
            btnTripAction.setText("");

            if (CommonUtils.equals(dispatchType, Constants.DISPATCH_TYPE_UNICAST)) {
                // screen unicast
                showScreenMultiCast(false);
            } else {
                // screen multicast
                showScreenMultiCast(true);
            }

            // A stored queue place is shown as its position on the button.
            if (Env.getArragementPlace() != null) {
                btnViewMarketingPlace.setText(Env.getArragementPlace().getQueue() + "");
            }
        } else if (Env.TRIP_STATUS_NEW == Env.currentTripStatus) {
            // Once an offer is on screen, the stored queue place is removed through Env.
            Env.removeMarketingPlace(this);
            showScreenMultiCast(false);
            imgVBack.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.INVISIBLE);
            llTop.removeAllViews();
            llBottom.removeAllViews();
            llPickUpGuest.setVisibility(View.GONE);
            llBottom.addView(llConfirmTrip);
            llConfirmTrip_1.setVisibility(View.VISIBLE);
            llConfirmTrip_2.setBackgroundColor(getResources().getColor(R.color.darkgreen));
            llConfirmTrip_2_from.setVisibility(View.GONE);
            llConfirmTrip_2_to.setVisibility(View.GONE);
            ll_confirm_trip_2_from_view.setVisibility(View.VISIBLE);

            if (currentRider != null) {
                tvPassenger.setText(currentRider.getRiderName());
            }
            btnTripAction.setText("");
            showMapMarker();
        } else if (Env.TRIP_STATUS_DRIVER_REGISTERED == Env.currentTripStatus
                || Env.TRIP_STATUS_DRIVER_COME == Env.currentTripStatus) {
            // Heading to pickup and carrying share one layout with the confirm panel moved to the
            // top. DRIVER_REGISTERED shows the pickup row and a pickup button; DRIVER_COME shows
            // the destination row and an end-trip button.
            Env.removeMarketingPlace(this);
            showScreenMultiCast(false);
            ll_confirm_trip_2_from_view.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
            llTop.removeAllViews();
            llBottom.removeAllViews();

            llTop.addView(llConfirmTrip);
            llBottom.addView(llTripAction);
            llPickUpGuest.setVisibility(View.GONE);
            llConfirmTrip_1.setVisibility(View.GONE);
            llConfirmTrip_2.setBackgroundColor(getResources().getColor(R.color.transparent0));
            llConfirmTrip_2_from.setVisibility(View.GONE);
            llConfirmTrip_2_to.setVisibility(View.VISIBLE);

            if (currentRider != null) {
                tvPassenger.setText(currentRider.getRiderName());
            }
            if (Env.TRIP_STATUS_DRIVER_REGISTERED == Env.currentTripStatus) {
                btnTripAction.setText(getResources().getString(R.string.pickup_rider));
                llConfirmTrip_2_from.setVisibility(View.VISIBLE);
                llConfirmTrip_2_to.setVisibility(View.GONE);
            } else {
                btnTripAction.setText(getResources().getString(R.string.end_trip));
            }

            showMapMarker();
        } else if (Env.currentTripStatus == Env.TRIP_STATUS_END) {
            Env.removeMarketingPlace(this);
            mWaitingLayout.setVisibility(View.GONE);

            ll_go_online_trip.setVisibility(View.VISIBLE);
            getActionBar().hide();

            updateTripGoOnline();

            if (progress != null) {
                progress.dismiss();
            }
        } else {
            // Any other status hides the RFID screen and the trip panels.
            showRfidScreen(false);
            llTop.setVisibility(View.INVISIBLE);
            llTop.removeAllViews();
            rlDriverInfo.setVisibility(View.GONE);
            llConfirmTrip.setVisibility(View.GONE);
            llTripAction.setVisibility(View.GONE);
        }

        showMenuItem();
    }

    private void getInfoMarketingPlace() {
    }

    /**
     * Fills the trip summary from currentRider, whose distance, wait fare and fare are server
     * numbers turned into strings.
     */
    private void updateTripGoOnline() {
        if (currentRider != null) {
            tv_trip_location_from.setText(currentRider.getBeginAddr());
            tv_trip_location_to.setText(currentRider.getEndAddr());
            tv_trip_distance.setText(currentRider.getDistance());
            tv_trip_amount_wait.setText(currentRider.getToll_wait());
            tv_total_amount.setText(currentRider.getFare() + " - VNĐ");
        }
    }

    @Override
    protected void onResumeFragments() {
        // Each return to the screen checks the network, resumes compass updates and redraws from
        // the stored trip state.
        super.onResumeFragments();
        CommonUtils.checkNetworkConnection(this);
        mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_NORMAL);
        showScreens();
    }

    private void showMapMarker() {
        // A rider picked from the multicast list is kept in currentRiderTemp, so it is drawn again
        // after currentRider was cleared.
        if (currentRider == null && currentRiderTemp != null) {
            currentRider = currentRiderTemp;
        }
        if (currentRider != null) {
            if (riderMarker != null) {
                riderMarker.remove();
            }

            MarkerOptions mo = new MarkerOptions().position(
                    new LatLng(currentRider.getBeginLat(), currentRider.getBeginLong()))
                    .anchor(0.5f, 0.5f);
            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.rider_50));
            // The info window shows name and phone. The snippet flags card payment and airport
            // trips and is empty otherwise.
            mo.title(currentRider.getRiderName() + " - " + currentRider.getPhoneNumber());
            String info = "";

            if (CommonUtils.equals(currentRider.getPayment(), Constants.PAYMENT_CARD)) {
                info = info + "-- " + getResources().getString(R.string.payment_method) + " -- ";
            }
            if (currentRider.isAirport()) {
                info = info + "-- " + getResources().getString(R.string.is_airport) + " -- ";
            }

            mo.snippet(info);
            riderMarker = mMap.addMarker(mo);
            riderMarker.showInfoWindow();

            if (addrFrom != null) {
                addrFrom.remove();
            }
            if (currentRider.getBeginLat() > 0 && currentRider.getBeginLong() > 0) {
                MarkerOptions mo1 = new MarkerOptions().position(
                        new LatLng(currentRider.getBeginLat(), currentRider.getBeginLong()))
                        .anchor(0.5f, 0.5f);
                mo1.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap_green));

                addrFrom = mMap.addMarker(mo1);
                addrFrom.showInfoWindow();
            }
            // addrTo is set to null when removed, so a destination that is not redrawn is left out
            // of updateBoundsTrip().
            if (addrTo != null) {
                addrTo.remove();
                addrTo = null;
            }
            if (currentRider.getEndLat() > 0 && currentRider.getEndLong() > 0) {
                MarkerOptions mo2 = new MarkerOptions().position(
                        new LatLng(currentRider.getEndLat(), currentRider.getEndLong()))
                        .anchor(0.5f, 0.5f);
                mo2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pinmap_red));

                addrTo = mMap.addMarker(mo2);
                addrTo.showInfoWindow();
            }
            updateBoundsTrip();
        }
    }

    /**
     * Polls through TaxiTask for the vehicle assigned to this device.
     */
    private void startTaskVehicleInfo() {
        TaxiTask taxiTask = new TaxiTask(new ITaxiEventListener() {
            @Override
            public void onGetDriverInfo(String infoResult) {

            }

            @Override
            public void onGetVehicle(String infoResult) {
                Map<String, Object> mapInfo = CommonUtils.convertJson2Map(infoResult);
                int vehicleId = CommonUtils.getValueInt(mapInfo, "vehicleId");
                // No vehicle (id 0 or less) shows the RFID screen and rearms the login, so the
                // next assignment logs in again. A new id updates the stored user and goes online;
                // the same id only hides the RFID screen.
                if (vehicleId <= 0) {
                    showRfidScreen(true);
                    isCheckLogin = true;
                } else {
                    if (vehicleId != currentVehicleId) {
                        currentVehicleId = vehicleId;

                        objUser.setVehicleId(vehicleId);
                        objUser.setDeviceId(CommonUtils.getValueInt(mapInfo, "deviceId"));
                        objUser.setCarType(CommonUtils.getValueInt(mapInfo, "seat"));
                        objUser.setLicensePlate(CommonUtils.getValueString(mapInfo, "licencePlate"));
                        objUser.setVehicleNumber(CommonUtils.getValueString(mapInfo, "vehicleNumber"));

                        setVehicleInfo();
                        goOnline();
                    }
                    showRfidScreen(false);
                }
            }
        }, Constants.WS_Get_Vehicle);
        taxiTask.execute();
    }

    private void setVehicleInfo() {
        tvTaxiNumber.setText(objUser.getVehicleNumber());
        tvPlateLicense.setText(objUser.getLicensePlate());
    }

    /**
     * Sends the login only when check is set, and starts the location upload thread if no fix has
     * started it yet.
     */
    private void goDoLogin(boolean check) {
        if (check) {
            ClientCommand.doLogin();
            if (updateLocationWorker.getState() == Thread.State.NEW) {
                updateLocationWorker.start();
                Log.i("update loc", "--- start thread --- doLogin");
            }
        }
    }

    /**
     * Driver details are fetched when there is no user or it has no avatar yet;
     * startTaskDriverInfo() fills them in.
     */
    private void goOnline() {
        goDoLogin(isCheckLogin);
        if (objUser == null || (objUser != null && objUser.getAvatar() == null)) {
            startTaskDriverInfo();
        }
    }

    // Sends the driver location to the server every 3 seconds.
    Thread updateLocationWorker = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // Each pass uploads the longitude, latitude and heading last written by the
                    // location and sensor callbacks. onDestroy() interrupts the sleep, the
                    // exception ends the loop and the thread finishes; a Thread can be started
                    // only once, so the worker runs at most once per activity.
                    ClientCommand.updateDriverLocation(currentLong, currentLat,
                            currentAngle);
                    Log.i("Update location", currentLong+" | "+currentLat+" | "+currentAngle+" | ");
                    Thread.sleep(3 * 1000);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    });

    /**
     * Fetches the driver's name, staff card, phone, rating and avatar, stores the user through
     * Env.writeUser() and shows them.
     */
    private void startTaskDriverInfo() {
        TaxiTask taxiTask = new TaxiTask(new ITaxiEventListener() {
            @Override
            public void onGetDriverInfo(String infoResult) {
                Map<String, Object> mapInfo = CommonUtils.convertJson2Map(infoResult);

                objUser.setName(CommonUtils.getValueString(mapInfo, "name"));
                objUser.setStaffNumber(CommonUtils.getValueString(mapInfo, "staffCard"));
                objUser.setPhoneNo(CommonUtils.getValueString(mapInfo, "phone"));
                objUser.setRate((float) CommonUtils.getValueDouble(mapInfo, "rate"));
                objUser.setAvatar(CommonUtils.getValueString(mapInfo, "avatar"));

                Env.writeUser(MainActivity.this, objUser);
                setDriverInfo();
            }

            @Override
            public void onGetVehicle(String infoResult) {

            }
        }, Constants.WS_Get_DriverInfo);
        taxiTask.execute();
    }

    private void setDriverInfo() {
        tvDriverName.setText(objUser.getName());
        rbDriverRating.setRating(objUser.getRate());
        setDriverAvatar(objUser.getAvatar());
    }

    /**
     * The avatar string is decoded by CommonUtils.convertString2Bitmap(); an empty string or a
     * failed decode shows the default icon.
     */
    private void setDriverAvatar(String avatar) {
        if (!CommonUtils.isEmpty(avatar)) {
            Bitmap bitmap = CommonUtils.convertString2Bitmap(avatar);
            if (bitmap != null) {
                imvDriver.setImageBitmap(bitmap);
            } else {
                imvDriver.setImageResource(R.drawable.male_cus_64);
            }
        } else {
            imvDriver.setImageResource(R.drawable.male_cus_64);
        }
    }

    /**
     * Returns to idle. The trip id is emptied and the status set to waiting in Env first, so that
     * showScreens() draws the waiting layout. The ringtone stops, the rider and trip pins are
     * removed and currentRider is cleared, while the car marker and any drawn route remain.
     */
    private void gotoWaiting() {
        Env.writeTripState(Env.EMPTY_TRIP_ID, Env.TRIP_STATUS_WAITING);
        imgVBack.setVisibility(View.GONE);

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (riderMarker != null) {
            riderMarker.remove();
        }
        if (addrFrom != null) {
            addrFrom.remove();
        }
        if (addrTo != null) {
            addrTo.remove();
        }
        currentRider = null;

        showScreens();
    }

    public void closeToWaiting(View v) {
        gotoWaiting();
    }

    /**
     * Moves the current trip on by its status. DRIVER_REGISTERED becomes DRIVER_COME at pickup. A
     * card trip then goes from DRIVER_COME to END, sending tripEnd and waiting for the server,
     * then from END to DONE; any other trip goes from DRIVER_COME straight to DONE. Reaching DONE
     * restores the waiting layout, clears the map and returns to waiting.
     */
    public void actionUpdateTrip(View view) {
        if (Env.currentTripStatus == Env.TRIP_STATUS_DRIVER_REGISTERED) {
            ClientCommand.tripUpdate(Env.currentTripId, Env.TRIP_STATUS_DRIVER_COME, 0);
            Env.writeTripState(Env.currentTripId, Env.TRIP_STATUS_DRIVER_COME);
            // Starts the route trace at the pickup point. Each location fix in state 3 then draws
            // one segment from here.
            // Without a fix yet, the trace starts from the origin the first fix gives.
            if (mMap.getMyLocation() != null) {
                oldLatLng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            }
            showScreens();
        } else if (null != currentRider && currentRider.isPaymentCard()) {
            if (Env.currentTripStatus == Env.TRIP_STATUS_DRIVER_COME) {
                ClientCommand.tripEnd(Env.currentTripId, "0");
                Env.writeTripState(Env.currentTripId, Env.TRIP_STATUS_END);

                progress = ProgressDialog.show(MainActivity.this,
                        getResources().getString(R.string.title_dialog_waiting),
                        getResources().getString(R.string.content_dialog_waiting), true);
            } else if (Env.currentTripStatus == Env.TRIP_STATUS_END) {
                ClientCommand.tripUpdate(Env.currentTripId, Env.TRIP_STATUS_DONE, 0);
                Env.writeTripState(Env.currentTripId, Env.TRIP_STATUS_DONE);
                mWaitingLayout.setVisibility(View.VISIBLE);
                ll_go_online_trip.setVisibility(View.INVISIBLE);
                getActionBar().show();
                llPickUpGuest.setVisibility(View.VISIBLE);
                // cancelDraw() clears the route and every marker and puts the car back before
                // gotoWaiting() runs.
                cancelDraw();
                gotoWaiting();
            }

        } else {
            if (Env.currentTripStatus == Env.TRIP_STATUS_DRIVER_COME) {
                ClientCommand.tripUpdate(Env.currentTripId, Env.TRIP_STATUS_DONE, 0);
                Env.writeTripState(Env.currentTripId, Env.TRIP_STATUS_DONE);
                mWaitingLayout.setVisibility(View.VISIBLE);
                ll_go_online_trip.setVisibility(View.INVISIBLE);
                getActionBar().show();
                llPickUpGuest.setVisibility(View.VISIBLE);
                cancelDraw();
                gotoWaiting();
            }
        }
    }

    public void gotoDoneTrip(View view) {

    }

    // Process cancel trip when UPDATE.
    public void actionCanelTrip() {
        // Each of the dialog's three reasons sends a CANCELED update with its reason constant and
        // returns to waiting; close only dismisses it. Listeners are attached after show(), on
        // views of the inflated layout.
        View v = getLayoutInflater().inflate(R.layout.dialog_cancel_trip, null);

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
        dlgBuilder.setView(v);
        final AlertDialog dlg = dlgBuilder.show();

        TextView tvNoRider = (TextView) v.findViewById(R.id.tv_reason_no_rider);
        tvNoRider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientCommand
                        .tripUpdate(Env.currentTripId, Env.TRIP_STATUS_CANCELED, Constants.REASON_NO_RIDER);
                gotoWaiting();
                dlg.dismiss();
            }
        });
        TextView tvOtherRider = (TextView) v.findViewById(R.id.tv_reason_other_rider);
        tvOtherRider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientCommand
                        .tripUpdate(Env.currentTripId, Env.TRIP_STATUS_CANCELED, Constants.REASON_OTHER_RIDER);
                gotoWaiting();
                dlg.dismiss();
            }
        });
        TextView tvOther = (TextView) v.findViewById(R.id.tv_reason_other);
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientCommand.tripUpdate(Env.currentTripId, Env.TRIP_STATUS_CANCELED, Constants.REASON_OTHER);
                gotoWaiting();
                dlg.dismiss();
            }
        });
        TextView tvClose = (TextView) v.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Calls the rider's trimmed number directly with ACTION_CALL, which needs the CALL_PHONE
     * permission; nothing happens without a number.
     */
    public void actionCallPassenger(View view) {
        if (currentRider != null && !CommonUtils.isEmpty(currentRider.getPhoneNumber())) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + currentRider.getPhoneNumber().trim()));
            startActivity(intent);
        }
    }

    // Update bounds.
    public void updateBoundsTrip() {
        // Fits the camera to the pickup and destination pins and the car. At least one point must
        // pass the checks, since LatLngBounds.Builder.build() throws on an empty builder. The move
        // waits for the map-loaded callback, which replaces any callback set here before.
        if (mMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (addrFrom != null || addrTo != null) {
                if ((addrFrom != null && addrFrom.getPosition().latitude > 0
                        && addrFrom.getPosition().longitude > 0 && addrFrom.isVisible())) {
                    builder.include(addrFrom.getPosition());
                }
                if ((addrTo != null && addrTo.getPosition().latitude > 0
                        && addrTo.getPosition().longitude > 0 && addrTo.isVisible())) {
                    builder.include(addrTo.getPosition());
                }
                if (markerCar != null && markerCar.isVisible()) {
                    builder.include(markerCar.getPosition());
                }

                LatLngBounds bounds = builder.build();
                int padding = 200; // offset from edges of the map in pixels
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(cu);
                    }
                });
            }
        }
    }

    /**
     * Tells the driver the rider cancelled; the trip screen stays until OK, which returns to
     * waiting.
     */
    private void showTripCancel() {
        android.app.AlertDialog.Builder dlgBuilder = new android.app.AlertDialog.Builder(this);
        dlgBuilder.setTitle(getResources().getString(R.string.warning));
        dlgBuilder.setMessage(getResources().getString(R.string.inform_trip_cancel));

        dlgBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        gotoWaiting();
                    }
                });
        dlgBuilder.show();
    }

    /**
     * Opens the place search for the destination. Position and rider are attached only when the
     * map has a fix; the clicked view's id goes as the request code extra, and the result returns
     * to onActivityResult().
     */
    public void actionSearchPlace(View view) {
        Intent intent = new Intent(this, SearchPlaceActivity.class);
        if (mMap != null && mMap.getMyLocation() != null) {
            intent.putExtra("latitude", currentLat);
            intent.putExtra("longtitude", currentLong);
            intent.putExtra(Constants.CURRENT_RIDER, currentRider);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.REQUEST_CODE, view.getId());
        intent.putExtra(Constants.LOCATION_SEARCH, mMap.getMyLocation());
        startActivityForResult(intent, Constants.REQUEST_SEARCH_PLACE_CODE);
    }

    public void addAddressTo(View view) {
        // Routes through llTo2_2, so the search screen sees that view's id whatever view was
        // clicked.
        actionSearchPlace(llTo2_2);
    }

    /**
     * A copy of the last fix, or a location with an empty provider when there has been no fix.
     */
    private Location createLocation() {
        Location location;
        if (mLocationLast != null) {
            location = new Location(mLocationLast);
        } else {
            location = new Location("");
        }
        return location;
    }

    /**
     * Drawer rows with a white-tinted icon chosen by position and the section label; each call
     * inflates a new row.
     */
    private class DrawerListAdapter extends ArrayAdapter<String> {
        public DrawerListAdapter(Context context, int layout_id, String[] section) {
            super(context, layout_id, section);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.drawer_list_item, parent, false);

            ImageView imvItem = (ImageView) rowView.findViewById(R.id.imv_drawer_item);
            TextView tvItem = (TextView) rowView.findViewById(R.id.tvw_drawer_item);
            imvItem.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            if (position == 0) {
                imvItem.setImageResource(R.drawable.user_48);
            } else if (position == 1) {
                imvItem.setImageResource(R.drawable.history_48);
            } else if (position == 2) {
                imvItem.setImageResource(R.drawable.question_48);
            } else if (position == 3) {
                imvItem.setImageResource(R.drawable.about);
            } else if (position == 4) {
                imvItem.setImageResource(R.drawable.taxi4_24);
            }
            tvItem.setText(mSections[position]);
            return rowView;
        }
    }

    // Goi SOS khi nguoi dung goi
    public void gotoSOSActivity(View view) {
        // Coordinates are attached only when the map has a fix.
        Intent intent = new Intent(this, SOSActivity.class);
        if (mMap != null && mMap.getMyLocation() != null) {
            intent.putExtra("latitude", mMap.getMyLocation().getLatitude());
            intent.putExtra("longtitude", mMap.getMyLocation().getLongitude());
        }
        startActivity(intent);
    }

    // goto screen notification location of other user.
    public void gotoNotifyPositionGuest(View view) {
        // Opens only when there is a fix, passing the reverse-geocoded address and the
        // coordinates; getAddress() runs on the main thread here.
        Intent intent = new Intent(this, GuestPositionActivity.class);
        if (mMap != null && mMap.getMyLocation() != null) {
            String address = getAddress(mMap.getMyLocation().getLatitude(), mMap.getMyLocation()
                    .getLongitude());
            intent.putExtra("address", address);
            intent.putExtra("latitude", mMap.getMyLocation().getLatitude());
            intent.putExtra("longtitude", mMap.getMyLocation().getLongitude());
            startActivity(intent);
        }
    }

    String[] lstMenuContent;

    /**
     * Coordinates go onto this activity's own launch intent rather than a new one, then the notify
     * menu dialog opens with lstMenuContent.
     */
    public void showMenuNotify(View view) {

        MenuNotifyDialogFragment dialogFragment = new MenuNotifyDialogFragment();
        dialogFragment.setLstNotify(lstMenuContent);
        Intent intent = getIntent();
        if (mMap != null && mMap.getMyLocation() != null) {
            intent.putExtra("latitude", mMap.getMyLocation().getLatitude());
            intent.putExtra("longtitude", mMap.getMyLocation().getLongitude());
        }
        dialogFragment.show(getFragmentManager(), "Notify");
    }

    public void gotoMapInfo(View view) {

        Intent intent = new Intent(this, MapInfoActivity.class);
        if (mMap != null && mMap.getMyLocation() != null) {
            intent.putExtra("latitude", mMap.getMyLocation().getLatitude());
            intent.putExtra("longtitude", mMap.getMyLocation().getLongitude());
        }
        startActivity(intent);
    }

    public void gotoScreenPickUpGuest(View view) {

        // Also restarts the route trace at the current position through oldLatLng before the
        // pickup screen opens.
        Intent intent = new Intent(this, DriverPickUpGuestActivity.class);
        if (mMap != null && mMap.getMyLocation() != null) {
            String address = getAddress(mMap.getMyLocation().getLatitude(), mMap.getMyLocation()
                    .getLongitude());
            intent.putExtra("address", address);
            intent.putExtra("latitude", mMap.getMyLocation().getLatitude());
            intent.putExtra("longtitude", mMap.getMyLocation().getLongitude());
            oldLatLng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            startActivity(intent);
        }
    }

    public void driverPickupGuest(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.inform_confirm_pickup_guest)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // After confirmation, sends the current address and coordinates, longitude
                        // before latitude as driverPickUpGuest takes them; without a fix nothing
                        // is sent.
                        if (mMap != null && mMap.getMyLocation() != null) {
                            Location here = mMap.getMyLocation();
                            ClientCommand.driverPickUpGuest(getAddress(here.getLatitude(), here.getLongitude()),
                                    here.getLongitude(), here.getLatitude());
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();

    }

    /**
     * Reverse-geocodes a point into the first address line, joined by a comma to the second where
     * there is one. The result is empty when both coordinates are 0 or when geocoding fails,
     * including an empty result list.
     */
    public String getAddress(double latitude, double longitude) {
        String addr = "";

        try {
            Geocoder geocoder = new Geocoder(this);

            if (latitude != 0 || longitude != 0) {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getAddressLine(1);
                addr = city == null ? address : address + ", " + city;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }


    // Gui toa do cho driver.
    public void notifyArrived(View view) {
        // Tells the server the driver has arrived; no local state changes.
        ClientCommand.notifyArrived();
    }

    /**
     * End of the route traced so far. It is set at pickup, at connect or the first fix, and by
     * gotoScreenPickUpGuest(); drawJourneyTrip() draws from it and then moves it on.
     */
    public LatLng oldLatLng;

    double currentLati, currentLongti;
    Timer timer;
    double currentAngleti;

    /**
     * Adds one red 10 px geodesic segment from oldPosition to mLocationLast, removes the rider
     * icon, and makes mLocationLast the start of the next segment. mLocationLast must be set
     * first, as onLocationChanged() does before calling.
     */
    public void drawJourneyTrip(final LatLng oldPosition) {
        if (riderMarker != null) {
            riderMarker.remove();
        }

        if (oldPosition != new LatLng(mLocationLast.getLatitude(), mLocationLast.getLongitude())) {
            line = mMap.addPolyline((new PolylineOptions())
                    .add(oldPosition,
                            new LatLng(mLocationLast.getLatitude(), mLocationLast.getLongitude()))
                    .width(10).color(Color.RED).geodesic(true));
        }

        oldLatLng = new LatLng(mLocationLast.getLatitude(), mLocationLast.getLongitude());
    }

    /**
     * Clears everything on the map, route segments and all markers included, then re-adds the car
     * marker at the last fix, so mLocationLast must be set.
     */
    public void cancelDraw() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        mMap.clear();

        MarkerOptions moFrom = new MarkerOptions()
                .position(new LatLng(mLocationLast.getLatitude(), mLocationLast.getLongitude()))
                .anchor(0.5f, 0.5f);
        moFrom.icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi4_top_50));
        markerCar = mMap.addMarker(moFrom);

    }

    /**
     * Shared spinner; each show replaces the reference, and server replies or the END screen
     * dismiss it.
     */
    ProgressDialog progress;

    /**
     * Removes the offer with tripId from listTrip and returns the same list, which the caller
     * assigns back.
     */
    private List<Trip> updateListTrip(String tripId) {
        if (listTrip != null && listTrip.size() > 0) {
            for (int i = 0; i < listTrip.size(); i++) {
                if (CommonUtils.equals(tripId, listTrip.get(i).getTripId())) {
                    listTrip.remove(i);
                }
            }
        }
        return listTrip;
    }

    /**
     * Countdown token for alertTrip(): its own Handler, bound to the main looper because it is
     * built on the main thread, plus the offer's trip id. Runnables posted through it check their
     * token against currentCountdown.
     */
    class TuanpaHandle {
        Handler handlerProgressBar = new Handler();
        int tripId;

        TuanpaHandle(int tripId) {
            this.tripId = tripId;
        }

        void post(Runnable r) {
            handlerProgressBar.post(r);
        }

        void postDelayed(Runnable r, int delayms) {
            handlerProgressBar.postDelayed(r, delayms);
        }
    }
}
