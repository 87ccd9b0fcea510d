/*
 * Builds outgoing socket frames for the driver client and hands each one to the SocketUtils
 * singleton as soon as it is built. Every method uses the same frame: a command prefix from
 * Constants, a JSON object assembled by hand, then Constants.CMD_END. Address strings pass through
 * quote. Numbers are appended with Java's default string conversion, and trip ids are placed
 * between quotes exactly as given. The methods keep no state and return nothing, so they can be
 * called in any order.
 */
package com.oblemex.taximailinh.utils;

import org.json.JSONObject;

public class ClientCommand {

	/**
	 * Sends the login frame only when Env holds a user; otherwise nothing is sent. The driver and
	 * vehicle ids are written without quotes, so each appears in the body exactly as its string
	 * form.
	 */
	public static void doLogin() {
		if (Env.getUser() != null) {
			String message = Constants.CMD_CLIENT_LOGIN;
			message += "{\"driver_id\":" + Env.getUser().getDriverId()
					+ ",\"vehicle_id\":" + Env.getUser().getVehicleId() + "}";
			message += Constants.CMD_END;
			SocketUtils.getSingleton().sendMessage(message);
		}
	}

	/**
	 * @param longtitude
	 * @param lattitude
	 * @param angle
	 */
	public static void updateDriverLocation(double longtitude, double lattitude,
			float angle) {
		// Field order is long, lat, angle. For example, 105.8, 21.03 and 90f produce
		// {"long":105.8,"lat":21.03,"angle":90.0}.
		String message = Constants.CMD_CLIENT_UPDATE_LOCATION + "{";
		message += "\"long\":" + longtitude + ",";
		message += "\"lat\":" + lattitude + ",";
		message += "\"angle\":" + angle;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param trip_id
	 */
	public static void tripConfirm(String trip_id) {
		// trip_id is the only field and goes out as a JSON string.
		String message = Constants.CMD_CLIENT_CONFIRM_TRIP + "{";
		message += "\"trip_id\":\"" + trip_id + "\"";
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param trip_id
	 * @param type
	 */
	public static void tripEnd(String trip_id, String type) {
		// type is appended without quotes, so the caller must pass text that already forms a JSON
		// value, such as a number.
		String message = Constants.CMD_DRIVER_END_TRIP + "{";
		message += "\"trip_id\":\"" + trip_id + "\",";
		message += "\"type\":" + type;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param trip_id
	 * @param status
	 * @param reason
	 */
	public static void tripUpdate(String trip_id, int status, int reason) {
		// Status and reason go out as bare integers. This overload and the address overload below
		// share a name but send different command prefixes.
		String message = Constants.CMD_CLIENT_UPDATE_TRIP_STATUS + "{";
		message += "\"trip_id\":\"" + trip_id + "\",";
		message += "\"status\":" + status + ",";
		message += "\"reason\":" + reason;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param addr
	 * @param lng
	 * @param lat
	 */
	public static void postGuestPosition(String addr, double lng, double lat) {
		// The parameters arrive as lng then lat, but the body writes latitude before longitude
		// under the beginOrder keys.
		String message = Constants.CMD_CLIENT_POST_GUEST_POSITION + "{";
		message += "\"beginOrderAddr\":" + quote(addr) + ",";
		message += "\"beginOrderLat\":" + lat + ",";
		message += "\"beginOrderLong\":" + lng;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param addr
	 * @param lng
	 * @param lat
	 */
	public static void driverPickUpGuest(String addr, double lng, double lat) {
		// Same body as postGuestPosition; only the command prefix differs.
		String message = Constants.CMD_DRIVER_PICKUP_GUEST + "{";
		message += "\"beginOrderAddr\":" + quote(addr) + ",";
		message += "\"beginOrderLat\":" + lat + ",";
		message += "\"beginOrderLong\":" + lng;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param trip_id
	 * @param beginOrderAddr
	 * @param beginOrderLat
	 * @param beginOrderLong
	 * @param endOrderAddr
	 * @param endOrderLat
	 * @param endOrderLong
	 */
	public static void tripUpdate(String trip_id, String beginOrderAddr,
			double beginOrderLat, double beginOrderLong, String endOrderAddr,
			double endOrderLat, double endOrderLong) {
		// Sends both ends of the trip. Both addresses pass through quote, while trip_id is quoted
		// as given.
		String message = Constants.CMD_DRIVER_UPDATE_END_ADDRESS_TRIP + "{";
		message += "\"trip_id\":\"" + trip_id + "\",";
		message += "\"beginAddr\":" + quote(beginOrderAddr) + ",";
		message += "\"beginLat\":" + beginOrderLat + ",";
		message += "\"beginLong\":" + beginOrderLong + ",";
		message += "\"endAddr\":" + quote(endOrderAddr) + ",";
		message += "\"endLat\":" + endOrderLat + ",";
		message += "\"endLong\":" + endOrderLong;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	public static void notifyArrived() {
		// A command without data still sends an empty object, giving prefix + {} + CMD_END.
		String message = Constants.CMD_SERVER_NOTIFY_ARRIVED + "{";
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * @param lat
	 * @param lng
	 */
	public static void registerMarketingPlace(double lat, double lng) {
		// Latitude is written before longitude, matching the parameter order.
		String message = Constants.CMD_SERVER_REGISTER_MARKETING_PLACE + "{";
		message += "\"lattitude\":" + lat + ",";
		message += "\"longtitude\":" + lng;
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	public static void cancelMarketingPlace() {
		// Same empty-body frame as notifyArrived, with its own prefix.
		String message = Constants.CMD_SERVER_CANCEL_MARKETING_PLACE + "{";
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	public static void getInfoMarketingPlace() {
		// Same empty-body frame again; only the prefix differs.
		String message = Constants.CMD_SERVER_GET_MARKETING_PLACE_INFO + "{";
		message += "}" + Constants.CMD_END;
		SocketUtils.getSingleton().sendMessage(message);
	}

	/**
	 * An address as a JSON string: quotes and backslashes are escaped, and so is "$", so that no
	 * address can end the frame early.
	 */
	private static String quote(String text) {
		return JSONObject.quote(text).replace("$", "\\u0024");
	}

}
