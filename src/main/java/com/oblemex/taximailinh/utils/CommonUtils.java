/*
 * Gathers stateless helpers used across the app. They cover network and location checks that warn
 * the user through a toast or dialog, and Google Maps camera moves. They also cover toast and
 * dialog display, bitmap scaling, recoloring and Base64 conversion, Gson-based JSON parsing with
 * typed readers, number and date formatting, label lookups, a fare estimate and a great-circle
 * distance. The JSON helpers work as a pair: convertJson2Map yields Gson's default Object values,
 * and getValueInt, getValueDouble and getValueBoolean then cast those values. Many helpers catch
 * their own exceptions and fall back to an empty or default value instead of throwing.
 */
package com.oblemex.taximailinh.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.extend.CommonAlertDialog;
import com.oblemex.taximailinh.extend.LocationDialogFragment;
import com.oblemex.taximailinh.model.Driver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Lop xu ly cac ham chung thong bao, alert, messageBox...
 * 
 */
public class CommonUtils {

	/**
	 * @param obj
	 * @return true/false - Empty/not
	 * @desc Kiem tra object truyen vao co rong hay khong;
	 */
	public static boolean isEmpty(String obj) {
		// Whitespace-only text counts as empty, so "  " gives true, as does null.
		return (obj == null || "".equals(obj.trim()));
	}

	/**
	 * @return true/false - connected/ not connect
	 * @desc Kiem tra co ket noi internet hay khong;
	 */
	public static boolean isConnectInternet() {
		// Checks whichever network is active, of any type. With no active network,
		// getActiveNetworkInfo returns null and the method reports false.
		ConnectivityManager connMgr = (ConnectivityManager) Env
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getActiveNetworkInfo();
		if (wifi != null) {
			return wifi.isConnected();
		}
		return false;
	}

