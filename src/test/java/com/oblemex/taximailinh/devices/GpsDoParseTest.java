/*
 * Exercises GpsDoParse: each DoParser call takes a byte buffer, returns how many leading bytes it
 * used, and appends decoded messages to the list that getLstMsg returns. The helpers build binary
 * packets (a header string, little-endian fields, a CRC-16/X-25 trailer) and "$TXI=" text lines
 * ended by CRLF. The tests check the kind, device id, order and field values of the messages. They
 * also check that a packet or text cut short is left unused, so the caller must resend it joined
 * to the bytes that arrive next.
 */
package com.oblemex.taximailinh.devices;

import com.oblemex.taximailinh.devices.decode.GpsDoParse;
import com.oblemex.taximailinh.devices.inf.MsgGpsInterface;
import com.oblemex.taximailinh.devices.inf.MsgObjectInterface;
import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.model.*;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static com.oblemex.taximailinh.devices.inf.DecodeInterface.*;
import static com.oblemex.taximailinh.devices.inf.TaxiMessageInterface.*;
import static org.junit.Assert.*;

public class GpsDoParseTest {

	// Device time: seconds of local time (UTC+7)
	private static final long T = 1700000000L;
	/**
	 * Device time as the taxi texts carry it. D is the same moment built in the JVM's default time
	 * zone, so the equality asserts need DS read in that zone too. GregorianCalendar counts months
	 * from zero, so 2 matches the 3 in DS.
	 */
	private static final String DS = "11:33:06 3/14/96";
	private static final Date D = new GregorianCalendar(1996, 2, 14, 11, 33, 6).getTime();

	/**
	 * JUnit 4 makes a new test instance for each test method, so every test starts with a fresh
	 * parser; within one test its message list keeps growing across calls.
	 */
	private final GpsDoParse parser = new GpsDoParse();
	/**
	 * Byte count the last DoParser call returned; the bytes past it are not yet used and belong at
	 * the front of the next call's input.
	 */
	private int consumed;

