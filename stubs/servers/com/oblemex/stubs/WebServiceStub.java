// Stands in for the taxi company's web service (/TaxiOperation/rest/MobileWS/<op>) and for the
// directions service (/maps/api/directions/xml): one loopback HTTP server, reached by the app's
// unchanged URLs through the JVM's http.proxyHost/http.proxyPort, answering by request path.
package com.oblemex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblemex.stubs.Servers.Driver;
import com.oblemex.stubs.Servers.Point;
import com.oblemex.stubs.Servers.Trip;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

class WebServiceStub {

	private static final int STEPS = 4;
	private final Servers s;
	private final Random random = new Random();

	WebServiceStub(Servers s, int port) throws IOException {
		this.s = s;
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/TaxiOperation/rest/MobileWS/", this::service);
		http.createContext("/maps/api/directions/xml", this::directions);
		http.start();
	}

	private void service(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		JsonObject p = "POST".equals(x.getRequestMethod())
				? JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
				: query(x.getRequestURI().getRawQuery());
		String reply;
		synchronized (s) {
			Servers.record(s.calls, op, p);
			reply = answer(op, p);
		}
		respond(x, reply == null ? 404 : 200, reply == null ? "no operation " + op : reply);
	}

	private String answer(String op, JsonObject p) {
		Driver d = s.drivers.get((int) Servers.num(p, p.has("driverId") ? "driverId" : "driver_id"));
		switch (op) {
		case "driver_register":
			d = s.addDriver(Servers.str(p, "staff_number"), Servers.str(p, "pass"));
			return (d != null ? Servers.json("status", 0, "driverId", d.id)
					: Servers.json("status", 1, "message", "Staff number " + Servers.str(p, "staff_number")
							+ " is already registered")).toString();
		case "driver_login":
			d = s.byStaff(Servers.str(p, "staff_number"));
			return (d != null && d.password.equals(Servers.str(p, "pass"))
					? Servers.json("status", 0, "driverId", d.id, "userName", d.name, "userEmail", d.email)
					: Servers.json("status", 1, "message", "Wrong staff number or password")).toString();
		case "resetPasswordDriver":
			for (Driver each : s.drivers.values()) {
				if (!each.phone.isEmpty() && each.phone.equals(Servers.str(p, "phonenumber"))) {
					return Servers.json("status", 0).toString();
				}
			}
			return Servers.json("status", 1, "message", "No driver has this phone number").toString();
		case "verify":
			String code = String.format("%04d", random.nextInt(10000));
			s.codes.put(Servers.str(p, "phonenumber"), code);
			return Servers.json("verifyCode", code).toString();
		case "get_driver_info":
			return d == null ? Servers.json("status", 1).toString()
					: Servers.json("name", d.name, "staffCard", d.staffNumber, "phone", d.phone, "rate", d.rate,
							"avatar", d.avatar).toString();
		case "updateDrivertInfo":
			if (d == null) {
				return Servers.json("status", 1).toString();
			}
			d.phone = Servers.str(p, "driverPhone");
			d.name = Servers.str(p, "driverName");
			d.avatar = Servers.str(p, "driverAvatar");
			return Servers.json("status", 0).toString();
		case "get_vehicle":
			return d == null ? Servers.json("vehicleId", 0).toString()
					: Servers.json("vehicleId", d.vehicleId, "deviceId", d.deviceId, "seat", d.seat,
							"licencePlate", d.licencePlate, "vehicleNumber", d.vehicleNumber).toString();
		case "getHistoryDriver":
			JsonArray history = new JsonArray();
			SimpleDateFormat f = new SimpleDateFormat(Servers.TIME_FORMAT);
			for (Trip t : s.trips.values()) {
				if (d != null && t.driverId == d.id && (t.status == 4 || t.status == 0)) {
					history.add(Servers.json("deviceId", t.deviceId, "beginTime", f.format(new Date(t.beginTime)),
							"endTime", f.format(new Date(t.endTime)), "startAddress", t.startAddr,
							"endAddress", t.endAddr, "status", t.status));
				}
			}
			return history.toString();
		case "getTrackingInTrip":
			return tracking(p).toString();
		case "push_SOSNotification":
			return Servers.json("status", d != null ? 0 : 1).toString();
		case "push_notifyToCustomer":
			return Servers.json("status", s.byStaff(Servers.str(p, "staffNumber")) != null ? 0 : 1).toString();
		case "push_NotificationsFromDriver":
			return Servers.json("status", d != null ? 0 : 1).toString();
		case "get_groupInfoDriver":
			JsonArray near = new JsonArray();
			for (JsonObject r : s.calls.getOrDefault("push_NotificationsFromDriver", List.of())) {
				if (Servers.meters(Servers.num(p, "latitude"), Servers.num(p, "longtitude"), Servers.num(r, "latitude"),
						Servers.num(r, "longtitude")) <= Servers.REPORT_RADIUS) {
					near.add(Servers.json("type", (int) Servers.num(r, "typeNotification"),
							"latitude", Servers.num(r, "latitude"), "longtitude", Servers.num(r, "longtitude")));
				}
			}
			return near.toString();
		}
		return null;
	}