	/**
	 * @param activity
	 * @return true/false
	 * @desc kiem tra ket noi internet tren activity.
	 */
	public static boolean checkNetworkConnection(Activity activity) {
		// On false the user has already seen the network_not_enabled toast, so a caller only needs
		// to stop.
		if (!isConnectInternet()) {
			showToast(activity, activity.getResources().getString(
					R.string.network_not_enabled));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @param activity
	 * @return true - is enabled | false
	 * @desc Kiem tra xem dich vu GPS, hoac mang co đang bật không; neu khong
	 *       hien thong bao alert
	 */
	public static boolean checkLocationService(Activity activity) {
		// Either the GPS or the network provider is enough. Only when both are off is
		// LocationDialogFragment shown, under the same "DlgTag" tag that the alert and loading
		// dialogs use.
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gps_enabled && !network_enabled) {
			DialogFragment newFragment = new LocationDialogFragment();
			newFragment.show(activity.getFragmentManager(), "DlgTag");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @param mMap
	 * @param loc
	 * @desc move toi vi tri hien tai
	 */
	public static void moveCameraToLocation(GoogleMap mMap, Location loc) {
		// Jumps to zoom level 15 without animation. A null map or location makes the call do
		// nothing.
		if (mMap != null && loc != null) {
			LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
			CameraPosition cmPos = new CameraPosition.Builder().target(latLng)
					.zoom(15).build();
			CameraUpdate cmUpdate = CameraUpdateFactory
					.newCameraPosition(cmPos);
			mMap.moveCamera(cmUpdate);
		}
	}

	public static void moveCameraToLocation(GoogleMap mMap, double lat,
			double lng) {
		// Same as the Location overload, but only the map is checked because the coordinates are
		// primitives.
		if (mMap != null) {
			LatLng latLng = new LatLng(lat, lng);
			CameraPosition cmPos = new CameraPosition.Builder().target(latLng)
					.zoom(15).build();
			CameraUpdate cmUpdate = CameraUpdateFactory
					.newCameraPosition(cmPos);
			mMap.moveCamera(cmUpdate);
		}
	}

	public static void zoomCamera(GoogleMap mMap, Location locFrom, Location locTo) {
		// Fits both points into one bounds box with 300 px padding and animates there, unlike the
		// instant moves above. Any null argument skips the call.
		if(mMap != null && locFrom != null && locTo != null) {
			LatLngBounds.Builder b = new LatLngBounds.Builder();
			b.include(new LatLng(locFrom.getLatitude(), locFrom.getLongitude()));
			b.include(new LatLng(locTo.getLatitude(), locTo.getLongitude()));
	
			int padding = 300; // offset from edges of the map in pixels
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), padding);
	
			mMap.animateCamera(cu);
		}
	}

	/**
	 * @param message
	 * @desc Hien thong bao
	 */
	public static void showToast(final Activity activity, final String message) {
		// Inflates toast_layout into a long toast pinned to the top edge and spanning the width.
		// It is pushed down by the action bar height, which is 0 when there is no action bar. Any
		// exception is swallowed, and then the toast simply does not appear.
		try {
			View layout = activity.getLayoutInflater().inflate(
					R.layout.toast_layout, null);
			TextView text = (TextView) layout.findViewById(R.id.tv_toast);
			text.setText(message);
			int actionBarHeight = 0;
			if (activity.getActionBar() != null) {
				actionBarHeight = activity.getActionBar().getHeight();
			}
			Toast toast = new Toast(activity);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
					actionBarHeight);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {

		}
	}

	/**
	 * @param message
	 * @desc Hien thong bao
	 */
	public static void showAlertDialog(final Activity activity,
			final String title, final String message) {
		// Any exception while creating or showing the dialog is swallowed, and then no dialog
		// appears.
		try {
			CommonAlertDialog newFragment = new CommonAlertDialog();
			newFragment.setmTitle(title);
			newFragment.setmMessage(message);
			newFragment.show(activity.getFragmentManager(), "DlgTag");
		} catch (Exception e) {

		}
	}

	/**
	 * @param message
	 * @desc Hien thong bao
	 */
	public static void showLoading(final Activity activity,
			final String message) {
		try {
			// A loading box is the common alert without a title, made non-cancelable so that back
			// presses and outside touches cannot close it.
			CommonAlertDialog newFragment = new CommonAlertDialog();
			newFragment.setCancelable(false);
			newFragment.setmMessage(message);
			newFragment.show(activity.getFragmentManager(), "DlgTag");
		} catch (Exception e) {

		}
	}

	public static int dpToPx(float dp, Resources r) {
		// applyDimension multiplies by the display density and the cast truncates. At density 1.5,
		// 10 dp gives 15 px and 1 dp gives 1 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return (int) px;
	}

	public static Bitmap resizeImage(Resources resources, Bitmap bitmap,
			int bounding_x, int bounding_y) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// A zero or negative bound in either direction replaces both bounds with 70% of the screen
		// width and height.
		if (bounding_x <= 0 || bounding_y <= 0) {
			bounding_x = (int) (dm.widthPixels * 0.7);
			bounding_y = (int) (dm.heightPixels * 0.7);
		}
		// Each axis is scaled separately to reach the bounds exactly, so aspect ratio is not kept.
		// For example, 200x100 into 100x100 uses xScale 0.5 and yScale 1.0.
		float xScale = ((float) bounding_x) / width;
		float yScale = ((float) bounding_y) / height;

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		matrix.postScale(xScale, yScale);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	public static Bitmap replaceColor(Bitmap src, int fromColor, int targetColor) {
		Bitmap result = null;
		// A null source returns null before any size is read.
		if (src == null) {
			return null;
		}
		// Source image size
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		// get pixels
		src.getPixels(pixels, 0, width, 0, 0, width, height);

		// Only pixels exactly equal to fromColor, alpha included, are swapped. The source bitmap
		// is left unchanged, and a new bitmap with its config receives the result.
		for (int x = 0; x < pixels.length; ++x) {
			pixels[x] = (pixels[x] == fromColor) ? targetColor : pixels[x];
		}
		// create result bitmap output
		result = Bitmap.createBitmap(width, height, src.getConfig());
		// set pixels
		result.setPixels(pixels, 0, width, 0, 0, width, height);

		return result;
	}

	/**
	 * @param stringBase64
	 * @desc chuyen bieu dien chuoi base64 sang bitmap
	 */
	public static Bitmap convertString2Bitmap(String stringBase64) {
		if (stringBase64 == null)
			return null;
		// Base64.decode throws IllegalArgumentException on malformed text, which is not caught
		// here. Bytes that are not an image make decodeByteArray return null.
		byte[] decodedString = Base64.decode(stringBase64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length);

	}

	/**
	 * @param bitmap
	 * @return String
	 * @desc chuyen bitmap sang chuoi base64
	 */
	public static String convertBitmap2String(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		String encodedImage = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoding as JPEG at quality 100 drops any transparency, and Base64.DEFAULT inserts line
		// breaks into the encoded string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byteArrayImage = baos.toByteArray();

		encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		return encodedImage;
	}

	public static int getRelativeTop(View myView) {
		// Adds this view's top to each ancestor's top up to the view whose id is
		// android.R.id.content, whose own top is included. The view must lie inside that content
		// view, because the walk stops only there.
		if (myView.getId() == android.R.id.content)
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	public static int getRelativeLeft(View myView) {
		// Same upward walk as getRelativeTop, summing left offsets instead.
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
	}

	/**
	 * @param is
	 * @return String value read Input
	 * @throws IOException
	 */
	public static String readInputStream(InputStream is) throws IOException {
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer();
		try {
			// The stream is read as UTF-8. readLine drops line terminators and lines are joined
			// with nothing between them, so "a\nb" reads as "ab".
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}

		} finally {
			// Closing the reader also closes the given stream. Errors on close are ignored, while
			// read errors still reach the caller.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {

				}
			}
		}
		return response.toString();
	}

	/**
	 * @param mapContent
	 * @return json content
	 */
	public static String convertMap2Json(Map<String, Object> mapContent) {
		Gson gson = new Gson();
		return gson.toJson(mapContent);
	}

	/**
	 * @param jsonContent
	 * @return map content
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> convertJson2Map(String jsonContent) {
		Map<String, Object> map;
		try {
			// Gson's default Object mapping returns JSON numbers as Double, which is why the
			// getValue readers cast to Double. Empty input makes fromJson return null; both that
			// case and a parse error give an empty map.
			Type type = new TypeToken<Map<String, Object>>() {
			}.getType();
			map = new Gson().fromJson(jsonContent, type);
			if (map == null) {
				map = new HashMap<String, Object>();
			}
		} catch (Exception ex) {
			map = new HashMap<String, Object>();
		}
		return map;
	}

	/**
	 * @param jsonContent
	 * @return list content
	 */
	@SuppressWarnings("unchecked")
	public static List convertJson2List(String jsonContent) {
		List list;
		try {
			// Same fallback as convertJson2Map: null, empty or invalid input gives an empty list.
			Type type = new TypeToken<List<Object>>() {
			}.getType();
			list = new Gson().fromJson(jsonContent, type);
			if (list == null) {
				list = new ArrayList();
			}
		} catch (Exception ex) {
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * chuyen json thanh danh sach drivers va time_estimate
	 * 
	 * @param jsonContent
	 * @return [0] - List of Driver, [1] - time_estimate
	 */
	public static Object[] convertJson2MapDriver(String jsonContent) {
		Object[] retValue = new Object[2];
		List<Driver> lstDriver = new ArrayList<Driver>();
		double time_estimate = 0.0;
		// Expects an object with a drivers array and a numeric time_estimate. A failure keeps
		// whatever was gathered before it. Drivers parsed before an error stay in the list, and
		// time_estimate stays 0.0 unless it was read, so a missing time_estimate still returns the
		// full list.
		try {
			JsonParser parser = new JsonParser();
			JsonElement el = parser.parse(jsonContent);
			JsonObject jObj = el.getAsJsonObject();
			JsonArray jArray = jObj.getAsJsonArray("drivers");
			for (JsonElement jEl : jArray) {
				Driver driver = new Gson().fromJson(jEl, Driver.class);
				lstDriver.add(driver);
			}
			time_estimate = jObj.get("time_estimate").getAsDouble();
		} catch (Exception ex) {
		}
		retValue[0] = lstDriver;
		// The estimate is stored as a boxed Double, so callers cast element 1 to Double.
		retValue[1] = time_estimate;
		return retValue;
	}

	/**
	 * @param map
	 * @param key
	 * @return String value.
	 */
	public static String getValueString(Map<String, Object> map, String key) {
		Object obj = map.get(key);
		// A missing value and one whose text is the word null both give an empty string.
		if (obj != null && !"null".equals(obj.toString())) {
			return obj.toString();
		}
		return "";
	}

	/**
	 * @param map
	 * @param key
	 * @return int value.
	 */
	public static int getValueInt(Map<String, Object> map, String key) {
		// default value
		int retValue = -1;
		// The default -1 is returned for a missing key, or for a non-Double value whose
		// ClassCastException is caught. A value of 3.9 becomes 3 because intValue truncates.
		Object obj = map.get(key);
		try {
			if (obj != null) {
				retValue = ((Double) obj).intValue();
			}
		} catch (Exception ex) {

		}
		return retValue;
	}

	/**
	 * @param map
	 * @param key
	 * @return boolean value.
	 */
	public static boolean getValueBoolean(Map<String, Object> map, String key) {
		// default value
		boolean retValue = false;
		// Returns false for a missing key or for a value that is not a Boolean.
		Object obj = map.get(key);
		try {
			if (obj != null) {
				retValue = ((Boolean) obj);
			}
		} catch (Exception ex) {

		}
		return retValue;
	}

	/**
	 * @param map
	 * @param key
	 * @return double value.
	 */
	public static double getValueDouble(Map<String, Object> map, String key) {
		// default value
		double retValue = 0;
		// Returns 0 for a missing key or for a value that is not a Double.
		Object obj = map.get(key);
		try {
			if (obj != null) {
				retValue = ((Double) obj);
			}
		} catch (Exception ex) {

		}
		return retValue;
	}

	/**
	 * Formatted decimal
	 * 
	 * @param Number
	 *            f
	 * @param boolean
	 *            round - Co lam tron khong.
	 * @return String
	 */
	public static String formatNumber2String(Number f, boolean round) {
		String retValue = "";
		try {
			// DecimalFormat uses the default locale's separators and rounds half-even. With round,
			// 1234567.8 gives 1,234,568; without it, 1234.5 gives 1,234.5 because ## leaves out
			// trailing zero decimals. A null number throws inside format, and the method returns
			// an empty string.
			if (round) {
				retValue = new DecimalFormat("###,###,###").format(f);
			} else {
				retValue = new DecimalFormat("###,###,###.##").format(f);
			}
		} catch (Exception ex) {
		}
		return retValue;
	}

	/**
	 * @param date
	 * @return String - ex: 12/07/13 14:25
	 */
	public static String formatDateTime2StringShort(Date date) {
		String retValue = "";
		try {
			if (date == null) {
				return retValue;
			}
			// Formats in the device's default time zone; a null date was already turned into an
			// empty string above.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm");
			retValue = df.format(date);
		} catch (Exception ex) {
		}
		return retValue;
	}

	/**
	 * @param date
	 * @return String - ex: 12/07/2013 14:25:15
	 */
	public static String formatDateTime2StringLong(Date date) {
		String retValue = "";
		try {
			if (date == null) {
				return retValue;
			}
			// Same as the short form, but with a four-digit year and seconds.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			retValue = df.format(date);
		} catch (Exception ex) {
		}
		return retValue;
	}

	/**
	 * @param value
	 * @return String Loai xe
	 */
	public static String getCarType(Context context, int value) {
		// Any value other than the four car type constants gives an empty string.
		if (value == Constants.CAR_TYPE_ANY) {
			return context.getResources().getString(R.string.typeany);
		} else if (value == Constants.CAR_TYPE_4SEAT) {
			return context.getResources().getString(R.string.type4seat);
		} else if (value == Constants.CAR_TYPE_7SEAT) {
			return context.getResources().getString(R.string.type7seat);
		} else if (value == Constants.CAR_TYPE_AIRPORT) {
			return context.getResources().getString(R.string.typeairport);
		}
		return "";
	}

	/**
	 * @param status
	 * @return String
	 */
	public static String getStripStatus(Context context, int status) {
		// Any status other than the five listed gives an empty string.
		if (status == Env.TRIP_STATUS_CANCELED) {
			return context.getResources().getString(
					R.string.trip_status_canceled);
		} else if (Env.TRIP_STATUS_NEW == status) {
			return context.getResources().getString(R.string.trip_status_new);
		} else if (Env.TRIP_STATUS_DRIVER_REGISTERED == status) {
			return context.getResources().getString(
					R.string.trip_status_waiting);
		} else if (Env.TRIP_STATUS_DRIVER_COME == status) {
			return context.getResources().getString(R.string.trip_status_going);
		} else if (Env.TRIP_STATUS_DONE == status) {
			return context.getResources().getString(R.string.trip_status_done);
		}
		return "";
	}

	public static int calculateFare(int type_cab, int value) {
		// Computes both a 4-seat and a 7-seat price from value. It returns the one that matches
		// type_cab, or their integer average for any other type. Each side subtracts its own
		// offset from value, divides by 1000, and rounds with +0.5 followed by a truncating int
		// cast.
		int fareNormalFee = 11000;
		int nor_4_initPrice = fareNormalFee;
		int nor_7_initPrice = nor_4_initPrice + 1000;
		int distance = value - 719;
		double calcDistance = distance;
		int nor_4_4kmPrice = 15300;
		int nor_4_drivePrice = 0;
		// cuoc xe 7 cho
		int nor_7_4kmPrice = 17200;
		int nor_7_drivePrice = 0;

		/** Tinh toan gia nhu nhau */
		if (distance > 30000) {
			nor_4_initPrice += 459000;
			calcDistance = (distance - 30000) / 1000.0;
			nor_4_initPrice += (int) (calcDistance + 0.5) * 12000;
		} else {
			calcDistance = distance / 1000.0;
			nor_4_initPrice += (int) (calcDistance + 0.5) * nor_4_4kmPrice;
		}

		///////////////////////////////////////////////////////////////
		distance = value - 698;

		// 7-seat trace with the same value 5719: distance 5021, and 5.021 + 0.5 truncates to 5, so
		// the price is 12000 + 5 * 17200 = 98000. The upper branch adds 516000 and charges the
		// same 17200 per unit beyond 30000.
		if (distance > 30000) {
			nor_7_initPrice += 516000;
			calcDistance = (distance - 30000) / 1000.0;
			nor_7_initPrice += (int) (calcDistance + 0.5) * nor_7_4kmPrice;
		} else {
			calcDistance = distance / 1000.0;
			nor_7_initPrice += (int) (calcDistance + 0.5) * nor_7_4kmPrice;
		}
		if (type_cab == Constants.CAR_TYPE_4SEAT) {
			return nor_4_initPrice + nor_4_drivePrice;
		} else if (type_cab == Constants.CAR_TYPE_7SEAT) {
			return nor_7_initPrice + nor_7_drivePrice;
		} else {
			// With the traces above, a type that is neither CAR_TYPE_4SEAT nor CAR_TYPE_7SEAT gets
			// (87500 + 98000) / 2 = 92750. The drive price terms stay 0 throughout.
			return (nor_4_initPrice + nor_4_drivePrice + nor_7_initPrice + nor_7_drivePrice) / 2;
		}
	}

	public static boolean equals(String str1, String str2) {
		// Null on either side, including both null, counts as not equal.
		if (str1 == null) {
			return false;
		}
		if (str2 == null) {
			return false;
		}
		return str1.equals(str2);
	}

	public static final double EARTH_RADIUS = 6372800;

	/**
	 * @param lon1
	 * @param lat1
	 * @param lon2
	 * @param lat2
	 * @return
	 */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {

		// Uses the spherical law of cosines, where c is the cosine of the central angle; note the
		// parameters take longitude before latitude. Rounding can push c slightly above 1 for
		// equal or very close points, where acos would give NaN, so those cases return 0.
		double c = Math.sin(Math.PI * lat1 / 180) * Math.sin(Math.PI * lat2 / 180) + Math.cos(Math.PI * lat1 / 180)
				* Math.cos(Math.PI * lat2 / 180) * Math.cos((lon1 - lon2) * Math.PI / 180);
		if (c >= 1) {
			return 0;
		}
		// The angle is in radians, so the result is in the same unit as EARTH_RADIUS.
		return Math.acos(c) * EARTH_RADIUS;
	}
}
