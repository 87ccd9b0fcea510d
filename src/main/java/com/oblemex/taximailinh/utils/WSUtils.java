/*
 * Wraps the taxi backend's mobile REST calls and the Google Directions lookup as static helpers
 * that return raw response text. Each helper builds a parameter map and passes it to doGet, which
 * appends it as a URL-encoded query through getQuery, or, for account updates, to doPost, which
 * sends it as a JSON body. Both transports catch every failure and return the exception message
 * instead, so callers get either the server body or an error text, possibly null, in the same
 * String. All calls block the calling thread on network I/O.
 */
package com.oblemex.taximailinh.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.oblemex.taximailinh.model.LoginRegisterResult;
import com.oblemex.taximailinh.model.User;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WSUtils { 

	/**
	 * Sent only by doPost; doGet sets no User-Agent of its own.
	 */
	public static final String USER_AGENT = "Mozilla/5.0";

	/**
	 * Sends staff number, password and the device UUID from Env.readUUID as query parameters. Any
	 * Gson exception, such as one caused by an error message arriving in place of JSON, is
	 * swallowed and null is returned.
	 */
	public static LoginRegisterResult doLogin(String staffNumber, String password) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/driver_login";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("staff_number", staffNumber);
		mapParams.put("pass", password);
		mapParams.put("uuid", Env.readUUID());

		String resultContent = doGet(url, mapParams);
		LoginRegisterResult result = null;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(resultContent, LoginRegisterResult.class);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Same parameters and result type as doLogin; only the endpoint differs, and no other User
	 * fields are sent.
	 */
	public static LoginRegisterResult doRegister(User user) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/driver_register";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("staff_number", user.getStaffNumber());
		mapParams.put("pass", user.getPassword());
		mapParams.put("uuid", Env.readUUID());

		String resultContent = doGet(url, mapParams);

		LoginRegisterResult result = null;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(resultContent, LoginRegisterResult.class);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns the raw body, or an error message, without parsing it.
	 */
	public static String doResetPassword(User user) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/resetPasswordDriver";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("phonenumber", user.getPhoneNo());

		return doGet(url, mapParams);
	}
	
	public static String doVerifyPasscode(User user) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/verify";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("phonenumber", user.getPhoneNo());
		return doGet(url, mapParams);
	}

	/**
	 * The int id is boxed and turned into text by getQuery, so 17 becomes "driver_id=17".
	 */
	public static String getDriverInfo(int driver_id) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/get_driver_info";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("driver_id", driver_id);

		return doGet(url, mapParams);
	}

	public static String getVehicle(int driver_id) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/get_vehicle";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("driver_id", driver_id);

		return doGet(url, mapParams);
	}

	public static String getTripHistory(User user) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/getHistoryDriver";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("driverId", user.getDriverId());
		return doGet(url, mapParams);
	}

	/**
	 * The times and device id are sent as whatever String.valueOf gives for the User getters.
	 */
	public static String getTrackingInTrip(User user) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/getTrackingInTrip";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("fromTime", user.getBeginTime());
		mapParams.put("toTime", user.getEndTime());
		mapParams.put("deviceId", user.getDeviceId());
		return doGet(url, mapParams);
	}

	/**
	 * Returns "" without any network call when either point is null. jsonXML equal to "xml"
	 * selects the XML endpoint; any other value, including null, selects JSON.
	 */
	public static String getDirection(LatLng latLngFrom, LatLng latLngTo,
			String jsonXML) {
		String result = "";

		if (latLngFrom != null && latLngTo != null) {
			String url = Constants.GOOGLE_SERVICE_DIRECTION_JSON;
			if ("xml".equals(jsonXML)) {
				url = Constants.GOOGLE_SERVICE_DIRECTION_XML;
			}

			Map<String, Object> mapParams = new HashMap<String, Object>();
			// Uses Java double formatting, so 10.77 and 106.7 give "10.77,106.7", which getQuery
			// encodes as "10.77%2C106.7".
			mapParams.put("origin", latLngFrom.latitude + ","
					+ latLngFrom.longitude);
			mapParams.put("destination", latLngTo.latitude + ","
					+ latLngTo.longitude);
			// The Boolean is sent as the text "false".
			mapParams.put("sensor", false);
			mapParams.put("units", "metric");
			mapParams.put("mode", "driving");
			result = doGet(url, mapParams);
		}
		return result;
	}

	public static String putSOSNotification(int driver_id, double longtitude,
			double latitude) {
		// Map keys are sent literally, so the "longtitude" spelling is exactly what the endpoint
		// receives.
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/push_SOSNotification";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("driver_id", driver_id);
		mapParams.put("longtitude", longtitude);
		mapParams.put("latitude", latitude);
		return doGet(url, mapParams);
	}

	public static String pustNotificationToCustomer(int typeApp, int status,
			String phoneNo, String staffNumber, String driverName) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/push_notifyToCustomer";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("type", typeApp);
		mapParams.put("status", status);
		mapParams.put("phoneNumber", phoneNo);
		mapParams.put("staffNumber", staffNumber);
		mapParams.put("driverName", driverName);

		return doGet(url, mapParams);
	}

	public static String pushNotificationFromDriver(int driver_id, int type,
			double longtitude, double latitude) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/push_NotificationsFromDriver";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("driver_id", driver_id);
		map.put("typeNotification", type);
		map.put("longtitude", longtitude);
		map.put("latitude", latitude);
		return doGet(url, map);
	}
	
	
	/**
	 * Takes latitude first and longitude second, the reverse of the argument order in
	 * putSOSNotification and pushNotificationFromDriver.
	 */
	public static String getNotificationFromDriver(double lati,
			double longti) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/get_groupInfoDriver";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("latitude", lati);
		map.put("longtitude", longti);
		return doGet(url, map);
	}

	/**
	 * The whole response stream is read as text by CommonUtils.readInputStream. Any exception,
	 * including a bad URL or a timeout from the Constants limits, ends up as the returned message.
	 */
	public static String doGet(String strUrl, Map<String, Object> params) {
		String result = "";
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			// With null params getQuery returns "", so the URL still ends in "?".
			URL url = new URL(strUrl + "?" + getQuery(params));
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(Constants.WS_READ_TIMEOUT);
			conn.setConnectTimeout(Constants.WS_CONNECT_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Starts the query
			conn.connect();
			// Sends the request and reads the status; HttpURLConnection.getInputStream then throws
			// for codes of 400 and above, which sends control to the catch block.
			conn.getResponseCode();
			inputStream = conn.getInputStream();
			result = CommonUtils.readInputStream(inputStream);
		} catch (Exception ex) {
			// getMessage can be null, so callers may get null rather than text.
			result = ex.getMessage();
		} finally {
			// Closes the stream before disconnecting. Errors during cleanup are ignored so that
			// they do not replace the result already set.
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			} catch (Exception ex2) {
			}

		}
		return result;
	}

	public static String updateAccountInfo(User user) {
		String url = "http://ws.example:8080/TaxiOperation/rest/MobileWS/updateDrivertInfo";
		Map<String, Object> mapParams = new HashMap<String, Object>();
		// driver_id is put in as a String here, unlike the int ids used by the GET helpers.
		mapParams.put("driver_id", String.valueOf(user.getDriverId()));
		mapParams.put("driverPhone", user.getPhoneNo());
		mapParams.put("driverName", user.getName());
		mapParams.put("driverAvatar", user.getAvatar());

		return doPost(url, mapParams);
	}

	/**
	 * Unlike doGet, this sets no timeouts. It returns the body with line breaks removed, or the
	 * exception message on failure.
	 */
	public static String doPost(String strUrl, Map<String, Object> params) {
		String result = "";
		HttpURLConnection conn = null;
		try {

			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();

			// add reuqest header
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", USER_AGENT);
			conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

			// Send post request
			conn.setDoOutput(true);

			// The map is serialised by CommonUtils.convertMap2Json and written as the UTF-8
			// request body.
			String json = CommonUtils.convertMap2Json(params);

			DataOutputStream wr = new DataOutputStream(
					conn.getOutputStream());

			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					wr, "UTF-8"));
			writer.write(json);
			writer.flush();
			// Closing the writer flushes it and closes the connection's output stream, which must
			// happen before the response is read.
			writer.close();
			wr.close();

			conn.getResponseCode();

			// Uses the platform default charset, and readLine drops line breaks, so a body of
			// "a\nb" is returned as "ab".
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			result = response.toString();
			in.close();

		} catch (Exception ex) {
			result = ex.getMessage();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			} catch (Exception ex2) {
			}
		}
		return result;
	}

	/**
	 * Builds "k1=v1&k2=v2" from the map. A null map gives "" and an empty map gives "" as well.
	 */
	public static String getQuery(Map<String, Object> mapParams)
			throws UnsupportedEncodingException {
		if (mapParams == null)
			return "";

		StringBuilder result = new StringBuilder();
		boolean first = true;

		Set<Map.Entry<String, Object>> paramSet = mapParams.entrySet();
		// HashMap iteration order is unspecified, so parameter order in the query can differ
		// between calls.
		for (Map.Entry<String, Object> param : paramSet) {
			if (first)
				first = false;
			else
				result.append("&");

			// URLEncoder turns a space into "+", so "a b" becomes "a+b". A null value is sent as
			// the text "null".
			result.append(URLEncoder.encode(param.getKey(), "UTF-8"));
			result.append('=');
			result.append(URLEncoder.encode(String.valueOf(param.getValue()),
					"UTF-8"));
		}

		return result.toString();
	}
}