	/**
	 * DoParser always runs before the list is read; the shift-close checks rely on a list kept
	 * from an earlier call also showing later messages.
	 */
	private List<MsgObjectInterface> parse(byte[] data) throws Exception {
		consumed = parser.DoParser(data);
		return parser.getLstMsg();
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) out.write(p, 0, p.length);
		return out.toByteArray();
	}

	/**
	 * A buffer of exactly len bytes; String.getBytes uses the platform charset for the header, and
	 * the fields after it are little-endian. The last two bytes stay zero until withCrc fills
	 * them.
	 */
	private static ByteBuffer packet(String header, int len) {
		return ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN).put(header.getBytes());
	}

	// CRC-16/X-25 over all but the last 2 bytes, written there big-endian
	private static byte[] withCrc(ByteBuffer b) {
		byte[] a = b.array();
		int crc = 0xFFFF;
		// Stops two bytes short of the end so the CRC never covers its own slot.
		for (int i = 0; i < a.length - 2; i++) {
			crc ^= a[i] & 0xFF;
			// Reflected form: the low bit decides whether 0x8408 is folded in, one bit per round,
			// eight rounds per byte.
			for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
		}
		// Final complement, masked back to 16 bits because ~ on an int also sets bits 16 to 31.
		crc = ~crc & 0xFFFF;
		a[a.length - 2] = (byte) (crc >> 8);
		a[a.length - 1] = (byte) crc;
		return a;
	}

	/**
	 * Each block below adds up to 82 bytes (4+2+1+8+4+4+10+1+22+10+1+4+2+5+2+2); the other 9 are
	 * the header, the count byte, the 2-byte taxi id and the 2 CRC bytes. Block k has time T + k
	 * and trip path 40 + k, so assertBlock can tell the blocks apart.
	 */
	private static byte[] gps(int taxiId, int blocks) {
		ByteBuffer b = packet(PACKET_TYPE_GPS, 9 + 82 * blocks).put((byte) blocks).putShort((short) taxiId);
		for (int k = 0; k < blocks; k++) {
			// The index has its top two bits set, yet assertBlock expects plain k, so the parser
			// must drop those bits.
			b.putInt((int) (T + k)).putShort((short) (0xC000 | k)).put((byte) 3) // time, index, driver
					.put(new byte[8]).putFloat(105.8f).putFloat(21.0f) // adc1..3, digital, lon, lat
					.put(new byte[] {(byte) 200, 1, 2, 3, 4, 5, 6, 7, 8, 9}).put((byte) 90) // gps speeds, meter speed
					.put(new byte[22]).put(new byte[10]) // lat/lon diffs, sul, gsm, gps; powers, path, driving times
					.put((byte) 0xA5).putInt(0xFFFFFFF0).putShort((short) 60000) // status, total money, shift money
					.put(new byte[5]).putShort((short) 7000).putShort((short) (40 + k)); // .., trip money, trip path
		}
		return withCrc(b);
	}

	/**
	 * 22 bytes: header, 2-byte device id, 4-byte time, driver byte, two floats, speed byte and 2
	 * CRC bytes. 40001 does not fit a signed short, so the expected id 40001 means the parser
	 * reads it unsigned.
	 */
	private static byte[] loc(int driver, boolean rightCrc) {
		byte[] a = withCrc(packet(PACKET_TYPE_LOCATION, 22).putShort((short) 40001).putInt((int) T)
				.put((byte) driver).putFloat(105.8f).putFloat(21.0f).put((byte) 130));
		// a[21] is the last CRC byte; flipping its low bit spoils the CRC, and the location test
		// shows the parser does not reject such a packet.
		if (!rightCrc) a[21] ^= 1;
		return a;
	}

	private static byte[] txi(String... texts) {
		StringBuilder sb = new StringBuilder();
		// A text without this CRLF counts as unended and is left for the next call.
		for (String t : texts) sb.append("$TXI=").append(t).append("\r\n");
		return sb.toString().getBytes();
	}

	// ",from,...,to": each field holds its own index
	private static String ints(int from, int to) {
		StringBuilder sb = new StringBuilder();
		// Example: ints(2, 4) gives ",2,3,4".
		for (int i = from; i <= to; i++) sb.append(',').append(i);
		return sb.toString();
	}

	private static String kinds(List<MsgObjectInterface> l) {
		StringBuilder sb = new StringBuilder();
		for (MsgObjectInterface o : l) {
			sb.append(' ').append(o.getClass().getSimpleName());
			// Only GPS and taxi messages get ":id"; any other kind, such as UnkownMsg, shows its
			// class name alone.
			if (o instanceof MsgGpsInterface) sb.append(':').append(((MsgGpsInterface) o).getDeviceId());
			if (o instanceof MsgTaxiInterface) sb.append(':').append(((MsgTaxiInterface) o).getDeviceId());
		}
		return sb.toString().trim();
	}

	private static void assertBlock(MsgObjectInterface o, int taxiId, int k) {
		GpsTrackingMsg m = (GpsTrackingMsg) o;
		assertEquals(taxiId, m.getDeviceId());
		// Seconds to ms, then minus 25200000 ms (7 hours) to turn UTC+7 device time into an
		// instant: for k = 0 that is 1700000000000 - 25200000 = 1699974800000.
		assertEquals(new Date((T + k) * 1000 - 25200000L), m.getTimeLog());
		assertEquals(k, m.getIndexMsg());
		assertEquals(3, m.getIndexDriver());
		assertEquals(105.8f, m.getLongitude(), 0f);
		assertEquals(21.0f, m.getLatitude(), 0f);
		// 200 was written as a byte (-56 signed), so this expects the speeds read unsigned; the
		// same holds for 0xA5 and for the short 60000 below.
		assertEquals(200, m.getGpsSepeed()[0]);
		assertEquals(90, m.getMeterSpeed());
		assertEquals(0xA5, m.getStatusTaxi());
		// 0xFFFFFFF0 is negative as an int; expecting the long 4294967280 means total money is
		// read as unsigned 32 bits.
		assertEquals(0xFFFFFFF0L, m.getTotalMoney());
		assertEquals(60000, m.getTotalMoneyShift());
		assertEquals(7000, m.getMoneyTrip());
		assertEquals(40 + k, m.getTripPath());
	}

	@Test
	public void gpsPacketGivesOneMessagePerBlockOnlyWithRightCrc() throws Exception {
		byte[] one = gps(40000, 1), three = gps(7, 3), bad = gps(8, 1);
		// Flipping one CRC bit makes this packet fail its check.
		bad[bad.length - 1] ^= 1;
		List<MsgObjectInterface> l = parse(concat(one, three, bad));
		// The bad packet gives no message yet still counts as used, so the caller does not resend
		// it.
		assertEquals(one.length + three.length + bad.length, consumed);
		assertEquals("GpsTrackingMsg:40000 GpsTrackingMsg:7 GpsTrackingMsg:7 GpsTrackingMsg:7", kinds(l));
		assertBlock(l.get(0), 40000, 0);
		for (int k = 0; k < 3; k++) assertBlock(l.get(1 + k), 7, k);
	}

	@Test
	public void packetCutShortIsLeftForTheNextCall() throws Exception {
		byte[] a = gps(1, 1), b = gps(2, 3);
		// b is 9 + 82 * 3 = 255 bytes; its blocks start at bytes 7, 89 and 171, so keeping 200
		// cuts it inside its third block.
		byte[] data = concat(a, Arrays.copyOf(b, 200));
		// Only a is decoded: a partly received packet yields none of its blocks, not even the two
		// complete ones.
		assertEquals(1, parse(data).size());
		assertEquals(a.length, consumed);
		// the caller keeps the tail and adds what arrives next
		parse(concat(Arrays.copyOfRange(data, consumed, data.length), Arrays.copyOfRange(b, 200, b.length)));
		assertEquals(b.length, consumed);
		// 1 from the first call plus 3 from b: the list is not cleared between calls.
		assertEquals(4, parser.getLstMsg().size());
		assertBlock(parser.getLstMsg().get(3), 2, 2);
	}

	@Test
	public void locationIsKeptWhateverItsCrcOnlineAndLoginAreNot() throws Exception {
		// Online packet of 21 bytes with a CRC; like the login text after it, it is used up but
		// gives no message.
		byte[] online = withCrc(packet(PACKET_TYPE_ONLINE, 21).putShort((short) 5));
		byte[] login = (PACKET_TYPE_LOGIN + "\"860000000000001\",\"SW 1 2.0\",\"HW_1.0\",\"8984\"").getBytes();
		byte[] data = concat(online, loc(1, true), login, loc(2, false));
		List<MsgObjectInterface> l = parse(data);
		// Every byte counts as used, including the login text, which has no line end after its
		// last quoted field.
		assertEquals(data.length, consumed);
		assertEquals("GpsLocationMsgRQ:40001 GpsLocationMsgRQ:40001", kinds(l));
		assertEquals(1, ((GpsLocationMsgRQ) l.get(0)).getIndexDriver());
		GpsLocationMsgRQ m = (GpsLocationMsgRQ) l.get(1);
		// Same UTC+7 shift as in assertBlock: T seconds to ms, minus 7 hours.
		assertEquals(new Date(T * 1000 - 25200000L), m.getTimeLog());
		assertEquals(2, m.getIndexDriver());
		assertEquals(105.8f, m.getLongitude(), 0f);
		assertEquals(21.0f, m.getLatitude(), 0f);
		assertEquals(130, m.getGpsSepeed());
	}

	@Test
	public void everyTaxiTextTypeIsDecoded() throws Exception {
		// From these bits the asserts on t expect ir1 1, ir2 0, print status 2 and one customer.
		int st = TAXI_STATUS_IR1 | TAXI_STATUS_PRINT_STATUS_1 | TAXI_STATUS_PRINT_STATUS_2 | TAXI_STATUS_QUANTITY_CUSTOMER_1;
		// Holds a value too big for an int (4294967295), a non-number "x", and "nan" for the end
		// latitude, which the asserts expect as 0; the date follows a space.
		String trip = "0,17,5,2,3,4294967295,x," + st + ",105.8,21.0,105.9,nan,6,2,100,2000,50000,1000,500,1, " + DS;
		String shift = "1,17" + ints(2, 23) + ",105.8,21.0" + ints(26, 30) + "," + DS;
		// Most texts come in pairs, with and without an optional part: trip with free money, shift
		// close with the last end time and free money, error code with the state flag or not,
		// login with or without a time, idle with or without a memory state.
		List<MsgObjectInterface> l = parse(txi(trip + ",7000", trip, shift + "," + DS + ",33,34,35", shift,
				"2,17", "3,17,105.8,21.0", "4,17", "5,17," + (TAXI_ERR_CODE_STATE | 1) + ",3,105.8,21.0," + DS,
				"5,17,2,3,105.8,21.0," + DS, "6,17,12345,50000,3,2", "7,17,12345," + DS, "7,17,12345",
				"8,17,4,99,105.8,21.0,105.9,21.1," + DS + "," + DS, "9,17,42", "10,17,2,5,105.8,21.0," + DS,
				"11,17,2,6,105.9,21.1," + DS, "253,ab,cd", "255,17,3," + DS, "255,17,3,5," + DS));
		// One message per text, in input order; type 253 is unknown and gives an UnkownMsg with no
		// id.
		assertEquals("TaxiVehicleTripMsgRQ:17 TaxiVehicleTripMsgRQ:17 TaxiLogoutShiftMsgRQ:17 TaxiLogoutShiftMsgRQ:17"
				+ " TaxiLogoutShiftLostMsgRQ:17 TaxiAddressMsgRQ:17 TaxiConfigMeterMsgRQ:17 TaxiErrCodeMsgRQ:17"
				+ " TaxiErrCodeMsgRQ:17 TaxiStatusCardMsgRQ:17 TaxiLoginShiftMsgRQ:17 TaxiLoginShiftMsgRQ:17"
				+ " TaxiErrMsgRQ:17 TaxiBlacklistMsgRQ:17 TaxiPickupRQ:17 TaxiTripDoneRQ:17 UnkownMsg"
				+ " TaxiIdleMsgRQ:17 TaxiIdleMsgRQ:17", kinds(l));

		TaxiVehicleTripMsgRQ t = (TaxiVehicleTripMsgRQ) l.get(0);
		assertEquals(Arrays.asList(5, 0, 0, 1, 0, 2, 1, 50000, 7000), Arrays.asList(t.getTripId(), t.getDriverNumber(),
				t.getCardNumber(), t.getIr1(), t.getIr2(), t.getPrintStatus(), t.getQuantityCustomer(), t.getTotalMoney(), t.getFreeMoney()));
		assertEquals(105.8f, t.getStartLongitude(), 0f);
		assertEquals(0f, t.getEndLatitude(), 0f);
		assertEquals(D, t.getStartTime());
		assertEquals(new Date(D.getTime() + 60000), t.getStopTime());
		// Without the trailing field, free money is 0.
		assertEquals(0, ((TaxiVehicleTripMsgRQ) l.get(1)).getFreeMoney().intValue());

		TaxiLogoutShiftMsgRQ s = (TaxiLogoutShiftMsgRQ) l.get(2), s0 = (TaxiLogoutShiftMsgRQ) l.get(3);
		// ints puts each field's own index in it, so these name the fields read: shift value from
		// field 2, total money from 19, card money from 30 and free money from 35, the last of the
		// tail added above.
		assertEquals(Arrays.asList(2, 19, 30, 35), Arrays.asList(s.getShiftValue(), s.getTotalMoney(), s.getTotalCardMoney(), s.getTotalFreeMoney()));
		assertEquals(105.8f, s.getFinalLongitude(), 0f);
		assertEquals(D, s.getFinalTime());
		assertEquals(D, s.getLastEndTime());
		// Without the tail, the last end time is Date(0) rather than null, and free money is 0.
		assertEquals(new Date(0), s0.getLastEndTime());
		assertEquals(0, s0.getTotalFreeMoney().intValue());

		assertEquals(21.0f, ((TaxiAddressMsgRQ) l.get(5)).getLatitude(), 0f);
		TaxiErrCodeMsgRQ e1 = (TaxiErrCodeMsgRQ) l.get(7), e0 = (TaxiErrCodeMsgRQ) l.get(8);
		assertEquals(Arrays.asList(1, 0, 3), Arrays.asList(e1.getState(), e1.getIsFinist(), e1.getPoint()));
		assertEquals(Arrays.asList(0, 1), Arrays.asList(e0.getState(), e0.getIsFinist()));
		assertEquals(D, e1.getTime());
		TaxiStatusCardMsgRQ c = (TaxiStatusCardMsgRQ) l.get(9);
		assertEquals(Arrays.asList(12345, 50000, 3, 2), Arrays.asList(c.getCardNumber(), c.getAmountMoney(), c.getTripNumber(), c.getShiftNumber()));
		assertEquals(D, ((TaxiLoginShiftMsgRQ) l.get(10)).getTimeLog());
		// A login text with no time gives null, unlike the shift close, which gives Date(0).
		assertNull(((TaxiLoginShiftMsgRQ) l.get(11)).getTimeLog());
		TaxiErrMsgRQ r = (TaxiErrMsgRQ) l.get(12);
		assertEquals(Arrays.asList(4, 99), Arrays.asList(r.getRecordErr(), r.getErrorValue()));
		assertEquals(21.1f, r.getEndLatitude(), 0f);
		assertEquals(D, r.getEndTime());
		assertEquals(42, ((TaxiBlacklistMsgRQ) l.get(13)).getIndex());
		TaxiPickupRQ p = (TaxiPickupRQ) l.get(14);
		TaxiTripDoneRQ d = (TaxiTripDoneRQ) l.get(15);
		assertEquals(Arrays.asList(2, 5, 6), Arrays.asList(p.getCurShift(), p.getCurTrip(), d.getCurTrip()));
		assertEquals(105.8, p.getLongitude(), 0);
		assertEquals(21.1, d.getLatitude(), 0);
		assertEquals(D, d.getTimeLog());
		assertEquals("253,ab,cd", ((UnkownMsg) l.get(16)).getData());
		TaxiIdleMsgRQ i3 = (TaxiIdleMsgRQ) l.get(17), i5 = (TaxiIdleMsgRQ) l.get(18);
		// Idle without a memory field reports memory state 0; with "5" it reports 5.
		assertEquals(Arrays.asList(3, 0, 5), Arrays.asList(i3.getTaxiVersion(), (int) i3.getMemoryState(), (int) i5.getMemoryState()));
		assertEquals(D, i3.getTimeLog());
		assertEquals(D, i5.getTimeLog());

		// a shift close of 35 fields lacks part of the tail; error codes 9 and 10 raise their flag
		int n = l.size();
		parse(txi(shift + "," + DS + ",33,34", "5,17," + (TAXI_ERR_CODE_STATE | 9) + ",3,105.8,21.0," + DS,
				"5,17," + (TAXI_ERR_CODE_STATE | 10) + ",3,105.8,21.0," + DS));
		// l is the list from the first call, so it grows by the three new messages.
		assertEquals(n + 3, l.size());
		assertEquals(new Date(0), ((TaxiLogoutShiftMsgRQ) l.get(n)).getLastEndTime());
		assertEquals(1, ((TaxiErrCodeMsgRQ) l.get(n + 1)).getPulseBreak().intValue());
		assertEquals(1, ((TaxiErrCodeMsgRQ) l.get(n + 2)).getPulseLance().intValue());
	}

	@Test
	public void badOrUnendedTaxiTextGivesNoMessage() throws Exception {
		// Each fails in one place: "x" as a longitude, "later" as a date, a shift close of 31
		// fields ending without its date, and an idle memory state of 300.
		byte[] bad = txi("3,17,x,21.0", "10,17,2,5,105.8,21.0,later", "1,17" + ints(2, 30), "255,17,3,300," + DS);
		// The last text lacks its CRLF, so it stays unparsed.
		assertEquals(0, parse(concat(bad, "$TXI=9,17,42".getBytes())).size());
		// an unended text, or a login cut short, is left uncounted for the next call
		assertEquals(bad.length, consumed);
		byte[] located = loc(1, true);
		// A login cut inside its first quoted field is not used.
		parse(concat(located, (PACKET_TYPE_LOGIN + "\"86000").getBytes()));
		assertEquals(located.length, consumed);
	}

	@Test
	public void mixedBufferIsDecodedInOrderSkippingGarbage() throws Exception {
		// The junk holds a stray '$', a partial frame start, 0xFF and a lone CR; the expected
		// kinds show it is skipped without giving messages.
		byte[] junk = {0, '$', 'G', 'P', (byte) 0xFF, '\r'};
		byte[] data = concat(junk, loc(1, true), junk, txi("9,17,42"), junk, gps(3, 2), junk, txi("4,18"), junk);
		List<MsgObjectInterface> l = parse(data);
		// Junk counts as used, even after the last message.
		assertEquals(data.length, consumed);
		assertEquals("GpsLocationMsgRQ:40001 TaxiBlacklistMsgRQ:17 GpsTrackingMsg:3 GpsTrackingMsg:3 TaxiConfigMeterMsgRQ:18", kinds(l));
		// Index 3 is the second block (k = 1) of gps(3, 2).
		assertBlock(l.get(3), 3, 1);
	}
}
