/*
 * Turns a Directions XML document into one ordered list of LatLng for a route. getDirectionXML
 * walks the step elements in document order, getChild picks direct children by tag, getLatLng
 * parses the lat and lng text, and decodePoly expands each step's encoded polyline. The points of
 * all steps are appended to a single list without removing duplicates.
 */
package com.oblemex.taximailinh.utils;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads route points out of a Google Directions XML answer.
 */
public class MapUtils {

	/**
	 * @param doc Directions XML (may be null)
	 * @return for each step: its start, the points of its encoded polyline, its end; empty for
	 *         null
	 */
	public static List<LatLng> getDirectionXML(Document doc) {
		List<LatLng> listPoint = new ArrayList<LatLng>();
		if (doc == null) {
			return listPoint;
		}
		// getElementsByTagName returns step elements at any depth in document order, so nested
		// sub-steps are walked as well as the steps that hold them.
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			Element start = getChild(step, "start_location");
			Element polyline = getChild(step, "polyline");
			Element end = getChild(step, "end_location");
			if (start != null) {
				listPoint.add(getLatLng(start));
			}
			if (polyline != null) {
				Element points = getChild(polyline, "points");
				if (points != null) {
					listPoint.addAll(decodePoly(points.getTextContent()));
				}
			}
			if (end != null) {
				listPoint.add(getLatLng(end));
			}
		}
		return listPoint;
	}

	// Direct child element only: a step may hold sub-steps with their own locations.
	private static Element getChild(Element parent, String name) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static LatLng getLatLng(Element location) {
		// A location without a lat or lng child makes getChild return null and this line throw
		// NullPointerException; non-numeric text throws NumberFormatException. Neither is caught
		// here.
		double lat = Double.parseDouble(getChild(location, "lat").getTextContent().trim());
		double lng = Double.parseDouble(getChild(location, "lng").getTextContent().trim());
		return new LatLng(lat, lng);
	}

	/**
	 * Decodes an encoded polyline: each value is a zigzag-signed delta of 1e-5 degrees, written
	 * in 5-bit chunks (low first) offset by 63, with 0x20 marking that more chunks follow.
	 */
	private static List<LatLng> decodePoly(String encoded) {
		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0;
		int len = encoded.length();
		int lat = 0;
		int lng = 0;
		// Each pass reads one latitude delta and then one longitude delta; the loop ends when the
		// string is used up, and a string cut off in the middle of a value makes charAt throw.
		while (index < len) {
			int[] result = new int[2];
			for (int k = 0; k < 2; k++) {
				int b;
				int shift = 0;
				int value = 0;
				do {
					b = encoded.charAt(index++) - 63;
					value |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Zigzag decode, in which odd values are negative: a value of 3 is odd, so it
				// gives ~(3 >> 1) = ~1 = -2, while 4 gives 4 >> 1 = 2.
				result[k] = ((value & 1) != 0) ? ~(value >> 1) : (value >> 1);
			}
			// Running sums turn the deltas into absolute positions; for example, a sum of 3850000
			// becomes 38.5 degrees below.
			lat += result[0];
			lng += result[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
