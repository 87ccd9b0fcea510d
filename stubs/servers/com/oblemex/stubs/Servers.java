// Stands in for the taxi company's back office: the shared in-memory state behind the loopback
// replacements of its web service, its dispatch socket server and the directions service, and what
// its operators and riders do (register drivers, swipe a card in a taxi, book, cancel, re-route).
package com.oblemex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Servers {

	/** Format of beginTime/endTime in the history, and of fromTime/toTime in getTrackingInTrip. */
	public static final String TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
	static final double RANK_RADIUS = 500, REPORT_RADIUS = 5000;

	public static class Driver {
		public final int id;
		public final String staffNumber;
		public String password, name = "", email = "", phone = "", avatar = "";
		public double rate;
		public int vehicleId, deviceId, seat;
		public String licencePlate = "", vehicleNumber = "";
		public double lat, lng, angle;
		public final List<Point> track = new CopyOnWriteArrayList<Point>();
		DispatchStub.Conn conn;

		Driver(int id, String staffNumber, String password) {
			this.id = id;
			this.staffNumber = staffNumber;
			this.password = password;
		}

		public boolean isOnline() {
			return conn != null;
		}
	}

	public static class Point {
		public final long time;
		public final int deviceId;
		public final double lat, lng;

		Point(long time, int deviceId, double lat, double lng) {
			this.time = time;
			this.deviceId = deviceId;
			this.lat = lat;
			this.lng = lng;
		}
	}

	/** A rider's booking; status 1 offered, 2 accepted, 3 picked up, 4 done, 0 cancelled. */
	public static class Trip {
		public String id, name, phone, startAddr, endAddr, note = "", payment = "cash";
		public double startLat, startLong, endLat, endLong;
		public int customerId, waitTime = 15, status = 1, driverId, deviceId, reason;
		public boolean airport;
		public long beginTime, endTime;
		final Set<Integer> offeredTo = new HashSet<Integer>();

		public Trip(String name, String phone, String startAddr, double startLat, double startLong,
				String endAddr, double endLat, double endLong) {
			this.name = name;
			this.phone = phone;
			this.startAddr = startAddr;
			this.startLat = startLat;
			this.startLong = startLong;
			this.endAddr = endAddr;
			this.endLat = endLat;
			this.endLong = endLong;
		}
	}

	static class Rank {
		String address;
		double lat, lng;
		int capacity;
		List<Integer> queue = new ArrayList<Integer>();
	}

	private static Servers instance;
	final Map<Integer, Driver> drivers = new LinkedHashMap<Integer, Driver>();
	final Map<String, Trip> trips = new LinkedHashMap<String, Trip>();
	final List<Rank> ranks = new ArrayList<Rank>();
	final Map<String, List<JsonObject>> frames = new HashMap<String, List<JsonObject>>();
	final Map<String, List<JsonObject>> calls = new HashMap<String, List<JsonObject>>();
	final Map<String, String> codes = new HashMap<String, String>();
	String dispatchType = "U";
	/** A slow link: each frame to the apps comes in two parts, 700 ms apart. */
	public volatile boolean slowLink;
	private int nextDriver = 1, nextTrip = 1001, nextCustomer = 1;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, false));

	/** Starts both servers once per JVM (ports: http.proxyPort, socket.server.port) and returns them. */
	public static synchronized Servers start() {
		if (instance == null) {
			try {
				Servers s = new Servers();
				new WebServiceStub(s, Integer.getInteger("http.proxyPort", 18080));
				new DispatchStub(s, Integer.getInteger("socket.server.port", 16969));
				instance = s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	/** Forgets every driver, trip, rank and recorded call; open sockets stay but must log in again. */
	public synchronized void reset() {
		drivers.clear();
		trips.clear();
		ranks.clear();
		frames.clear();
		calls.clear();
		codes.clear();
		dispatchType = "U";
		slowLink = false;
	}

	/** A new driver, or null when the staff number is taken. */
	public synchronized Driver addDriver(String staffNumber, String password) {
		if (byStaff(staffNumber) != null) {
			return null;
		}
		Driver d = new Driver(nextDriver++, staffNumber, password);
		drivers.put(d.id, d);
		return d;
	}

	public synchronized Driver driver(int id) {
		return drivers.get(id);
	}

	/** The card swipe: the driver now sits in this vehicle (vehicleId 0: in none). */
	public synchronized void assignVehicle(int driverId, int vehicleId, int deviceId, int seat,
			String licencePlate, String vehicleNumber) {
		Driver d = drivers.get(driverId);
		d.vehicleId = vehicleId;
		d.deviceId = deviceId;
		d.seat = seat;
		d.licencePlate = licencePlate;
		d.vehicleNumber = vehicleNumber;
	}

	/** The server closes the driver's connection, as when it restarts. */
	public synchronized void disconnect(int driverId) {
		Driver d = drivers.get(driverId);
		d.conn.close();
		d.conn = null;
	}

	/** "U" one offer at a time, "M" a list of offers; sent with $login_success=. */
	public synchronized void setDispatchType(String type) {
		dispatchType = type;
	}

	/** Offers the trip to the listed drivers (none listed: all), if online and not in a trip; returns its id. */
	public synchronized String book(final Trip t, int... driverIds) {
		t.id = String.valueOf(nextTrip++);
		if (t.customerId == 0) {
			t.customerId = nextCustomer++;
		}
		trips.put(t.id, t);
		for (Driver d : drivers.values()) {
			if (d.conn != null && running(d) == null
					&& (driverIds.length == 0 || Arrays.stream(driverIds).anyMatch(x -> x == d.id))) {
				t.offeredTo.add(d.id);
				d.conn.send("$ask_confirm_trip=", json("trip_id", t.id, "wait_time", t.waitTime,
						"customer_id", t.customerId, "phone_number", t.phone, "name", t.name,
						"start_addr", t.startAddr, "start_lat", t.startLat, "start_long", t.startLong,
						"end_addr", t.endAddr, "end_lat", t.endLat, "end_long", t.endLong, "note", t.note,
						"payment", t.payment, "airport", t.airport));
			}
		}
		timer.schedule(() -> timeout(t), t.waitTime, TimeUnit.SECONDS);
		return t.id;
	}

	synchronized void timeout(Trip t) {
		if (trips.get(t.id) != t || (t.status == 0 && t.driverId == 0)) {
			return;
		}
		if (t.driverId == 0) {
			t.status = 0;
		}
		for (int id : t.offeredTo) {
			if (id != t.driverId) {
				send(id, "$confirm_timeout=", json("trip_id", t.id));
			}
		}
	}

	/** The rider cancels: told to the driver who took the trip, or to those it is offered to. */
	public synchronized boolean riderCancel(String tripId) {
		Trip t = trips.get(tripId);
		if (t == null || t.status == 0 || t.status == 4) {
			return false;
		}
		t.status = 0;
		t.endTime = System.currentTimeMillis();
		for (int id : t.driverId != 0 ? Set.of(t.driverId) : t.offeredTo) {
			send(id, "$rider_cancel_return=", json("trip_id", t.id));
		}
		return true;
	}

	/** The rider changes the destination of a taken trip; its driver gets $trip_update=. */
	public synchronized boolean changeDestination(String tripId, String addr, double lat, double lng) {
		Trip t = trips.get(tripId);
		if (t == null || t.driverId == 0 || (t.status != 2 && t.status != 3)) {
			return false;
		}
		t.endAddr = addr;
		t.endLat = lat;
		t.endLong = lng;
		send(t.driverId, "$trip_update=", tripJson(t));
		return true;
	}

	/** A taxi rank ("marketing place") with room for capacity drivers. */
	public synchronized void addRank(String address, double lat, double lng, int capacity) {
		Rank r = new Rank();
		r.address = address;
		r.lat = lat;
		r.lng = lng;
		r.capacity = capacity;
		ranks.add(r);
	}

	public synchronized Trip trip(String id) {
		return trips.get(id);
	}

	/** Socket frames received with this name, e.g. "$post_guest=", as their JSON bodies. */
	public synchronized List<JsonObject> received(String name) {
		return new ArrayList<JsonObject>(frames.getOrDefault(name, List.of()));
	}

	/** Web-service calls received for this op, e.g. "push_SOSNotification", as their parameters. */
	public synchronized List<JsonObject> calls(String op) {
		return new ArrayList<JsonObject>(calls.getOrDefault(op, List.of()));
	}

	/** The last verify code made for this phone (the SMS). */
	public synchronized String verifyCode(String phone) {
		return codes.get(phone);
	}

	Driver byStaff(String staffNumber) {
		for (Driver d : drivers.values()) {
			if (d.staffNumber.equals(staffNumber)) {
				return d;
			}
		}
		return null;
	}

	/** The driver's accepted or running trip. */
	Trip running(Driver d) {
		for (Trip t : trips.values()) {
			if (t.driverId == d.id && (t.status == 2 || t.status == 3)) {
				return t;
			}
		}
		return null;
	}

	void send(int driverId, String name, JsonObject j) {
		Driver d = drivers.get(driverId);
		if (d != null && d.conn != null) {
			d.conn.send(name, j);
		}
	}

	static void record(Map<String, List<JsonObject>> map, String key, JsonObject j) {
		map.computeIfAbsent(key, k -> new ArrayList<JsonObject>()).add(j);
	}

	static JsonObject tripJson(Trip t) {
		return json("trip_id", t.id, "trip_status", t.status, "beginAddr", t.startAddr, "beginLat", t.startLat,
				"beginLong", t.startLong, "endAddr", t.endAddr, "endLat", t.endLat, "endLong", t.endLong,
				"payment", t.payment);
	}

	static JsonObject json(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double num(JsonObject o, String key) {
		try {
			return Double.parseDouble(str(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}

	static Thread daemon(Runnable r, boolean start) {
		Thread t = new Thread(r, "stub-servers");
		t.setDaemon(true);
		if (start) {
			t.start();
		}
		return t;
	}
}
