/*
 * Collects the fixed values the driver app shares: the web-service base URL and the endpoint names
 * joined to it, network timeouts, the socket server address, preference keys used by Env, intent
 * and result keys, request codes, numeric codes for car types, reasons and notifications, and the
 * text command prefixes sent and received over the socket. Every member is static and final, so
 * nothing here changes at run time. The only exceptions to compile-time values are the socket host
 * and port, which are read from system properties once, when the class is first initialized.
 */
package com.oblemex.taximailinh.utils;

public final class Constants {
    /**
     * Name of the single preference file that every Env read and write opens; renaming it makes
     * all stored login, trip and place data unreachable.
     */
    public static final String PREFERENCE_FILE_KEY = "com.oblemex.driver.PREFERENCE_FILE_KEY";

    /**
     * The base URL ends with a slash, so the relative endpoint names below can be appended to it
     * directly.
     */
    public static final String WS_BASE_URL = "http://api.example:8080/TaxiOperation/rest/MobileWS/";
    /**
     * The two directions endpoints differ only in the output format at the end of the path.
     */
    public static final String GOOGLE_SERVICE_DIRECTION_JSON = "http://maps.googleapis.com/maps/api/directions/json";
    public static final String GOOGLE_SERVICE_DIRECTION_XML = "http://maps.googleapis.com/maps/api/directions/xml";

    /**
     * 15 * 1000 = 15000 milliseconds, a 15-second period.
     */
    public static final long WS_TIMER_REQUEST_ONLINE = 15 * 1000;

    /**
     * Endpoint names are relative paths, not full URLs; each is meant to follow WS_BASE_URL.
     */
    public static final String WS_Login = "driver_login";
    public static final String WS_Verify = "verify";
    public static final String WS_Register = "driver_register";
    public static final String WS_PasswordReset = "resetPasswordDriver";

    public static final String WS_Get_Vehicle = "get_vehicle";

    public static final String WS_getTrackingInTrip = "getTrackingInTrip";
    public static final String WS_GetTripHistory = "getHistoryDriver";

    public static final String WS_Notification_From_Driver = "push_NotificationsFromDriver";
    public static final String WS_List_Notification_From_Driver = "get_groupInfoDriver";
    public static final String WS_Notification_To_Customer = "push_notifyToCustomer";
    public static final String WS_Get_DriverInfo = "get_driver_info";
    public static final String WS_UpdateAccountInfo = "updateDrivertInfo";

    public static final String WS_SOS_Notification = "push_SOSNotification";

    /**
     * Both web-service timeouts are in milliseconds: 10*1000 gives 10 seconds each.
     */
    public static final int WS_CONNECT_TIMEOUT = 10*1000;
    public static final int WS_READ_TIMEOUT = 10*1000;

    /**
     * Read once when the class is initialized; if the socket.server.ip property is unset, the
     * built-in address is used, and later changes to the property have no effect.
     */
    public static final String SOCKET_SERVER_IP = System.getProperty("socket.server.ip", "203.0.113.10");

    /**
     * Integer.getInteger falls back to 6969 when the property is missing or cannot be parsed as an
     * integer.
     */
    public static final int SOCKET_SERVER_PORT = Integer.getInteger("socket.server.port", 6969);

    /**
     * Both socket timeouts are in milliseconds, 5 seconds each.
     */
    public static final int SOCKET_CONNECT_TIMEOUT = 5000;

    public static final int SOCKET_SO_TIMEOUT = 5000;
    public static final long WS_DELAY = 500;

    public static final int DEFAULT_CAR_AMOUNT = 5;
    public static final int DEFAULT_CAR_DISTANCE = 500;

    /**
     * Keys under which Env stores the logged-in driver's fields; changing a value loses whatever
     * was saved under the old key.
     */
    public static final String DRIVER_ID = "DRIVER_ID";
    public static final String STAFF_NUMBER = "STAFF_NUMBER";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PHONE_NO = "USER_PHONE_NO";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String ARRANGEMENT_PLACE_ADDRESS = "ARRANGEMENT_PLACE_ADDRESS";
    /**
     * The key is matched as the exact string, so its spelling must stay as it is or stored queue
     * numbers are no longer found.
     */
    public static final String ARRANGEMENT_PLACE_QUEUS = "ARRANGEMENT_PLACE_QUEUS";
    /**
     * Key for the fallback device id that Env.readUUID generates and keeps when the platform
     * returns no id.
     */
    public static final String USER_DEVICE_UUID = "USER_DEVICE_UUID";
    public static final String HELP_PAGE = "HELP_PAGE";
    public static final String VERIFY_CODE = "VERIFY_CODE";

    public static final String CURRENT_RIDER = "CURRENT_RIDER";

    public static final String RESULT_DATA_KEY = "RESULT_DATA_KEY";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    public static final String REQUEST_CODE = "REQUEST_CODE";
    public static final int RESULT_CODE_SUCCESS = 100;
    public static final int RESULT_CODE_FAIL = 200;

