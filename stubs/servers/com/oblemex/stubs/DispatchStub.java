// Stands in for the taxi company's dispatch socket server: frames "$name={json}$end" both ways,
// one thread per driver connection, on loopback; trips, positions and rank queues live in Servers.
package com.oblemex.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblemex.stubs.Servers.Driver;
import com.oblemex.stubs.Servers.Point;
import com.oblemex.stubs.Servers.Rank;
import com.oblemex.stubs.Servers.Trip;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class DispatchStub {

	private final Servers s;

	DispatchStub(Servers s, int port) throws IOException {
		this.s = s;
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Servers.daemon(() -> {
			try {
				while (true) {
					Conn c = new Conn(server.accept());
					Servers.daemon(c::read, true);
				}
			} catch (IOException e) {
			}
		}, true);
	}

	class Conn {
		private final Socket socket;
		private final OutputStream out;
		int driverId;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(String name, JsonObject j) {
			byte[] bytes = (name + j + "$end").getBytes(StandardCharsets.UTF_8);
			// on a slow link the frame comes in two parts, cut inside its first non-ASCII character
			int cut = bytes.length;
			if (s.slowLink) {
				for (cut = 0; cut < bytes.length - 1 && bytes[cut] >= 0; cut++) {
				}
				cut++;
			}
			try {
				synchronized (out) {
					out.write(bytes, 0, cut);
					out.flush();
					if (cut < bytes.length) {
						Thread.sleep(700);
						out.write(bytes, cut, bytes.length - cut);
						out.flush();
					}
				}
			} catch (IOException | InterruptedException e) {
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		private void read() {
			try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
				StringBuilder buf = new StringBuilder();
				char[] chars = new char[8192];
				for (int n; (n = in.read(chars)) > 0;) {
					buf.append(chars, 0, n);
					for (int end; (end = buf.indexOf("$end")) >= 0; buf.delete(0, end + 4)) {
						frame(buf.substring(0, end));
					}
				}
			} catch (IOException e) {
			}
			synchronized (s) {
				Driver d = s.drivers.get(driverId);
				if (d != null && d.conn == this) {
					d.conn = null;
				}
			}
		}

		private void frame(String f) {
			int eq = f.indexOf('=');
			JsonObject j;
			try {
				j = JsonParser.parseString(f.substring(eq + 1)).getAsJsonObject();
			} catch (RuntimeException e) {
				return;
			}
			String name = f.substring(0, eq + 1).trim();
			synchronized (s) {
				Servers.record(s.frames, name, j);
				handle(this, name, j);
			}
		}
	}

	private void handle(Conn c, String name, JsonObject j) {
		Driver d = s.drivers.get(c.driverId);
		long now = System.currentTimeMillis();
		Trip t = s.trips.get(Servers.str(j, "trip_id"));
		boolean his = d != null && t != null && t.driverId == d.id;
		switch (name) {
		case "$driverlogin=":
			d = s.drivers.get((int) Servers.num(j, "driver_id"));
			if (d != null) {
				d.conn = c;
				c.driverId = d.id;
				JsonObject reply = Servers.json("dispatch_type", s.dispatchType);
				t = s.running(d);
				if (t != null) {
					reply.add("trip", Servers.tripJson(t));
					reply.add("rider", Servers.json("customer_id", t.customerId, "name", t.name, "phone_number", t.phone));
				}
				c.send("$login_success=", reply);
			}
			break;
		case "$driver_update_loc=":
			if (d != null) {
				d.lat = Servers.num(j, "lat");
				d.lng = Servers.num(j, "long");
				d.angle = Servers.num(j, "angle");
				d.track.add(new Point(now, d.deviceId, d.lat, d.lng));
			}
			break;
		case "$driver_confirm_trip=":
			boolean open = d != null && t != null && t.status == 1 && t.offeredTo.contains(d.id);
			if (open) {
				t.status = 2;
				t.driverId = d.id;
				t.deviceId = d.deviceId;
				t.beginTime = now;
			}
			c.send("$driver_confirm_trip_return=", Servers.json("trip_id", Servers.str(j, "trip_id"), "status", open ? 0 : 1));
			break;
		case "$update_trip_status=":
			int status = (int) Servers.num(j, "status");
			if (his && (status == 3 || status == 4 || status == 0)) {
				t.status = status;
				t.reason = (int) Servers.num(j, "reason");
				if (status == 3) {
					t.beginTime = now;
				} else {
					t.endTime = now;
				}
			}
			break;
		case "$update_trip_info=":
			if (his) {
				t.startAddr = Servers.str(j, "beginAddr");
				t.startLat = Servers.num(j, "beginLat");
				t.startLong = Servers.num(j, "beginLong");
				t.endAddr = Servers.str(j, "endAddr");
				t.endLat = Servers.num(j, "endLat");
				t.endLong = Servers.num(j, "endLong");
			}
			break;
		case "$diver_register_marketing_place=":
			Rank rank = null;
			int result = 0;
			if (d != null) {
				leave(d.id);
				double lat = Servers.num(j, "lattitude"), lng = Servers.num(j, "longtitude");
				double nearest = Servers.RANK_RADIUS;
				for (Rank r : s.ranks) {
					double m = Servers.meters(lat, lng, r.lat, r.lng);
					if (m <= nearest) {
						rank = r;
						nearest = m;
					}
				}
				result = s.running(d) != null ? 4 : rank == null ? 3 : rank.queue.size() >= rank.capacity ? 2 : 1;
				if (result == 1) {
					rank.queue.add(d.id);
				}
			}
			c.send(name, Servers.json("status", result, "sequence", result == 1 ? rank.queue.size() : 0,
					"address", rank != null ? rank.address : ""));
			break;
		case "$diver_cancel_marketing_place=":
			c.send(name, Servers.json("status", d != null && leave(d.id) != null ? 1 : 0));
			break;
		case "$diver_get_info_marketing_place=":
			for (Rank r : s.ranks) {
				if (d != null && r.queue.contains(d.id)) {
					c.send(name, Servers.json("status", 1, "sequence", r.queue.indexOf(d.id) + 1, "address", r.address));
					return;
				}
			}
			c.send(name, Servers.json("status", 0));
			break;
		}
	}

	/** Takes the driver out of any rank queue; returns that rank, or null. */
	private Rank leave(int driverId) {
		for (Rank r : s.ranks) {
			if (r.queue.remove((Integer) driverId)) {
				return r;
			}
		}
		return null;
	}
}
