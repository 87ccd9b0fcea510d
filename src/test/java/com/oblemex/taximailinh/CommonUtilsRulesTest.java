/*
 * Pins the CommonUtils helpers the screens rest on: fare bands by car type, distance, lenient JSON
 * reading with typed getters that fall back to defaults, text equality with a null side, a stream
 * that fails midway, and the short date, trip-status and car-type labels. Each test calls the
 * static helpers directly; only the label lookups use the app context from AppTestBase.
 */
package com.oblemex.taximailinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblemex.taximailinh.utils.CommonUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.GregorianCalendar;
import java.util.Map;

/** The CommonUtils rules the screens rest on. */
public class CommonUtilsRulesTest extends AppTestBase {

	@Test
	public void fareByCarTypeInBothBands() {
		// up to 30 km: 4 seats 11000 + 15300/km, 7 seats 12000 + 17200/km (after 719 m / 698 m)
		assertEquals(164000, CommonUtils.calculateFare(1, 10719));
		// Traced: 10698 m less the opening 698 m leaves 10 km, so 12000 + 10 × 17200 = 184000.
		assertEquals(184000, CommonUtils.calculateFare(2, 10698));
		// Car type 0 is priced at 174000 for the same distance, midway between the 4-seat and
		// 7-seat fares.
		assertEquals(174000, CommonUtils.calculateFare(0, 10719));
		// beyond: 4 seats 470000 + 12000/km, 7 seats 528000 + 17200/km past 30 km
		assertEquals(590000, CommonUtils.calculateFare(1, 40719));
		// 40698 m is 10 km past 30 km once the opening 698 m is taken off, so 528000 + 10 × 17200
		// = 700000.
		assertEquals(700000, CommonUtils.calculateFare(2, 40698));
	}

	@Test
	public void distanceInMetres() {
		// Only the second and fourth arguments differ, by one degree, and the result must be about
		// 111.2 km, within 0.1 m.
		assertEquals(111226.3, CommonUtils.distance(105.85, 21.0, 105.85, 22.0), 0.1);
		// the same point: no NaN from rounding
		assertEquals(0, CommonUtils.distance(105.85, 21.0285, 105.85, 21.0285), 1);
	}

	@Test
	public void valuesOfAWrongTypeOrMissingGiveTheDefaults() {
		Map<String, Object> m = CommonUtils.convertJson2Map("{\"n\":3.9,\"s\":\"x\",\"b\":true,\"z\":null}");
		// The JSON number 3.9 read as an int is cut to 3, not rounded to 4; text or a missing key
		// gives -1 instead.
		assertEquals(3, CommonUtils.getValueInt(m, "n"));
		assertEquals(-1, CommonUtils.getValueInt(m, "s"));
		assertEquals(-1, CommonUtils.getValueInt(m, "none"));
		assertEquals(3.9, CommonUtils.getValueDouble(m, "n"), 0);
		assertEquals(0, CommonUtils.getValueDouble(m, "s"), 0);
		assertEquals("x", CommonUtils.getValueString(m, "s"));
		assertEquals("", CommonUtils.getValueString(m, "z"));
		assertEquals("", CommonUtils.getValueString(m, "none"));
		assertTrue(CommonUtils.getValueBoolean(m, "b"));
		assertFalse(CommonUtils.getValueBoolean(m, "s"));
		assertFalse(CommonUtils.getValueBoolean(m, "none"));
	}

	@Test
	public void badJsonGivesEmptyMapsAndLists() {
		assertTrue(CommonUtils.convertJson2Map("no json {").isEmpty());
		// A JSON array is not an object, so convertJson2Map gives an empty map rather than
		// failing; null input does the same.
		assertTrue(CommonUtils.convertJson2Map("[1,2]").isEmpty());
		assertTrue(CommonUtils.convertJson2Map(null).isEmpty());
		assertTrue(CommonUtils.convertJson2List("{\"a\":1}").isEmpty());
		assertTrue(CommonUtils.convertJson2List("").isEmpty());
		assertEquals(2, CommonUtils.convertJson2List("[{\"a\":1},{}]").size());
	}

	@Test
	public void aTextEqualsNoMissingOne() {
		assertTrue(CommonUtils.equals("1001", "1001"));
		assertFalse(CommonUtils.equals("1001", null));
	}

	@Test(expected = IOException.class)
	public void aReadCutOffMidwayIsAnError() throws IOException {
		// The stream yields part of a JSON text and then throws; readInputStream must pass the
		// IOException on, not return the part already read.
		CommonUtils.readInputStream(new SequenceInputStream(new ByteArrayInputStream("{\"status\":".getBytes()),
				new InputStream() {
					@Override
					public int read() throws IOException {
						throw new IOException("connection reset");
					}
				}));
	}

	@Test
	public void shortDateStatusAndCarTypeTexts() {
		// Month 6 is July in GregorianCalendar's zero-based months, so the label reads day, month,
		// two-digit year, then hours and minutes.
		assertEquals("12/07/13 14:25", CommonUtils.formatDateTime2StringShort(new GregorianCalendar(2013, 6, 12, 14, 25).getTime()));
		assertEquals("", CommonUtils.formatDateTime2StringShort(null));
		String[] status = { "Cancelled", "New", "Waiting", "Going", "Done", "" };
		for (int i = 0; i < status.length; i++) {
			// Status indexes 0 to 4 map to the labels in order; index 5 is past the known statuses
			// and gives an empty string.
			assertEquals(status[i], CommonUtils.getStripStatus(app, i));
		}
		String[] types = { "Any car", "4 seats", "7 seats", "Airport", "" };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], CommonUtils.getCarType(app, i));
		}
	}
}