    public static final int REQUEST_SEARCH_PLACE_CODE = 1;
    public static final int REQUEST_REGISTER_CODE = 2;
    public static final int REQUEST_PASSWORD_RESET_CODE = 3;
    public static final int REQUEST_VERIFY_CODE = 4;
    public static final int REQUEST_PICK_IMAGE_CODE = 10;

    public static final String PLACE_SELECTED_ADDR = "PLACE_SELECTED_ADDR";
    public static final String PLACE_SELECTED_DESC = "PLACE_SELECTED_DESC";
    public static final String PLACE_SELECTED_LATLNG = "PLACE_SELECTED_LATLNG";
    public static final String PLACE_SELECTED_NAME = "PLACE_SELECTED_NAME";

    public static final String LOCATION_SEARCH = "LOCATION_SEARCH";

    public static final int TYPE_APP_ANDROID = 1;
    public static final int TYPE_APP_IOS = 2;

    /**
     * Reason codes are not in the order they are declared: the others are 3 and 4, and this one is
     * 5. Use the named constants rather than assume a sequence.
     */
    public static final int REASON_OTHER = 5;

    public static final int REASON_NO_RIDER = 3;
    public static final int REASON_OTHER_RIDER = 4;

    public static final String PAYMENT_CARD = "card";
    public static final String PAYMENT_CASH = "cash";

    /**
     * This label is written with Unicode escapes and the next one as literal text; both are
     * ordinary String values.
     */
    public static final String POPUP_MENU_TRAFFIC_JAM = "T\u0103\u0301c \u0111\u01b0\u01a1\u0300ng";
    public static final String POPUP_MENU_RAINING = "Mưa";

    public static final String CAR_TYPE = "CAR_TYPE";
    /**
     * Car type codes run from 0 to 3, and 0 stands for any type.
     */
    public static final int CAR_TYPE_ANY = 0;
    public static final int CAR_TYPE_4SEAT = 1;
    public static final int CAR_TYPE_7SEAT = 2;
    public static final int CAR_TYPE_AIRPORT = 3;

    public static final String TAXI_RESULT = "TAXI_RESULT";

    /** command send for server **/
    public static final String CMD_END = "$end";
    /**
     * Escaped form of CMD_END for use as a regular expression, because an unescaped $ is an
     * end-of-input anchor and would not match the literal marker.
     */
    public static final String CMD_END_REGEX = "\\$end";
    /**
     * Each client prefix begins with $ and ends with =.
     */
    public static final String CMD_CLIENT_LOGIN = "$driverlogin=";
    public static final String CMD_CLIENT_UPDATE_LOCATION = "$driver_update_loc=";
    public static final String CMD_CLIENT_POST_GUEST_POSITION = "$post_guest=";
    public static final String CMD_CLIENT_CONFIRM_TRIP = "$driver_confirm_trip=";
    public static final String CMD_CLIENT_UPDATE_TRIP_STATUS = "$update_trip_status=";

    /** command receive from server **/
    public static final String CMD_SERVER_LOGIN_SUCCESS = "$login_success=";
    public static final String CMD_SERVER_REGISTER_MARKETING_PLACE = "$diver_register_marketing_place=";
    public static final String CMD_SERVER_CANCEL_MARKETING_PLACE = "$diver_cancel_marketing_place=";
    public static final String CMD_SERVER_GET_MARKETING_PLACE_INFO = "$diver_get_info_marketing_place=";
    public static final String CMD_SERVER_ASK_CONFIRM = "$ask_confirm_trip=";
    public static final String CMD_SERVER_CONFIRM_TRIP_RETURN = "$driver_confirm_trip_return=";
    public static final String CMD_SERVER_CONFIRM_TIMEOUT = "$confirm_timeout=";
    public static final String CMD_SERVER_UPDATE_TRIP = "$trip_update=";
    public static final String CMD_SERVER_RIDER_CANCEL = "$rider_cancel_return=";
    public static final String CMD_SERVER_NOTIFY_ARRIVED = "$driver_in_start_position=";

    /** message gửi đến server khi driver thay đổi trạng thái chuyến đi **/
    public static final String CMD_DRIVER_PICKUP_GUEST 		 = "$pick_up_guest=";
	public static final String CMD_DRIVER_END_TRIP  	 	 = "$driver_end_trip=";
	public static final String CMD_DRIVER_UPDATE_END_ADDRESS_TRIP = "$update_trip_info=";
    /** --------------------------------------------------------- **/

    public static final int TRAFFICJAM_NOTIFICATION = 1;
    public static final int RAINING_NOTIFICATION= 2;

    public static final int TAXI_STATUS_AVAILABLE = 4;//status taxi chua nhan chuyen

    public static final String DISPATCH_TYPE_UNICAST = "U";
    public static final String DISPATCH_TYPE_MULTICAST = "M";

    public static final String NEWS_DEVICE_TRA_KHACH = "$TXI=11";
    public static final String NEWS_DEVICE_DON_KHACH = "$TXI=10";
    public static final String NEWS_DEVICE_CUOC_KHACH = "$DTXG,2";

    public static final boolean IS_PAYMENT_NAPAS =  false;//thanh toan bang card

}