	private JsonArray tracking(JsonObject p) {
		JsonArray points = new JsonArray();
		SimpleDateFormat f = new SimpleDateFormat(Servers.TIME_FORMAT);
		try {
			long from = f.parse(Servers.str(p, "fromTime")).getTime();
			long to = f.parse(Servers.str(p, "toTime")).getTime() + 999;
			for (Driver d : s.drivers.values()) {
				for (Point pt : d.track) {
					if (pt.deviceId == (int) Servers.num(p, "deviceId") && pt.time >= from && pt.time <= to) {
						points.add(Servers.json("latitude", pt.lat, "longtitude", pt.lng));
					}
				}
			}
		} catch (ParseException e) {
		}
		return points;
	}

	/** A route of STEPS straight steps from origin to destination, in the directions XML shape. */
	private void directions(HttpExchange x) throws IOException {
		JsonObject p = query(x.getRequestURI().getRawQuery());
		// Reads origin and destination only as "lat,lng" pairs; the Directions API also takes
		// place names, which fail to parse here.
		String[] o = Servers.str(p, "origin").split(","), e = Servers.str(p, "destination").split(",");
		double lat0 = Double.parseDouble(o[0]), lng0 = Double.parseDouble(o[1]);
		double dLat = Double.parseDouble(e[0]) - lat0, dLng = Double.parseDouble(e[1]) - lng0;
		// Always answers OK with one route and one leg holding only locations and step polylines;
		// the Directions API can answer with other statuses and adds distances, durations and
		// instructions.
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<DirectionsResponse><status>OK</status><route><leg>");
		// Steps follow the straight line between the ends, not roads: with STEPS 4, from 0,0 to
		// 0.004,0.008, each step moves 0.001 in latitude and 0.002 in longitude.
		for (int i = 0; i < STEPS; i++) {
			double aLat = lat0 + dLat * i / STEPS, aLng = lng0 + dLng * i / STEPS;
			double bLat = lat0 + dLat * (i + 1) / STEPS, bLng = lng0 + dLng * (i + 1) / STEPS;
			b.append("<step><start_location><lat>").append(aLat).append("</lat><lng>").append(aLng)
					.append("</lng></start_location><polyline><points>");
			long[] prev = {0, 0};
			encode(b, prev, aLat, aLng);
			encode(b, prev, bLat, bLng);
			b.append("</points></polyline><end_location><lat>").append(bLat).append("</lat><lng>").append(bLng)
					.append("</lng></end_location></step>");
		}
		respond(x, 200, b.append("</leg></route></DirectionsResponse>").toString());
	}

	/** Appends one point of an encoded polyline (1e-5 degrees, deltas from prev). */
	private static void encode(StringBuilder b, long[] prev, double lat, double lng) {
		long[] v = {Math.round(lat * 1e5), Math.round(lng * 1e5)};
		for (int k = 0; k < 2; k++) {
			long n = v[k] - prev[k];
			prev[k] = v[k];
			n = n < 0 ? ~(n << 1) : n << 1;
			for (; n >= 0x20; n >>= 5) {
				b.append((char) ((0x20 | (n & 0x1f)) + 63));
			}
			b.append((char) (n + 63));
		}
	}

	private static JsonObject query(String raw) {
		JsonObject p = new JsonObject();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void respond(HttpExchange x, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=UTF-8"
				: "application/json; charset=UTF-8");
		x.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}
}
